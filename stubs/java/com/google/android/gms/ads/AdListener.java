// Stand-in for the Google Mobile Ads banner/interstitial listener. There is no ad server here:
// the stand-in ads only ever call onAdFailedToLoad; the other callbacks keep the names the app
// overrides (a() opened, b() loaded, c() closed).
package com.google.android.gms.ads;

public abstract class AdListener {

    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
