/*
 * Runs a photo editing screen. A picture path from the launching intent is loaded into a
 * background image view, and the user stacks bitmap stickers and text on a canvas above it,
 * applies lookup-table filters, tone adjustments or brush strokes, and then saves the whole frame
 * as one image. A single click listener routes every toolbar tap, and most tools open or close
 * panels before starting an async task or a child screen whose result comes back through
 * onActivityResult or a broadcast receiver. Shared state ties the steps together: originalBitmap
 * holds the last loaded picture, currentBitmap holds the last filter output, the edited flag
 * decides whether leaving asks to save, and whichever adjustment indicator is visible selects the
 * active tone tool.
 */
package com.quavetia.white.seven.dwarfs.photo.stickers.Activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavetia.white.seven.dwarfs.photo.stickers.R;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.Brusheffect.BrushEffectManager;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.Brusheffect.OverlayBrushView;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls.AppUtils;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls.Constants;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls.LogUtils;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.uri.UriUtils;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.colorSeekBar.ColorSeekBar;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.colorfilter.ColorFilterUtils;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.dialog.AlertDialogManager;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.model.UpdateResponse;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.sticker.StickerView;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.touch.MultiTouchListener;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.touch.OnTouchEventListener;
import com.quavetia.white.seven.dwarfs.photo.stickers.adapter.BrushAdapter;
import com.quavetia.white.seven.dwarfs.photo.stickers.adapter.EffectAdapter;
import com.quavetia.white.seven.dwarfs.photo.stickers.model.StickerTag;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

public class MagicActivity extends BaseAdActivity {
    ImageView backIcon;
    LinearLayout bottomMenu;
    ImageLoader  imageLoader;
    RelativeLayout mainFrame;
    ImageView backgroundImage;
    RelativeLayout canvasView;

    ImageView cropIcon;
    ImageView addPhotoIcon;
    ImageView emojiIcon;
    ImageView textIcon;
    ImageView emojiRemoveIcon;
    ImageView effectIcon;
    ImageView saveIcon;
    ImageView lockIcon;
    ImageView adjIcon;
    ImageView magicBrushIcon;

    /**
     * Drawing layer for the magic brush. Its brushDisabled flag is set directly from here: false
     * once a brush is chosen from the strip, true when Done is tapped.
     */
    private OverlayBrushView brushOverlay;
    private LinearLayout brushDeleteButton;
    private LinearLayout brushUndoButton;
    private LinearLayout brushDoneButton;
    HorizontalScrollView toolScroll;

     ImageView brightnessIcon;
     ImageView contrastIcon;
     ImageView saturationIcon;
     ImageView exposureIcon;
    ImageView hueIcon;
     ImageView tempIcon;

    ImageView cancelIcon;
    ImageView saveEffectIcon;

     View brightnessIndicator;
     View contrastIndicator;
     View saturationIndicator;
     View exposureIndicator;
     View hueIndicator;
     View tempIndicator;

     SeekBar adjustSeekBar;
     ColorSeekBar tempSeekBar;

     LinearLayout brightnessButton;
     LinearLayout contrastButton;
     LinearLayout saturationButton;
     LinearLayout exposureButton;
     LinearLayout hueButton;
     LinearLayout tempButton;

     LinearLayout adjustSeekBarPanel;
     LinearLayout colorPanel;

    File selectedFile;

    private String imagePath;
    private AlertDialogManager dialogHelper = new AlertDialogManager();
    private StickerView selectedSticker;
    private LinearLayout effectsHor;
    private RecyclerView effectsList;
    private LinearLayout adjPanel;
    private LinearLayout brushPanel;
    /**
     * When true, the background image ignores touches. The lock icon flips this flag and attaches
     * or removes a MultiTouchListener on the background image to match.
     */
    boolean lockEnabled = true;

    /**
     * originalBitmap is the base every filter starts from and what the sticker-removal tool
     * restores. currentBitmap holds the latest filter output, or the original when filter 0 is
     * chosen. Tone adjustments baked in with the save-effect icon go into the image view only, not
     * into either field.
     */
    private Bitmap originalBitmap;
    private Bitmap currentBitmap;
    /**
     * Set once the filter strip has been filled, so later taps on the effects icon only show or
     * hide the strip.
     */
    private boolean filtersLoaded = false;
    /**
     * One lookup filter and one GPUImage are reused by every ApplyFilterTask; only the filter's
     * table bitmap changes from run to run.
     */
    private GPUImageLookupFilter gpuFilter;
    private GPUImage gpuImage;

