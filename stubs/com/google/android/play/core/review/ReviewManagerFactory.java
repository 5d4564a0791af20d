// Stand-in for Play In-App Review's ReviewManagerFactory: the Play Store app that shows the review
// card cannot run here, so the manager it creates logs the launch of the flow in the card's place.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                return Tasks.forResult(new ReviewInfo());
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                Log.i("ReviewManager", "Review flow launched for " + activity.getPackageName());
                return Tasks.forResult(null);
            }
        };
    }
}
