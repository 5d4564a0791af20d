/*
 * Reports app visibility to JavaScript: whenever the host starts or stops, listeners of the
 * "change" event get an object whose "foregrounded" flag is true on start and false on stop.
 */
package com.ralsatia.mobile;

import com.getcapacitor.JSObject;
import com.getcapacitor.NativePlugin;
import com.getcapacitor.Plugin;

@NativePlugin()
public class Grounding extends Plugin {
    @Override
    protected void handleOnStart() {
        super.handleOnStart();
        notifyListeners("change", makeObject(true));
    }

    @Override
    protected void handleOnStop() {
        super.handleOnStop();
        notifyListeners("change", makeObject(false));
    }

    private JSObject makeObject(boolean isForegrounded) {
        JSObject object = new JSObject();
        object.put("foregrounded", isForegrounded);
        return object;
    }
}
