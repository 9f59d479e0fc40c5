// Stand-in for the Google Mobile Ads SDK (not served by the registries; an ad service is not
// rebuilt): initialising does nothing and no ads are shown.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
