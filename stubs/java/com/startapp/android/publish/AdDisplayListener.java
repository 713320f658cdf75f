// Stand-in for the StartApp ad SDK, an ad service that is not rebuilt here.
package com.startapp.android.publish;

public interface AdDisplayListener {
	void adHidden(Ad ad);

	void adDisplayed(Ad ad);

	void adClicked(Ad ad);
}
