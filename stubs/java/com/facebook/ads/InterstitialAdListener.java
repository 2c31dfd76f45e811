// Stand-in for the Facebook Audience Network interstitial listener: the banner listener's
// callbacks plus displayed and dismissed. The stand-in interstitial only ever calls onError.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
