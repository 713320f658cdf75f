/*
 * Wraps a StartApp full-screen ad as an AdMob custom-event interstitial. requestInterstitialAd
 * stores the listener, validates the ';'-separated params and starts a load. showInterstitial is
 * meant to follow a successful load and forwards display and hide events as present and dismiss.
 * The listener field is shared by both calls, and the startappAd field decides which load
 * callbacks still count.
 */
package com.renriria.admob;

import android.app.Activity;

import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.model.AdPreferences;

public class StartappCustomEventInterstitial implements CustomEventInterstitial {
	private StartAppAd startappAd;
	private CustomEventInterstitialListener listener;
	
	@Override
	public void destroy() {
		startappAd = null;
	}

	@Override
	public void requestInterstitialAd(final CustomEventInterstitialListener listener, Activity activity, final String adUnitId, String params, MediationAdRequest mediationAdRequest, Object customEventExtras) {
		// Stored before validation, so showInterstitial can reach the listener even when the
		// request fails.
		this.listener = listener;
		if(params == null || params.length() == 0) {
			listener.onFailedToReceiveAd();
			return;
		}
		String[] param = params.split(";");
		if(param.length < 2) {
			listener.onFailedToReceiveAd();
			return;
		}
		startappAd = new StartAppAd(activity);
		final AdPreferences adPreferences = new AdPreferences(param[0], param[1]);
		// Captures this request's ad. Each callback compares it with the field, so a later request
		// or destroy silences the earlier load.
		final StartAppAd localAd = startappAd;
		startappAd.load(adPreferences, new AdEventListener() {
			@Override
			public void onReceiveAd(Ad ad) {
				if(startappAd == localAd) listener.onReceivedAd();
			}
			
			@Override
			public void onFailedToReceiveAd(Ad ad) {
				if(startappAd == localAd) listener.onFailedToReceiveAd();
			}
		});
	}

	@Override
	public void showInterstitial() {
		startappAd.showAd(new AdDisplayListener() {
			@Override
			public void adHidden(Ad ad) {
				listener.onDismissScreen();
			}
			
			@Override
			public void adDisplayed(Ad ad) {
				listener.onPresentScreen();
			}
			
			// Clicks are not forwarded to the mediation listener.
			@Override
			public void adClicked(Ad ad) {
			}
			
		});
	}
}
