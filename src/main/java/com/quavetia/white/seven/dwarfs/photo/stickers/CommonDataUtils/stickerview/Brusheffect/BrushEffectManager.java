package com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.Brusheffect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls.LogUtils;

import java.io.InputStream;

/**
 * Loads the magic brush images from assets brush/b1.png .. brush/b10.png, the images behind the
 * thumbnails brushthumb/b1.png .. b10.png, and keeps each once loaded.
 */
public class BrushEffectManager {
    public static final int BRUSH_COUNT = 10;
    private static BrushEffectManager instance;

    private Context context;
    private Bitmap[] brushes = new Bitmap[BRUSH_COUNT];

    private BrushEffectManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized BrushEffectManager getInstance(Context context) {
        if (instance == null) {
            instance = new BrushEffectManager(context);
        }
        return instance;
    }

    /**
     * The brush image for list position 0..9, or null when it can't be read.
     */
    public Bitmap getBrush(int position) {
        if (position < 0 || position >= BRUSH_COUNT) {
            return null;
        }
        if (brushes[position] == null) {
            try {
                InputStream in = context.getAssets().open("brush/b" + (position + 1) + ".png");
                brushes[position] = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
        return brushes[position];
    }
}
