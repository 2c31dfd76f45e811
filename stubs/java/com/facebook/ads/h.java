// Stand-in for the Facebook Audience Network interstitial, under the one-letter name the app
// knows it by: a(listener) sets the listener, a() loads, b() destroys, c() shows. There is no
// ad server: a load reports "no fill" through the listener's a(ad, error) on the main looper,
// so it never loads and nothing is shown.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class h implements Ad {

    private i adListener;
    private boolean destroyed;

    public h(Context context, String placementId) {
    }

    public void a(i listener) {
        adListener = listener;
    }

    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && adListener != null) {
                    adListener.a(h.this, AdError.NO_FILL);
                }
            }
        });
    }

    public void b() {
        destroyed = true;
    }

    public void c() {
    }
}
