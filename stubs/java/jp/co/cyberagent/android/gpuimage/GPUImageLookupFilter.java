// Stand-in for GPUImage's lookup filter, computed on the CPU as Robolectric has no OpenGL.
// setBitmap sets the lookup table: the usual 512x512 image of 8x8 tiles of 64x64, where blue
// picks the tile and red/green the position inside it (a table of another size is scaled to
// 512x512 first).
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageLookupFilter {

    private static final int SIZE = 512;

    private int[] table;

    public void setBitmap(Bitmap lookup) {
        if (lookup.getWidth() != SIZE || lookup.getHeight() != SIZE) {
            lookup = Bitmap.createScaledBitmap(lookup, SIZE, SIZE, true);
        }
        table = new int[SIZE * SIZE];
        lookup.getPixels(table, 0, SIZE, 0, 0, SIZE, SIZE);
    }

    /** Maps each ARGB pixel through the table in place, blending the two nearest blue tiles. */
    void apply(int[] pixels) {
        if (table == null) {
            return;
        }
        for (int p = 0; p < pixels.length; p++) {
            int color = pixels[p];
            int x = (((color >> 16) & 0xFF) * 63 + 127) / 255;
            int y = (((color >> 8) & 0xFF) * 63 + 127) / 255;
            float blue = (color & 0xFF) * 63f / 255f;
            int tile1 = (int) Math.floor(blue);
            int tile2 = (int) Math.ceil(blue);
            float weight = blue - tile1;
            int c1 = table[((tile1 / 8) * 64 + y) * SIZE + (tile1 % 8) * 64 + x];
            int c2 = table[((tile2 / 8) * 64 + y) * SIZE + (tile2 % 8) * 64 + x];
            pixels[p] = (color & 0xFF000000)
                    | mix(c1 >> 16, c2 >> 16, weight) << 16
                    | mix(c1 >> 8, c2 >> 8, weight) << 8
                    | mix(c1, c2, weight);
        }
    }

    private static int mix(int channel1, int channel2, float weight) {
        return Math.round((channel1 & 0xFF) * (1 - weight) + (channel2 & 0xFF) * weight);
    }
}
