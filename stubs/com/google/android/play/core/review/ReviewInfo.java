// Stand-in for Play In-App Review's ReviewInfo: what the stand-in's review request hands back.
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {
    }
}
