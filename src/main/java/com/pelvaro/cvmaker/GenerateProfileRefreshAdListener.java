package com.pelvaro.cvmaker;

import com.google.android.gms.ads.AdListener;

/**
 * Asks the owning GenerateProfileActivity for a fresh ad when onAdClosed() fires.
 */
class GenerateProfileRefreshAdListener extends AdListener {
    final GenerateProfileActivity.PreviewPagerAdapter owner;

    GenerateProfileRefreshAdListener(GenerateProfileActivity.PreviewPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClosed() {
        owner.activity.requestAd();
    }
}
