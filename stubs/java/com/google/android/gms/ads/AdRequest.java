// Stand-in for Google Mobile Ads (AdMob), an ad service that is not rebuilt here.
package com.google.android.gms.ads;

public class AdRequest {
	public static final int ERROR_CODE_INVALID_REQUEST = 1;

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}

	// an ad unit loads only with an id in AdMob's form
	static boolean isValidAdUnitId(String adUnitId) {
		return adUnitId != null && adUnitId.startsWith("ca-app-pub-");
	}
}
