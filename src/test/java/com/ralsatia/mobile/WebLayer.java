package com.ralsatia.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.getcapacitor.Bridge;
import com.getcapacitor.MessageHandler;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Starts MainActivity as a device would and talks to its bridge as the web layer does.
 */
final class WebLayer {
    final ActivityController<MainActivity> activity;
    final Bridge bridge;
    final WebView webView;
    private int callbackId;

    WebLayer() {
        // Device stand-in: an installed WebView package, whose version Capacitor reads.
        PackageInfo webViewPackage = new PackageInfo();
        webViewPackage.packageName = "com.android.webview";
        webViewPackage.versionName = "130.0.0.0";
        ShadowWebView.setCurrentWebViewPackage(webViewPackage);

        activity = Robolectric.buildActivity(MainActivity.class).setup();
        bridge = activity.get().getBridge();
        webView = bridge.getWebView();
    }

    /** Calls a plugin method and returns the last answer that reached the web layer. */
    String call(String pluginId, String methodName, String options) throws InterruptedException {
        MessageHandler handler = (MessageHandler) shadowOf(webView).getJavascriptInterface("androidBridge");
        handler.postMessage("{\"type\":\"message\",\"callbackId\":\"" + (++callbackId) + "\",\"pluginId\":\"" + pluginId
                + "\",\"methodName\":\"" + methodName + "\",\"options\":" + options + "}");
        // Plugin methods run on the bridge's own thread, and their answers reach the WebView on the main thread.
        CountDownLatch done = new CountDownLatch(1);
        bridge.execute(done::countDown);
        done.await(10, TimeUnit.SECONDS);
        return lastAnswer();
    }

    String lastAnswer() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastEvaluatedJavascript();
    }
}
