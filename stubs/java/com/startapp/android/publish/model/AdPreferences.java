// Stand-in for the StartApp ad SDK, an ad service that is not rebuilt here.
package com.startapp.android.publish.model;

public class AdPreferences {
	public AdPreferences(String developerId, String appId) {
	}
}
