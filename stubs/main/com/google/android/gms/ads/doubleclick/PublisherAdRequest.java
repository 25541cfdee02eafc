// Stand-in for com.google.android.gms.ads.doubleclick.PublisherAdRequest (play-services-ads): a
// request that carries nothing, since no ad is ever served.
package com.google.android.gms.ads.doubleclick;

public final class PublisherAdRequest {
    private PublisherAdRequest() {
    }

    public static final class Builder {
        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
