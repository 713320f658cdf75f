// Stand-in for the StartApp ad SDK, an ad service that is not rebuilt here.
// A blank banner view that receives its ad as soon as it loads.
package com.startapp.android.publish.banner.banner3d;

import android.app.Activity;
import android.view.View;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.model.AdPreferences;

public class Banner3D extends View implements AdEventListener {
	public Banner3D(Activity activity, boolean visible, AdPreferences adPreferences) {
		super(activity);
	}

	public void load() {
		onReceiveAd(new Ad());
	}

	@Override
	public void onReceiveAd(Ad ad) {
	}

	@Override
	public void onFailedToReceiveAd(Ad ad) {
	}
}
