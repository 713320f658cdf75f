/*
 * Starts MainActivity through AppStart and checks, in three cases, that the start opens the drum
 * screen with the configured kit. The cases are a normal start, one with ads removed, and one
 * where the server gives no answer. A normal start also stores the AdMob ids returned by
 * mediation.
 */
package com.renriria.relibue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.renriria.relibue.drum.DrumMachineActivity_;
import com.renriria.relibue.model.config.DrumConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private static void assertOpensDrumScreen(MainActivity main) {
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(DrumMachineActivity_.class.getName(), next.getComponent().getClassName());
		assertEquals("Relibue Drum Kit", ((DrumConfig) next.getSerializableExtra("config")).getTitle());
	}

	@Test
	public void startStoresMediationIdsAndOpensDrumScreenAfterInterstitial() throws Exception {
		MainActivity main = AppStart.start();
		assertEquals("ca-app-pub-DRUM/banner", Settings.get().getAdmobBannerId());
		assertEquals("ca-app-pub-DRUM/interstitial", Settings.get().getAdmobInterstitialId());
		assertOpensDrumScreen(main);
	}

	@Test
	public void withAdsRemovedStartOpensDrumScreenWithoutInterstitial() throws Exception {
		// Settings is set up first so the flag is stored before MainActivity reads it.
		Settings.init(RuntimeEnvironment.getApplication());
		Settings.get().setAdsRemoved(true);
		MainActivity main = AppStart.start();
		assertNull(main.mInterstitialAd);
		assertOpensDrumScreen(main);
	}

	@Test
	public void startGoesOnWhenServerDoesNotAnswer() throws Exception {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "1");
		try {
			MainActivity main = AppStart.launch();
			// With no answer the banner id keeps its placeholder value.
			assertEquals("YOUR_ADMOB_BANNER_ID", Settings.get().getAdmobBannerId());
			assertOpensDrumScreen(main);
		}
		finally {
			StandInServer.start();
		}
	}
}
