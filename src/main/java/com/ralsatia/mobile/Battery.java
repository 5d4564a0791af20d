/*
 * Answers the web layer's get_status call with the device's battery state. It reads the system
 * BatteryManager and resolves one object whose level is the remaining charge in percent and whose
 * charging flag comes from isCharging.
 */
package com.ralsatia.mobile;

import android.content.Context;
import android.os.BatteryManager;

import com.getcapacitor.JSObject;
import com.getcapacitor.NativePlugin;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;

/**
 * Reports the device's battery charge in percent as level, and whether it is charging.
 */
@NativePlugin()
public class Battery extends Plugin {
    @PluginMethod()
    public void get_status(PluginCall call) {
        BatteryManager manager = (BatteryManager) getContext().getSystemService(Context.BATTERY_SERVICE);

        JSObject values = new JSObject();
        values.put("level", manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY));
        values.put("charging", manager.isCharging());
        call.resolve(values);
    }
}
