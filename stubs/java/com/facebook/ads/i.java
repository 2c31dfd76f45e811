// Stand-in for the Facebook Audience Network interstitial listener, under the one-letter name
// the app knows it by: a(ad) loaded, a(ad, error) failed, b(ad) clicked, c(ad) impression,
// d(ad) displayed, e(ad) dismissed. The stand-in interstitial only ever calls a(ad, error).
package com.facebook.ads;

public interface i {

    void a(Ad ad);

    void a(Ad ad, AdError error);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);

    void e(Ad ad);
}
