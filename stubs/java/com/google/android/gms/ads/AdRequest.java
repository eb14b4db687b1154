// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads, which cannot be had
// here): an empty request; no ad ever loads.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
