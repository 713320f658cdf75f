package com.renriria.relibue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.renriria.superads.StatsTracker;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

// Starts the app as a device does, with the stand-in server as its servers.
public class AppStart {
	public static final String ANDROID_ID = "0123456789abcdef";

	// the device's part: an ANDROID_ID, and sounds that the media player can prepare, known by their place in the assets
	public static void device() {
		android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID, ANDROID_ID);
		// Each asset's descriptor becomes a data source named by its start offset, so a test can
		// match a player to the asset it plays.
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
		// Every source prepares with a 100 ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	// a stats tracker for this test's own app (the tracker outlives a test), and no stat left from before
	public static StandInServer freshStats() throws Exception {
		ReflectionHelpers.setStaticField(StatsTracker.class, "currentTracker", null);
		StandInServer server = StandInServer.start();
		server.stats.clear();
		return server;
	}

	// starts MainActivity with the stand-in server as its servers
	public static MainActivity start() throws Exception {
		StandInServer.start();
		return launch();
	}

	// starts MainActivity and runs its flow until it opens the next screen (or 10 seconds pass)
	public static MainActivity launch() throws Exception {
		device();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The main looper is idled every 10 ms so that work posted from other threads runs. A
		// start that never opens a screen returns after 10 s.
		long end = System.currentTimeMillis() + 10000;
		while(shadowOf(activity).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	// the screen that the start opened, created and resumed
	public static <T extends android.app.Activity> ActivityController<T> openNext(MainActivity main, Class<T> type) {
		Intent next = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(type, next).setup();
	}
}
