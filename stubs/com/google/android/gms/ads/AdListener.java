/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members that the
 * app calls, answering loads through the listeners that the app sets, on the main thread.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    /**
     * Lacks the click callback of the real class.
     */
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
