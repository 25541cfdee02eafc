// Stand-in for com.google.android.gms.ads.AdListener (play-services-ads): the callback the app
// overrides; with no ad ever shown it is never called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
