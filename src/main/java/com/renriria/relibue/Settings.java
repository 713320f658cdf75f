/*
 * Process-wide store of user state backed by SharedPreferences. It holds the credit balance, the
 * ads-removed flag, a random user ID, the AdMob unit IDs and arbitrary string keys. get returns
 * null until init has been called; MainActivity.onCreate calls it. Each write commits
 * synchronously.
 */
package com.renriria.relibue;

import android.content.Context;
import android.content.SharedPreferences;

public class Settings {
	public static Settings instance;

	public static void init(Context context) {
		// Each call replaces the shared instance.
		instance  = new Settings(context);
	}

	public static Settings get() {
		return instance;
	}

	private SharedPreferences prefs;
	private Context context;

	private Settings(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("com.relibue.settings", Context.MODE_PRIVATE);
	}

	public void grantCredits(int credits) {
		prefs.edit().putInt("credits", getCredits() + credits).commit();
	}

	/**
	 * Returns false and changes nothing when the balance is too low. With a balance of 5, spending
	 * 10 returns false, while spending 3 stores 2.
	 */
	public boolean spendCredits(int credits) {
		if(getCredits() < credits) return false;
		prefs.edit().putInt("credits", getCredits() - credits).commit();
		return true;
	}

	public int getCredits() {
		return prefs.getInt("credits", 0);
	}

	public void setAdsRemoved(boolean adsRemoved) {
		prefs.edit().putBoolean("adsremoved", adsRemoved).commit();
	}

	public boolean isAdsRemoved() {
		return prefs.getBoolean("adsremoved", false);
	}

	/**
	 * Created once from Math.random as a decimal string and then persisted, so it stays the same
	 * across launches.
	 */
	public String getUserId() {
		String userId = prefs.getString("userId", null);
		if(userId == null) {
			userId = Double.toString(Math.random());
			prefs.edit().putString("userId", userId).commit();
		}
		return userId;
	}

	public synchronized void setAdmobInterstitialId(String id) {
		prefs.edit().putString("admob_interstitial", id).commit();
	}

	public synchronized String getAdmobInterstitialId() {
		// Falls back to a fixed default until MainActivity stores a fetched ID.
		return prefs.getString("admob_interstitial", "YOUR_ADMOB_INTERSTITIAL_ID");
	}

	public synchronized void setAdmobBannerId(String id) {
		prefs.edit().putString("admob_banner", id).commit();
	}

	public synchronized String getAdmobBannerId() {
		return prefs.getString("admob_banner", "YOUR_ADMOB_BANNER_ID");
	}

	/**
	 * DrumMachineActivity uses this for its per-button unlock flags.
	 */
	public synchronized void setCustom(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public synchronized String getCustom(String key) {
		return prefs.getString(key, null);
	}
}
