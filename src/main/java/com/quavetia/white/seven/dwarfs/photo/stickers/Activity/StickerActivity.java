/*
 * Shows stickers from asset folders in a grid of twelve image slots, one page at a time, grouped
 * into five tabs that each map to a folder under emoji/. A tab click sets one of five flags and
 * calls reloadTab, which resets paging and calls loadPage. loadPage fills stickerNames from the
 * selected tab's cached file list, listing all five folders in a background task the first time,
 * and showPage binds up to twelve names to the slots through the shared ImageLoader. Next and
 * Previous step through pages and, at either end of a tab, move to the neighbouring tab in a fixed
 * cycle, while tapping a filled slot opens StikerEdit with that sticker's asset URI.
 */
package com.quavetia.white.seven.dwarfs.photo.stickers.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavetia.white.seven.dwarfs.photo.stickers.R;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls.LogUtils;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls.AppUtils;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.dialog.AlertDialogManager;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.uri.UriUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Methods used below but not declared here, such as tryShowInterstitial, rotateAd,
 * loadAdIntoLayout, showInterstitialAd, hideAdView, getHostActivity and toggleLoadingIndicator,
 * come from BaseAdActivity. Paging and tab state live in instance fields that the main thread
 * uses, except the five file arrays, which the background listing task assigns.
 */
public class StickerActivity extends BaseAdActivity {

    /**
     * Log tag for LogUtils, taken from the runtime class, so a subclass logs under its own name.
     */
    private String tag = getClass().getSimpleName();
    private AlertDialogManager alertDialogManager = new AlertDialogManager();


    // Tab icons
    private ImageView smileyEmojiImage;
    /**
     * Icons of the five tab frames. updateTabColors multiplies idle tabs by white, which leaves
     * them unchanged, and the selected tab by the theme color.
     */
    private ImageView natureEmojiImage;
    private ImageView objectsEmojiImage;
    private ImageView placesEmojiImage;
    private ImageView symbolsEmojiImage;

    // Frame Layouts
    private FrameLayout smileyEmojiFrame;
    /**
     * Clickable frames around the tab icons and the two arrows. The shared listeners tell them
     * apart by comparing the clicked view with these fields by reference.
     */
    private FrameLayout natureEmojiFrame;
    private FrameLayout objectsEmojiFrame;
    private FrameLayout placesEmojiFrame;
    private FrameLayout nextFrame;
    private FrameLayout previousFrame;
    private FrameLayout symbolsEmojiFrame;

    // Image Views
    private ImageView nextImageView;
    /**
     * Arrow icons that the dim and brighten helpers tint. Clicks go to nextFrame and
     * previousFrame, not to these images.
     */
    private ImageView previousImageView;
    /**
     * The twelve sticker slots, filled in order from index currentPage * pageSize. A slot's tag
     * holds the file name shown in it, or null when the slot is empty.
     */
    private ImageView imageView01,imageView02,imageView03,imageView04,imageView05,imageView06,imageView07,imageView08;
    private ImageView imageView09,imageView10,imageView11,imageView12;

    // Progress Bars
    private ProgressBar progressBar01,progressBar02,progressBar03,progressBar04,progressBar05,progressBar06,progressBar07,progressBar08;
    /**
     * One progress bar per slot, matched by number. A bar is visible only between the start and
     * the end of its slot's image load.
     */
    private ProgressBar progressBar09,progressBar10,progressBar11,progressBar12;

    /**
     * Shared loader set in initImageLoader. clearImages and showPage both call it, so onCreate
     * sets it before initViews.
     */
    ImageLoader imageLoader;

