package com.renriria.superads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;

import com.renriria.relibue.AppStart;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StatsTrackerTest {
	/**
	 * Counts the rows of the stat table in the app's stats database, opened read-only so the check
	 * changes nothing.
	 */
	private static long storedStats() {
		Application app = RuntimeEnvironment.getApplication();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("stats").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try {
			return DatabaseUtils.queryNumEntries(db, "stat");
		}
		finally {
			db.close();
		}
	}

	@Test
	public void impressionAfterStartReachesStatsServerAndIsDeleted() throws Exception {
		StandInServer server = AppStart.freshStats();
		AppStart.start();
		Map<String, String> stat = StandInServer.parse(server.stats.poll(5, TimeUnit.SECONDS));
		assertEquals("relibue", stat.get("aff"));
		// This expected did holds only with the ANDROID_ID that AppStart.device sets.
		assertEquals("fe5567e8d769550852182cdf69d74bb16dff8e29", stat.get("did"));
		assertEquals("com.renriria.relibue", stat.get("p"));
		assertEquals("Relibue Drum", stat.get("app"));
		assertEquals("ii", stat.get("a"));
		assertEquals("DRUM", stat.get("b"));
		// The stored row may still be there just after the server answers, so the count is polled
		// for up to 5 seconds before the final check.
		long end = System.currentTimeMillis() + 5000;
		while(storedStats() > 0 && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertEquals(0, storedStats());
	}

	@Test
	public void offlineStatStaysStoredAndIsNotSent() throws Exception {
		StandInServer server = AppStart.freshStats();
		AppStart.device();
		Application app = RuntimeEnvironment.getApplication();
		// A null active network makes the device look offline.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		SuperAds.init(app, "relibue", "DRUM");
		SuperAds.interstitialClick();
		// The wait gives a send that should not happen time to reach the server before the queue
		// is checked.
		Thread.sleep(1000);
		assertNull(server.stats.poll());
		assertEquals(1, storedStats());
	}
}
