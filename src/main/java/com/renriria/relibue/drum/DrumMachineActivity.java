/*
 * Drum-pad screen driven by a DrumConfig extra. It sets the title, background and per-button
 * images, can loop a beat track, and plays a fresh MediaPlayer on each tap. Priced buttons stay
 * locked until paid for with credits from Settings, and the pay dialog can open a Supersonic offer
 * wall that grants credits. Unless ads are removed, it shows a banner and loads an interstitial
 * for the back press; closing that interstitial finishes the activity. The lifecycle methods pause
 * and resume the beat and forward to the offer-wall publisher.
 */
package com.renriria.relibue.drum;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaPlayer;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renriria.relibue.Settings;
import com.renriria.relibue.base.R;
import com.renriria.relibue.drawable.DarkenDrawable;
import com.renriria.relibue.model.config.DrumConfig;
import com.renriria.superads.SuperAds;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.supersonicads.sdk.SSAFactory;
import com.supersonicads.sdk.SSAPublisher;
import com.supersonicads.sdk.listeners.OnOfferWallListener;

import java.io.IOException;
import java.util.Collections;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "activity_drum_machine")
public class DrumMachineActivity extends Activity {
	/**
	 * AndroidAnnotations injects these views after the layout is inflated, so they are usable only
	 * from init onward.
	 */
	@ViewById(resName = "titleView")
	protected TextView titleView;
	@ViewById(resName = "background")
	protected View backgroundView;
	@ViewById(resName = "drumView")
	protected DrumView drumView;
	@ViewById(resName = "checkboxBeat")
	protected SwitchCompat beatCheckbox;
	@ViewById(resName = "adViewContainer")
	protected LinearLayout adViewContainer;
	/**
	 * Injected from the launching intent's extras and read throughout init and the click handlers.
	 */
	@Extra
	protected DrumConfig config;

	private MediaPlayer beatPlayer;

	private AdView adView;
	InterstitialAd interstitialAd;

	SSAPublisher ssaPub;

