// Stand-in for the Facebook Audience Network native banner ad, under the one-letter name the
// app knows it by: a(listener) sets the listener, a(flag) loads. There is no ad server: a load
// reports "no fill" through the listener's a(error) on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class q implements Ad {

    /** a() loaded, a(error) failed. */
    public interface a {

        void a();

        void a(AdError error);
    }

    private a adListener;

    public q(Context context, String placementId, int adCount) {
    }

    public void a(a listener) {
        adListener = listener;
    }

    public void a(m.b mediaCache) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.a(AdError.NO_FILL);
                }
            }
        });
    }
}
