/*
 * Shows the items returned by AppUtils.getSavedFrames one page at a time in a grid of nine
 * ImageView slots, and opens a tapped item in ImageViewsActivity. Data flows from reloadFrames,
 * which posts a task to the main handler that refills frames and calls changePage; changePage
 * empties the slots with clearPageImages, moves pageIndex, and loadPageImages binds up to nine
 * items starting at pageIndex * pageSize through the Universal Image Loader. Each slot's view tag
 * holds its FrameItem, and photoClickListener reads that tag, so tags must be set and cleared
 * together with the images. totalCount, cached by loadPageImages, gates the page buttons, which
 * also trigger the base class's ad calls. Returning from ImageViewsActivity with request 555
 * reloads the list and keeps the current page when it still has items.
 */
package com.quavetia.white.seven.dwarfs.photo.stickers.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;
import com.quavetia.white.seven.dwarfs.photo.stickers.R;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls.AppUtils;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls.Constants;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls.LogUtils;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.dialog.AlertDialogManager;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.model.FrameItem;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.uri.UriUtils;

import java.util.ArrayList;

/**
 * The nine slots, the nine spinners and the paging fields work as parallel sets: slot N pairs with
 * progressBarN and with index pageIndex * pageSize + (N - 1) of frames, and each per-slot method
 * repeats the same steps for each pair, so a change to one slot must be mirrored in all nine.
 */
public class MyWorksActivity extends BaseAdActivity {

    /**
     * Grid slots in page order; initViews fills them with findViewById and gives each one
     * photoClickListener, which identifies the slot by comparing the clicked view against these
     * fields.
     */
    private ImageView thumbnail01;
    private ImageView thumbnail02;
    private ImageView thumbnail03;
    private ImageView thumbnail04;
    private ImageView thumbnail05;
    private ImageView thumbnail06;
    private ImageView thumbnail07;
    private ImageView thumbnail08;
    private ImageView thumbnail09;

    private ImageView nextImage;
    private ImageView previousImage;

    /**
     * Clickable containers for the arrows; pageClickListener tells next from previous by reference
     * comparison, and changePage(2) triggers previousButton in code with performClick.
     */
    private FrameLayout nextButton;
    private FrameLayout previousButton;

    /**
     * Shows the one-based page number written by loadPageImages; initViews makes it INVISIBLE and
     * this class never changes that visibility back.
     */
    private TextView pageLabel;
    /**
     * Empty-state message, toggled only by updateEmptyState: VISIBLE when frames is empty after a
     * reload, GONE otherwise.
     */
    private TextView noMediaText;

    /**
     * One spinner per slot, with the same numbering as the thumbnails; they start GONE and are
     * shown only while the loader reports a load in progress for that slot.
     */
    private ProgressBar progressBar01, progressBar02, progressBar03,
            progressBar04, progressBar05, progressBar06, progressBar07,
            progressBar08, progressBar09;

    /**
     * Log tag taken from the runtime simple class name, so for this class it reads
     * MyWorksActivity.
     */
    private String tag = getClass().getSimpleName();

    private AlertDialogManager alertDialogManager=new AlertDialogManager();
    /**
     * Created during construction with the no-argument Handler constructor, so it is tied to the
     * looper of the thread that builds the activity; reloadFrames posts through it, which defers
     * the list refresh until the current callback, such as onCreate, has returned.
     */
    private Handler mainHandler = new Handler();
    /**
     * Saved items for all pages, not only the current one; reloadFrames clears and refills it, and
     * every slot index is computed as an offset into this list.
     */
    private ArrayList<FrameItem> frames = new ArrayList<>();

    // The navigation colours are only parsed here, never applied to a view.
    private void applyDarkTint() {
        Color.parseColor("#4D4D4D");
    }


    /**
     * Counterpart of applyDarkTint using the lighter grey string; pageClickListener calls it with
     * resetDefaultTint just before each real page move.
     */
    private void applyDefaultTint() {
        Color.parseColor("#424242");
    }

    private void resetDarkTint() {
        Color.parseColor("#4D4D4D");
    }

    private void resetDefaultTint() {
        Color.parseColor("#424242");
    }

