/*
 * Public entry point that starts the stats tracker and reports interstitial impressions and clicks
 * as the actions "ii" and "ic".
 */
package com.renriria.superads;

import android.content.Context;

public class SuperAds {
    public static void init (final Context context, final String affiliate, final String builder) {
        StatsTracker.init(context, builder, affiliate);
    }
    public static void interstitialImpression() {
        // Calling this before init throws NullPointerException, since get returns null.
        StatsTracker.get().send("ii");
    }
    public static void interstitialClick() {
        StatsTracker.get().send("ic");
    }
}
