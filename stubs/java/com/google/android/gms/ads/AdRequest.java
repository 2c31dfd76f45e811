// Stand-in for the Google Mobile Ads request and its Builder. The request carries nothing, as
// there is no ad server to send it to.
package com.google.android.gms.ads;

public final class AdRequest {

    /** Error code handed to AdListener.onAdFailedToLoad: the server had no ad. */
    static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        public Builder addTestDevice(String testDeviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
