// Stand-in for the StartApp ad SDK, an ad service that is not rebuilt here.
// A blank interstitial: it loads at once and is hidden as soon as it is displayed.
package com.startapp.android.publish;

import android.content.Context;

import com.startapp.android.publish.model.AdPreferences;

public class StartAppAd extends Ad {
	public StartAppAd(Context context) {
	}

	public void load(AdPreferences adPreferences, AdEventListener listener) {
		listener.onReceiveAd(this);
	}

	public void showAd(AdDisplayListener listener) {
		listener.adDisplayed(this);
		listener.adHidden(this);
	}
}
