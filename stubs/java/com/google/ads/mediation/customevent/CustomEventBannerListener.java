// Stand-in for the legacy Google AdMob mediation API (com.google.ads), an ad service that is not rebuilt here.
package com.google.ads.mediation.customevent;

import android.view.View;

public interface CustomEventBannerListener {
	void onReceivedAd(View view);

	void onFailedToReceiveAd();
}
