/*
 * Puts each adapter on a RecyclerView with a LinearLayoutManager inside a bare activity, lays it
 * out at 320 x 470 px and reads the centre pixel of each cell once its image has loaded. Path
 * adapters get two solid-colour photos written to the public Downloads folder, and each cell must
 * show its own colour. The emoji adapter gets options naming assets and is checked for tile width,
 * asset content and the position it reports on a tap.
 */
package com.quavetia.white.seven.dwarfs.photo.stickers.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.quavetia.white.seven.dwarfs.photo.stickers.AppTestBase;
import com.quavetia.white.seven.dwarfs.photo.stickers.R;
import com.quavetia.white.seven.dwarfs.photo.stickers.model.StickerOption;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The adapters no screen uses yet, driven by a RecyclerView as a caller would set them up. */
public class SpareAdaptersTest extends AppTestBase {
    private Activity activity;
    private RecyclerView list;

    @Before
    public void setUpList() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Test
    public void galleryAdapterShowsEachPath() throws Exception {
        GalleryAdapter adapter = new GalleryAdapter(activity);
        adapter.setPaths(photos("gallery"));
        assertShowsPhotos(adapter);
    }

    @Test
    public void photoAdapterShowsEachPath() throws Exception {
        PhotoAdapter adapter = new PhotoAdapter(activity);
        adapter.setPaths(photos("photo"));
        assertShowsPhotos(adapter);
    }

    @Test
    public void previewAdapterShowsEachPath() throws Exception {
        PreviewAdapter adapter = new PreviewAdapter(activity);
        adapter.setPaths(photos("preview"));
        assertShowsPhotos(adapter);
    }

    @Test
    public void thumbnailAdapterShowsEachPath() throws Exception {
        ThumbnailAdapter adapter = new ThumbnailAdapter(activity);
        adapter.setPaths(photos("thumbnail"));
        assertShowsPhotos(adapter);
    }

    @Test
    public void emojiAdapterShowsAssetTilesTwoAcrossAndReportsTaps() throws Exception {
        ArrayList<StickerOption> emojis = new ArrayList<>();
        for (String name : new String[]{"smiley/smiley_01.png", "nature/nature_02.png"}) {
            StickerOption option = new StickerOption();
            // The label holds the asset path the tile loads; the same path is decoded below for
            // comparison.
            option.label = "emoji/" + name;
            emojis.add(option);
        }
        EmojiAdapter adapter = new EmojiAdapter(activity, emojis);
        final int[] tapped = {-1};
        adapter.setOnItemClickListener((view, position) -> tapped[0] = position);
        lay(adapter);

        EmojiAdapter.EmojiHolder tile = (EmojiAdapter.EmojiHolder) list.findViewHolderForAdapterPosition(1);
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.inline_padding);
        // Two tiles across with padding on the left, between and on the right: widthPixels = 2 ×
        // tile width + 3 × padding, measured against the display rather than the 320 px list.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, 2 * tile.image.getWidth() + 3 * padding);
        Bitmap asset = BitmapFactory.decodeStream(activity.getAssets().open("emoji/nature/nature_02.png"));
        assertEquals(asset.getPixel(64, 64), centre(tile.image));
        tile.itemView.performClick();
        assertEquals(1, tapped[0]);
    }

    private ArrayList<String> photos(String name) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        // A landscape red photo and a portrait blue one; with solid colours the centre pixel shows
        // the colour however the cell crops or scales.
        paths.add(writePhoto(photoFile(name + "_red.png"), 200, 150, Color.RED).getPath());
        paths.add(writePhoto(photoFile(name + "_blue.png"), 150, 200, Color.BLUE).getPath());
        return paths;
    }

    /** Each cell shows its own photo, not the placeholder. */
    private void assertShowsPhotos(RecyclerView.Adapter<?> adapter) throws Exception {
        lay(adapter);
        // Both cells must be laid out within the 470 px height for the checks below.
        assertEquals(2, list.getChildCount());
        // Each adapter's item view is itself an ImageView, hence the casts.
        assertEquals(Color.RED, centre((ImageView) list.getChildAt(0)));
        assertEquals(Color.BLUE, centre((ImageView) list.getChildAt(1)));
    }

    private void lay(RecyclerView.Adapter<?> adapter) {
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 470);
    }

    /** Waits for the image to load, draws it once to start the cross-fade, lets that end and reads the centre. */
    private int centre(ImageView image) throws Exception {
        waitUntil(() -> {
            Drawable shown = image.getDrawable();
            // A GradientDrawable counts as the placeholder; any other drawable means the photo
            // arrived.
            return shown != null && !(shown instanceof GradientDrawable);
        });
        Bitmap drawn = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        image.draw(new Canvas(drawn));
        // Reading after the first draw alone would mix placeholder and photo; a second of looper
        // time lets the fade finish before the second draw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        image.draw(new Canvas(drawn));
        return drawn.getPixel(image.getWidth() / 2, image.getHeight() / 2);
    }
}
