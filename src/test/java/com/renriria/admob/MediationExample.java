/*
 * Runs both StartApp custom events through four server parameters in turn: the two-part form,
 * null, empty and one part. Each pass makes a new banner and a new interstitial, each with a fresh
 * recording listener and a freshly set-up activity, and destroys both before the next value.
 */
package com.renriria.admob;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventInterstitial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Does AdMob mediation's part for the two StartApp custom events, and prints what their listeners receive:
// mvn -q test -Dtest=MediationExample -Dsurefire.failIfNoSpecifiedTests=false (the default test run leaves it out).
@RunWith(RobolectricTestRunner.class)
public class MediationExample {
	@Test
	public void run() throws Exception {
		for(String params : new String[] { "devId;appId", null, "", "devId" }) {
			System.out.println("server parameter: " + params);
			// The events are created by name through their no-argument constructor, so each must
			// keep one that this package can reach; otherwise newInstance throws and the run
			// stops.
			CustomEventBanner banner = (CustomEventBanner) Class.forName("com.renriria.admob.StartappCustomEventBanner")
					.getDeclaredConstructor().newInstance();
			banner.requestBannerAd(new StartappCustomEventTest.Mediation(), StartappCustomEventTest.activity(), "StartApp",
					params, new AdSize(), new MediationAdRequest(), null);
			banner.destroy();
			CustomEventInterstitial interstitial = (CustomEventInterstitial) Class.forName("com.renriria.admob.StartappCustomEventInterstitial")
					.getDeclaredConstructor().newInstance();
			interstitial.requestInterstitialAd(new StartappCustomEventTest.Mediation(), StartappCustomEventTest.activity(), "StartApp",
					params, new MediationAdRequest(), null);
			// showInterstitial is called only when the parameter holds a ';', the case in which
			// the interstitial test expects a received ad. The other values are only requested and
			// destroyed.
			if(params != null && params.contains(";")) {
				interstitial.showInterstitial();
			}
			interstitial.destroy();
		}
	}
}
