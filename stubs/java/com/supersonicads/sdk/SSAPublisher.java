// Stand-in for the Supersonic offer-wall SDK, an ad service that is not rebuilt here.
// The offer wall shows and credits nothing by itself; it keeps what it was opened with,
// so that a test's own call can report credits through offerWallListener.
package com.supersonicads.sdk;

import android.app.Activity;

import com.supersonicads.sdk.listeners.OnOfferWallListener;

import java.util.Map;

public class SSAPublisher {
	public String applicationKey;
	public String userId;
	public OnOfferWallListener offerWallListener;

	public void showOfferWall(String applicationKey, String userId, Map<String, String> extraParameters, OnOfferWallListener listener) {
		this.applicationKey = applicationKey;
		this.userId = userId;
		this.offerWallListener = listener;
		listener.onOWShowSuccess();
	}

	public void onResume(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void release(Activity activity) {
	}
}
