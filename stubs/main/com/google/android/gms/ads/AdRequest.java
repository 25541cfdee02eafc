// Stand-in for com.google.android.gms.ads.AdRequest (play-services-ads): a request that carries
// nothing, since no ad is ever served.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
