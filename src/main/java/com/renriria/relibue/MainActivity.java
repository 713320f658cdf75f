/*
 * Launch screen that reads the bundled config, fetches ad unit IDs, may show one interstitial, and
 * then starts the activity the config chooses. onCreate sets up Settings and SuperAds, parses
 * config.json, and then fetches banner and interstitial IDs in a background task that stores them
 * in Settings. continueOnCreate runs on the UI thread after the fetch whether it succeeded or not,
 * so the interstitial uses either the fetched ID or the one already stored. Every branch of
 * continueOnCreate ends in openNext.
 */
package com.renriria.relibue;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import com.renriria.relibue.base.R;
import com.renriria.relibue.model.config.Config;
import com.renriria.superads.SuperAds;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    private Config config;
	InterstitialAd mInterstitialAd;

	/**
	 * The config is required, so any open or parse failure crashes the app with a
	 * RuntimeException. closeQuietly also covers the case where open threw and is is still null.
	 */
	private void readConfig() {
		InputStream is = null;
		try {
			is = getAssets().open("config.json");
			JSONObject object = new JSONObject(IOUtils.toString(is));
			config = Config.parse(object);
		}
		catch(IOException | Config.ConfigException | JSONException e) {
			throw new RuntimeException(e);
		}
		finally {
			IOUtils.closeQuietly(is);
		}
	}

	private void openNext() {
		startActivity(config.constructIntent(this));
	}

	private void continueOnCreate() {
		// When ads have been removed, the next screen opens at once with no ad request.
		if(Settings.get().isAdsRemoved()) {
			openNext();
		}
		else {
			mInterstitialAd = new InterstitialAd(this);
			mInterstitialAd.setAdUnitId(Settings.get().getAdmobInterstitialId());
			mInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					// The ad is shown as soon as it loads. The next activity opens when the ad is
					// closed, or straight away if loading fails.
					mInterstitialAd.show();
					SuperAds.interstitialImpression();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					openNext();
				}

				@Override
				public void onAdClosed() {
					openNext();
				}
			});

			requestNewInterstitial();
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before anything calls Settings.get, including continueOnCreate and the other
        // activities.
        Settings.init(getApplicationContext());
        setContentView(R.layout.activity_main);
        readConfig();
		// SuperAds needs the app type from the config, so readConfig has to run first.
		SuperAds.init(this, getString(R.string.param_affiliate), config.getAppType().name());

		new AsyncTask<Void, Void, JSONObject>() {
			@Override
			protected JSONObject doInBackground(Void... params) {
				try {
					Uri.Builder uri = Uri.parse("http://mediation-host.example/ads/mediation").buildUpon();
					uri.appendQueryParameter("id", config.getAppType().name());
					uri.appendQueryParameter("p", "banner");
					JSONObject mediationObject = new JSONObject(IOUtils.toString(URI.create(uri.build().toString())));
					// Only the "id" of the first entry in the response's "networks" array is used.
					String bannerId = mediationObject.getJSONArray("networks").getJSONObject(0).getString("id");

					uri = Uri.parse("http://mediation-host.example/ads/mediation").buildUpon();
					uri.appendQueryParameter("id", config.getAppType().name());
					uri.appendQueryParameter("p", "interstitial");
					mediationObject = new JSONObject(IOUtils.toString(URI.create(uri.build().toString())));
					String interstitialId = mediationObject.getJSONArray("networks").getJSONObject(0).getString("id");

					// Both IDs are saved only when both requests and parses succeed. Any exception
					// skips both setters and leaves the stored IDs unchanged.
					Settings.get().setAdmobBannerId(bannerId);
					Settings.get().setAdmobInterstitialId(interstitialId);
				}
				catch(IOException | JSONException e) {
				}

				return null;
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				// Runs on the UI thread once the background fetch finishes, whatever its outcome.
				continueOnCreate();
			}
		}.execute();
	}

	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}

	@Override
	protected void onStart() {
		super.onStart();
		SimpleActivityTracker.get().activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		SimpleActivityTracker.get().activityStop(this);
	}
}
