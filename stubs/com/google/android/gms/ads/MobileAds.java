// Stand-in for the AdMob SDK, an ad service that is not rebuilt here: there is nothing to initialize.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Empty here; AdMob initializes its SDK.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
