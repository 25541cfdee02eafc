/*
 * When the user closes an ad, asks the activity behind the given pager adapter to load another one
 * through its requestAd method.
 */
package com.pelvaro.cvmaker;

import com.google.android.gms.ads.AdListener;

class AddProfileRefreshAdListener extends AdListener {
    final AddProfileActivity.ProfilePagerAdapter owner;

    AddProfileRefreshAdListener(AddProfileActivity.ProfilePagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClosed() {
        owner.activity.requestAd();
    }
}