    /**
     * Every toolbar, panel and adjustment control shares this listener. It compares the clicked
     * view against the fields by identity, so a view that was not assigned in initViews can never
     * match a branch.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The ad calls run on every tap before anything else, even when the tap ends up only
            // asking for permission.
            tryShowInterstitial();
            rotateAd();
            boolean permissionRequested = false;
            // Without storage permission, the tap only triggers the request and the chosen tool
            // does nothing, so the user must tap again after granting.
            if (!hasStoragePermissions()) {
                requestStoragePermission(Constants.PERMISSION_STORAGE);
                permissionRequested = true;
            }
            if (!permissionRequested) {
                // Each tool first takes the current sticker out of edit mode, so no sticker stays
                // in edit mode while another tool is used.
                deselectSticker();
                if (view == cropIcon) {
                    adjPanel.setVisibility(View.GONE);
                    brushPanel.setVisibility(View.GONE);
                    try {
                        // effectsHor is hidden by a fade, so it may still report VISIBLE for the
                        // 100 ms that a fade is running.
                        if (effectsHor.getVisibility() == View.VISIBLE) {
                            hideView(effectsHor);
                        }
                        // Crops the file last picked from the gallery, not the path the screen was
                        // opened with. If nothing has been picked yet, it only shows a toast.
                        cropSelectedFile();
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                } else if (view == addPhotoIcon) {
                    try {
                        if (effectsHor.getVisibility() == View.VISIBLE) {
                            hideView(effectsHor);
                        }
                        pickImage();
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                } else if (view == emojiIcon) {
                    adjPanel.setVisibility(View.GONE);
                    brushPanel.setVisibility(View.GONE);
                    try {
                        if (effectsHor.getVisibility() == View.VISIBLE) {
                            hideView(effectsHor);
                        }
                        hideAdView(false);

                        // Request code 333 starts the sticker screen. onActivityResult has no
                        // branch for 333; the only path shown here that adds a picked sticker is
                        // stickerReceiver.
                        Intent intent = new Intent(getHostActivity(), StickerActivity.class);
                        if (AppUtils.isAdsEnabled(getHostActivity())) {
                            startActivityWithAd(getHostActivity(), intent, 333);
                        } else {
                            startActivityForResult(intent, 333);
                        }

                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                } else if (view == textIcon) {
                    adjPanel.setVisibility(View.GONE);
                    brushPanel.setVisibility(View.GONE);

                    try {

                        if (effectsHor.getVisibility() == View.VISIBLE) {
                            hideView(effectsHor);
                        }

                        hideAdView(false);

                        // Request code 444 is read back in onActivityResult, which decodes the
                        // returned text_path file and adds it as a sticker.
                        Intent intent2 = new Intent(getHostActivity(), TextActivity.class);
                        if (AppUtils.isAdsEnabled(getHostActivity())) {
                            startActivityWithAd(getHostActivity(), intent2, 444);
                        } else {
                            startActivityForResult(intent2, 444);
                        }
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                } else if (view == effectIcon) {
                    adjPanel.setVisibility(View.GONE);
                    brushPanel.setVisibility(View.GONE);

                    try {
                        // The flag is set as soon as the task starts, so a second tap while the
                        // task is still running does not build the list twice.
                        if (!filtersLoaded) {
                            loadFilterThumbs();
                            filtersLoaded = true;
                        }
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }

                    // The effects icon toggles the strip: a visible strip fades out and a hidden
                    // one fades in.
                    try {
                        if (effectsHor.getVisibility() == View.VISIBLE) {
                            hideView(effectsHor);
                        } else {
                            showView(effectsHor);
                        }
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                } else if (view == emojiRemoveIcon) {

                    try {
                        if (effectsHor.getVisibility() == View.VISIBLE) {
                            hideView(effectsHor);
                        }
                        // Clearing both canvasView and stickerViews keeps the two in step. The
                        // background then goes back to originalBitmap, which drops any filter or
                        // baked adjustment; if no bitmap was ever loaded, the file is reloaded at
                        // decoded size instead.
                        canvasView.removeAllViews();
                        stickerViews.clear();

                        if (originalBitmap != null) {
                            setBackgroundBitmap(originalBitmap);
                        } else {
                            loadImage(imagePath, false);
                        }
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }


                } else if (view == saveIcon) {
                    brushPanel.setVisibility(View.GONE);
                    try {
                        if (effectsHor.getVisibility() == View.VISIBLE) {
                            hideView(effectsHor);
                        }
                        // SaveImageTask(true, false) renders mainFrame, saves it and then opens
                        // the viewer screen, which also finishes this activity.
                        new SaveImageTask(true, false).execute(new RelativeLayout[]{mainFrame});
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                } else if (view == lockIcon) {
                    // Unlocking attaches a MultiTouchListener that forwards events to
                    // touchListener, so touching the background marks the picture edited. Locking
                    // removes the listener again.
                    if (lockEnabled) {
                        lockEnabled = false;
                        lockIcon.setImageResource(R.drawable.btn_unlock);
                        backgroundImage.setOnTouchListener(new MultiTouchListener(touchListener));
                    } else {
                        lockEnabled = true;
                        lockIcon.setImageResource(R.drawable.btn_lock);
                        backgroundImage.setOnTouchListener(null);
                    }
                } else if (view == adjIcon) {
                    toggleAdjPanel();
                } else if (view == magicBrushIcon) {
                    // The brush panel replaces the bottom menu until Done is tapped. Drawing stays
                    // off until a brush is chosen from the strip.
                    deselectSticker();
                    hideView(effectsHor);
                    adjPanel.setVisibility(View.GONE);
                    brushPanel.setVisibility(View.VISIBLE);
                    bottomMenu.setVisibility(View.GONE);
                    try {
                        if (!brushLoaded) {
                            loadBrushThumbs();
                            brushLoaded = true;
                        }
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                } else if (view == brushDeleteButton) {
                    // Delete clears the overlay's strokes and Undo removes the last one; neither
                    // changes the background or the stickers.
                    brushOverlay.clear();
                } else if (view == brushUndoButton) {
                    brushOverlay.undo();
                } else if (view == brushDoneButton) {
                    // Done turns drawing off but keeps the strokes on the overlay, and brings the
                    // bottom menu back.
                    brushOverlay.brushDisabled = true;
                    brushPanel.setVisibility(View.GONE);
                    bottomMenu.setVisibility(View.VISIBLE);
                } else if (view == brightnessButton) {
                    // Each tone tool follows the same order: hide all indicators, show its own,
                    // scroll it into view, reset the control, pick which bar to show, then show
                    // the panel. The order matters because resetAdjustSeekBar and both change
                    // listeners choose the tool from whichever indicator is visible at that
                    // moment.
                    hideAdjustIndicators();
                    brightnessIndicator.setVisibility(View.VISIBLE);
                    toolScroll.requestChildFocus(brightnessButton, brightnessButton);
                    resetAdjustSeekBar();
                    tempSeekBar.setVisibility(View.GONE);
                    adjustSeekBar.setVisibility(View.VISIBLE);
                    if (adjustSeekBarPanel.getVisibility() != View.VISIBLE) {
                        makeVisible(adjustSeekBarPanel);
                    }
                } else if (view == contrastButton) {
                    hideAdjustIndicators();
                    contrastIndicator.setVisibility(View.VISIBLE);
                    toolScroll.requestChildFocus(contrastIndicator, contrastIndicator);
                    resetAdjustSeekBar();
                    tempSeekBar.setVisibility(View.GONE);
                    adjustSeekBar.setVisibility(View.VISIBLE);
                    if (adjustSeekBarPanel.getVisibility() != View.VISIBLE) {
                        makeVisible(adjustSeekBarPanel);
                    }
                } else if (view == saturationButton) {
                    hideAdjustIndicators();
                    saturationIndicator.setVisibility(View.VISIBLE);
                    toolScroll.requestChildFocus(saturationIndicator, saturationIndicator);
                    resetAdjustSeekBar();
                    tempSeekBar.setVisibility(View.GONE);
                    adjustSeekBar.setVisibility(View.VISIBLE);
                    if (adjustSeekBarPanel.getVisibility() != View.VISIBLE) {
                        makeVisible(adjustSeekBarPanel);
                    }
                } else if (view == exposureButton) {
                    hideAdjustIndicators();
                    exposureIndicator.setVisibility(View.VISIBLE);
                    toolScroll.requestChildFocus(exposureIndicator, exposureIndicator);
                    resetAdjustSeekBar();
                    tempSeekBar.setVisibility(View.GONE);
                    adjustSeekBar.setVisibility(View.VISIBLE);
                    if (adjustSeekBarPanel.getVisibility() != View.VISIBLE) {
                        makeVisible(adjustSeekBarPanel);
                    }
                } else if (view == hueButton) {
                    hideAdjustIndicators();
                    hueIndicator.setVisibility(View.VISIBLE);
                    toolScroll.requestChildFocus(hueIndicator, hueIndicator);
                    resetAdjustSeekBar();
                    tempSeekBar.setVisibility(View.GONE);
                    adjustSeekBar.setVisibility(View.VISIBLE);
                    if (adjustSeekBarPanel.getVisibility() != View.VISIBLE) {
                        makeVisible(adjustSeekBarPanel);
                    }
                } else if (view == tempButton) {
                    hideAdjustIndicators();
                    tempIndicator.setVisibility(View.VISIBLE);
                    toolScroll.requestChildFocus(tempIndicator, tempIndicator);
                    resetAdjustSeekBar();
                    // Temperature uses the colour bar instead of the numeric bar, so its changes
                    // go to colorChangeListener rather than seekBarListener.
                    tempSeekBar.setVisibility(View.VISIBLE);
                    adjustSeekBar.setVisibility(View.GONE);
                    if (adjustSeekBarPanel.getVisibility() != View.VISIBLE) {
                        makeVisible(adjustSeekBarPanel);
                    }
                } else if (view == cancelIcon) {
                    // Cancel removes the live colour filter and hides the bar. An adjustment
                    // already baked in with the save-effect icon stays in the image.
                    backgroundImage.setColorFilter(0);
                    makeGone(adjustSeekBarPanel);
                    if (brightnessIndicator.getVisibility() == View.VISIBLE) {
                        backgroundImage.setColorFilter(null);
                        // Moving the bar back to 100 can fire seekBarListener, which computes a
                        // neutral amount of 0 for the active tool.
                        adjustSeekBar.setProgress(100);
                    } else if (contrastIndicator.getVisibility() == View.VISIBLE) {
                        backgroundImage.setColorFilter(null);
                        adjustSeekBar.setProgress(100);
                    } else if (saturationIndicator.getVisibility() == View.VISIBLE) {
                        backgroundImage.setColorFilter(null);
                        adjustSeekBar.setProgress(100);
                    } else if (exposureIndicator.getVisibility() == View.VISIBLE) {
                        backgroundImage.setColorFilter(null);
                        adjustSeekBar.setProgress(100);
                    } else if (hueIndicator.getVisibility() == View.VISIBLE) {
                        backgroundImage.setColorFilter(null);
                        adjustSeekBar.setProgress(100);
                    } else if (tempIndicator.getVisibility() == View.VISIBLE) {
                        backgroundImage.setColorFilter(null);
                        adjustSeekBar.setProgress(70);
                    }
                } else if (view == saveEffectIcon) {
                    // Saving only works while the colour panel is shown. It renders the image view
                    // with its live filter into a new bitmap, clears the filter and shows that
                    // bitmap, so the adjustment becomes part of the pixels and the next tone tool
                    // starts from the adjusted image. originalBitmap is not updated, so a later
                    // filter pick or sticker removal goes back to the unadjusted picture.
                    if (colorPanel.getVisibility() == View.VISIBLE) {
                        if (brightnessIndicator.getVisibility() == View.VISIBLE) {
                            Bitmap bitmap = AppUtils.createBitmapFromView(backgroundImage);
                            backgroundImage.setColorFilter(null);
                            backgroundImage.setImageBitmap(bitmap);
                            makeGone(adjustSeekBarPanel);
                        } else if (contrastIndicator.getVisibility() == View.VISIBLE) {
                            Bitmap bitmap = AppUtils.createBitmapFromView(backgroundImage);
                            backgroundImage.setColorFilter(null);
                            backgroundImage.setImageBitmap(bitmap);
                            makeGone(adjustSeekBarPanel);
                        } else if (saturationIndicator.getVisibility() == View.VISIBLE) {
                            Bitmap bitmap = AppUtils.createBitmapFromView(backgroundImage);
                            backgroundImage.setColorFilter(null);
                            backgroundImage.setImageBitmap(bitmap);
                            makeGone(adjustSeekBarPanel);
                        } else if (exposureIndicator.getVisibility() == View.VISIBLE) {
                            Bitmap bitmap = AppUtils.createBitmapFromView(backgroundImage);
                            backgroundImage.setColorFilter(null);
                            backgroundImage.setImageBitmap(bitmap);
                            makeGone(adjustSeekBarPanel);
                        } else if (hueIndicator.getVisibility() == View.VISIBLE) {
                            Bitmap bitmap = AppUtils.createBitmapFromView(backgroundImage);
                            backgroundImage.setColorFilter(null);
                            backgroundImage.setImageBitmap(bitmap);
                            makeGone(adjustSeekBarPanel);
                        } else if (tempIndicator.getVisibility() == View.VISIBLE) {
                            Bitmap bitmap = AppUtils.createBitmapFromView(backgroundImage);
                            backgroundImage.setColorFilter(null);
                            backgroundImage.setImageBitmap(bitmap);
                            makeGone(adjustSeekBarPanel);
                        }
                    }
                } else if (view == backIcon) {
                    // Same rule as onBackPressed: with unsaved edits, the save-or-discard dialog
                    // is shown; otherwise the screen closes.
                    if (edited) {
                        deselectSticker();
                        showExitDialog();
                    } else {
                        finish();
                    }
                }
            }
        }
    };

    /**
     * Filled with ten asset paths by loadBrushThumbs and handed to BrushAdapter. An item's
     * position is also the index passed to brushManager.getBrush.
     */
    private ArrayList<String> brushThumbPaths = new ArrayList<>();
    private BrushEffectManager brushManager;
    private boolean brushLoaded = false;

