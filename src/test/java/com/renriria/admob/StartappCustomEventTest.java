/*
 * Checks the StartApp banner and interstitial custom events against a listener that records each
 * call. A well-formed parameter must give a Banner3D, or an interstitial that is received,
 * presented and then dismissed. An empty or one-part parameter must give only a failure. Mediation
 * and activity() are also used by MediationExample.
 */
package com.renriria.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.startapp.android.publish.banner.banner3d.Banner3D;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartappCustomEventTest {
	// AdMob mediation's side: records and prints each call that a custom event makes to it
	static class Mediation implements CustomEventBannerListener, CustomEventInterstitialListener {
		/**
		 * Names in call order. Tests compare the whole list, so an extra, missing or repeated
		 * callback fails them.
		 */
		final List<String> calls = new ArrayList<>();
		/**
		 * The last banner view handed over; it stays null until onReceivedAd(View) is called.
		 */
		View ad;

		private void call(String name) {
			System.out.println("mediation listener: " + name);
			calls.add(name);
		}

		@Override
		public void onReceivedAd(View view) {
			ad = view;
			// A Banner3D is recorded by its class name, so the name compared in tests does not
			// depend on the view's toString output.
			call("onReceivedAd(" + (view instanceof Banner3D ? "Banner3D" : view) + ")");
		}

		@Override
		public void onReceivedAd() {
			call("onReceivedAd");
		}

		@Override
		public void onFailedToReceiveAd() {
			call("onFailedToReceiveAd");
		}

		@Override
		public void onPresentScreen() {
			call("onPresentScreen");
		}

		@Override
		public void onDismissScreen() {
			call("onDismissScreen");
		}
	}

	static Activity activity() {
		// A new activity on each call, taken through create and resume by setup().
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void bannerHandsStartAppBannerToMediation() {
		Mediation mediation = new Mediation();
		new StartappCustomEventBanner().requestBannerAd(mediation, activity(), "StartApp", "devId;appId", null, null, null);
		assertTrue(mediation.ad instanceof Banner3D);
		assertEquals(List.of("onReceivedAd(Banner3D)"), mediation.calls);
	}

	@Test
	public void interstitialIsReceivedThenPresentedAndDismissedOnShow() {
		Mediation mediation = new Mediation();
		StartappCustomEventInterstitial interstitial = new StartappCustomEventInterstitial();
		interstitial.requestInterstitialAd(mediation, activity(), "StartApp", "devId;appId", null, null);
		interstitial.showInterstitial();
		// The assertion follows with no looper idle, so receipt must be reported during the
		// request and both screen events during show, in this order.
		assertEquals(List.of("onReceivedAd", "onPresentScreen", "onDismissScreen"), mediation.calls);
	}

	@Test
	public void emptyOrSinglePartServerParameterFails() {
		// Each parameter gets its own listeners, so each event must report exactly one failure and
		// no onReceivedAd after it.
		for(String params : new String[] { "", "devId" }) {
			Mediation banner = new Mediation();
			new StartappCustomEventBanner().requestBannerAd(banner, activity(), "StartApp", params, null, null, null);
			Mediation interstitial = new Mediation();
			new StartappCustomEventInterstitial().requestInterstitialAd(interstitial, activity(), "StartApp", params, null, null);
			assertEquals(List.of("onFailedToReceiveAd"), banner.calls);
			assertEquals(List.of("onFailedToReceiveAd"), interstitial.calls);
		}
	}
}
