/*
 * Ad listener that closes the AddProfileActivity it holds, so that screen exits only after the
 * user dismisses the ad.
 */
package com.pelvaro.cvmaker;

import com.google.android.gms.ads.AdListener;

/**
 * Finishes the add-profile screen when onAdClosed() fires.
 */
class AddProfileFinishAdListener extends AdListener {
    final AddProfileActivity activity;

    AddProfileFinishAdListener(AddProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.finish();
    }
}
