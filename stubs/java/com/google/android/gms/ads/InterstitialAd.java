// Stand-in for Google Mobile Ads (AdMob), an ad service that is not rebuilt here.
// A blank interstitial: it loads when its id has AdMob's form and closes as soon as it is shown.
// Listener calls are posted to the main thread, as the SDK makes them.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String adUnitId;
	private AdListener listener = new AdListener() {
	};
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				loaded = AdRequest.isValidAdUnitId(adUnitId);
				if(loaded) {
					listener.onAdLoaded();
				}
				else {
					listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
				}
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * The ad opens and closes at once, while the SDK's ad stays until dismissed.
	 */
	public void show() {
		if(!loaded) return;
		loaded = false;
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onAdOpened();
				listener.onAdClosed();
			}
		});
	}
}
