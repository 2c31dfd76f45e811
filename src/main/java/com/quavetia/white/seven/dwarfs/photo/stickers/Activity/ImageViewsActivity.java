/*
 * Shows saved images one at a time in a zoomable full-screen view. It supports previous/next
 * paging, deleting the current file, opening it in a system "Set as" chooser, and a share dialog
 * with buttons for specific apps. onCreate reads a starting image or index from the intent, posts
 * a reload of the saved-image list, and wires the views. imageList, currentIndex, totalCount and
 * currentImage are the state that paging and the action buttons share. Paging moves currentIndex
 * and calls loadCurrentImage, which sets currentImage and passes it to displayImage for
 * asynchronous loading. After a delete the list is reloaded, and moveToValidPage picks a
 * neighbouring image or closes the screen when none remain.
 */
package com.quavetia.white.seven.dwarfs.photo.stickers.Activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;
import com.quavetia.white.seven.dwarfs.photo.stickers.R;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls.AppUtils;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls.Constants;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls.LogUtils;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls.ShareUtils;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.dialog.AlertDialogManager;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.model.FrameItem;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.zoom.ZoomImageHelper;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.uri.UriUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Relies on inherited helpers for storage permission, the loading indicator, the host activity,
 * interstitials and the ad view, none of which are defined here.
 */
public class ImageViewsActivity extends BaseAdActivity {

