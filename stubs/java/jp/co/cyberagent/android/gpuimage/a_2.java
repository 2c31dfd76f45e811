// Stand-in for GPUImage's image filter runner (known to the app as gpuimage.a_2), run on the CPU
// as Robolectric has no OpenGL: a(bitmap) sets the image, a(filter) the lookup filter, b()
// returns a new mutable bitmap of the image with the filter applied.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class a_2 {

    private Bitmap image;
    private c filter;

    public a_2(Context context) {
    }

    public void a(Bitmap bitmap) {
        image = bitmap;
    }

    public void a(c filter) {
        this.filter = filter;
    }

    public Bitmap b() {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        if (filter != null) {
            filter.apply(pixels);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}
