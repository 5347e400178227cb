/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members that the
 * app calls, answering loads through the listeners that the app sets, on the main thread.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class AdRequest {

    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdRequest() {
    }

    /**
     * Answers a load on the main thread: an empty ad unit id fails, as the service refuses it;
     * any other loads, runs onLoaded and then reports onAdLoaded.
     */
    static void answer(final String adUnitId, final AdListener listener, final Runnable onLoaded) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    if (listener != null) {
                        listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
                    }
                    return;
                }
                onLoaded.run();
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    public static final class Builder {

        /**
         * The id is ignored here, whereas the SDK registers it to receive test ads.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
