// Stand-in for the Supersonic offer-wall SDK, an ad service that is not rebuilt here.
package com.supersonicads.sdk;

import android.app.Activity;

public class SSAFactory {
	public static SSAPublisher getPublisherInstance(Activity activity) {
		return new SSAPublisher();
	}
}
