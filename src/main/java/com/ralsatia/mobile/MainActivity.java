/*
 * Boots the Capacitor bridge with the app's four native plugins.
 */
package com.ralsatia.mobile;

import android.os.Bundle;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.registerPlugin(Battery.class);
        this.registerPlugin(Grounding.class);
        this.registerPlugin(Review.class);
        this.registerPlugin(Subscription.class);

        // Runs after registration so the bridge it builds includes those plugins.
        super.onCreate(savedInstanceState);
    }
}
