// Stand-in for the Facebook Audience Network banner listener: a(ad) loaded, b(ad) clicked,
// c(ad) impression, onError(ad, error). The stand-in banner only ever calls onError.
package com.facebook.ads;

public interface AdListener {

    void a(Ad ad);

    void b(Ad ad);

    void c(Ad ad);

    void onError(Ad ad, AdError error);
}