    /**
     * Created during construction on the main thread, so runnables posted by reloadImageList run
     * on the UI thread after the current work finishes.
     */
    Handler handler2 = new Handler();
    ImageLoader imageLoader;
    private ImageView nextImage, previousImage;
    private FrameLayout nextFrame, previousFrame;
    private ImageView fullPhotoImage, shareImage, downloadImage, wallpaperImage;
    private FrameLayout shareFrame, downloadFrame, wallpaperFrame;
    private ZoomImageHelper zoomHelper;
    private String tag = getClass().getSimpleName();
    private AlertDialogManager alertDialogManager = new AlertDialogManager();
    private boolean imageLoaded = false;
    /**
     * imageList holds what AppUtils.getSavedImages returned. currentIndex points into it.
     * totalCount starts from the "total" extra but is replaced by the list size on every reload.
     */
    private ArrayList<FrameItem> imageList = new ArrayList<>();
    private int currentIndex = 0;
    private int totalCount = 0;
    private AlertDialog shareDialog;
    /**
     * The image being shown or acted on. It can come from the intent before the list exists, so it
     * is not always imageList.get(currentIndex).
     */
    private FrameItem currentImage;
    /**
     * Serves the delete, set-as and share buttons. Without storage permission a click only
     * requests it and does nothing else, so the user must tap again after granting it.
     */
    View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean isTriggerPermission = false;
            if (!hasStoragePermissions()) {
                isTriggerPermission = true;
                requestStoragePermission(Constants.STORAGE_PERMISSION_REQUEST);
            }
            if (!isTriggerPermission && currentImage != null) {
                // The download slot carries the delete icon. Its click deletes the file through
                // AppUtils.deleteImageFile and then runs a mode 1 reload, which moves the view
                // onto a remaining image.
                if (v == downloadFrame) {
                    if (currentImage.path != null && currentImage.path.length() > 0) {
                        File imgFile = new File(currentImage.path);
                        AppUtils.deleteImageFile(getHostActivity(), imgFile);
                        reloadImageList(1);
                    } else {
                        alertDialogManager.showToast(getHostActivity(), getString(R.string.Picture_not_exist_in_memory_card));
                    }
                } else if (v == wallpaperFrame) {
                    openCurrentImage();
                } else if (v == shareFrame) {
                    showShareOptions();
                }
            }
        }
    };

    private void markLastPageTint() {
        Color.parseColor("#4D4D4D");
    }

    private void resetNextTint() {
        Color.parseColor("#FFFFFF");
    }

    private void markFirstPageTint() {
        Color.parseColor("#4D4D4D");
    }

    private void resetPreviousTint() {
        Color.parseColor("#FFFFFF");
    }

    /**
     * Advances only while below the last index: with totalCount 5, index 3 becomes 4, and at index
     * 4 nothing moves. Both branches still call tryShowInterstitial and rotateAd, so ads are
     * triggered even when the page does not change.
     */
    private void showNextPage() {
        if (currentIndex < totalCount - 1) {
            currentIndex++;
            resetNextTint();
            resetPreviousTint();
            loadCurrentImage();
            tryShowInterstitial();
            rotateAd();
        } else {
            markLastPageTint();
            tryShowInterstitial();
            rotateAd();

        }
    }

    /**
     * Runs after each successful load. With a single image, both checks hold.
     */
    private void updateNavigationButtons() {
        if (currentIndex == totalCount - 1) {
            markLastPageTint();
        }
        if (currentIndex == 0) {
            markFirstPageTint();
        }
    }

    /**
     * Mirror of showNextPage: index 0 stays put, otherwise the index drops by one before
     * loadCurrentImage picks the new entry.
     */
    private void showPreviousPage() {
        if (currentIndex > 0) {
            currentIndex--;
            resetNextTint();
            resetPreviousTint();
            loadCurrentImage();
            tryShowInterstitial();
            rotateAd();
        } else {
            markFirstPageTint();
            tryShowInterstitial();
            rotateAd();
        }
    }

    /**
     * Does nothing when currentIndex is not below the list size, for example before the first
     * posted reload has filled the list. An exception from a bad index is logged instead of
     * propagating.
     */
    private void loadCurrentImage() {
        try {
            if (imageList.size() > currentIndex) {
                currentImage = imageList.get(currentIndex);
                displayImage();
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    private void displayImage() {
        // Clearing the view first keeps the previous image from showing while the new one loads.
        fullPhotoImage.setImageResource(android.R.color.transparent);
        fullPhotoImage.setImageBitmap(null);
        // Loads asynchronously through the ImageLoader singleton. The listener keeps the action
        // buttons and the loading indicator in step with the load.
        imageLoader.displayImage(UriUtils.getFileUri(getHostActivity(), currentImage), fullPhotoImage, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                toggleLoadingIndicator(true);
                // The buttons stay disabled until a load completes, so actions cannot target an
                // image that is not yet shown. After a failed or cancelled load they remain
                // disabled.
                disableShareButtons();
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                try {
                    toggleLoadingIndicator(false);
                    zoomHelper.resetZoom();
                    zoomHelper.refreshDisplay();
                    imageLoaded = true;
                    enableShareButtons();
                    updateNavigationButtons();
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
            }

            @Override
            public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                try {
                    toggleLoadingIndicator(false);
                    alertDialogManager.showToast(getHostActivity(), getString(R.string.Fail_to_load_image));
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                try {
                    toggleLoadingIndicator(false);
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
            }
        });
    }

    private void enableShareButtons() {
        downloadFrame.setEnabled(true);
        wallpaperFrame.setEnabled(true);
        shareFrame.setEnabled(true);
    }

    private void disableShareButtons() {
        downloadFrame.setEnabled(false);
        wallpaperFrame.setEnabled(false);
        shareFrame.setEnabled(false);
    }

    /**
     * Called before a new share dialog is built and from each share button, so at most one dialog
     * is held. The field is nulled so that a second call does nothing.
     */
    private void dismissShareDialog()
    {
        try
        {
            if(shareDialog != null)
            {
                if(shareDialog.isShowing())
                {
                    shareDialog.dismiss();
                }

                shareDialog.cancel();
                shareDialog = null;


            }

        }catch (Exception e)
        {
            LogUtils.logException(e);
        }

    }


    /**
     * A null or empty path shows a toast instead of opening the chooser. Assumes currentImage is
     * non-null, which shareClickListener checks before calling.
     */
    private void openCurrentImage() {
        if (currentImage.path != null && currentImage.path.length() > 0) {
            openImageInChooser(currentImage.path);
        } else {
            alertDialogManager.showToast(getHostActivity(), getString(R.string.Picture_not_exist_in_memory_card));
        }
    }


    /**
     * Shared by the next and previous frames; the clicked view decides the direction.
     */
    View.OnClickListener navClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == nextFrame) {
                showNextPage();
            } else if (v == previousFrame) {
                showPreviousPage();
            }
        }
    };

    /**
     * "start" and "total" arrive as strings and are parsed with Integer.parseInt. When both
     * "FrameCategory" JSON and "image_uri" are present, the "image_uri" check runs last and its
     * path replaces the parsed item.
     */
    private void readIntentExtras() {
        Bundle i = getIntent().getExtras();
        if (i != null) {
            if (i.containsKey("start")) {
                currentIndex = Integer.parseInt(i.getString("start"));
            }
            if (i.containsKey("total")) {
                totalCount = Integer.parseInt(i.getString("total"));
            }
            if (i.containsKey("FrameCategory")) {
                String FrameDetails = i.getString("FrameCategory");
                LogUtils.logDebug(tag, "FrameCategory Image Deatails::" + FrameDetails);
                currentImage = (new Gson()).fromJson(FrameDetails, FrameItem.class);
            }
            if (i.containsKey("image_uri")) {
                currentImage = new FrameItem();
                currentImage.path = i.getString("image_uri");
            }
        }
    }

    /**
     * Must run before anything reaches displayImage or showShareDialog, both of which use
     * imageLoader.
     */
    private void initImageLoader() {
        try {
            imageLoader = ImageLoader.getInstance();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    private void initViews() {
        nextImage = (ImageView) findViewById(R.id.img_next);
        nextFrame = (FrameLayout) findViewById(R.id.frm_next);
        nextFrame.setOnClickListener(navClickListener);
        previousImage = (ImageView) findViewById(R.id.img_previous);
        previousFrame = (FrameLayout) findViewById(R.id.frm_previous);
        previousFrame.setOnClickListener(navClickListener);
        shareImage = (ImageView) findViewById(R.id.imgShare);
        shareFrame = (FrameLayout) findViewById(R.id.frmShare);
        shareFrame.setOnClickListener(shareClickListener);
        downloadImage = (ImageView) findViewById(R.id.imgDownload);
        // The download slot is repurposed: its icon becomes the delete icon, matching the deletion
        // done in shareClickListener.
        downloadImage.setImageResource(R.drawable.ic_delete);
        downloadFrame = (FrameLayout) findViewById(R.id.frmDownload);
        downloadFrame.setOnClickListener(shareClickListener);
        wallpaperImage = (ImageView) findViewById(R.id.imgSetAsWallpaper);
        wallpaperFrame = (FrameLayout) findViewById(R.id.frmSetAsWallpaper);
        wallpaperFrame.setOnClickListener(shareClickListener);
        fullPhotoImage = (ImageView) findViewById(R.id.imgFullPhoto);
        zoomHelper = new ZoomImageHelper(fullPhotoImage);
        zoomHelper.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        resetTint();
        // Needs readIntentExtras to have run. An image passed in the intent is shown at once;
        // otherwise loadCurrentImage depends on the list being filled.
        if (currentImage != null) {
            displayImage();
        } else {
            loadCurrentImage();
        }
    }

    /**
     * Runs after a delete, with totalCount already the new list size. If the deleted image was the
     * last one, currentIndex equals totalCount: with 3 images and index 2 deleted, totalCount is 2
     * and showPreviousPage moves to index 1, while with none left the screen is closed. Otherwise
     * index 0 reloads slot 0, which now holds the following image, and any other index steps back
     * one; for example, deleting index 2 of 5 shows index 1.
     */
    private void moveToValidPage() {
        if (currentIndex == totalCount) {
            if (totalCount == 0) {
                getHostActivity().onBackPressed();
            } else {
                showPreviousPage();
            }
        } else {
            if (currentIndex == 0) {
                loadCurrentImage();
            } else {
                showPreviousPage();
            }
        }
    }

    /**
     * Builds a fresh dialog on every call after dropping any previous one. Each app button closes
     * the dialog, shows the loading indicator, and hands path and the app name to ShareUtils
     * together with that app's package.
     */
    public void showShareDialog(final Activity activity, final String path) {
        try {
            dismissShareDialog();
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(AppUtils.getDialogContext(getHostActivity()));
            LayoutInflater inflater = getHostActivity().getLayoutInflater();
            View dialog = inflater.inflate(R.layout.dialog_share_photo_layout, null);
            dialogBuilder.setView(dialog);
            ImageView image = (ImageView) dialog.findViewById(R.id.crop_photo);
            // Removing the file URI from the memory and disk caches makes the preview decode the
            // file again instead of reusing a cached bitmap for the same URI.
            com.nostra13.universalimageloader.utils.MemoryCacheUtils.removeFromCache("file://" + path, imageLoader.getMemoryCache());
            com.nostra13.universalimageloader.utils.DiskCacheUtils.removeFromCache("file://" + path, imageLoader.getDiskCache());
            imageLoader.displayImage("file://" + path, image);
            ImageView facebook = (ImageView) dialog.findViewById(R.id.share_facebook);
            facebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dismissShareDialog();
                        toggleLoadingIndicator(true);
                        ShareUtils.shareImageToApp(getHostActivity(), path, getString(R.string.app_name), "com.facebook.katana");
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                }
            });

            ImageView whatUp = (ImageView) dialog.findViewById(R.id.share_whatup);
            whatUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dismissShareDialog();
                        toggleLoadingIndicator(true);
                        ShareUtils.shareImageToApp(getHostActivity(), path, getString(R.string.app_name), "com.whatsapp");
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                }
            });
            ImageView instagram = (ImageView) dialog.findViewById(R.id.share_instagram);
            instagram.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dismissShareDialog();
                        toggleLoadingIndicator(true);
                        ShareUtils.shareImageToApp(getHostActivity(), path, getString(R.string.app_name), "com.instagram.android");
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                }
            });
            ImageView google = (ImageView) dialog.findViewById(R.id.share_gplus);
            google.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dismissShareDialog();
                        toggleLoadingIndicator(true);
                        ShareUtils.shareImageToApp(getHostActivity(), path, getString(R.string.app_name), "com.google.android.apps.plus");
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                }
            });
            ImageView twitter = (ImageView) dialog.findViewById(R.id.share_twitter);
            twitter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dismissShareDialog();
                        toggleLoadingIndicator(true);
                        ShareUtils.shareImageToApp(getHostActivity(), path, getString(R.string.app_name), "com.twitter.android");
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                }
            });
            // Shares through ShareUtils.shareImage with no target package, so the system decides
            // which apps are offered.
            ImageView other = (ImageView) dialog.findViewById(R.id.share_other);
            other.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dismissShareDialog();
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }

                    toggleLoadingIndicator(true);
                    ShareUtils.shareImage(getHostActivity(), path, getString(R.string.app_name));
                }
            });

            // Each app button is set to GONE when AppUtils.isAppInstalled reports its package
            // missing. Only the preview and the generic option show regardless of which apps are
            // installed.
            boolean isFb = AppUtils.isAppInstalled(getHostActivity(), "com.facebook.katana");
            boolean isWhatsUp = AppUtils.isAppInstalled(getHostActivity(), "com.whatsapp");
            boolean isInsta = AppUtils.isAppInstalled(getHostActivity(), "com.instagram.android");
            boolean isGoogle = AppUtils.isAppInstalled(getHostActivity(), "com.google.android.apps.plus");
            boolean isTwitter = AppUtils.isAppInstalled(getHostActivity(), "com.twitter.android");

            if (isFb) {
                facebook.setVisibility(View.VISIBLE);
            } else {
                facebook.setVisibility(View.GONE);
            }

            if (isWhatsUp) {
                whatUp.setVisibility(View.VISIBLE);
            } else {
                whatUp.setVisibility(View.GONE);
            }
            if (isInsta) {
                instagram.setVisibility(View.VISIBLE);
            } else {
                instagram.setVisibility(View.GONE);
            }
            if (isGoogle) {
                google.setVisibility(View.VISIBLE);
            } else {
                google.setVisibility(View.GONE);
            }
            if (isTwitter) {
                twitter.setVisibility(View.VISIBLE);
            } else {
                twitter.setVisibility(View.GONE);
            }

            // show() comes before getButton because AlertDialog creates its buttons only when the
            // dialog is shown.
            shareDialog = dialogBuilder.create();
            shareDialog.show();

            // The theme colour comes from the "APP_COLOR_THEME" preference and defaults to
            // "#424242". A malformed value makes parseColor throw, and the outer catch logs it
            // after the dialog is already showing.
            String colorCode = AppUtils.getPreference(getHostActivity(), "APP_COLOR_THEME", "#424242");
            int primaryColorCode = Color.parseColor(colorCode);
            shareDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(primaryColorCode);
            shareDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(primaryColorCode);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Nothing happens unless filePath names an existing regular file. The file goes through
     * MediaScannerConnection, so the chooser receives the URI the scanner reports rather than a
     * raw path.
     */
    public void openImageInChooser(final String filePath) {
        try {
            final File file = new File(filePath);
            if (file.isFile()) {
                MediaScannerConnection.scanFile(getHostActivity(), new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    // The scan callback does not arrive on the UI thread, so the intent is started
                    // through runOnUiThread.
                    public void onScanCompleted(String path, final Uri uri) {
                        try {
                            getHostActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    toggleLoadingIndicator(false);
                                    LogUtils.logDebug(tag, "picUri : " + String.valueOf(uri));
                                    try {
                                        // ACTION_ATTACH_DATA with an image MIME type lets other
                                        // apps use the image, offered through a chooser titled
                                        // "Set as:". If starting it throws, a plain ACTION_VIEW of
                                        // the same URI is tried next.
                                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                                        intent.setDataAndType(uri, "image/*");
                                        intent.putExtra("mimeType", "image/*");
                                        startActivity(Intent.createChooser(intent, "Set as:"));
                                    } catch (Exception exc) {
                                        LogUtils.logException(exc);
                                        try {
                                            Intent i = new Intent();
                                            i.setAction(Intent.ACTION_VIEW);
                                            i.setDataAndType(uri, "image/*");
                                            startActivity(i);
                                        } catch (Exception e) {
                                            LogUtils.logException(e);
                                        }
                                    }
                                }
                            });
                        } catch (Exception exc2) {
                            LogUtils.logException(exc2);
                            toggleLoadingIndicator(false);
                            alertDialogManager.showToast(getHostActivity(), getString(R.string.Fail_to_load_image));
                        }

                    }
                });
            }
        } catch (Exception exc3) {
            LogUtils.logException(exc3);
            toggleLoadingIndicator(false);
            alertDialogManager.showToast(getHostActivity(), getString(R.string.Fail_to_load_image));
        }
    }

    /**
     * Posted to handler2 rather than run inline, so the list fills after the current main-thread
     * work finishes. Without storage permission, the list stays empty and totalCount becomes 0.
     * Mode 1 also repositions the view and is used after a delete. Other modes only refresh the
     * data, and show the image at currentIndex when the intent named none.
     */
    public void reloadImageList(final int mode) {
        handler2.post(new Runnable() {
            public void run() {
                imageList.clear();
                if (hasStoragePermissions()) {
                    imageList.addAll(AppUtils.getSavedImages());
                }

                totalCount = imageList.size();
                // Applies only in mode 0 with a known image. currentIndex is moved to the entry
                // whose path matches, so paging continues from the image already shown. If nothing
                // matches, the index from "start" stays; with duplicate paths, the last match
                // wins.
                for (int n = 0; mode == 0 && currentImage != null && n < totalCount; n++) {
                    if (imageList.get(n).path.equals(currentImage.path)) currentIndex = n;
                }
                // Mode 1 repositions after a delete. Otherwise only a screen with no intent image
                // needs loading, because an image from the intent is already displayed.
                if (mode == 1) {
                    moveToValidPage();
                } else if (currentImage == null) {
                    loadCurrentImage();
                }
            }
        });
    }

    public void resetTint() {
        try {
            Color.parseColor("#FFFFFF");
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Uses the same path check as openCurrentImage before opening the share dialog, and likewise
     * relies on shareClickListener having checked currentImage for null.
     */
    public void showShareOptions() {
        if (currentImage.path != null && currentImage.path.length() > 0) {
            showShareDialog(getHostActivity(), currentImage.path);
        } else {
            alertDialogManager.showToast(getHostActivity(), getString(R.string.Picture_not_exist_in_memory_card));
        }
    }

    /**
     * Whatever result comes back, the loading indicator that the share buttons turned on is
     * hidden.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        toggleLoadingIndicator(false);
    }

    /**
     * The order matters: extras come first so initViews knows whether an image was passed, and the
     * image loader is set up before anything calls displayImage.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_views);
        readIntentExtras();
        initImageLoader();
        // This reload is only posted, so imageList is still empty when initViews runs just below;
        // without an image in the extras, the reload shows the one at "start".
        reloadImageList(0);
        initViews();
        // Banner and interstitial load only when AppUtils.canShowAds allows them.
        if (AppUtils.canShowAds(getHostActivity())) {
            loadAdIntoLayout(R.id.adLayout);
            showInterstitialAd();
        }
    }

    @Override
    public void onDestroy() {
        // Ad view teardown is guarded, so super.onDestroy always runs even if hiding the ad
        // throws.
        try {
            hideAdView(true);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        super.onDestroy();
    }
}