    private LinearLayout brushEffectsHor;
    private RecyclerView brushEffectsList;

    /**
     * Drives brightness, contrast, saturation, exposure and hue from one bar with range 0..200,
     * where 100 is neutral. Subtracting 100 from progress gives a signed amount from -100 to 100;
     * for example, progress 150 sends 50 and progress 40 sends -60. Each change replaces the
     * previous colour filter through setColorFilter, so adjustments do not stack while the bar
     * moves.
     */
    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (brightnessIndicator.getVisibility() == View.VISIBLE) {
                LogUtils.debug(tag, "Brightness Adjust Seekbar");
                int value = 0;
                // The check is only a shortcut: progress 100 would give 0 anyway.
                if (progress != 100) {
                    value = progress - 100;
                }
                backgroundImage.setColorFilter(ColorFilterUtils.adjustBrightness(value));
            } else if (contrastIndicator.getVisibility() == View.VISIBLE) {
                LogUtils.debug(tag, "Contrast Adjust Seekbar");
                int i = 0;
                if (progress != 100) {
                    i = progress - 100;
                }
                backgroundImage.setColorFilter(ColorFilterUtils.adjustContrast(i));
            } else if (saturationIndicator.getVisibility() == View.VISIBLE) {
                LogUtils.debug(tag, "Saturation Adjust Seekbar");
                int i = 0;
                if (progress != 100) {
                    i = progress - 100;
                }
                backgroundImage.setColorFilter(ColorFilterUtils.adjustSaturation(i));
            } else if (exposureIndicator.getVisibility() == View.VISIBLE) {
                LogUtils.debug(tag, "Exposure Adjust Seekbar");
                int i = 0;
                if (progress != 100) {
                    i = progress - 100;
                }
                backgroundImage.setColorFilter(ColorFilterUtils.adjustExposure(i));
            } else if (hueIndicator.getVisibility() == View.VISIBLE) {
                LogUtils.debug(tag, "Hue Adjust Seekbar");
                int i = 0;
                if (progress != 100) {
                    i = progress - 100;
                }
                backgroundImage.setColorFilter(ColorFilterUtils.adjustHue(i));
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * The colour bar hands back a picked colour, and its red, green and blue channels, each from 0
     * to 255, become the tint for adjustColor. It acts only while the temperature indicator is
     * visible.
     */
    ColorSeekBar.OnColorChangeListener colorChangeListener = new ColorSeekBar.OnColorChangeListener() {
        @Override
        public void onColorChange(int progressPosition, int colorPosition, int color) {
            if (tempIndicator.getVisibility() == View.VISIBLE) {
                LogUtils.debug(tag, "Tempature Adjust Seekbar");
                backgroundImage.setColorFilter(ColorFilterUtils.adjustColor(Color.red(color), Color.green(color), Color.blue(color)));
            }
        }
    };

    /**
     * Mirrors the sticker children of canvasView. Additions, single deletions and the remove-all
     * tool update both.
     */
    private ArrayList<View> stickerViews = new ArrayList<>();

    /**
     * Set by any successful image load, a new sticker, a filter pick or a background touch, and
     * cleared only after a successful save. While it is true, the back key and the back icon ask
     * whether to save.
     */
    boolean edited = false;

    UpdateReceiver updateReceiver;
    // StikerEdit's OK broadcasts the saved sticker's file under "sticker_path".
    BroadcastReceiver stickerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // decodeFile returns null for a missing or unreadable path, and addStickerFromBitmap
            // then ignores the call.
            addStickerFromBitmap(BitmapFactory.decodeFile(intent.getStringExtra("sticker_path")));
        }
    };
    OnTouchEventListener touchListener = new OnTouchEventListener() {
        @Override
        public void onTouchEvent(View view, final MotionEvent motionEvent) {
            // Any touch on the unlocked background counts as an edit and deselects the sticker.
            // Up and move do nothing here.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                edited = true;
                deselectSticker();
            }
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            }
            if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            }
        }
    };

    /**
     * Settings passed to AppUtils.saveBitmap. The file name is built once, from whole seconds
     * since the epoch when the activity object was created, so every save from this screen reuses
     * the same name.
     */
    private int jpegQuality = 100;
    private String saveFormat = "png";
    private String saveFileName = "Mickey_Mouse_" + (System.currentTimeMillis() / 1000);
    private AlertDialog saveDialog;
    /**
     * Filter entries named filter_0 to filter_20; position 0 means no filter.
     */
    private ArrayList<StickerTag> filterItems = new ArrayList<>();
    /**
     * Log tag taken from the runtime class name.
     */
    private String tag = getClass().getSimpleName();

    /**
     * Fetches the shared ImageLoader. initViews calls loadImage, which uses it, so this must run
     * before initViews.
     */
    private void initImageLoader() {
        try {
            imageLoader = ImageLoader.getInstance();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Binds every view, wires the shared listeners and gives both horizontal strips a layout
     * manager; their adapters arrive later from the async loaders. The method ends by loading
     * imagePath scaled to the screen width, so imagePath must be set before it runs.
     */
    private void initViews() {
        mainFrame = (RelativeLayout) findViewById(R.id.layout_main_frame);
        backgroundImage = (ImageView) findViewById(R.id.img_main_background);
        canvasView = (RelativeLayout) findViewById(R.id.canvasView);
        bottomMenu = (LinearLayout) findViewById(R.id.bottom_menu);
        cropIcon = (ImageView) findViewById(R.id.img_crop);
        cropIcon.setOnClickListener(clickListener);
        addPhotoIcon = (ImageView) findViewById(R.id.img_add_photo);
        addPhotoIcon.setOnClickListener(clickListener);
        emojiIcon = (ImageView) findViewById(R.id.img_emoji);
        emojiIcon.setOnClickListener(clickListener);
        textIcon = (ImageView) findViewById(R.id.img_textplus);
        textIcon.setOnClickListener(clickListener);
        effectIcon = (ImageView) findViewById(R.id.img_effect);
        effectIcon.setOnClickListener(clickListener);
        emojiRemoveIcon = (ImageView) findViewById(R.id.img_emojiremove);
        emojiRemoveIcon.setOnClickListener(clickListener);
        saveIcon = (ImageView) findViewById(R.id.img_save);
        saveIcon.setOnClickListener(clickListener);
        lockIcon = (ImageView) findViewById(R.id.img_lock);
        lockIcon.setOnClickListener(clickListener);
        adjIcon = (ImageView) findViewById(R.id.img_adj);
        adjIcon.setOnClickListener(clickListener);
        magicBrushIcon = (ImageView) findViewById(R.id.img_magic_brush);
        magicBrushIcon.setOnClickListener(clickListener);
        toolScroll = findViewById(R.id.horizontal_scroll_view);
        brightnessIcon = findViewById(R.id.img_brightness);
        contrastIcon = findViewById(R.id.img_contrast);
        saturationIcon = findViewById(R.id.img_saturation);
        exposureIcon = findViewById(R.id.img_exposure);
        hueIcon = findViewById(R.id.img_hue);
        tempIcon =findViewById(R.id.img_temp);
        cancelIcon = findViewById(R.id.img_cancel);
        cancelIcon.setOnClickListener(clickListener);
        saveEffectIcon =findViewById(R.id.img_saveEffect);
        saveEffectIcon.setOnClickListener(clickListener);
        backIcon =  findViewById(R.id.img_back);
        backIcon.setOnClickListener(clickListener);
        adjustSeekBar = findViewById(R.id.seekbar_adjust);
        tempSeekBar = findViewById(R.id.seekbar_adjustTemp);
        adjustSeekBar.setOnSeekBarChangeListener(seekBarListener);
        tempSeekBar.setOnColorChangeListener(colorChangeListener);
        brightnessButton = findViewById(R.id.ll_img_brightness);
        contrastButton = findViewById(R.id.ll_img_contrast);
        saturationButton = findViewById(R.id.ll_img_saturation);
        exposureButton = findViewById(R.id.ll_img_exposure);
        hueButton = findViewById(R.id.ll_img_hue);
        tempButton =findViewById(R.id.ll_img_temp);
        brightnessButton.setOnClickListener(clickListener);
        contrastButton.setOnClickListener(clickListener);
        saturationButton.setOnClickListener(clickListener);
        exposureButton.setOnClickListener(clickListener);
        hueButton.setOnClickListener(clickListener);
        tempButton.setOnClickListener(clickListener);
        brightnessIndicator = findViewById(R.id.indicator_brightness);
        contrastIndicator = findViewById(R.id.indicator_contrast);
        saturationIndicator = findViewById(R.id.indicator_saturation);
        exposureIndicator = findViewById(R.id.indicator_exposure);
        hueIndicator = findViewById(R.id.indicator_hue);
        tempIndicator = findViewById(R.id.indicator_temp);
        adjustSeekBarPanel = findViewById(R.id.ll_adjustSeekbar);
        colorPanel = findViewById(R.id.bottom_view_color);
        adjPanel = (LinearLayout) findViewById(R.id.ll_adj);

        brushPanel = (LinearLayout) findViewById(R.id.ll_bursh);
        // The brush manager is obtained with the host activity and later supplies the brush for a
        // tapped strip position.
        brushManager = BrushEffectManager.getInstance(getHostActivity());
        brushOverlay = (OverlayBrushView) findViewById(R.id.brushoverlay);
        brushDeleteButton = findViewById(R.id.layMagicBrushDelete);
        brushDeleteButton.setOnClickListener(clickListener);
        brushUndoButton = findViewById(R.id.layMagicBrushUndo);
        brushUndoButton.setOnClickListener(clickListener);
        brushDoneButton =  findViewById(R.id.layMagicBrushDone);
        brushDoneButton.setOnClickListener(clickListener);

        brushEffectsHor = findViewById(R.id.brush_effects_hor);
        brushEffectsList = (RecyclerView) findViewById(R.id.brush_effects_layout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        brushEffectsList.setLayoutManager(layoutManager);
        brushEffectsList.setItemAnimator(new DefaultItemAnimator());

        this.effectsHor = (LinearLayout) findViewById(R.id.effects_hor);
        adjPanel = (LinearLayout) findViewById(R.id.ll_adj);

        this.effectsList = (RecyclerView) findViewById(R.id.effects_layout);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.effectsList.setLayoutManager(layoutManager);
        this.effectsList.setItemAnimator(new DefaultItemAnimator());

        loadImage(this.imagePath, true);
    }

    /**
     * Fills the brush path list on a background thread, then builds the adapter and wires taps on
     * the main thread. The loading indicator shown in onPreExecute is hidden at the end of
     * onPostExecute.
     */
    private void loadBrushThumbs() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    brushThumbPaths.clear();
                    brushThumbPaths.add("assets://brushthumb/b1.png");
                    brushThumbPaths.add("assets://brushthumb/b2.png");
                    brushThumbPaths.add("assets://brushthumb/b3.png");
                    brushThumbPaths.add("assets://brushthumb/b4.png");
                    brushThumbPaths.add("assets://brushthumb/b5.png");
                    brushThumbPaths.add("assets://brushthumb/b6.png");
                    brushThumbPaths.add("assets://brushthumb/b7.png");
                    brushThumbPaths.add("assets://brushthumb/b8.png");
                    brushThumbPaths.add("assets://brushthumb/b9.png");
                    brushThumbPaths.add("assets://brushthumb/b10.png");
                } catch (Exception e) {
                    try {
                        LogUtils.logException(e);
                    } catch (Exception e2) {
                        LogUtils.logException(e2);
                    }
                }

                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                toggleLoadingIndicator(true);
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                BrushAdapter adapter = new BrushAdapter(MagicActivity.this,  brushThumbPaths, imageLoader);
                MagicActivity.this.brushEffectsList.setAdapter(adapter);
                adapter.setOnItemClickListener(new BrushAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        // The Handler is created inside a tap callback on the main thread, so
                        // after the 500 ms delay the brush change also runs on the UI thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                brushOverlay.setBrush(brushManager.getBrush(position));
                                brushOverlay.brushDisabled = false;
                            }
                        }, 500);
                    }
                });

                toggleLoadingIndicator(false);
            }
        }.execute();
    }

    /**
     * Opening adjustments closes the brush panel and fades out the filter strip, then toggles the
     * adjustment panel itself.
     */
    private void toggleAdjPanel() {
        brushPanel.setVisibility(View.GONE);
        this.hideView(effectsHor);
        if (adjPanel.getVisibility() == View.VISIBLE) {
            this.hideView(adjPanel);
        } else {
            this.showView(adjPanel);
        }
    }

    /**
     * Listens on the app-local broadcast bus for the package name plus .UPDATE_ACTION;
     * UpdateReceiver checks the same action string again. onDestroy removes it through
     * unregisterUpdateReceiver.
     */
    private void registerUpdateReceiver() {
        try {
            this.updateReceiver = new UpdateReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction((getHostActivity().getPackageName() + ".UPDATE_ACTION"));
            LocalBroadcastManager.getInstance(getHostActivity()).registerReceiver(this.updateReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterUpdateReceiver() {
        try {
            if (this.updateReceiver != null) {
                LocalBroadcastManager.getInstance(getHostActivity()).unregisterReceiver(this.updateReceiver);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Leaves saveDialog null, so showExitDialog builds a fresh dialog instead of stacking a second
     * one.
     */
    private void dismissSaveDialog() {
        try {
            if (this.saveDialog != null) {
                if (this.saveDialog.isShowing()) {
                    this.saveDialog.dismiss();
                }
                this.saveDialog.cancel();
                this.saveDialog = null;
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Builds 21 unmarked entries, filter_0 through filter_20. The list is cleared first, so a
     * second call does not double it.
     */
    private void buildFilterItems() {
        filterItems.clear();
        for (int i = 0; i < 21; i++) {
            StickerTag item = new StickerTag("filter_" + i, false);
            filterItems.add(item);
        }
    }

    /**
     * Builds the filter list off the main thread, then marks entry 0 and attaches EffectAdapter.
     * Tapping an entry clears every mark, sets the tapped one, refreshes the strip, marks the
     * picture edited and starts ApplyFilterTask with that position.
     */
    private void loadFilterThumbs() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    buildFilterItems();
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                toggleLoadingIndicator(true);
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (filterItems.size() > 0) {
                    filterItems.get(0).visible = true;
                }
                EffectAdapter adapter = new EffectAdapter(MagicActivity.this, filterItems);
                effectsList.setAdapter(adapter);
                adapter.setOnItemClickListener(new EffectAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        for (int i = 0; i < filterItems.size(); i++) {
                            filterItems.get(i).visible = false;
                        }
                        filterItems.get(position).visible = true;
                        adapter.notifyDataSetChanged();
                        edited = true;
                        new ApplyFilterTask(position).execute(new Void[0]);
                    }
                });

                toggleLoadingIndicator(false);
            }
        }.execute();
    }

    private void makeVisible(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Only one sticker is in edit mode at a time: the previous one is switched off before the new
     * one is switched on. With a null argument, the field becomes null and the exception from
     * setInEdit is only logged.
     */
    private void setSelectedSticker(StickerView stickerView) {
        try {
            if (selectedSticker != null) {
                selectedSticker.setInEdit(false);
            }
            selectedSticker = stickerView;
            stickerView.setInEdit(true);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * With crop true, the bitmap is scaled to fit the screen width, as for the start image and
     * cropped results. With false, it is shown at decoded size, as for gallery picks and a reset.
     * Loading failures only hide the indicator and leave the current picture in place.
     */
    private void loadImage(String path, final boolean crop) {
        LogUtils.info(tag, "file_path:" + path);
        // Drop cached copies so the file is read again from disk
        com.nostra13.universalimageloader.utils.MemoryCacheUtils.removeFromCache(("file://" + path), imageLoader.getMemoryCache());
        com.nostra13.universalimageloader.utils.DiskCacheUtils.removeFromCache(("file://" + path), imageLoader.getDiskCache());
        imageLoader.loadImage(("file://" + path), new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                LogUtils.info(tag, "onLoadingStarted");
                toggleLoadingIndicator(true);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                LogUtils.info(tag, "Image Loaded");

                toggleLoadingIndicator(false);
                if (crop) {
                    float scalefactor = computeFitScale(loadedImage);
                    Bitmap scaledBitmap = scaleBitmap(loadedImage, scalefactor);
                    setBackgroundBitmap(scaledBitmap);
                } else {
                    setBackgroundBitmap(loadedImage);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                LogUtils.info(tag, "onLoadingFailed");

                toggleLoadingIndicator(false);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                LogUtils.info(tag, "onLoadingCancelled");

                toggleLoadingIndicator(false);
            }
        });
    }

    /**
     * Gives the factor that makes the bitmap as wide as the display minus the image view's left
     * and right margins. For example, a 1080 px display with 20 px margins leaves 1040 px, so a
     * 2080 px wide bitmap gives 0.5 and a 520 px one gives 2.0. The cast needs the image view to
     * sit in a RelativeLayout.
     */
    private float computeFitScale(final Bitmap bitmap) {
        int maxWd = getWindowManager().getDefaultDisplay().getWidth();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backgroundImage.getLayoutParams();
        maxWd -= (params.leftMargin + params.rightMargin);
        return (float) maxWd / (float) bitmap.getWidth();
    }

    private void makeGone(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Request code 393 comes back in onActivityResult, which reloads the returned cropp_path
     * scaled to the screen width.
     */
    private void openCrop(final String file_path) {
        hideAdView(false);
        Intent cropIntent = new Intent(this, CropActivity.class);
        cropIntent.putExtra("image_uri", file_path);
        if (AppUtils.isAdsEnabled(getHostActivity())) {
            startActivityWithAd(getHostActivity(), cropIntent, 393);
        } else {
            startActivityForResult(cropIntent, 393);
        }
    }

    /**
     * A null bitmap is ignored. Otherwise the new bitmap becomes both originalBitmap and
     * currentBitmap, replacing any filter result, and the picture counts as edited, including on
     * the very first load.
     */
    private void setBackgroundBitmap(final Bitmap bitmap) {
        if(bitmap!=null) {
        edited = true;
        originalBitmap = bitmap;
        currentBitmap= originalBitmap;
        backgroundImage.setImageBitmap(originalBitmap);
        }
    }

    /**
     * Multiplies both sides by the factor and truncates to whole pixels; for example, 2080 x 1560
     * at 0.5 gives 1040 x 780. Filtering is turned on for smoother resampling.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, float scalefactor) {
        int newHt = (int) (bitmap.getHeight() * scalefactor);
        int newWd = (int) (bitmap.getWidth() * scalefactor);
        return Bitmap.createScaledBitmap(bitmap, newWd, newHt, true);
    }

    /**
     * Wraps the bitmap in a new StickerView, adds it to canvasView and stickerViews, and makes it
     * the selected sticker. The delete callback removes it from both, and the edit callback moves
     * the selection to the touched sticker.
     */
    public void addStickerFromBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                edited = true;
                final StickerView imageSticker = new StickerView(this);
                imageSticker.setBitmap(bitmap);
                imageSticker.setOperationListener(new StickerView.OnStickerOperationListener() {
                    @Override
                    public void onDeleteClick() {
                        stickerViews.remove(imageSticker);
                        canvasView.removeView(imageSticker);
                    }

                    @Override
                    public void onEdit(StickerView stickerView) {
                        selectedSticker.setInEdit(false);
                        selectedSticker = stickerView;
                        edited = true;
                        selectedSticker.setInEdit(true);
                    }
                });

                // Each sticker view covers the canvas and starts centred.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                canvasView.addView(imageSticker, layoutParams);
                stickerViews.add(imageSticker);
                setSelectedSticker(imageSticker);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    /**
     * Opens the viewer with the saved path under image_uri and closes this screen.
     */
    public void shareImage(String selectedImage) {

        Intent intent = new Intent(getApplicationContext(),
                ImageViewsActivity.class);

        intent.putExtra("image_uri",selectedImage);
        startActivity(intent);
        finish();
    }

    /**
     * Fades the view to alpha 0 over 100 ms and marks it INVISIBLE only when the fade ends, so
     * getVisibility still reports VISIBLE during the fade. Each call replaces the animator
     * listener on that view. Before Jelly Bean, the view is hidden at once.
     */
    public void hideView(final View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.animate().alpha(0.0f).setDuration(100).setListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    view.setVisibility(View.INVISIBLE);
                }
            });
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * This hides all six adjustment indicators. Which indicator is visible
     * is the only record of the active adjustment: the seek bar listeners, resetAdjustSeekBar,
     * cancel and save all read it. Each tool button calls this first and then shows its own
     * indicator, so at most one is ever visible.
     */
    public void hideAdjustIndicators() {
        brightnessIndicator.setVisibility(View.INVISIBLE);
        contrastIndicator.setVisibility(View.INVISIBLE);
        exposureIndicator.setVisibility(View.INVISIBLE);
        hueIndicator.setVisibility(View.INVISIBLE);
        saturationIndicator.setVisibility(View.INVISIBLE);
        tempIndicator.setVisibility(View.INVISIBLE);
    }

    /**
     * Puts the control for the visible tool back to neutral. For the five bar-driven tools, max is
     * set to 200 before progress 100 so that 100 stays in range, and seekBarListener maps 100 to
     * 0. For temperature, the colour bar goes to position 50. With no indicator visible, it does
     * nothing.
     */
    public void resetAdjustSeekBar() {
        if (brightnessIndicator.getVisibility() == View.VISIBLE) {
            adjustSeekBar.setMax(200);
            adjustSeekBar.setProgress(100);
        } else if (contrastIndicator.getVisibility() == View.VISIBLE) {
            adjustSeekBar.setMax(200);
            adjustSeekBar.setProgress(100);
        } else if (saturationIndicator.getVisibility() == View.VISIBLE) {
            adjustSeekBar.setMax(200);
            adjustSeekBar.setProgress(100);
        } else if (exposureIndicator.getVisibility() == View.VISIBLE) {
            adjustSeekBar.setMax(200);
            adjustSeekBar.setProgress(100);
        } else if (hueIndicator.getVisibility() == View.VISIBLE) {
            adjustSeekBar.setMax(200);
            adjustSeekBar.setProgress(100);
        } else if (tempIndicator.getVisibility() == View.VISIBLE) {
            tempSeekBar.setColorBarPosition(50);
        }
    }

    /**
     * Only turns edit mode off. selectedSticker keeps its reference, so a later setSelectedSticker
     * still switches this sticker off first.
     */
    public void deselectSticker()
    {
        if(selectedSticker!=null)
        {
            selectedSticker.setInEdit(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The indicator is hidden first because pickImage shows it before leaving. Each branch
        // below also reloads the banner when ads are on.
        toggleLoadingIndicator(false);
        LogUtils.info(tag, "requestCode: " + requestCode);
        LogUtils.info(tag, "resultCode : " + resultCode);
        // Request codes match the screens started here: 444 text, 292 gallery picker, 393 crop.
        // Any other code only hides the indicator.
        if (requestCode == 444) {
            if (AppUtils.isAdsEnabled(getHostActivity())) {
                loadAdIntoLayout(R.id.adLayout);
            }
            // A cancelled text screen adds nothing.
            if (resultCode == RESULT_OK) {
                // The result, its extras and the key must all be present; an empty path or an
                // undecodable file is skipped.
                if (data != null && data.getExtras() != null && data.getExtras().containsKey("text_path")) {
                    String text_path = data.getStringExtra("text_path");
                    if (text_path != null && text_path.length() != 0) {
                        try {
                            Bitmap txtBitmap = BitmapFactory.decodeFile(text_path);
                            if (txtBitmap != null) {
                                LogUtils.info(tag, "decodeFile getHeight is " + txtBitmap.getHeight());
                                LogUtils.info(tag, "decodeFile getHeight is " + txtBitmap.getWidth());
                                addStickerFromBitmap(txtBitmap);
                            }
                        } catch (Exception e) {
                            LogUtils.logException(e);
                        }
                    }
                }
            }
        } else if (requestCode == 292) {
            if (AppUtils.isAdsEnabled(getHostActivity())) {
                loadAdIntoLayout(R.id.adLayout);
            }
            if (resultCode == RESULT_OK) {
                tryShowInterstitial();
                Uri selectedImageUri;
                // If this URI cannot be resolved to a path, nothing is loaded and the user is told.
                selectedFile = null;
                if (data != null && data.getData() != null) {
                    selectedImageUri = data.getData();
                    LogUtils.info(tag, "tmp_fileUri : " + selectedImageUri.getPath());
                    String selectedImagePath = UriUtils.getPath(getHostActivity(), selectedImageUri);
                    if (selectedImagePath != null && selectedImagePath.length() != 0) {
                        LogUtils.info(tag, "selectedImagePath : " + selectedImagePath);
                        selectedFile = new File(selectedImagePath);
                        LogUtils.info(tag, "fileUri : " + selectedFile.getAbsolutePath());
                    }
                }
                // Only an existing file updates imagePath. The picture is loaded at decoded size,
                // and selectedFile stays set so the crop tool can reuse it.
                if (selectedFile != null && selectedFile.exists()) {
                    imagePath = selectedFile.getAbsolutePath();
                    LogUtils.info(tag, "file_path::" + imagePath);
                    loadImage(imagePath, false);
                    return;
                }
                dialogHelper.showToast(getHostActivity(), getString(R.string.Picture_not_exist_in_memory_card));
            }
        } else if (requestCode == 393) {
            if (AppUtils.isAdsEnabled(getHostActivity())) {
                loadAdIntoLayout(R.id.adLayout);
            }
            // The cropped file is loaded scaled to the screen width. A cancelled crop or a missing
            // or empty path leaves the picture unchanged.
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null && data.getExtras().containsKey("cropp_path")) {
                String cropp_path = data.getStringExtra("cropp_path");
                if (cropp_path != null && cropp_path.length() != 0) {
                    loadImage(cropp_path, true);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the filter strip, then offers to save unsaved edits, and only
        // otherwise leaves the screen.
        if (effectsHor.getVisibility() == View.VISIBLE) {
            this.hideView(effectsHor);
        } else if (edited) {
            deselectSticker();
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magic);

        // Without an image_uri extra, finish() is called, but the rest of onCreate still runs,
        // because finishing only takes effect after this method returns.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("image_uri")) {
            imagePath = getIntent().getExtras().getString("image_uri");
        } else {
            finish();
        }
        // Order matters: the image loader must exist before initViews calls loadImage, and the GPU
        // filter objects must exist before any ApplyFilterTask runs.
        initImageLoader();
        registerUpdateReceiver();
        // From Tiramisu on, a runtime receiver must state whether it is exported; NOT_EXPORTED
        // limits ACTION_DASH to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(stickerReceiver, new IntentFilter("ACTION_DASH"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(stickerReceiver, new IntentFilter("ACTION_DASH"));
        }

        gpuFilter = new GPUImageLookupFilter();
        gpuImage = new GPUImage(getHostActivity());

        initViews();

    }

    @Override
    public void onDestroy() {
        // Releases the ad view and both receivers registered in onCreate before the activity is
        // torn down.
        try {
            hideAdView(true);
            unregisterUpdateReceiver();
            unregisterReceiver(stickerReceiver);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        super.onDestroy();
    }

    /**
     * Mirror of hideView: fades alpha to 1 over 100 ms and sets VISIBLE when the fade ends.
     */
    public void showView(final View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.animate().alpha(1.0f).setDuration(100).setListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    view.setVisibility(View.VISIBLE);
                }
            });
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any earlier dialog is dismissed first. Save runs SaveImageTask with finishAfterSave, which
     * closes the screen once the file is written; Discard closes it at once. Button colours are
     * set after show() because the dialog's buttons exist only from then on.
     */
    public void showExitDialog() {
        try {
            dismissSaveDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(AppUtils.getDialogContext(getHostActivity()));
            builder.setTitle(R.string.save_changes);
            builder.setMessage(R.string.save_changes_msg);
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        new SaveImageTask(true, true).execute(new RelativeLayout[]{mainFrame});
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                }
            });
            builder.setNegativeButton(R.string.discard, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        getHostActivity().finish();
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                }
            });
            saveDialog = builder.create();
            saveDialog.show();
            // The save button takes the theme colour stored under APP_COLOR_THEME, defaulting to
            // #424242. parseColor throws on a malformed value, which the outer catch logs after
            // the dialog is already showing.
            int colorCode = Color.parseColor(AppUtils.getPrefString(getHostActivity(), "APP_COLOR_THEME", "#424242"));
            saveDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.txt_light_gray));
            saveDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(colorCode);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Opens the system picker for any image type under request code 292. The loading indicator
     * shown here is hidden in onActivityResult.
     */
    public void pickImage() {
        try {
            hideAdView(false);

            toggleLoadingIndicator(true);
            Intent intent;
            intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_PICK);
            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            if (AppUtils.isAdsEnabled(getHostActivity())) {
                startActivityWithAd(getHostActivity(), intent, 292);
            } else {
                startActivityForResult(intent, 292);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * selectedFile is set only by a successful gallery pick in onActivityResult.
     */
    public void cropSelectedFile() {
        if (selectedFile != null && selectedFile.exists()) {
            String file_path = selectedFile.getAbsolutePath();
            LogUtils.info(tag, "file_path::" + file_path);
            openCrop(file_path);

            return;
        }
        dialogHelper.showToast(getHostActivity(), getString(R.string.Picture_not_exist_in_memory_card));
    }

    /**
     * Applies one lookup filter in the background. Position 0 restores originalBitmap; any
     * position n above 0 loads drawable lookup(n-1), so entry 5 uses lookup4. GPUImage renders
     * originalBitmap through the table, so filters never stack on each other. The raw AsyncTask
     * methods forward to typed helpers, and the casts hold because the task is started with a
     * Void[] and returns a Bitmap.
     */
    private class ApplyFilterTask extends AsyncTask {
        /**
         * The initial 1 is always replaced by the constructor.
         */
        int filterIndex = 1;

        public ApplyFilterTask(int filterIndex) {
            this.filterIndex = filterIndex;
        }

        protected Bitmap applyFilterInBackground(Void... params) {
            try {
                if (filterIndex == 0) {
                    currentBitmap = originalBitmap;
                } else {
                    // Lookup tables are drawables named lookup0, lookup1, ...
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("lookup" + (filterIndex - 1), "drawable", getPackageName()));
                    gpuFilter.setBitmap(bitmap);
                    gpuImage.setImage(originalBitmap);
                    gpuImage.setFilter(gpuFilter);
                    // currentBitmap is an activity field written from the worker thread. If the
                    // filter throws, its previous value is returned and shown again.
                    currentBitmap = gpuImage.getBitmapWithFilterApplied();
                }
            } catch (Exception e) {
                LogUtils.logException(e);
            }

            return currentBitmap;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            toggleLoadingIndicator(true);
        }

        /**
         * A null result leaves the view as it was; the indicator is hidden either way.
         */
        protected void onFilterApplied(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            toggleLoadingIndicator(false);
            if (bitmap != null) {
                backgroundImage.setImageBitmap(bitmap);
            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return applyFilterInBackground((Void[])objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            onFilterApplied((Bitmap)o);
        }
    }

    /**
     * Renders the given layout to a bitmap in the background and saves it with the activity's
     * name, quality and format. After a successful save, edited is cleared and the flags choose
     * the next step, with finishAfterSave checked before shareAfterSave. A null or empty path only
     * hides the indicator, so the picture stays marked edited.
     */
    private class SaveImageTask extends AsyncTask {
        final boolean shareAfterSave;
        final boolean finishAfterSave;

        public SaveImageTask(boolean shareAfterSave, boolean finishAfterSave) {
            this.shareAfterSave = shareAfterSave;
            this.finishAfterSave = finishAfterSave;
        }

        protected String saveLayoutInBackground(RelativeLayout... containerViews) {
            String path = null;
            try {
                // Only the first layout passed is rendered; both callers pass mainFrame.
                Bitmap resultBitmap = AppUtils.createBitmapFromView(containerViews[0]);
                if (resultBitmap != null) {
                    path = AppUtils.saveBitmap(getHostActivity(), resultBitmap, saveFileName, jpegQuality, saveFormat);
                }
            } catch (Exception e) {
                LogUtils.reportException(getHostActivity(), "SaveFilesTask", e);
            }
            return path;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            toggleLoadingIndicator(true);
        }

        protected void onImageSaved(String savedPath) {
            super.onPostExecute(savedPath);
            try {
                toggleLoadingIndicator(false);
                if (savedPath == null || savedPath.length() == 0) {
                    return;
                }

                edited = false;
                if (finishAfterSave) {
                    getHostActivity().finish();
                }else if (shareAfterSave) {
                    shareImage(savedPath);
                }
            } catch (Exception e) {
                // This toast appears only when the follow-up step throws, not when saving returned
                // no path.
                Toast.makeText(getHostActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                LogUtils.logException(e);
            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {
           return saveLayoutInBackground((RelativeLayout[])objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            onImageSaved((String) o);
        }
    }

    /**
     * Handles the settings broadcast whose extra, keyed by package name plus .SPLASH_DATA, carries
     * JSON that Gson parses into UpdateResponse. Status 1 or 2 marks the service available, stores
     * the ads flag (where 1 disables and releases ads) and may show an update dialog. Status 3
     * marks the service unavailable and shows a message. Any other status, a missing extra or
     * empty JSON does nothing.
     */
    private class UpdateReceiver extends BroadcastReceiver {
        private UpdateReceiver() {
        }

        public void onReceive(Context context, Intent intent) {
            LogUtils.info(tag, "UpdateAppData UPDATE_ACTION Call:" + intent.getAction());
            String action = intent.getAction();
            Type type;
            UpdateResponse updateResponse;
            if (action.equals(getHostActivity().getPackageName() + ".UPDATE_ACTION")) {
                LogUtils.info(tag, "UpdateAppData UPDATE_ACTION Call:");
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    if (bundle.containsKey(getHostActivity().getPackageName() + ".SPLASH_DATA")) {
                        String jsonData = bundle.getString(getHostActivity().getPackageName() + ".SPLASH_DATA");
                        if (jsonData != null && jsonData.length() > 0) {
                            LogUtils.info(tag, "UpdateAppData response:" + jsonData);
                            type = new com.google.gson.reflect.TypeToken<UpdateResponse>() {
                            }.getType();
                            updateResponse = new com.google.gson.Gson().fromJson(jsonData, type);
                            if (updateResponse != null && (updateResponse.status == 1 || updateResponse.status == 2)) {
                                AppUtils.setPrefBoolean(getHostActivity(), Constants.PREF_SERVICE_UNAVAILABLE, false);
                                if (updateResponse.adsFlag == 1) {
                                    AppUtils.setPrefBoolean(getHostActivity(), Constants.PREF_ADS_DISABLED, true);
                                    releaseAds();
                                } else {
                                    AppUtils.setPrefBoolean(getHostActivity(), Constants.PREF_ADS_DISABLED, false);
                                }
                                // The update dialog appears only for update type 1 or 2 when the
                                // offered version code is higher than the installed one; for
                                // example, offered 12 against installed 11 shows it, while 11
                                // against 11 does not.
                                if (updateResponse.updateInfo != null && (updateResponse.updateInfo.updateType == 1 || updateResponse.updateInfo.updateType == 2) && updateResponse.updateInfo.versionCode > AppUtils.getVersionCode(getHostActivity())) {
                                    dialogHelper.showUpdateDialog(getHostActivity(), updateResponse.updateInfo.updateType, updateResponse.updateInfo.message);
                                    return;
                                }
                                return;
                            } else if (updateResponse != null && updateResponse.status == 3) {
                                AppUtils.setPrefBoolean(getHostActivity(), Constants.PREF_SERVICE_UNAVAILABLE, true);
                                dialogHelper.showMessageDialog(getHostActivity(), getString(R.string.no_service_available), false, true);
                                return;
                            } else {
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

}
