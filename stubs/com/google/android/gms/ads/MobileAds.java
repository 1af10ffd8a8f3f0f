// Stand-in for the AdMob ad service, which is not served here: it loads and shows no ads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Does nothing, unlike the real SDK initializer.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
