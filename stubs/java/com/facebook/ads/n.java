// Stand-in for the Facebook Audience Network native banner view, under the one-letter name the
// app knows it by. It shows nothing (an empty FrameLayout); the stand-in native ad never loads,
// so the app never builds one.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class n extends FrameLayout {

    public n(Context context, q nativeAd, o.a type) {
        super(context);
    }
}