    // On Click Listener
    View.OnClickListener stickerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is a bare file name that showPage sets, relative to currentFolder.
            // clearImages resets it to null, so tapping an empty slot only logs.
            String url = (String) view.getTag();
            if (url != null) {
                openStickerEditor(url);
            } else {
                LogUtils.log(tag, "No photo");
            }
        }
    };

    // on Click Listener
    View.OnClickListener emojiTabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // An interstitial attempt comes before every tab click, even a click on the tab
            // already shown.
            tryShowInterstitial();
            // A click from any view other than the five tab frames does nothing beyond the ad
            // attempt. Mode -2 leaves currentPage at the 0 that reloadTab sets.
            if (view == smileyEmojiFrame) {
                // Switching on smiley Emojis
                showSmileyTab(-2);
            } else if (view == natureEmojiFrame) {
                // Switching on nature Emojis
                showNatureTab(-2);
            } else if (view == objectsEmojiFrame) {
                // Switching on objects Emojis
                showObjectsTab(-2);
            } else if (view == placesEmojiFrame) {
                // Switching on places Emojis
                showPlacesTab(-2);
            } else if (view == symbolsEmojiFrame) {
                // Switching on symbols Emojis
                showSymbolsTab(-2);
            }
        }
    };

    // On click listener
    View.OnClickListener pageNavClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // totalItems stays 0 until loadPage has filled stickerNames for the current tab, for
            // example while the background listing is still running. In that case an arrow click
            // only restarts loading from page 0.
            if (totalItems != 0) {
                // Logs totalItems / pageSize, which is the page count rounded down and not the
                // last index: 24 names log 2, while the last page index is 1.
                LogUtils.log(tag, "page number:" + (totalItems / pageSize));
                // Both arrows come through here, and the branch is chosen by comparing the clicked
                // view with nextFrame and previousFrame.
                if (view == nextFrame) {
                    // (totalItems - 1) / pageSize is the last page index: 30 names with pageSize
                    // 12 give 2, and 24 give 1. From that page, Next moves to the next tab
                    // instead of paging.
                    if (currentPage == ((totalItems - 1) / pageSize)) {
                        // If on last Page, move on to the next tab
                        brightenNextButton();
                        // showNextTab reloads the following tab from page 0. reloadTab brightens
                        // both arrows again as part of that reload.
                        showNextTab();
                        tryShowInterstitial();
                        // Interstitial and ad rotation follow every arrow move, whether it changes
                        // the page or the tab.
                        rotateAd();
                    } else {
                        // Displaying images of a page (Next Page)
                        brightenPreviousButton();
                        // Both arrows return to full brightness before the new page.
                        // updateNavButtons in showPage brightens them again at the first or last
                        // page.
                        brightenNextButton();
                        // Mode 1 increments currentPage inside loadPage. Because the current page
                        // is below the last index, the new page starts at an index that exists and
                        // shows at least one name.
                        loadPage(1);
                        tryShowInterstitial();
                        rotateAd();
                    }
                } else if (view == previousFrame) {
                    // Page 0 is the first page of every tab. Previous from there opens the
                    // previous tab on its last page through mode -3, not on its first page.
                    if (currentPage == 0) {
                        // If on First Page, move back to the previous tab
                        showPreviousTab();
                        tryShowInterstitial();
                        rotateAd();
                    } else {
                        // Displaying images of a page (Prev Page)
                        brightenNextButton();
                        brightenPreviousButton();
                        // Mode -1 decrements inside loadPage. currentPage is above 0 in this
                        // branch, so it never goes negative.
                        loadPage(-1);
                        tryShowInterstitial();
                        rotateAd();
                    }
                }
            } else {
                // No items loaded yet
                LogUtils.log(tag, "total page is " + totalItems);
                // Mode 0 sets currentPage to 0 before the list is filled.
                loadPage(0);
            }
        }
    };

    /**
     * Equals the twelve slots. showPage fills exactly the names start to start + 11, so changing
     * this without changing the slots would skip or repeat names between pages.
     */
    private int pageSize = 12;
    /**
     * Zero-based page index within stickerNames. Only loadPage and showPage change it, apart from
     * the reset to 0 in reloadTab.
     */
    private int currentPage = 0;
    /**
     * Number of names in the current tab, or 0 while the list is not filled yet. It is copied from
     * stickerNames.size() after filling, and the arrows use it to find the last page.
     */
    private int totalItems = 0;
    /**
     * File names of the current tab only. reloadTab clears the list and loadPage refills it from
     * that tab's array, so names from different tabs never mix.
     */
    private ArrayList<String> stickerNames = new ArrayList<String>();
    /**
     * Asset folder of the current tab, used to turn a file name into an asset URI. loadPage
     * replaces this starting value with a path ending in a slash before any page is shown.
     */
    private String currentFolder ="emoji/smiley";

    // Current Tab tracking
    private boolean showSmiley = false;
    /**
     * After initViews or any show*Tab call exactly one of these flags is true, because each sets
     * all five. loadPage, updateTabColors, showNextTab and showPreviousTab pick the tab by testing
     * them in turn.
     */
    private boolean showPlaces = false;
    private boolean showObjects = false;
    private boolean showSymbols = false;
    private boolean showNature = false;

    // Emoji Arrays
    private String[] smileyFiles = new String[]{};
    /**
     * Cached file lists, one per asset folder, that the background task fills together. An empty
     * array means the folder is not listed yet and makes loadPage start that task.
     */
    private String[] symbolsFiles = new String[]{};
    private String[] placesFiles = new String[]{};
    private String[] objectsFiles = new String[]{};
    private String[] natureFiles = new String[]{};


    // Initializing Views
    private void initViews() {

        smileyEmojiImage = (ImageView) findViewById(R.id.img_smiley_emoji);
        smileyEmojiFrame = (FrameLayout) findViewById(R.id.frm_smiley_emoji);
        // All five tab frames share one listener, which picks the tab from the frame that was
        // clicked.
        smileyEmojiFrame.setOnClickListener(emojiTabClickListener);

        natureEmojiImage = (ImageView) findViewById(R.id.img_nature_emoji);
        natureEmojiFrame = (FrameLayout) findViewById(R.id.frm_nature_emoji);
        natureEmojiFrame.setOnClickListener(emojiTabClickListener);

        objectsEmojiImage = (ImageView) findViewById(R.id.img_objects_emoji);
        objectsEmojiFrame = (FrameLayout) findViewById(R.id.frm_objects_emoji);
        objectsEmojiFrame.setOnClickListener(emojiTabClickListener);

        placesEmojiImage = (ImageView) findViewById(R.id.img_places_emoji);
        placesEmojiFrame = (FrameLayout) findViewById(R.id.frm_places_emoji);
        placesEmojiFrame.setOnClickListener(emojiTabClickListener);

        symbolsEmojiImage = (ImageView) findViewById(R.id.img_symbols_emoji);
        symbolsEmojiFrame = (FrameLayout) findViewById(R.id.frm_symbols_emoji);
        symbolsEmojiFrame.setOnClickListener(emojiTabClickListener);

        nextImageView = (ImageView) findViewById(R.id.img_next);
        nextFrame = (FrameLayout) findViewById(R.id.frm_next);
        // Next and Previous share pageNavClickListener as well.
        nextFrame.setOnClickListener(pageNavClickListener);

        previousImageView = (ImageView) findViewById(R.id.img_previous);
        previousFrame = (FrameLayout) findViewById(R.id.frm_previous);
        previousFrame.setOnClickListener(pageNavClickListener);

        imageView01= (ImageView) findViewById(R.id.image01);
        // Every slot shares stickerClickListener. The slot's tag, not its position, tells which
        // sticker was chosen.
        imageView01.setOnClickListener(stickerClickListener);

        imageView02= (ImageView) findViewById(R.id.image02);
        imageView02.setOnClickListener(stickerClickListener);

        imageView03= (ImageView) findViewById(R.id.image03);
        imageView03.setOnClickListener(stickerClickListener);

        imageView04 = (ImageView) findViewById(R.id.image04);
        imageView04.setOnClickListener(stickerClickListener);

        imageView05 = (ImageView) findViewById(R.id.image05);
        imageView05.setOnClickListener(stickerClickListener);

        imageView06 = (ImageView) findViewById(R.id.image06);
        imageView06.setOnClickListener(stickerClickListener);

        imageView07 = (ImageView) findViewById(R.id.image07);
        imageView07.setOnClickListener(stickerClickListener);

        imageView08 = (ImageView) findViewById(R.id.image08);
        imageView08.setOnClickListener(stickerClickListener);

        imageView09 = (ImageView) findViewById(R.id.image09);
        imageView09.setOnClickListener(stickerClickListener);

        imageView10 = (ImageView) findViewById(R.id.image10);
        imageView10.setOnClickListener(stickerClickListener);

        imageView11 = (ImageView) findViewById(R.id.image11);
        imageView11.setOnClickListener(stickerClickListener);

        imageView12= (ImageView) findViewById(R.id.image12);
        imageView12.setOnClickListener(stickerClickListener);

        progressBar01=(ProgressBar)findViewById(R.id.progressBar01);
        // Bars start hidden, and only the load callbacks in showPage make them visible.
        progressBar01.setVisibility(View.GONE);

        progressBar02=(ProgressBar)findViewById(R.id.progressBar02);
        progressBar02.setVisibility(View.GONE);

        progressBar03=(ProgressBar)findViewById(R.id.progressBar03);
        progressBar03.setVisibility(View.GONE);

        progressBar04=(ProgressBar)findViewById(R.id.progressBar04);
        progressBar04.setVisibility(View.GONE);

        progressBar05=(ProgressBar)findViewById(R.id.progressBar05);
        progressBar05.setVisibility(View.GONE);

        progressBar06=(ProgressBar)findViewById(R.id.progressBar06);
        progressBar06.setVisibility(View.GONE);

        progressBar07=(ProgressBar)findViewById(R.id.progressBar07);
        progressBar07.setVisibility(View.GONE);

        progressBar08=(ProgressBar)findViewById(R.id.progressBar08);
        progressBar08.setVisibility(View.GONE);

        progressBar09=(ProgressBar)findViewById(R.id.progressBar09);
        progressBar09.setVisibility(View.GONE);

        progressBar10=(ProgressBar)findViewById(R.id.progressBar10);
        progressBar10.setVisibility(View.GONE);

        progressBar11=(ProgressBar)findViewById(R.id.progressBar11);
        progressBar11.setVisibility(View.GONE);

        progressBar12=(ProgressBar)findViewById(R.id.progressBar12);
        progressBar12.setVisibility(View.GONE);

        // Tinting reads the arrow and bar fields, so it has to run after all the findViewById
        // calls above.
        tintArrowsAndProgressBars();
        // Displaying places Emojis
        showSmiley = false;
        // The screen opens on the places tab. With the file arrays still empty, this first load
        // starts the background listing.
        showPlaces = true;
        showObjects = false;
        showSymbols = false;
        showNature = false;
        // Mode -2 is none of loadPage's paging modes, so currentPage stays at the 0 that reloadTab
        // sets.
        reloadTab(-2);
    }

    private void updateNavButtons() {

        // Updating Next Arrow Image Button
        if (currentPage == ((totalItems - 1) / pageSize)) {
            // Multiplying by white keeps the icon's colors, so on the last page, where currentPage
            // equals (totalItems - 1) / pageSize, and on page 0 the matching arrow shows at full
            // brightness. Only showPage calls this method.
            brightenNextButton();
        }

        // Updating Previous Arrow Image Button
        if (currentPage == 0) {
            brightenPreviousButton();
        }
    }

    private void dimNextButton() {
        // Updating Next Arrow Image Button
        int color = Color.parseColor("#4D4D4D");
        // Multiplying each channel by 0x4D scales the icon to about 30 percent brightness (77 /
        // 255). It is used only when showNextTab finds no tab selected.
        nextImageView.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    private void brightenNextButton() {
        int color = Color.parseColor("#FFFFFF");
        // Multiplying by white leaves every channel as it is, so this undoes any earlier dimming.
        nextImageView.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    private void dimPreviousButton() {
        // Updating Previous Arrow Image Button
        int color = Color.parseColor("#4D4D4D");
        // Same 0x4D multiply as dimNextButton. It is used only when showPreviousTab finds no tab
        // selected.
        previousImageView.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    private void brightenPreviousButton() {
        int color = Color.parseColor("#FFFFFF");
        previousImageView.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }


    private void clearImages() {

        // One try covers every slot and bar. An exception in one slot, for example from a null
        // imageLoader, skips the cleanup of the slots after it and is only logged.
        try {
            // Emoji1
            if (imageView01 != null) {
                imageView01.invalidate();
                imageView01.setImageBitmap(null);
                // The transparent drawable holds the empty look. On a short last page, the slots
                // past the end keep this look because showPage does not touch them.
                imageView01.setImageResource(R.drawable.transperent_full);
                // A null tag marks the slot as empty for stickerClickListener.
                imageView01.setTag(null);
                // Cancelling the pending load stops an image requested for the previous page or
                // tab from being shown in this slot after it was cleared.
                imageLoader.cancelDisplayTask(imageView01);
            }
            // Emoji2
            if (imageView02 != null) {
                imageView02.invalidate();
                imageView02.setImageBitmap(null);
                imageView02.setImageResource(R.drawable.transperent_full);
                imageView02.setTag(null);
                imageLoader.cancelDisplayTask(imageView02);
            }
            // Emoji3
            if (imageView03 != null) {
                imageView03.invalidate();
                imageView03.setImageBitmap(null);
                imageView03.setImageResource(R.drawable.transperent_full);
                imageView03.setTag(null);
                imageLoader.cancelDisplayTask(imageView03);
            }
            // Emoji4
            if (imageView04 != null) {
                imageView04.invalidate();
                imageView04.setImageBitmap(null);
                imageView04.setImageResource(R.drawable.transperent_full);
                imageView04.setTag(null);
                imageLoader.cancelDisplayTask(imageView04);
            }
            // Emoji5
            if (imageView05 != null) {
                imageView05.invalidate();
                imageView05.setImageBitmap(null);
                imageView05.setImageResource(R.drawable.transperent_full);
                imageView05.setTag(null);
                imageLoader.cancelDisplayTask(imageView05);
            }
            // Emoji6
            if (imageView06 != null) {
                imageView06.invalidate();
                imageView06.setImageBitmap(null);
                imageView06.setImageResource(R.drawable.transperent_full);
                imageView06.setTag(null);
                imageLoader.cancelDisplayTask(imageView06);
            }
            // Emoji7
            if (imageView07 != null) {
                imageView07.invalidate();
                imageView07.setImageBitmap(null);
                imageView07.setImageResource(R.drawable.transperent_full);
                imageView07.setTag(null);
                imageLoader.cancelDisplayTask(imageView07);
            }
            // Emoji8
            if (imageView08 != null) {
                imageView08.invalidate();
                imageView08.setImageBitmap(null);
                imageView08.setImageResource(R.drawable.transperent_full);
                imageView08.setTag(null);
                imageLoader.cancelDisplayTask(imageView08);
            }
            // Emoji9
            if (imageView09 != null) {
                imageView09.invalidate();
                imageView09.setImageBitmap(null);
                imageView09.setImageResource(R.drawable.transperent_full);
                imageView09.setTag(null);
                imageLoader.cancelDisplayTask(imageView09);
            }
            // Emoji10
            if (imageView10 != null) {
                imageView10.invalidate();
                imageView10.setImageBitmap(null);
                imageView10.setImageResource(R.drawable.transperent_full);
                imageView10.setTag(null);
                imageLoader.cancelDisplayTask(imageView10);
            }
            // Emoji11
            if (imageView11 != null) {
                imageView11.invalidate();
                imageView11.setImageBitmap(null);
                imageView11.setImageResource(R.drawable.transperent_full);
                imageView11.setTag(null);
                imageLoader.cancelDisplayTask(imageView11);
            }
            // Emoji12
            if (imageView12 != null) {
                imageView12.invalidate();
                imageView12.setImageBitmap(null);
                imageView12.setImageResource(R.drawable.transperent_full);
                imageView12.setTag(null);
                imageLoader.cancelDisplayTask(imageView12);
            }


            // Progress Bar 1
            if (progressBar01 != null) {
                // The bars are hidden here directly, not left to the load listeners of the tasks
                // that were just cancelled.
                setProgressBar01Visible(false);
            }

            // Progress Bar 2
            if (progressBar02 != null) {
                setProgressBar02Visible(false);
            }

            // Progress Bar 3
            if (progressBar03 != null) {
               setProgressBar03Visible(false);
            }

            // Progress Bar 4
            if (progressBar04 != null) {
                setProgressBar04Visible(false);
            }

            // Progress Bar 5
            if (progressBar05 != null) {
                setProgressBar05Visible(false);
            }

            // Progress Bar 6
            if (progressBar06 != null) {
                setProgressBar06Visible(false);
            }

            // Progress Bar 7
            if (progressBar07 != null) {
                setProgressBar07Visible(false);
            }

            // Progress Bar 8
            if (progressBar08 != null) {
                setProgressBar08Visible(false);
            }

            // Progress Bar 9
            if (progressBar09 != null) {
                setProgressBar09Visible(false);
            }

            // Progress Bar 10
            if (progressBar10 != null) {
                setProgressBar10Visible(false);
            }

            // Progress Bar 11
            if (progressBar11 != null) {
                setProgressBar11Visible(false);
            }

            // Progress Bar 12
            if (progressBar12 != null) {
                setProgressBar12Visible(false);
            }
        } catch (Exception e) {
           // A failure is only logged, and the grid may be left partly cleared.
           LogUtils.logException(e);
        }
    }

    private void openStickerEditor(String stickerURL) {
        try {
            Intent intent = new Intent(getApplicationContext(), StikerEdit.class);
            // The tag value is a name relative to currentFolder. It is joined with the folder that
            // showPage used, which still matches because any tab change reloads the grid.
            stickerURL= UriUtils.getAssetUri(getHostActivity(), currentFolder, stickerURL);
            // Sent under the key sticker_path, so the receiving activity has to read the same key.
            intent.putExtra("sticker_path", stickerURL);
            startActivity(intent);
            // finish() removes this screen, so it is not kept under the editor in the back stack.
            finish();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    // Method for changing tabs
    private void showSmileyTab(int mode) {
        // Setting all five flags keeps exactly one true. reloadTab then resets paging and loads
        // this tab with the given mode: -2 from a tab click or from Next, -3 from Previous.
        showSmiley = true;
        showPlaces = false;
        showObjects = false;
        showSymbols = false;
        showNature = false;
        reloadTab(mode);
    }

    private void showNatureTab(int mode) {
        showSmiley = false;
        showPlaces = false;
        showObjects = false;
        showSymbols = false;
        showNature = true;
        reloadTab(mode);
    }

    private void showObjectsTab(int mode) {
        showSmiley = false;
        showPlaces = false;
        showObjects = true;
        showSymbols = false;
        showNature = false;
        reloadTab(mode);
    }

    private void showPlacesTab(int mode) {
        showSmiley = false;
        showPlaces = true;
        showObjects = false;
        showSymbols = false;
        showNature = false;
        reloadTab(mode);
    }

    private void showSymbolsTab(int mode) {
        showSmiley = false;
        showPlaces = false;
        showObjects = false;
        showSymbols = true;
        showNature = false;
        reloadTab(mode);
    }

    // Reloading a Tab
    private void reloadTab(int mode) {
        // Resetting paging
        currentPage = 0;
        // Zero totalItems and an empty list make loadPage refill from the new tab's array instead
        // of paging through the old tab's names.
        totalItems = 0;
        stickerNames.clear();

        // Both arrows go back to full brightness for the new tab.
        brightenPreviousButton();
        brightenNextButton();

        // Updating TAB COLOR
        updateTabColors();
        // loadPage clears the grid first, so the old tab's images disappear even while the new
        // list is still being read.
        loadPage(mode);
    }

    private void loadEmojiListsAsync(final int mode) {
        // Load File lists in background
        AsyncTask<Void, Void, Void> task;
        // AsyncTask runs doInBackground on a worker thread and onPreExecute and onPostExecute on
        // the main thread, so only the array assignments happen off the main thread.
        task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... arg0) {
                // All five folders are listed in one pass, so later tab switches find their arrays
                // filled and need no second task. An IOException ends the pass and leaves the
                // later arrays empty, so a later visit to one of those tabs starts another task.
                try {
                    // Setting Smiley Files
                    smileyFiles = getAssets().list("emoji/smiley");
                    // Setting Symbol Files
                    symbolsFiles = getAssets().list("emoji/symbols");
                    // Setting Places Files
                    placesFiles = getAssets().list("emoji/places");
                    // Setting objects Files
                    objectsFiles = getAssets().list("emoji/objects");
                    // Settings Nature Files
                    natureFiles = getAssets().list("emoji/nature");
                } catch (IOException e) {
                    LogUtils.logException(e);
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // The loading indicator stays visible from onPreExecute until here, which covers
                // the listing.
                toggleLoadingIndicator(false);
                // loadPage runs again with the same mode. The tab's array is now filled, so this
                // pass copies it into stickerNames and shows the page.
                loadPage(mode);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                toggleLoadingIndicator(true);
            }
        };
        // execute() queues the task, and loadPage returns at once with stickerNames still empty.
        task.execute();
    }


    // Method for displaying images in page
    private void showPage(int mode) {
        // An empty list shows nothing, and the slots keep the cleared look that clearImages gave
        // them in loadPage.
        if (stickerNames.size() > 0) {
            // Mode -3 comes from showPreviousTab. The last page index is (totalItems - 1) / pageSize,
            // so 30 names give page 2, which starts at name 24 and fills six slots.
            if (mode == -3) {
                // Only mode -3 sets the page here. Every other mode uses the currentPage that
                // loadPage already set.
                this.currentPage = ((totalItems - 1) / pageSize);
                LogUtils.log(tag, "page number:" + this.currentPage);
            }
            // Index of the first name on this page. Slot n shows name start + n - 1 when that
            // index exists, so with 30 names on page 2, start is 24 and slots 1 to 6 show names 24
            // to 29.
            int start = currentPage * pageSize;

            // Runs after the mode -3 jump, so the arrows match the page that is actually shown.
            updateNavButtons(); // Update Next/Prev Button Contidions


            // Image 1
            if (stickerNames.size() > start) {
                // The tag is set before the load starts, so a tap works even before the image
                // appears.
                imageView01.setTag(stickerNames.get(start));
                // Each slot's listener drives only its own progress bar: the first callback shows
                // it and the other three hide it.
                imageLoader.displayImage(UriUtils.getAssetUri(getHostActivity(), currentFolder, stickerNames.get(start)), imageView01, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        setProgressBar01Visible(true);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        setProgressBar01Visible(false);
                    }


                    // The bar is hidden first because the retry below has no listener that would
                    // hide it later.
                    @Override
                    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

                       setProgressBar01Visible(false);
                        // The retry uses the same URI with no listener, so a second failure
                        // neither retries again nor shows the bar. start is never reassigned,
                        // which lets the anonymous listener capture it.
                        imageLoader.displayImage(UriUtils.getAssetUri(getHostActivity(), currentFolder, stickerNames.get(start)), imageView01);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        setProgressBar01Visible(false);
                    }
                });
            }

            // Image 2
            if (stickerNames.size() > start + 1) {
                // Slots 2 to 12 repeat slot 1's pattern with offsets 1 to 11, each driving its own
                // numbered progress bar.
                imageView02.setTag(stickerNames.get(start + 1));
                imageLoader.displayImage(UriUtils.getAssetUri(getHostActivity(), currentFolder, stickerNames.get(start + 1)), imageView02, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        setProgressBar02Visible(true);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        setProgressBar02Visible(false);
                    }


                    @Override
                    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                        setProgressBar02Visible(false);
                        imageLoader.displayImage(UriUtils.getAssetUri(getHostActivity(), currentFolder, stickerNames.get(start + 1)), imageView02);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        setProgressBar02Visible(false);
                    }
                });
            }


            // Image 3
            if (stickerNames.size() > start + 2) {
                imageView03.setTag(stickerNames.get(start + 2));
                imageLoader.displayImage(UriUtils.getAssetUri(getHostActivity(), currentFolder, stickerNames.get(start + 2)), imageView03, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        setProgressBar03Visible(true);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        setProgressBar03Visible(false);
                    }


                    @Override
                    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                        setProgressBar03Visible(false);
                        imageLoader.displayImage(UriUtils.getAssetUri(getHostActivity(), currentFolder, stickerNames.get(start + 2)), imageView03);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        setProgressBar03Visible(false);
                    }
                });
            }


            // Image 4
            if (stickerNames.size() > start + 3) {
                imageView04.setTag(stickerNames.get(start + 3));
                imageLoader.displayImage(UriUtils.getAssetUri(getHostActivity(), currentFolder, stickerNames.get(start + 3)), imageView04, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        setProgressBar04Visible(true);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        setProgressBar04Visible(false);
                    }


                    @Override
                    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                        setProgressBar04Visible(false);
                        imageLoader.displayImage(UriUtils.getAssetUri(getHostActivity(), currentFolder, stickerNames.get(start + 3)), imageView04);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        setProgressBar04Visible(false);
                    }
                });
            }


            // Image 5
            if (stickerNames.size() > start + 4) {
                imageView05.setTag(stickerNames.get(start + 4));
                imageLoader.displayImage(UriUtils.getAssetUri(getHostActivity(), currentFolder, stickerNames.get(start + 4)), imageView05, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        setProgressBar05Visible(true);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        setProgressBar05Visible(false);
                    }


                    @Override
                    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                        setProgressBar05Visible(false);
                        imageLoader.displayImage(UriUtils.getAssetUri(getHostActivity(), currentFolder, stickerNames.get(start + 4)), imageView05);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        setProgressBar05Visible(false);
                    }
                });
            }


            // Image 6
            if (stickerNames.size() > start + 5) {
                imageView06.setTag(stickerNames.get(start + 5));
                imageLoader.displayImage(UriUtils.getAssetUri(getHostActivity(), currentFolder, stickerNames.get(start + 5)), imageView06, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        setProgressBar06Visible(true);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        setProgressBar06Visible(false);
                    }


                    @Override
                    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                        setProgressBar06Visible(false);
                        imageLoader.displayImage(UriUtils.getAssetUri(getHostActivity(), currentFolder, stickerNames.get(start + 5)), imageView06);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        setProgressBar06Visible(false);
                    }
                });
            }


            // Image 7
            if (stickerNames.size() > start + 6) {
                imageView07.setTag(stickerNames.get(start + 6));
                imageLoader.displayImage(UriUtils.getAssetUri(getHostActivity(), currentFolder, stickerNames.get(start + 6)), imageView07, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        setProgressBar07Visible(true);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        setProgressBar07Visible(false);
                    }


                    @Override
                    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                        setProgressBar07Visible(false);
                        imageLoader.displayImage(UriUtils.getAssetUri(getHostActivity(), currentFolder, stickerNames.get(start + 6)), imageView07);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        setProgressBar07Visible(false);
                    }
                });
            }


            // Image 8
            if (stickerNames.size() > start + 7) {
                imageView08.setTag(stickerNames.get(start + 7));
                imageLoader.displayImage(UriUtils.getAssetUri(getHostActivity(), currentFolder, stickerNames.get(start + 7)), imageView08, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        setProgressBar08Visible(true);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        setProgressBar08Visible(false);
                    }


                    @Override
                    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                        setProgressBar08Visible(false);
                        imageLoader.displayImage(UriUtils.getAssetUri(getHostActivity(), currentFolder, stickerNames.get(start + 7)), imageView08);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        setProgressBar08Visible(false);
                    }
                });
            }


            // Image 9
            if (stickerNames.size() > start + 8) {
                imageView09.setTag(stickerNames.get(start + 8));
                imageLoader.displayImage(UriUtils.getAssetUri(getHostActivity(), currentFolder, stickerNames.get(start + 8)), imageView09, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        setProgressBar09Visible(true);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        setProgressBar09Visible(false);
                    }


                    @Override
                    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                        setProgressBar09Visible(false);
                        imageLoader.displayImage(UriUtils.getAssetUri(getHostActivity(), currentFolder, stickerNames.get(start + 8)), imageView09);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        setProgressBar09Visible(false);
                    }
                });
            }


            // Image 10
            if (stickerNames.size() > start + 9) {
                imageView10.setTag(stickerNames.get(start + 9));
                imageLoader.displayImage(UriUtils.getAssetUri(getHostActivity(), currentFolder, stickerNames.get(start + 9)), imageView10, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        setProgressBar10Visible(true);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        setProgressBar10Visible(false);
                    }


                    @Override
                    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                        setProgressBar10Visible(false);
                       imageLoader.displayImage(UriUtils.getAssetUri(getHostActivity(), currentFolder, stickerNames.get(start + 9)), imageView10);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        setProgressBar10Visible(false);
                    }
                });
            }


            // Image 11
            if (stickerNames.size() > start + 10) {
                imageView11.setTag(stickerNames.get(start + 10));
                imageLoader.displayImage(UriUtils.getAssetUri(getHostActivity(), currentFolder, stickerNames.get(start + 10)), imageView11, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        setProgressBar11Visible(true);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        setProgressBar11Visible(false);
                    }


                    @Override
                    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                        setProgressBar11Visible(false);
                        imageLoader.displayImage(UriUtils.getAssetUri(getHostActivity(), currentFolder, stickerNames.get(start + 10)), imageView11);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        setProgressBar11Visible(false);
                    }
                });
            }


            // Image 12
            if (stickerNames.size() > start + 11) {
                // Slot 12 takes the last index of a full page, start + 11. It is filled only when
                // the list holds at least start + 12 names, so on a short last page it stays
                // empty.
                imageView12.setTag(stickerNames.get(start + 11));
                imageLoader.displayImage(UriUtils.getAssetUri(getHostActivity(), currentFolder, stickerNames.get(start + 11)), imageView12, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        setProgressBar12Visible(true);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        setProgressBar12Visible(false);
                    }


                    @Override
                    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                        setProgressBar12Visible(false);
                        imageLoader.displayImage(UriUtils.getAssetUri(getHostActivity(), currentFolder, stickerNames.get(start + 11)), imageView12);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        setProgressBar12Visible(false);
                    }
                });
            }
        }
    }

    // Initializing
    private void initImageLoader() {
        try {
            // getInstance returns the library's shared loader. displayImage needs that instance to
            // have been initialized with a configuration, which this class does not do.
            imageLoader = ImageLoader.getInstance();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    // load a page of sticker from AssetsFolder
    public void loadPage(final int mode) {
        try {
            // Clearing Loaded Images
            clearImages();
            // Modes 1, -1 and 0 move the page. Modes -2 (tab change) and -3 (previous tab) leave
            // it, and -3 is applied later in showPage once totalItems is known.
            if (mode == 1) {
                currentPage++; // next page
            } else if (mode == -1) {
                currentPage--; //Prev Page
            } else if (mode == 0) {
                currentPage = 0; //First Page
            }

            //Last Image Position
            int last = (currentPage * pageSize) + pageSize;
            // Getting the next page if exists
            if (stickerNames.size() >= last) {
                // A full page fits in the list. For example, 30 names on page 1 need last = 24,
                // which is at most 30.
                showPage(mode);
            } else {
                // The list is filled but ends inside this page, which means a short last page.
                // With 30 names on page 2, last = 36, and totalItems 30 equals the size, so
                // showPage fills names 24 to 29.
                if (totalItems != 0 && totalItems == stickerNames.size()) {
                    showPage(mode);
                } else {
                    // If File Lists are empty, load them in background
                    if (showSmiley) {
                        // The folder is set before the list is filled, so the URIs built later in
                        // showPage and openStickerEditor match the names copied here.
                        currentFolder = "emoji/smiley/";
                        // An empty array means this folder is not listed yet. The task then calls
                        // loadPage again when it finishes.
                        if (smileyFiles != null && smileyFiles.length==0) {
                            // stickerNames stays empty on this path, so totalItems becomes 0 below
                            // and nothing is shown until the task finishes.
                            loadEmojiListsAsync(mode);
                        } else {
                            // Already Emoji Files are loaded
                            Collections.addAll(stickerNames, smileyFiles);
                        }
                    } else if (showPlaces) {
                        // Each remaining branch repeats the smiley branch with its own folder and
                        // array. Adding a tab therefore takes a flag, an array, a listing line in
                        // loadEmojiListsAsync, a branch here, and entries in updateTabColors,
                        // showNextTab and showPreviousTab.
                        currentFolder = "emoji/places/";
                        if (placesFiles != null && placesFiles.length==0) {
                            loadEmojiListsAsync(mode);
                        } else {
                            // Already Emoji Files are loaded
                            Collections.addAll(stickerNames, placesFiles);
                        }
                    } else if (showObjects) {
                        currentFolder = "emoji/objects/";
                        if (objectsFiles != null && objectsFiles.length==0) {
                            loadEmojiListsAsync(mode);
                        } else {
                            // Already Emoji Files are loaded
                            Collections.addAll(stickerNames, objectsFiles);
                        }
                    } else if (showSymbols) {
                        currentFolder = "emoji/symbols/";
                        if (symbolsFiles != null && symbolsFiles.length==0) {
                            loadEmojiListsAsync(mode);
                        } else {
                            // Already Emoji Files are loaded
                            Collections.addAll(stickerNames, symbolsFiles);
                        }
                    } else if (showNature) {
                        currentFolder = "emoji/nature/";
                        if (natureFiles != null && natureFiles.length==0) {
                            loadEmojiListsAsync(mode);
                        } else {
                            // Already Emoji Files are loaded
                            Collections.addAll(stickerNames, natureFiles);
                        }
                    }

                    // Initializing Total Nummber of Items
                    totalItems = stickerNames.size();
                    // Now displaying Page
                    if (totalItems != 0 && totalItems == stickerNames.size()) {
                        // The equality always holds right after the assignment above, so only the
                        // non-zero test decides whether a page is shown.
                        showPage(mode);
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions anywhere in paging are only logged.
            LogUtils.logException(e);
        }
    }

    // Shows or hides the progress bar of image 1
    public void setProgressBar01Visible(boolean status) {
        // Used by the slot-1 load callbacks and by clearImages. GONE, unlike INVISIBLE, means the
        // hidden bar takes no layout space.
        if (status) {
            progressBar01.setVisibility(View.VISIBLE);
        } else {
            progressBar01.setVisibility(View.GONE);
        }
    }

    // Shows or hides the progress bar of image 2
    public void setProgressBar02Visible(boolean status) {
        if (status) {
            progressBar02.setVisibility(View.VISIBLE);
        } else {
            progressBar02.setVisibility(View.GONE);
        }
    }

    // Shows or hides the progress bar of image 3
    public void setProgressBar03Visible(boolean status) {
        if (status) {
            progressBar03.setVisibility(View.VISIBLE);
        } else {
            progressBar03.setVisibility(View.GONE);
        }
    }

    // Shows or hides the progress bar of image 4
    public void setProgressBar04Visible(boolean status) {
        if (status) {
            progressBar04.setVisibility(View.VISIBLE);
        } else {
            progressBar04.setVisibility(View.GONE);
        }
    }

    // Tints the navigation arrows and the progress bars
    public void tintArrowsAndProgressBars() {
        try {
            // Multiplying by white leaves both arrows at full brightness at start.
            int color = Color.parseColor("#FFFFFF");
            nextImageView.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            previousImageView.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            // The theme color comes from a stored preference, with #424242 as the default.
            // Color.parseColor throws on a malformed value, and the catch below logs it before any
            // bar is tinted.
            String themeColor = AppUtils.getPreference(getHostActivity(), "APP_COLOR_THEME", "#424242");
            color = Color.parseColor(themeColor);
            progressBar01.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            progressBar02.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            progressBar03.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            progressBar04.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            progressBar05.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            progressBar06.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            progressBar07.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            progressBar08.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            progressBar09.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            progressBar10.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            progressBar11.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            progressBar12.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        } catch (Exception e) {
            LogUtils.logException(e); // Logging exception
        }
    }

    // Shows or hides the progress bar of image 5
    public void setProgressBar05Visible(boolean status) {
        if (status) {
            progressBar05.setVisibility(View.VISIBLE);
        } else {
            progressBar05.setVisibility(View.GONE);
        }
    }

    // Update TABS Color
    public void updateTabColors() {
        // All five icons are reset to white first, which is the identity for MULTIPLY, so the tab
        // selected before loses its tint.
        int color = Color.parseColor("#FFFFFF");
        smileyEmojiImage.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        symbolsEmojiImage.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        objectsEmojiImage.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        placesEmojiImage.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        natureEmojiImage.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        String themeColor = AppUtils.getPreference(getHostActivity(), "APP_COLOR_THEME", "#424242");
        color = Color.parseColor(themeColor);
        // Only the first true flag is tinted, tested in the order smiley, places, objects,
        // symbols, nature. With exactly one flag true, the order makes no difference.
        if (showSmiley) {
            smileyEmojiImage.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        } else if (showPlaces) {
            placesEmojiImage.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        } else if (showObjects) {
            objectsEmojiImage.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }  else if (showSymbols) {
            symbolsEmojiImage.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }  else if (showNature) {
            natureEmojiImage.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }
    }

    // Shows or hides the progress bar of image 6
    public void setProgressBar06Visible(boolean status) {
        if (status) {
            progressBar06.setVisibility(View.VISIBLE);
        } else {
            progressBar06.setVisibility(View.GONE);
        }
    }

    // Moves on to the next tab (places, objects, symbols, nature, smiley)
    public void showNextTab() {
        // The cycle runs places, objects, symbols, nature, smiley and back to places, and mode -2
        // opens the new tab on page 0. Each log message names the tab being left.
        if (showPlaces) {
            LogUtils.log(tag, "places_emojis_loaded:"); // Loggin Action
            showObjectsTab(-2);
        } else if (showObjects) {
            LogUtils.log(tag, "objects_emojis_loaded:"); // Loggin Action
            showSymbolsTab(-2);
        } else if (showSymbols) {
            LogUtils.log(tag, "symbols_emojis_loaded:"); // Logging Action
            showNatureTab(-2);
        } else if (showNature) {
            LogUtils.log(tag, "nature_emojis_loaded:"); // Logging Action
            showSmileyTab(-2);
        } else if (showSmiley) {
            LogUtils.log(tag, "smiley_emojis_loaded:"); // Logging Action
            showPlacesTab(-2);
        } else {
            // If no tab is selected
            dimNextButton();
        }
    }

    // Shows or hides the progress bar of image 7
    public void setProgressBar07Visible(boolean status) {
        if (status) {
            progressBar07.setVisibility(View.VISIBLE);
        } else {
            progressBar07.setVisibility(View.GONE);
        }
    }

    // Shows or hides the progress bar of image 8
    public void setProgressBar08Visible(boolean status) {
        if (status) {
            progressBar08.setVisibility(View.VISIBLE);
        } else {
            progressBar08.setVisibility(View.GONE);
        }
    }

    // Shows or hides the progress bar of image 9
    public void setProgressBar09Visible(boolean status) {
        if (status) {
            progressBar09.setVisibility(View.VISIBLE);
        } else {
            progressBar09.setVisibility(View.GONE);
        }
    }

    // Shows or hides the progress bar of image 10
    public void setProgressBar10Visible(boolean status) {
        if (status) {
            progressBar10.setVisibility(View.VISIBLE);
        } else {
            progressBar10.setVisibility(View.GONE);
        }
    }

    // method called when a launched activity exits
    @Override
    protected void onActivityResult(int request,
                                    int result, Intent data) {
        super.onActivityResult(request, result, data);
        // Hides the loading indicator whenever an activity started from here returns.
        toggleLoadingIndicator(false);
    }

    // To Create Activity
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initViews looks up views. initImageLoader runs before
        // initViews because initViews ends in loadPage, whose clearImages and showPage use
        // imageLoader.
        setContentView(R.layout.activity_sticker);
        // Initizalizing Image Loader
        initImageLoader();
        // Initializing Required Views
        initViews();
        // Loading Ad In Layout
       if(AppUtils.isAdsEnabled(getHostActivity())) {
           // The banner and the first interstitial are requested only when ads are enabled. The
           // tryShowInterstitial and rotateAd calls in the listeners are not checked against this
           // setting here.
           loadAdIntoLayout(R.id.adLayout);
           showInterstitialAd();
       }
    }


    // To destroy Activty
    @Override
    public void onDestroy() {
        // The ad view is hidden before the image views are released.
        hideAdView(true);
        // Clearing Images
        clearImages();
        // clearImages cancels pending loads and resets the tags before releaseImages drops the
        // drawables, and both run before super.onDestroy().
        releaseImages();
        super.onDestroy();
    }

    // Shows or hides the progress bar of image 11
    public void setProgressBar11Visible(boolean status) {
        if (status) {
            progressBar11.setVisibility(View.VISIBLE);
        } else {
            progressBar11.setVisibility(View.GONE);
        }
    }

    // Shows or hides the progress bar of image 12
    public void setProgressBar12Visible(boolean status) {
        if (status) {
            progressBar12.setVisibility(View.VISIBLE);
        } else {
            progressBar12.setVisibility(View.GONE);
        }
    }

    // Moves back to the previous tab and shows its last page
    public void showPreviousTab() {
        // This is the reverse of showNextTab's cycle: places to smiley, smiley to nature, nature
        // to symbols, symbols to objects, objects to places. Mode -3 makes showPage jump to the
        // target tab's last page, so 30 names open page 2.
        if (showPlaces) {
            LogUtils.log(tag, "places_emojis_loaded:"); // Logging Action
            showSmileyTab(-3);
        } else if (showObjects) {
            LogUtils.log(tag, "objects_emojis_loaded:"); // Logging Action
            showPlacesTab(-3);
        } else if (showSymbols) {
            LogUtils.log(tag, "symbols_emojis_loaded:"); // Logging Action
            showObjectsTab(-3);
        } else if (showNature) {
            LogUtils.log(tag, "nature_emojis_loaded:"); // Logging Action
            showSymbolsTab(-3);
        } else if (showSmiley) {
            LogUtils.log(tag, "smiley_emojis_loaded:"); // Logging Action
            showNatureTab(-3);
        } else {
            // If no tab is selected
            dimPreviousButton();
        }
    }

    // Releasing image references
    public void releaseImages() {

        // Destroying ImageView Bitmaps
        try {
            // Each of the three clearing passes has its own try, so a failure in one pass still
            // lets the next pass run. Within a pass, one failing view skips the views after it.
            imageView01.setImageBitmap(null);
            imageView02.setImageBitmap(null);
            imageView03.setImageBitmap(null);
            imageView04.setImageBitmap(null);
            imageView05.setImageBitmap(null);
            imageView06.setImageBitmap(null);
            imageView07.setImageBitmap(null);
            imageView08.setImageBitmap(null);
            imageView09.setImageBitmap(null);
            imageView10.setImageBitmap(null);
            imageView11.setImageBitmap(null);
            imageView12.setImageBitmap(null);
        } catch (Exception e) {
           LogUtils.logException(e);
        }

        // Destroying ImageView Resources
        try {
            // Resource id 0 resolves to no drawable, so this clears the transparent placeholder
            // that clearImages set.
            imageView01.setImageResource(0);
            imageView02.setImageResource(0);
            imageView03.setImageResource(0);
            imageView04.setImageResource(0);
            imageView05.setImageResource(0);
            imageView06.setImageResource(0);
            imageView07.setImageResource(0);
            imageView08.setImageResource(0);
            imageView09.setImageResource(0);
            imageView10.setImageResource(0);
            imageView11.setImageResource(0);
            imageView12.setImageResource(0);
        } catch (Exception e) {
            LogUtils.logException(e);
        }

        // Destroying ImageView Drawables
        try {
            // A null drawable leaves each slot with no image at all after the two passes above.
            imageView01.setImageDrawable(null);
            imageView02.setImageDrawable(null);
            imageView03.setImageDrawable(null);
            imageView04.setImageDrawable(null);
            imageView05.setImageDrawable(null);
            imageView06.setImageDrawable(null);
            imageView07.setImageDrawable(null);
            imageView08.setImageDrawable(null);
            imageView09.setImageDrawable(null);
            imageView10.setImageDrawable(null);
            imageView11.setImageDrawable(null);
            imageView12.setImageDrawable(null);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }
}
