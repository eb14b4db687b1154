// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which cannot be
// had here. There is no ad service: nothing to set up.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }

    public static void setAppVolume(float volume) {
    }
}