    /**
     * Binds the current page: with 20 items and pageIndex 2, start is 18, so slots 1 and 2 get
     * items 18 and 19 while slots 3 to 9 fail their size checks and keep the blank state left by
     * clearPageImages. The caller has to clear the slots first, as changePage does, because this
     * method never blanks a slot whose index is past the end.
     */
    private void loadPageImages() {
        // totalCount is refreshed only for a non-empty list; with zero items the method returns
        // without touching any slot, the label or totalCount, which keeps its previous value.
        int fSize = frames.size();
        if (fSize > 0) {
            totalCount = fSize;
            LogUtils.log(tag, "total images :" + totalCount);
            // pageIndex is zero-based, so the label shows it plus one.
            pageLabel.setText("" + (pageIndex + 1));
            // start is captured by every listener below, so it has to stay effectively final; the
            // failure callbacks read frames.get with it again at callback time.
            int start = pageSize * pageIndex;

            updateNavigationTints();

            // Each slot has its own size check, so a short last page simply leaves the remaining
            // slots untouched.
            if (frames.size() > start) {
                // The tag is set before the load starts, so the slot can be tapped and opened
                // while its image is still loading or after the load fails.
                thumbnail01.setTag(frames.get(start));
                // Each slot's listener shows that slot's spinner from onLoadingStarted and hides
                // it from onLoadingCancelled, the Bitmap overload and the failReason overload. The failReason
                // overload then calls imageLoader.displayImage once more for the same index, with no
                // listener, so that second call never touches the spinner again.
                imageLoader.displayImage(UriUtils.getFileUri(getHostActivity(),frames.get(start)), thumbnail01, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        setProgress01Visible(true);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        setProgress01Visible(false);
                    }

                    @Override
                    public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
                        setProgress01Visible(false);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                        setProgress01Visible(false);
                        imageLoader.displayImage(UriUtils.getFileUri(getHostActivity(),frames.get(start)), thumbnail01);
                    }
                });

            }
            // Slots 2 to 9 repeat slot 1's steps with offsets 1 to 8 and their own spinner
            // setters; only the offset, the ImageView and the setter differ.
            if (frames.size() > start + 1) {
                thumbnail02.setTag(frames.get(start + 1));
                imageLoader.displayImage(UriUtils.getFileUri(getHostActivity(),frames.get(start + 1)), thumbnail02, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        setProgress02Visible(true);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        setProgress02Visible(false);
                    }

                    @Override
                    public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
                        setProgress02Visible(false);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                        setProgress02Visible(false);
                        imageLoader.displayImage(UriUtils.getFileUri(getHostActivity(),frames.get(start + 1)), thumbnail02);
                    }
                });


            }
            if (frames.size() > start + 2) {
                thumbnail03.setTag(frames.get(start + 2));
                imageLoader.displayImage(UriUtils.getFileUri(getHostActivity(),frames.get(start + 2)), thumbnail03, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        setProgress03Visible(true);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        setProgress03Visible(false);
                    }

                    @Override
                    public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
                        setProgress03Visible(false);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                        setProgress03Visible(false);
                        imageLoader.displayImage(UriUtils.getFileUri(getHostActivity(),frames.get(start + 2)), thumbnail03);
                    }
                });

            }
            if (frames.size() > start + 3) {
                thumbnail04.setTag(frames.get(start + 3));
                imageLoader.displayImage(UriUtils.getFileUri(getHostActivity(),frames.get(start + 3)), thumbnail04, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        setProgress04Visible(true);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        setProgress04Visible(false);
                    }

                    @Override
                    public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
                        setProgress04Visible(false);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                        setProgress04Visible(false);
                        imageLoader.displayImage(UriUtils.getFileUri(getHostActivity(),frames.get(start + 3)), thumbnail04);
                    }
                });

            }
            if (frames.size() > start + 4) {
                thumbnail05.setTag(frames.get(start + 4));
                imageLoader.displayImage(UriUtils.getFileUri(getHostActivity(),frames.get(start + 4)), thumbnail05, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        setProgress05Visible(true);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        setProgress05Visible(false);
                    }

                    @Override
                    public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
                        setProgress05Visible(false);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                        setProgress05Visible(false);
                        imageLoader.displayImage(UriUtils.getFileUri(getHostActivity(),frames.get(start + 4)), thumbnail05);
                    }
                });

            }
            if (frames.size() > start + 5) {
                thumbnail06.setTag(frames.get(start + 5));
                imageLoader.displayImage(UriUtils.getFileUri(getHostActivity(),frames.get(start + 5)), thumbnail06, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        setProgress06Visible(true);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        setProgress06Visible(false);
                    }

                    @Override
                    public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
                        setProgress06Visible(false);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                        setProgress06Visible(false);
                        imageLoader.displayImage(UriUtils.getFileUri(getHostActivity(),frames.get(start + 5)), thumbnail06);
                    }
                });

            }
            if (frames.size() > start + 6) {
                thumbnail07.setTag(frames.get(start + 6));
                imageLoader.displayImage(UriUtils.getFileUri(getHostActivity(),frames.get(start + 6)), thumbnail07, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        setProgress07Visible(true);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        setProgress07Visible(false);
                    }

                    @Override
                    public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
                        setProgress07Visible(false);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                        setProgress07Visible(false);
                        imageLoader.displayImage(UriUtils.getFileUri(getHostActivity(),frames.get(start + 6)), thumbnail07);
                    }
                });

            }
            if (frames.size() > start + 7) {
                thumbnail08.setTag(frames.get(start + 7));
                imageLoader.displayImage(UriUtils.getFileUri(getHostActivity(),frames.get(start + 7)), thumbnail08, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        setProgress08Visible(true);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        setProgress08Visible(false);
                    }

                    @Override
                    public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
                        setProgress08Visible(false);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                        setProgress08Visible(false);
                        imageLoader.displayImage(UriUtils.getFileUri(getHostActivity(),frames.get(start + 7)), thumbnail08);
                    }
                });

            }

            // Ninth and last slot, offset 8, the final index a page reaches: the page with
            // pageIndex 1 ends at index 9 + 8 = 17.
            if (frames.size() > start + 8) {
                thumbnail09.setTag(frames.get(start + 8));
                imageLoader.displayImage(UriUtils.getFileUri(getHostActivity(),frames.get(start + 8)), thumbnail09, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String arg0, View arg1) {
                        setProgress09Visible(true);
                    }

                    @Override
                    public void onLoadingCancelled(String arg0, View arg1) {
                        setProgress09Visible(false);
                    }

                    @Override
                    public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
                        setProgress09Visible(false);
                    }

                    @Override
                    public void onLoadingFailed(String arg0, View arg1, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                        setProgress09Visible(false);
                        imageLoader.displayImage(UriUtils.getFileUri(getHostActivity(),frames.get(start + 8)), thumbnail09);
                    }
                });

            }
        }

    }

    /**
     * Returns every slot to the blank state: no bitmap, the transparent placeholder, no tag, no
     * pending load and a hidden spinner. changePage runs it before each page move so that slots
     * past the end of a short page do not keep the previous page's images or items, and onDestroy
     * runs it before the activity goes away.
     */
    private void clearPageImages() {
        try {
            if (thumbnail01 != null) {
                thumbnail01.invalidate();
                // The bitmap is dropped and the transparent drawable set, so the slot shows the
                // placeholder rather than the old image until a new load completes.
                thumbnail01.setImageBitmap(null);
                thumbnail01.setImageResource(R.drawable.transperent_full);

                // With the tag null, tapping this slot only logs No photo instead of reopening the
                // previous page's item.
                thumbnail01.setTag(null);
                // Cancelling the loader's task for this view keeps a load started for the previous
                // page from landing in the slot after the page has changed.
                imageLoader.cancelDisplayTask(thumbnail01);

            }
            if (thumbnail02 != null) {
                thumbnail02.invalidate();
                thumbnail02.setImageBitmap(null);
                thumbnail02.setImageResource(R.drawable.transperent_full);
                thumbnail02.setTag(null);
                imageLoader.cancelDisplayTask(thumbnail02);

            }
            if (thumbnail03 != null) {
                thumbnail03.invalidate();
                thumbnail03.setImageBitmap(null);
                thumbnail03.setImageResource(R.drawable.transperent_full);
                thumbnail03.setTag(null);
                imageLoader.cancelDisplayTask(thumbnail03);

            }
            if (thumbnail04 != null) {
                thumbnail04.invalidate();
                thumbnail04.setImageBitmap(null);
                thumbnail04.setImageResource(R.drawable.transperent_full);
                thumbnail04.setTag(null);
                imageLoader.cancelDisplayTask(thumbnail04);

            }
            if (thumbnail05 != null) {
                thumbnail05.invalidate();
                thumbnail05.setImageBitmap(null);
                thumbnail05.setImageResource(R.drawable.transperent_full);
                thumbnail05.setTag(null);
                imageLoader.cancelDisplayTask(thumbnail05);

            }
            if (thumbnail06 != null) {
                thumbnail06.invalidate();
                thumbnail06.setImageBitmap(null);
                thumbnail06.setImageResource(R.drawable.transperent_full);
                thumbnail06.setTag(null);
                imageLoader.cancelDisplayTask(thumbnail06);

            }
            if (thumbnail07 != null) {
                thumbnail07.invalidate();
                thumbnail07.setImageBitmap(null);
                thumbnail07.setImageResource(R.drawable.transperent_full);
                thumbnail07.setTag(null);
                imageLoader.cancelDisplayTask(thumbnail07);

            }
            if (thumbnail08 != null) {
                thumbnail08.invalidate();
                thumbnail08.setImageBitmap(null);
                thumbnail08.setImageResource(R.drawable.transperent_full);
                thumbnail08.setTag(null);
                imageLoader.cancelDisplayTask(thumbnail08);

            }
            if (thumbnail09 != null) {
                thumbnail09.invalidate();
                thumbnail09.setImageBitmap(null);
                thumbnail09.setImageResource(R.drawable.transperent_full);
                thumbnail09.setTag(null);
                imageLoader.cancelDisplayTask(thumbnail09);

            }
            // Spinners are hidden here directly rather than left to the loader callbacks of the
            // loads just cancelled.
            if (progressBar01 != null) {
                setProgress01Visible(false);
            }

            if (progressBar02 != null) {
                setProgress02Visible(false);
            }
            if (progressBar03 != null) {
                setProgress03Visible(false);
            }
            if (progressBar04 != null) {
                setProgress04Visible(false);
            }
            if (progressBar05 != null) {
                setProgress05Visible(false);
            }
            if (progressBar06 != null) {
                setProgress06Visible(false);
            }
            if (progressBar07 != null) {
                setProgress07Visible(false);
            }
            if (progressBar08 != null) {
                setProgress08Visible(false);
            }
            if (progressBar09 != null) {
                setProgress09Visible(false);
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed, so slots after the failing one are left as
            // they were.
            LogUtils.logException(e);
        }
    }

    /**
     * Items per page; it must equal the number of slots, since loadPageImages and
     * photoClickListener both add nine fixed offsets to pageIndex * pageSize.
     */
    private int pageSize = 9;
    /**
     * Zero-based current page; changePage moves it by one, resets it to 0 or keeps it, and the
     * arrow checks in pageClickListener keep it between 0 and the last page.
     */
    private int pageIndex = 0;
    /**
     * Item count cached by the last non-empty loadPageImages; it is 0 until then, which makes
     * pageClickListener ignore both arrows.
     */
    private int totalCount = 0;

    /**
     * Opens the tapped slot's item only when storage permission is already granted; without it the
     * click only requests the permission, and the user has to tap again after granting.
     */
    View.OnClickListener photoClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            boolean permissionRequested = false;
            if (!hasStoragePermissions()) {
                permissionRequested = true;
                requestStoragePermission(Constants.STORAGE_PERMISSIONS);
            }
            if (!permissionRequested) {
                // The tag is the FrameItem set by loadPageImages, or null for a slot cleared by
                // clearPageImages and not refilled.
                FrameItem frameItem = (FrameItem) view.getTag();
                if (frameItem != null) {
                    // Absolute index in frames: for the fourth slot on the second page, pageIndex
                    // 1 gives 1 * 9 = 9, plus offset 3, so 12 is passed to openFrameCategory.
                    int start = pageIndex * pageSize;
                    if (view == thumbnail01) {
                        start = start + 0;
                    } else if (view == thumbnail02) {
                        start = start + 1;
                    } else if (view == thumbnail03) {
                        start = start + 2;
                    } else if (view == thumbnail04) {
                        start = start + 3;
                    } else if (view == thumbnail05) {
                        start = start + 4;
                    } else if (view == thumbnail06) {
                        start = start + 5;
                    } else if (view == thumbnail07) {
                        start = start + 6;
                    } else if (view == thumbnail08) {
                        start = start + 7;
                    } else if (view == thumbnail09) {
                        start = start + 8;
                    }

                    openFrameCategory(frameItem, start);
                } else {
                    LogUtils.log(tag, "No photo");
                }
            }
        }
    };



    /**
     * Handles both arrows; every branch calls tryShowInterstitial and rotateAd from the base class
     * whether or not the page moves, so each arrow tap is also an ad trigger.
     */
    View.OnClickListener pageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // With no items loaded yet, totalCount is 0 and both arrows only log.
            if (totalCount != 0) {


                if (view == nextButton) {
                    LogUtils.log(tag,"page number:"+ (totalCount / pageSize));
                    // Last-page check: with 20 items, 20 / 9 = 2 by integer division, so a next
                    // tap on pageIndex 2 does not move.
                    if(pageIndex==(totalCount / pageSize)){
                        applyDarkTint();
                        tryShowInterstitial();
                        rotateAd();
                    }else{


                        // Catches counts that are exact multiples of the page size: with 18 items
                        // on pageIndex 1, 18 / 9 = 2 so the check above misses, but the next page
                        // would start at 18, which equals the size, so the page stays.
                        int start = (pageIndex + 1) * pageSize;

                        if (frames.size() == start) {
                            applyDarkTint();
                            tryShowInterstitial();
                            rotateAd();
                        } else {
                            applyDefaultTint();
                            resetDefaultTint();
                            changePage(1);
                            tryShowInterstitial();
                            rotateAd();
                        }
                    }


                } else if (view == previousButton) {

                    // The first page has no previous page, so pageIndex never goes below 0 through
                    // this button.
                    if (pageIndex == 0) {
                        resetDarkTint();
                        tryShowInterstitial();
                        rotateAd();
                    } else {
                        applyDefaultTint();
                        resetDefaultTint();
                        changePage(-1);
                        tryShowInterstitial();
                        rotateAd();
                    }
                }
            }else{
                LogUtils.log(tag,"total page is "+totalCount);
            }

        }
    };

    /**
     * Sends the tapped item to ImageViewsActivity: the FrameItem as JSON under FrameCategory, with
     * its absolute index under start and the cached item count under total.
     */
    private void openFrameCategory(final FrameItem frameItem, int start) {
        try {
            // The FrameItem is turned into a string by Gson before it goes into the intent. start and
            // total are sent as strings, so ImageViewsActivity has to parse them back to numbers.
            String jsonFrameData = new Gson().toJson(frameItem);
            LogUtils.log(tag, "FrameCategory::" + jsonFrameData);
            Intent intent = new Intent(MyWorksActivity.this,
                    ImageViewsActivity.class);
            intent.putExtra("start", "" + start);
            intent.putExtra("total", "" + totalCount);
            intent.putExtra("FrameCategory", jsonFrameData);
            // Request code 555 is the one onActivityResult checks to reload the list when the user
            // comes back.
            startActivityForResult(intent, 555);
        } catch (Exception e) {
            // Serialisation or launch failures are only logged, and the grid stays as it is.
            LogUtils.logException(e);
        }

    }


    /**
     * Shared Universal Image Loader instance; onCreate runs initImageLoader before initViews,
     * because the reload that initViews schedules ends in loadPageImages, which uses this field.
     */
    ImageLoader imageLoader;

    /**
     * getInstance returns the loader singleton; if it throws, the exception is logged and
     * imageLoader keeps its default null.
     */
    private void initImageLoader() {
        try {
            imageLoader = ImageLoader.getInstance();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }


    /**
     * Finds the views in the layout set by onCreate, wires both click listeners, hides and tints
     * every spinner, and schedules the first list load; it must run after setContentView, because
     * each lookup depends on that layout.
     */
    private void initViews() {
        noMediaText = (TextView) findViewById(R.id.imgNoMedia);
        noMediaText.setBackgroundResource(R.drawable.bg_white);
        noMediaText.setText(R.string.no_download);
        noMediaText.setVisibility(View.GONE);
        pageLabel = (TextView) findViewById(R.id.txt_page);
        pageLabel.setVisibility(View.INVISIBLE);

        nextImage = (ImageView) findViewById(R.id.img_next);
        nextButton = (FrameLayout) findViewById(R.id.frm_next);
        nextButton.setOnClickListener(pageClickListener);

        previousImage = (ImageView) findViewById(R.id.img_previous);
        previousButton = (FrameLayout) findViewById(R.id.frm_previous);
        previousButton.setOnClickListener(pageClickListener);

        thumbnail01 = (ImageView) findViewById(R.id.image01);
        thumbnail01.setOnClickListener(photoClickListener);

        thumbnail02 = (ImageView) findViewById(R.id.image02);
        thumbnail02.setOnClickListener(photoClickListener);

        thumbnail03 = (ImageView) findViewById(R.id.image03);
        thumbnail03.setOnClickListener(photoClickListener);

        thumbnail04 = (ImageView) findViewById(R.id.image04);
        thumbnail04.setOnClickListener(photoClickListener);

        thumbnail05 = (ImageView) findViewById(R.id.image05);
        thumbnail05.setOnClickListener(photoClickListener);

        thumbnail06 = (ImageView) findViewById(R.id.image06);
        thumbnail06.setOnClickListener(photoClickListener);

        thumbnail07 = (ImageView) findViewById(R.id.image07);
        thumbnail07.setOnClickListener(photoClickListener);

        thumbnail08 = (ImageView) findViewById(R.id.image08);
        thumbnail08.setOnClickListener(photoClickListener);

        thumbnail09 = (ImageView) findViewById(R.id.image09);
        thumbnail09.setOnClickListener(photoClickListener);

        progressBar01 = (ProgressBar) findViewById(R.id.progressBar01);
        progressBar01.setVisibility(View.GONE);

        progressBar02 = (ProgressBar) findViewById(R.id.progressBar02);
        progressBar02.setVisibility(View.GONE);

        progressBar03 = (ProgressBar) findViewById(R.id.progressBar03);
        progressBar03.setVisibility(View.GONE);

        progressBar04 = (ProgressBar) findViewById(R.id.progressBar04);
        progressBar04.setVisibility(View.GONE);

        progressBar05 = (ProgressBar) findViewById(R.id.progressBar05);
        progressBar05.setVisibility(View.GONE);

        progressBar06 = (ProgressBar) findViewById(R.id.progressBar06);
        progressBar06.setVisibility(View.GONE);

        progressBar07 = (ProgressBar) findViewById(R.id.progressBar07);
        progressBar07.setVisibility(View.GONE);

        progressBar08 = (ProgressBar) findViewById(R.id.progressBar08);
        progressBar08.setVisibility(View.GONE);

        progressBar09 = (ProgressBar) findViewById(R.id.progressBar09);
        progressBar09.setVisibility(View.GONE);

        // Tinting needs all nine bars assigned, so it comes after the lookups above.
        tintProgressBars();
        // -2 matches none of changePage's modes, so the first load keeps pageIndex at 0 and only
        // binds that page.
        reloadFrames(-2);

    }

    /**
     * Keeps the empty message in step with frames after each reload; the visibility checks only
     * skip setting a value the view already has.
     */
    private void updateEmptyState() {
        if (frames != null && frames.isEmpty()) {
            if (noMediaText.getVisibility() == View.GONE) {
                noMediaText.setVisibility(View.VISIBLE);
            }
            resetDarkTint();
            applyDarkTint();
        } else {
            if (noMediaText.getVisibility() == View.VISIBLE) {
                noMediaText.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Uses the same bounds as pageClickListener, last page by totalCount / pageSize and first page
     * by index 0; both hold at once with 5 items, where 5 / 9 = 0.
     */
    private void updateNavigationTints() {
        if (pageIndex == (totalCount / pageSize)) {
            applyDarkTint();
        }
        if (pageIndex == 0) {
            resetDarkTint();
        }
    }

    /**
     * Rebuilds the list from AppUtils.getSavedFrames on the main handler and then applies
     * pageChange using changePage's modes. Because the work is posted, the call returns before the
     * refresh happens, so callers must not expect frames to be updated on return.
     */
    public void reloadFrames(final int pageChange) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The list is cleared first so repeated reloads replace rather than append;
                // without permission it stays empty.
                frames.clear();
                if (hasStoragePermissions()) {
                    frames.addAll(AppUtils.getSavedFrames());
                    // changePage runs only when items could be read; without permission this task
                    // does not clear the slots, and only the empty message changes.
                    changePage(pageChange);
                }
                // Runs on both paths, so the empty message reflects the list just read.
                updateEmptyState();
            }
        });
    }

    // arrow: 1 next page, -1 previous page, 0 first page,
    // 2 keep the page but step back when it no longer has items.
    public void changePage(int arrow) {
        try {
            // Slots are cleared before pageIndex changes, so pending loads for the old page are
            // cancelled before the new page's loads start.
            clearPageImages();
            if (arrow == 1) {
                pageIndex++;
            } else if (arrow == -1) {
                pageIndex--;
            } else if (arrow == 0) {
                pageIndex = 0;
            } else if (arrow == 2) {

                // With an empty list, mode 2 does nothing and loadPageImages returns at once,
                // leaving the message shown by updateEmptyState.
                if (frames.size() > 0) {
                    int start = pageIndex * pageSize;

                    LogUtils.log(tag, "frameData.size():" + frames.size());
                    LogUtils.log(tag, "start:" + start);
                    // If the list drops from 10 to 9 items while pageIndex is 1, start is 9 and 9
                    // is not greater than 9, so the page has nothing left and must move back.
                    if (frames.size() > start) {
                        LogUtils.log(tag, "No Need previous click");

                    } else {
                        LogUtils.log(tag, "Need previous click");
                        // performClick runs pageClickListener, which calls changePage(-1) when
                        // totalCount is non-zero and pageIndex is above 0; that nested call clears
                        // and loads the previous page, then the loadPageImages below binds the
                        // same page once more. totalCount still holds the count from the earlier
                        // load here, and the click also fires the ad calls.
                        previousButton.performClick();
                    }
                }
            }
            // Runs for every mode, including unknown ones such as -2, so any call rebinds the
            // current page.
            loadPageImages();
        } catch (Exception e) {
            // Failures anywhere in a page change are logged and swallowed, leaving the slots in
            // whatever state the failure reached.
            LogUtils.logException(e);
        }
    }

    /**
     * This and the other spinner setters are called from the slot's loading listener and from
     * clearPageImages; GONE rather than INVISIBLE means the hidden bar takes no layout space.
     */
    public void setProgress01Visible(boolean show) {
        if (show) {
            progressBar01.setVisibility(View.VISIBLE);
        } else {
            progressBar01.setVisibility(View.GONE);

        }
    }

    public void setProgress02Visible(boolean show) {
        if (show) {
            progressBar02.setVisibility(View.VISIBLE);
        } else {
            progressBar02.setVisibility(View.GONE);
        }
    }

    public void setProgress03Visible(boolean show) {
        if (show) {
            progressBar03.setVisibility(View.VISIBLE);
        } else {
            progressBar03.setVisibility(View.GONE);
        }
    }

    public void setProgress04Visible(boolean show) {
        if (show) {
            progressBar04.setVisibility(View.VISIBLE);
        } else {
            progressBar04.setVisibility(View.GONE);
        }
    }

    /**
     * Colours all nine spinners with the APP_COLOR_THEME preference, falling back to the same grey
     * string when the preference is unset. MULTIPLY blends the colour with the drawable's own
     * pixels rather than replacing them.
     */
    public void tintProgressBars() {
        try {

            Color.parseColor("#424242");
            // A stored value that Color.parseColor cannot read throws IllegalArgumentException
            // here, before any bar is tinted, so the catch leaves all nine with their default
            // colour.
            int intAppColorTheme = Color.parseColor(AppUtils.getPrefString(getHostActivity(), "APP_COLOR_THEME", "#424242"));

            progressBar01.getIndeterminateDrawable().setColorFilter(
                    intAppColorTheme, android.graphics.PorterDuff.Mode.MULTIPLY);


            progressBar02.getIndeterminateDrawable().setColorFilter(
                    intAppColorTheme, android.graphics.PorterDuff.Mode.MULTIPLY);


            progressBar03.getIndeterminateDrawable().setColorFilter(
                    intAppColorTheme, android.graphics.PorterDuff.Mode.MULTIPLY);

            progressBar04.getIndeterminateDrawable().setColorFilter(
                    intAppColorTheme, android.graphics.PorterDuff.Mode.MULTIPLY);

            progressBar05.getIndeterminateDrawable().setColorFilter(
                    intAppColorTheme, android.graphics.PorterDuff.Mode.MULTIPLY);

            progressBar06.getIndeterminateDrawable().setColorFilter(
                    intAppColorTheme, android.graphics.PorterDuff.Mode.MULTIPLY);

            progressBar07.getIndeterminateDrawable().setColorFilter(
                    intAppColorTheme, android.graphics.PorterDuff.Mode.MULTIPLY);

            progressBar08.getIndeterminateDrawable().setColorFilter(
                    intAppColorTheme, android.graphics.PorterDuff.Mode.MULTIPLY);

            progressBar09.getIndeterminateDrawable().setColorFilter(
                    intAppColorTheme, android.graphics.PorterDuff.Mode.MULTIPLY);

        } catch (Exception e) {
            LogUtils.logException(e);
        }

    }

    public void setProgress05Visible(boolean show) {
        if (show) {
            progressBar05.setVisibility(View.VISIBLE);
        } else {
            progressBar05.setVisibility(View.GONE);
        }
    }

    /**
     * Strips every slot of its image in three separate passes, each in its own try block, so an
     * exception in one pass does not stop the next. onDestroy runs it after clearPageImages, which
     * has already put the transparent placeholder in; these passes remove that as well.
     */
    public void clearImages() {
        try {
            thumbnail01.setImageBitmap(null);
            thumbnail02.setImageBitmap(null);
            thumbnail03.setImageBitmap(null);
            thumbnail04.setImageBitmap(null);
            thumbnail05.setImageBitmap(null);
            thumbnail06.setImageBitmap(null);
            thumbnail07.setImageBitmap(null);
            thumbnail08.setImageBitmap(null);
            thumbnail09.setImageBitmap(null);
        } catch (Exception e) {
            LogUtils.logException(e);
        }

        try {

            thumbnail01.setImageResource(0);
            thumbnail02.setImageResource(0);
            thumbnail03.setImageResource(0);
            thumbnail04.setImageResource(0);
            thumbnail05.setImageResource(0);
            thumbnail06.setImageResource(0);
            thumbnail07.setImageResource(0);
            thumbnail08.setImageResource(0);
            thumbnail09.setImageResource(0);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        try {
            thumbnail01.setImageDrawable(null);
            thumbnail02.setImageDrawable(null);
            thumbnail03.setImageDrawable(null);
            thumbnail04.setImageDrawable(null);
            thumbnail05.setImageDrawable(null);
            thumbnail06.setImageDrawable(null);
            thumbnail07.setImageDrawable(null);
            thumbnail08.setImageDrawable(null);
            thumbnail09.setImageDrawable(null);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    public void setProgress06Visible(boolean show) {
        if (show) {
            progressBar06.setVisibility(View.VISIBLE);
        } else {
            progressBar06.setVisibility(View.GONE);
        }
    }

    public void setProgress07Visible(boolean show) {
        if (show) {
            progressBar07.setVisibility(View.VISIBLE);
        } else {
            progressBar07.setVisibility(View.GONE);
        }
    }

    public void setProgress08Visible(boolean show) {
        if (show) {
            progressBar08.setVisibility(View.VISIBLE);
        } else {
            progressBar08.setVisibility(View.GONE);
        }
    }

    public void setProgress09Visible(boolean show) {
        if (show) {
            progressBar09.setVisibility(View.VISIBLE);
        } else {
            progressBar09.setVisibility(View.GONE);
        }
    }

    /**
     * Handles every result: the base class's loading indicator is turned off for any request, and
     * only request 555, the one openFrameCategory starts, reloads the list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        toggleLoadingIndicator(false);
        if (requestCode == 555) {
            try {
                // Mode 2 keeps the page the user left from and steps back one page only when that
                // page no longer has any item, for example after the list shrinks.
                reloadFrames(2);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    /**
     * Order matters: the layout must be set before initViews looks views up, and the loader must
     * exist before the posted reload binds images. Ads are loaded only when AppUtils.shouldShowAds
     * allows it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallary);
        initImageLoader();
        initViews();
        if (AppUtils.shouldShowAds(getHostActivity())) {
            loadAdIntoLayout(R.id.adLayout);
            showInterstitialAd();
        }
    }

    /**
     * Hides the ad view, then cancels pending slot loads and blanks every slot before the base
     * class tears the activity down.
     */
    @Override
    public void onDestroy() {
        hideAdView(true);
        clearPageImages();
        clearImages();
        super.onDestroy();
    }
}
