// Stand-in for the Facebook Audience Network Ad type: what the ad callbacks are handed
// (the banner, interstitial or native ad that reports).
package com.facebook.ads;

public interface Ad {
}
