/*
 * Adapts a StartApp 3D banner to the legacy AdMob custom-event banner interface. requestBannerAd
 * checks the server-supplied params, builds a Banner3D and reports load success or failure to the
 * mediation listener. destroy clears the banner field, so callbacks from the old banner are then
 * ignored.
 */
package com.renriria.admob;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.banner.banner3d.Banner3D;
import com.startapp.android.publish.model.AdPreferences;

public class StartappCustomEventBanner implements CustomEventBanner {
	private Banner3D banner;
	
	/**
	 * Converts a dp value to whole pixels using the screen density and rounds up. For example,
	 * 50dp at density 1.5 gives 75.
	 */
	public static int dipToPixels(Context context, float dipValue) {
	    DisplayMetrics metrics = context.getResources().getDisplayMetrics(); 
	    return (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics));
	}
	
	@Override
	public void requestBannerAd(final CustomEventBannerListener listener, Activity activity, final String adUnitId, String params, AdSize adSize, MediationAdRequest mediationAdRequest, Object customEventExtras) {
		if(params == null || params.length() == 0) {
			listener.onFailedToReceiveAd();
			return;
		}
		// At least two ';'-separated parts are required, and the first two go to AdPreferences in
		// order. For example, "a;b" gives ("a", "b"), parts after the second are ignored, and "a"
		// alone fails.
		String[] param = params.split(";");
		if(param.length < 2) {
			listener.onFailedToReceiveAd();
			return;
		}
		final AdPreferences adPreferences = new AdPreferences(param[0], param[1]);
		banner = new Banner3D(activity, false, adPreferences) {
			@Override
			public void onReceiveAd(Ad ad) {
				super.onReceiveAd(ad);
				// Only the banner still held in the field reports to the listener. After destroy
				// or a newer request replaces it, late callbacks from the old banner are dropped.
				if(banner == this) listener.onReceivedAd(banner);
			}
			
			@Override
			public void onFailedToReceiveAd(Ad ad) {
				super.onFailedToReceiveAd(ad);
				if(banner == this) listener.onFailedToReceiveAd();
			}
		};
		banner.load();
	}

	@Override
	public void destroy() {
		banner = null;
	}
}