	/**
	 * The pressed state gets a darkened copy of the image. The empty state set matches every
	 * state, so it must be added last, because StateListDrawable picks the first match.
	 */
	private Drawable getButtonDrawable(Drawable normalDrawable) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed }, new DarkenDrawable(normalDrawable));
		drawable.addState(new int[] { }, normalDrawable);
		return drawable;
	}

	/**
	 * With ads removed, nothing is loaded, so isLoaded stays false and a back press simply
	 * finishes.
	 */
	private void requestNewInterstitial() {
		if(!Settings.get().isAdsRemoved()) {
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
		}
	}

	@AfterViews
	protected void init() {
		ssaPub = SSAFactory.getPublisherInstance(this);

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(Settings.get().getAdmobInterstitialId());
		requestNewInterstitial();

		// Closing the interstitial ends the activity, completing the back press that showed it.
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				finish();
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
				SuperAds.interstitialImpression();
			}
		});

		if(config.getTitle() != null) {
			titleView.setText(config.getTitle());
		}
		backgroundView.setBackgroundDrawable(config.getBackgroundDrawable(this));
		beatCheckbox.setThumbResource(R.drawable.abc_switch_thumb_material);
		beatCheckbox.setTrackResource(R.drawable.abc_switch_track_mtrl_alpha);
		// The beat switch is visible only when the config names a beat asset and the player
		// prepares; an IOException is just logged.
		try {
			if(config.getBeatAsset() != null) {
				beatPlayer = new MediaPlayer();
				AssetFileDescriptor afd = getAssets().openFd(config.getBeatAsset());
				beatPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				// Looping keeps the beat playing until the switch pauses it.
				beatPlayer.setLooping(true);
				beatPlayer.prepare();
				beatCheckbox.setVisibility(View.VISIBLE);
			}
			else {
				beatCheckbox.setVisibility(View.GONE);
			}
		}
		catch(IOException e) {
			e.printStackTrace();
		}
		// Each configured button gets its pressed/normal drawable and its sound asset at its own
		// index in DrumView.
		for(DrumConfig.SoundButton button : config.getButtons()) {
			drumView.setButtonDrawable(getButtonDrawable(button.getImageDrawable(this)), button.getIndex(), button.getSoundAsset());
		}

		adView = new AdView(this);
		adView.setAdUnitId(Settings.get().getAdmobBannerId());
		adView.setAdSize(AdSize.BANNER);
		adViewContainer.addView(adView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));


		// The banner is always added to the layout but is hidden and never loaded when ads are
		// removed.
		AdRequest adRequest = new AdRequest.Builder().build();
		if(!Settings.get().isAdsRemoved()) {
			adView.setVisibility(View.VISIBLE);
			adView.loadAd(adRequest);
		}
		else {
			adView.setVisibility(View.GONE);
		}

		drumView.setOnButtonClickListener(new DrumView.OnButtonClickListener() {
			@Override
			public void onButtonClicked(DrumView view, int index) {
				// Taps on indexes with no configured button do nothing.
				DrumConfig.SoundButton soundButton = config.getButton(index);
				if(soundButton != null) {
					boolean couldPlay = true;
					// A price of 0 means the button is free. Otherwise the key
					// "<index>_button_payed" must exist; for index 3 that is "3_button_payed". An
					// unpaid tap opens the pay dialog and plays nothing.
					if(soundButton.getPrice() != 0) {
						if(Settings.get().getCustom(index + "_button_payed") == null) {
							showPayDialog(soundButton);
							couldPlay = false;
						}
					}
					if(soundButton != null && soundButton.getSoundAsset() != null&& couldPlay) {
						try {
							final AssetFileDescriptor afd = getAssets().openFd(soundButton.getSoundAsset());
							// A new player on each tap lets sounds overlap. Each player releases
							// itself when its sound completes.
							final MediaPlayer player = new MediaPlayer();
							player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
							player.prepare();
							player.start();
							player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mp) {
									player.release();
								}
							});
							afd.close();
						}
						catch(IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}

	/**
	 * Offers three choices: cancel, unlock the button with credits, or earn more credits through
	 * the offer wall.
	 */
	private void showPayDialog(final DrumConfig.SoundButton button) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.info_paid_content);
		// The message is formatted with the button's price and the current credit balance.
		builder.setMessage(getString(R.string.message_paid_content, button.getPrice(), Settings.get().getCredits()));
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.setPositiveButton(R.string.button_unlock, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The unlock flag is written only if the credits were actually spent, under the
				// same key the tap handler checks. The sound plays on the next tap.
				if(Settings.get().spendCredits(button.getPrice())) {
					Settings.get().setCustom(button.getIndex() + "_button_payed", "paid");
				}
				else {
					Toast.makeText(DrumMachineActivity.this, R.string.error_not_enough_credits, Toast.LENGTH_LONG).show();
				}
			}
		});
		builder.setNeutralButton(R.string.button_add_creditas, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Client-side callbacks are requested, so credits are granted locally in
				// onOWAdCredited. Each event adds that event's credits, not the reported total.
				ssaPub.showOfferWall("YOUR_SUPERSONIC_APP_KEY", Settings.get().getUserId(), Collections.singletonMap("useClientSideCallbacks", "true"), new OnOfferWallListener() {
					@Override
					public boolean onOWAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
						Settings.get().grantCredits(credits);
						return true;
					}
					@Override
					public void onGetOWCreditsFailed(String description) {
					}

					@Override
					public void onOWShowFail(String description) {
						System.out.println();
					}

					@Override
					public void onOWShowSuccess() {
						System.out.println();
					}

					@Override
					public void onOWGeneric(String p1, String p2) {
					}

					@Override
					public void onOWAdClosed() {
					}
				});
			}
		});

		builder.show();
	}

	@Override
	public void onBackPressed() {
		// A loaded interstitial is shown instead of leaving at once; its close listener then
		// finishes the activity.
		if(interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
		else {
			finish();
		}
	}

	@CheckedChange(resName = "checkboxBeat")
	public void change(boolean checked) {
		// beatPlayer is null when the config has no beat asset.
		if(beatPlayer != null) {
			if(checked) {
				beatPlayer.start();
			}
			else {
				beatPlayer.pause();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (ssaPub != null) {
			ssaPub.onResume(this);
		}
		if(beatCheckbox.isChecked()) {
			beatPlayer.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The beat pauses while the screen is hidden; onResume restarts it if the switch is still
		// on.
		if(beatPlayer != null && beatPlayer.isPlaying()) {
			beatPlayer.pause();
		}
		if(ssaPub != null) {
			ssaPub.onPause(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(ssaPub != null) {
			ssaPub.release(this);
		}
	}

	@Click(resName = "btnShare")
	protected void onShareClicked() {
		// The shared text embeds a Play Store link built from this app's package name.
		String message = getString(R.string.message_share_format, "https://play.google.com/store/apps/details?id=" + getPackageName());
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, message);
		sendIntent.setType("text/plain");
		startActivity(sendIntent);
	}
}
