/*
 * Stand-in for the old AdMob SDK (com.google.ads), which no registry serves here.
 * The ad service is not rebuilt: the interstitial is never ready and every request fails with NO_FILL.
 */
package com.google.ads;

import android.app.Activity;

public class InterstitialAd implements Ad {
	private AdListener adListener;

	public InterstitialAd(Activity activity, String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		if (adListener != null) {
			adListener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
		}
	}

	/**
	 * Always false here; in the SDK it is true once an ad has loaded.
	 */
	public boolean isReady() {
		return false;
	}

	public void show() {
	}
}
