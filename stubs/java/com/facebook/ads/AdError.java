// Stand-in for the Facebook Audience Network AdError. There is no ad server here, so the only
// error the stand-in ads report is "no fill".
package com.facebook.ads;

public final class AdError {

    static final AdError NO_FILL = new AdError("No fill");

    private final String message;

    private AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
