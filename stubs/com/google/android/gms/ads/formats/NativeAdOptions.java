/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members that the
 * app calls, answering loads through the listeners that the app sets, on the main thread.
 */
package com.google.android.gms.ads.formats;

public final class NativeAdOptions {

    private NativeAdOptions() {
    }

    public static final class Builder {

        /**
         * No option setters exist, unlike the SDK's builder.
         */
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
