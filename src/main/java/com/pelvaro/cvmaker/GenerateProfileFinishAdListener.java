/*
 * Ad listener bound to one GenerateProfileActivity; its only work is to close that screen after
 * the user dismisses an ad.
 */
package com.pelvaro.cvmaker;

import com.google.android.gms.ads.AdListener;

/**
 * Finishes the generate-profile screen when onAdClosed() fires.
 */
class GenerateProfileFinishAdListener extends AdListener {
    final GenerateProfileActivity activity;

    GenerateProfileFinishAdListener(GenerateProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.finish();
    }
}
