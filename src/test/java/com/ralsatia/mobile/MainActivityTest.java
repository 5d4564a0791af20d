/*
 * Robolectric tests that start MainActivity through WebLayer and use its plugins as the web layer
 * would. Each test builds a fresh WebLayer, posts messages with call, and checks the JavaScript
 * that the bridge last evaluated. Shadows set the battery values and capture the review manager's
 * log. The last test checks the static forwarders directly.
 */
package com.ralsatia.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.adservices.adselection.ReportEventRequest;
import android.content.Context;
import android.graphics.Region;
import android.os.BatteryManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.emoji2.text.flatbuffer.Utf8Old$$ExternalSyntheticApiModelOutline0;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsWithItsPluginsAndLoadsTheWebApp() {
        WebLayer web = new WebLayer();

        // Each plugin id must resolve through the bridge; the id doubles as the assertion message,
        // so a failure names the plugin that getPlugin did not find.
        for (String plugin : new String[] {"Battery", "Grounding", "Review", "Subscription"}) {
            assertNotNull(plugin, web.bridge.getPlugin(plugin));
        }
        assertEquals("https://localhost", shadowOf(web.webView).getLastLoadedUrl());
    }

    @Test
    public void groundingReportsStopAndStart() throws Exception {
        WebLayer web = new WebLayer();
        // Without a registered change listener, the plugin's lifecycle events have no callback to
        // reach the WebView.
        web.call("Grounding", "addListener", "{\"eventName\":\"change\"}");

        // Pausing and then stopping takes the activity out of the foreground, which must yield
        // foregrounded false; restart must then yield true.
        web.activity.pause().stop();
        assertTrue(web.lastAnswer().contains("\"data\":{\"foregrounded\":false}"));

        web.activity.restart();
        assertTrue(web.lastAnswer().contains("\"data\":{\"foregrounded\":true}"));
    }

    @Test
    public void batteryAnswersTheDevicesChargeAndCharging() throws Exception {
        WebLayer web = new WebLayer();
        BatteryManager battery = (BatteryManager) RuntimeEnvironment.getApplication().getSystemService(Context.BATTERY_SERVICE);
        // Battery reads these shadow values, so 42 and true must appear verbatim in the answer.
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 42);
        shadowOf(battery).setIsCharging(true);

        assertTrue(web.call("Battery", "get_status", "{}").contains("\"data\":{\"level\":42,\"charging\":true}"));
    }

    @Test
    public void reviewLaunchesTheFlowAndAnswersNothing() throws Exception {
        WebLayer web = new WebLayer();
        // Clearing first makes the ReviewManager entry read below come from this call.
        ShadowLog.clear();

        String answer = web.call("Review", "request", "{}");

        assertTrue(ShadowLog.getLogsForTag("ReviewManager").get(0).msg.contains("com.ralsatia.mobile"));
        // No answer for Review may reach the web layer; String.valueOf covers the case where
        // nothing was evaluated and the answer is null.
        assertFalse(String.valueOf(answer).contains("\"pluginId\":\"Review\""));
    }

    @Test
    public void forwardersReachThePlatformOnSdk35() {
        ReportEventRequest request = Utf8Old$$ExternalSyntheticApiModelOutline0.newReportEventRequestBuilder(
                7, "click", "{}", ReportEventRequest.FLAG_REPORTING_DESTINATION_SELLER).build();
        assertEquals(7, request.getAdSelectionId());
        assertEquals("click", request.getKey());
        assertEquals("{}", request.getData());
        assertEquals(7, Utf8Old$$ExternalSyntheticApiModelOutline0.newReportImpressionRequest(7).getAdSelectionId());
        assertEquals(1, Utf8Old$$ExternalSyntheticApiModelOutline0.newTouchDelegateInfo(
                Collections.singletonMap(new Region(0, 0, 10, 10), new View(RuntimeEnvironment.getApplication()))).getRegionCount());

        EditorInfo editorInfo = new EditorInfo();
        String[] types = {"image/png"};
        Utf8Old$$ExternalSyntheticApiModelOutline0.setContentMimeTypes(editorInfo, types);
        // Both sides are String arrays, so JUnit's Object[] overload compares them element by
        // element.
        assertEquals(types, editorInfo.contentMimeTypes);
    }
}
