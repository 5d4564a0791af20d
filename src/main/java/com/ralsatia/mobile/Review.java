/*
 * Exposes a request method that asks the Play in-app review API for review info and, once that
 * arrives, launches the review flow over the current activity.
 */
package com.ralsatia.mobile;

import androidx.appcompat.app.AppCompatActivity;

import com.getcapacitor.NativePlugin;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

@NativePlugin()
public class Review extends Plugin {
    @PluginMethod(returnType = PluginMethod.RETURN_NONE)
    public void request(PluginCall call) {
        AppCompatActivity activity = this.getActivity();
        ReviewManager manager = ReviewManagerFactory.create(activity);
        // The flow launches only on success; a failed request is silently dropped.
        manager.requestReviewFlow().addOnSuccessListener(reviewInfo -> {
            manager.launchReviewFlow(activity, reviewInfo);
        });
    }
}
