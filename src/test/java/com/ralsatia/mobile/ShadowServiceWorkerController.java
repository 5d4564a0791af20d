/*
 * Robolectric shadow whose getInstance returns a new anonymous ServiceWorkerController on every
 * call. Its settings getter gives null and its client setter drops the client, so a call to
 * setServiceWorkerClient succeeds and has no effect.
 */
package com.ralsatia.mobile;

import android.webkit.ServiceWorkerClient;
import android.webkit.ServiceWorkerController;
import android.webkit.ServiceWorkerWebSettings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Device stand-in: Robolectric has no ServiceWorkerController, so getInstance hands out a plain one.
 */
@Implements(ServiceWorkerController.class)
public class ShadowServiceWorkerController {
    @Implementation
    protected static ServiceWorkerController getInstance() {
        return new ServiceWorkerController() {
            @Override
            public ServiceWorkerWebSettings getServiceWorkerWebSettings() {
                return null;
            }

            @Override
            public void setServiceWorkerClient(ServiceWorkerClient client) {
            }
        };
    }
}
