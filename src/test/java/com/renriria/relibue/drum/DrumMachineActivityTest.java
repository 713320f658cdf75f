package com.renriria.relibue.drum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.renriria.relibue.AppStart;
import com.renriria.relibue.Settings;
import com.renriria.relibue.base.R;
import com.renriria.relibue.drawable.DarkenDrawable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DrumMachineActivityTest {
	/**
	 * Kept in creation order; the beat test relies on the beat's player being the first one
	 * created while the screen opens.
	 */
	private final List<MediaPlayer> players = new ArrayList<>();

	@Before
	public void recordPlayers() {
		// Registered before each test so that players created while open() runs are also recorded.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	private static ActivityController<DrumMachineActivity_> open() throws Exception {
		return AppStart.openNext(AppStart.start(), DrumMachineActivity_.class);
	}

	private static void tap(DrumMachineActivity drum, int index) {
		// The pad at that index among the grid's children, in the order they were added.
		drum.drumView.getChildAt(index).performClick();
	}

	private static AlertDialog payDialog() {
		// The dialog shown last, so it is read right after the tap that opens it.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private static void press(int button) {
		payDialog().getButton(button).performClick();
		// Idling runs whatever the click posted to the main thread before the test asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertPlays(DrumMachineActivity drum, String asset) throws Exception {
		// Takes the newest player, so it must be called right after the tap it checks.
		MediaPlayer player = players.get(players.size() - 1);
		// AppStart.device maps an asset's descriptor to "asset@" plus its start offset. An asset
		// starting at byte 512 would therefore be expected as asset@512.
		long offset = drum.getAssets().openFd(asset).getStartOffset();
		assertEquals(DataSource.toDataSource("asset@" + offset), shadowOf(player).getDataSource());
		assertTrue(player.isPlaying());
	}

	@Test
	public void drumScreenShowsConfiguredKit() throws Exception {
		DrumMachineActivity_ drum = open().get();
		assertEquals("Relibue Drum Kit", ((TextView) drum.findViewById(R.id.titleView)).getText().toString());
		// The configured kit has three pads, and index 2 is the cymbal.
		assertEquals(3, drum.drumView.getChildCount());
		View pad = drum.drumView.getChildAt(2);
		assertEquals("cymbal.wav", ((TextView) pad).getText().toString());
		// A positive height shows that the zero-size, weighted layout params still give the pad a
		// share of the grid.
		assertTrue(pad.getHeight() > 0);
		pad.setPressed(true);
		// Once pressed, the pad's state drawable must switch to the darkened one.
		assertTrue(pad.getBackground().getCurrent() instanceof DarkenDrawable);
		assertEquals(View.VISIBLE, drum.beatCheckbox.getVisibility());
		AdView banner = (AdView) drum.adViewContainer.getChildAt(0);
		assertEquals(Settings.get().getAdmobBannerId(), banner.getAdUnitId());
		assertEquals(View.VISIBLE, banner.getVisibility());
	}

	@Test
	public void tapOnFreePadPlaysItsSound() throws Exception {
		DrumMachineActivity_ drum = open().get();
		tap(drum, 0);
		assertPlays(drum, "kick.wav");
	}

	@Test
	public void unlockSpendsCreditsAndThePadPlays() throws Exception {
		DrumMachineActivity_ drum = open().get();
		Settings.get().grantCredits(15);
		// A locked pad must not create a player when tapped; it only opens the pay dialog.
		int created = players.size();
		tap(drum, 2);
		assertEquals(created, players.size());
		// The message carries the price, 10, and the 15 credits held. Paying leaves 15 - 10 = 5.
		assertEquals(drum.getString(R.string.message_paid_content, 10, 15), shadowOf(payDialog()).getMessage().toString());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(5, Settings.get().getCredits());
		tap(drum, 2);
		assertPlays(drum, "cymbal.wav");
	}

	@Test
	public void unlockWithTooFewCreditsShowsToastAndSpendsNothing() throws Exception {
		DrumMachineActivity_ drum = open().get();
		Settings.get().grantCredits(5);
		tap(drum, 2);
		// With 5 credits the price of 10 can't be paid, so a toast appears and the balance stays
		// at 5.
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(drum.getString(R.string.error_not_enough_credits), ShadowToast.getTextOfLatestToast());
		assertEquals(5, Settings.get().getCredits());
	}

	@Test
	public void addCreditsOpensOfferWallAndGrantsWhatItCredits() throws Exception {
		DrumMachineActivity_ drum = open().get();
		tap(drum, 2);
		// The neutral button opens the offer wall, and the stub keeps what it was opened with.
		press(DialogInterface.BUTTON_NEUTRAL);
		assertEquals("YOUR_SUPERSONIC_APP_KEY", drum.ssaPub.applicationKey);
		assertEquals(Settings.get().getUserId(), drum.ssaPub.userId);
		// Calls the stored listener as the offer wall would. With no credits granted before,
		// crediting 20 must leave 20.
		drum.ssaPub.offerWallListener.onOWAdCredited(20, 20, true);
		assertEquals(20, Settings.get().getCredits());
	}

	@Test
	public void beatSwitchLoopsTheBeatAndLeavingPausesIt() throws Exception {
		ActivityController<DrumMachineActivity_> controller = open();
		DrumMachineActivity_ drum = controller.get();
		// The first player created while the screen opens is the beat.
		MediaPlayer beat = players.get(0);
		drum.beatCheckbox.setChecked(true);
		assertTrue(beat.isPlaying());
		assertTrue(beat.isLooping());
		// Pausing the activity must stop the checked beat, and resuming must start it again.
		controller.pause();
		assertFalse(beat.isPlaying());
		controller.resume();
		assertTrue(beat.isPlaying());
		drum.beatCheckbox.setChecked(false);
		assertFalse(beat.isPlaying());
	}

	@Test
	public void shareSendsStoreLink() throws Exception {
		DrumMachineActivity_ drum = open().get();
		drum.findViewById(R.id.btnShare).performClick();
		Intent sent = shadowOf(drum).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("text/plain", sent.getType());
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.renriria.relibue"));
	}

	@Test
	public void backShowsLoadedInterstitialCountsItAndClosesAfterIt() throws Exception {
		// freshStats runs before open, so the tracker and the stats queue start empty for this
		// app.
		StandInServer server = AppStart.freshStats();
		DrumMachineActivity_ drum = open().get();
		assertNotNull(server.stats.poll(5, TimeUnit.SECONDS));
		// Runs the interstitial load that was posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(drum.interstitialAd.isLoaded());
		drum.onBackPressed();
		// Back only shows the ad. Finishing waits for the close callback, which the ad posts to
		// the main looper and the next idle runs.
		assertFalse(drum.isFinishing());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(drum.isFinishing());
		// The next stat to arrive must carry a=ii between two other query parameters.
		assertTrue(server.stats.poll(5, TimeUnit.SECONDS).contains("&a=ii&"));
	}

	@Test
	public void backWithAdsRemovedClosesAtOnce() throws Exception {
		Settings.init(RuntimeEnvironment.getApplication());
		Settings.get().setAdsRemoved(true);
		DrumMachineActivity_ drum = open().get();
		// With ads removed, the banner stays in the container but is GONE, and back finishes at
		// once without waiting for any ad.
		assertEquals(View.GONE, drum.adViewContainer.getChildAt(0).getVisibility());
		drum.onBackPressed();
		assertTrue(drum.isFinishing());
	}
}
