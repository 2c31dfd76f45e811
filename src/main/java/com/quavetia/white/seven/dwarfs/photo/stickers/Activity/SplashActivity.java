/*
 * Runs the app's start screen: it lays out image buttons as percentages of the screen size, loads
 * ads, and fetches a catalog of other apps into a horizontal list. Button taps all go through
 * onClick, which leads to a pick-photo dialog, an ideas dialog that waits behind an interstitial,
 * or the saved-works screen. The camera, gallery, saved-works and ideas paths first check storage
 * permission; when it is missing they send a request code, and onRequestPermissionsResult
 * re-enters the same path once the permission is present. Camera and gallery results come back
 * through onActivityResult, are resolved into capturedFile, and are handed to CropActivity; a
 * successful crop result finishes this activity.
 */
package com.quavetia.white.seven.dwarfs.photo.stickers.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.PopupMenu;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls.AdUtils;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls.AppUtils;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls.Constants;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls.ExitTimer;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls.LogUtils;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls.NetworkUtils;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls.ShareUtils;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.uri.UriUtils;
import com.quavetia.white.seven.dwarfs.photo.stickers.Idea.IdeaItem;
import com.quavetia.white.seven.dwarfs.photo.stickers.Idea.ideaGrid;
import com.quavetia.white.seven.dwarfs.photo.stickers.R;
import com.quavetia.white.seven.dwarfs.photo.stickers.adapter.IdeaAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own buttons, so all view taps that use it end up in the
 * single onClick switch below.
 */
public class SplashActivity extends BaseAdActivity implements View.OnClickListener {
    ImageView menuButton, startButton, whatsDpButton, savedPhotoButton;
    ImageView letsStartButton, ideasButton, savePhotoButton, moreAppButton, rateUsButton, menuLogo;
    /**
     * Filled by layoutViews from the default display and used there as the base for every
     * percentage size and offset.
     */
    int screenWidth, screenHeight;
    /**
     * Set to true by openEditor just before the crop screen is launched.
     */
    boolean isEditing = false;
    /**
     * Image picked from the camera or gallery; launchCamera creates it before the capture intent,
     * and onActivityResult may replace it with a path resolved from a returned URI.
     */
    File capturedFile;
    RecyclerView ideasList;
    /**
     * Filled by loadMoreApps from the catalog response and read by showIdeaList and its item
     * clicks, which use the click position as an index into this list.
     */
    private ArrayList<IdeaItem> ideas;
    /**
     * Set to this at the start of onCreate; loadNativeAd, loadMoreApps and showIdeaList pass it as
     * their context, so they must run after that assignment.
     */
    private Activity hostActivity;
    /**
     * Replaced on every loadAdMobInterstitial call; its listener calls show on whatever instance
     * this field holds when loading finishes.
     */
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    private NativeAdsManager nativeAdsManager;
    /**
     * Built inside the native ads listener once ads arrive, then placed in the native_ad
     * container.
     */
    private NativeAdScrollView nativeAdView;
    private TextView advertisingLabel;
    /**
     * Posted by onActivityResult for request code 111 with a 2000 ms delay and removed in
     * onDestroy; when it runs it preloads an interstitial only if a network is available at that
     * moment.
     */
    Runnable networkCheckTask = new Runnable() {
        @Override
        public void run() {
            if (AppUtils.isNetworkAvailable(getHostActivity())) {
                preloadInterstitialIfNeeded();
            }
        }
    };
    /**
     * Holds the current com.facebook.ads interstitial; showInterstitialAdSafely and the ideas taps
     * overwrite it, and onDestroy destroys whichever one is current.
     */
    public InterstitialAd facebookInterstitialAd;
    /**
     * Created fresh by each loadMoreApps call; onDestroy stops the last queue stored here.
     */
    private RequestQueue requestQueue;

    /**
     * Records whether the launch came from a notification by writing notification_open as 1 or 0.
     * The preference is only written when the intent carries extras, so a launch without any
     * extras leaves the value from the previous launch in place.
     */
    private void processNotificationIntent() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().hasExtra("notify_open")) {
                AppUtils.setIntPreference(getHostActivity(), "notification_open", 1);
            } else {
                AppUtils.setIntPreference(getHostActivity(), "notification_open", 0);
            }
        }
    }

    /**
     * Stays null if ImageLoader.getInstance throws, since initImageLoader only logs the exception.
     */
    ImageLoader imageLoader;

    private void initImageLoader() {
        try {
            imageLoader = ImageLoader.getInstance();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Looks up the home buttons and attaches this activity as listener to seven of them;
     * moreAppButton, rateUsButton and menuLogo are found but get no listener here. Must run after
     * setContentView and before layoutViews, which dereferences these fields.
     */
    private void bindViews() {
        menuButton = (ImageView) findViewById(R.id.imgMenu);
        menuButton.setOnClickListener(this);
        letsStartButton = (ImageView) findViewById(R.id.img_lets_start);
        letsStartButton.setOnClickListener(this);

        startButton = (ImageView) findViewById(R.id.imgStart);
        startButton.setOnClickListener(this);

        whatsDpButton = (ImageView) findViewById(R.id.imgWhatsDp);
        whatsDpButton.setOnClickListener(this);
        savedPhotoButton = (ImageView) findViewById(R.id.imgSavedPhoto);
        savedPhotoButton.setOnClickListener(this);

        ideasButton = (ImageView) findViewById(R.id.img_ideas);
        ideasButton.setOnClickListener(this);
        savePhotoButton = (ImageView) findViewById(R.id.img_save_photo);
        savePhotoButton.setOnClickListener(this);
        moreAppButton = (ImageView) findViewById(R.id.img_more_app);
        rateUsButton = (ImageView) findViewById(R.id.img_rate_us);
        menuLogo = (ImageView) findViewById(R.id.menu_logo);
    }

    /**
     * Sizes and places the buttons as integer percentages of the display, and both X and Y offsets
     * are taken from screenWidth, so positions scale with width only. For a 1080 x 1920 display
     * the logo is 216 x 384 at (324, 324), the lets-start button is 108 x 134 at (486, 615), and
     * rate-us sits at (302, 1155) because 1080 * 107 / 100 truncates 1155.6 to 1155.
     */
    private void layoutViews() {
        Display display = getWindowManager().getDefaultDisplay();
        // Multiplication happens before division in every formula below, so each result is
        // truncated toward zero only once.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        RelativeLayout.LayoutParams params_menu_logo = new RelativeLayout.LayoutParams((screenWidth * 20) / 100, (screenHeight * 20) / 100);
        menuLogo.setLayoutParams(params_menu_logo);
        menuLogo.setX((screenWidth * 30) / 100);
        menuLogo.setY((screenWidth * 30) / 100);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((screenWidth * 20) / 100, (screenHeight * 20) / 100);

        RelativeLayout.LayoutParams params_lets_start = new RelativeLayout.LayoutParams((screenWidth * 10) / 100, (screenHeight * 7) / 100);
        RelativeLayout.LayoutParams params_save = new RelativeLayout.LayoutParams((screenWidth * 12) / 100, (screenHeight * 6) / 100);
        RelativeLayout.LayoutParams params_rate_us = new RelativeLayout.LayoutParams((screenWidth * 12) / 100, (screenHeight * 8) / 100);
        RelativeLayout.LayoutParams params_more_app = new RelativeLayout.LayoutParams((screenWidth * 12) / 100, (screenHeight * 7) / 100);
        letsStartButton.setLayoutParams(params_lets_start);
        // ideasButton reuses the same LayoutParams object as letsStartButton, so both get the 10%
        // by 7% size.
        ideasButton.setLayoutParams(params_lets_start);
        savePhotoButton.setLayoutParams(params_save);
        moreAppButton.setLayoutParams(params_more_app);
        rateUsButton.setLayoutParams(params_rate_us);

        rateUsButton.setX((screenWidth * 28) / 100);
        rateUsButton.setY((screenWidth * 107) / 100);
        savePhotoButton.setX((screenWidth * 18) / 100);
        savePhotoButton.setY((screenWidth * 78) / 100);
        ideasButton.setX((screenWidth * 71) / 100);
        ideasButton.setY((screenWidth * 77) / 100);
        letsStartButton.setX((screenWidth * 45) / 100);
        letsStartButton.setY((screenWidth * 57) / 100);
        moreAppButton.setX((screenWidth * 60) / 100);
        moreAppButton.setY((screenWidth * 108) / 100);

    }

    /**
     * Sends a plain-text share with the app name as subject and a store page link built from the
     * package name, routed through a chooser so the user picks the target app.
     */
    private void shareApp() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    private void openMarket() {
        System.out.println("launchMarket........................." + getPackageName());
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the ideas dialog when storage permission is held, otherwise requests it with
     * REQUEST_IDEAS so onRequestPermissionsResult calls back into this method after the user
     * answers. onClick reaches it from the interstitial listener once that ad errors or is
     * dismissed.
     */
    public void showIdeasIfPermitted() {
        if (!this.hasStoragePermissions()) {
            this.requestStoragePermission(Constants.REQUEST_IDEAS);
        } else {
            try {
                this.showIdeaDialog();
            } catch (Exception e) {
                LogUtils.logException(e);
            }

        }
    }

    /**
     * Builds a new Google Mobile Ads interstitial on each call and shows it from onAdLoaded as
     * soon as loading completes. Used by the love and English rows of the ideas dialog.
     */
    public void loadAdMobInterstitial() {
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);

        adMobInterstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        adMobInterstitial.loadAd(new AdRequest.Builder().build());
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adMobInterstitial.show();
            }
        });
    }

    /**
     * Shows a full-screen, title-less dialog with four category rows; each row dismisses the
     * dialog and opens ideaGrid for a result under REQUEST_IDEAS with a url_path extra of love,
     * English, hug or Hindi. Each row rechecks storage permission and requests it instead of
     * launching when it is missing. Nothing is shown if the dialog has no window.
     */
    private void showIdeaDialog() {
        final Dialog dialog = new Dialog(AppUtils.getThemedContext(getHostActivity()));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            View view = getLayoutInflater().inflate(R.layout.dialog_idea, null);
            ImageView iv_close_dialog = (ImageView) view.findViewById(R.id.iv_close_dialog);
            LinearLayout ll_love = (LinearLayout) view.findViewById(R.id.ll_love);
            LinearLayout ll_english = (LinearLayout) view.findViewById(R.id.ll_english);
            LinearLayout ll_hug = (LinearLayout) view.findViewById(R.id.ll_hug);
            LinearLayout ll_hindi = (LinearLayout) view.findViewById(R.id.ll_hindi);

            dialog.setContentView(view);
            dialog.show();

            iv_close_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            ll_love.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The interstitial load starts before the grid opens and shows itself from
                    // onAdLoaded whenever loading completes.
                    loadAdMobInterstitial();
                    dialog.dismiss();
                    if (!hasStoragePermissions()) {
                        requestStoragePermission(Constants.REQUEST_IDEAS);
                    } else {
                        try {
                            Intent intent = new Intent(getHostActivity(), ideaGrid.class);
                            intent.putExtra("url_path", "love");
                            startActivityForResult(intent, Constants.REQUEST_IDEAS);
                        } catch (Exception e) {
                            LogUtils.logException(e);
                        }
                    }

                }
            });

            ll_english.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadAdMobInterstitial();
                    dialog.dismiss();
                    if (!hasStoragePermissions()) {
                        requestStoragePermission(Constants.REQUEST_IDEAS);
                    } else {
                        try {
                            Intent intent = new Intent(getHostActivity(), ideaGrid.class);
                            intent.putExtra("url_path", "English");
                            startActivityForResult(intent, Constants.REQUEST_IDEAS);
                        } catch (Exception e) {
                            LogUtils.logException(e);
                        }
                    }

                }
            });

            // The hug and Hindi rows skip the interstitial load and go straight to the permission
            // check.
            ll_hug.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (!hasStoragePermissions()) {
                        requestStoragePermission(Constants.REQUEST_IDEAS);
                    } else {
                        try {
                            Intent intent = new Intent(getHostActivity(), ideaGrid.class);
                            intent.putExtra("url_path", "hug");
                            startActivityForResult(intent, Constants.REQUEST_IDEAS);
                        } catch (Exception e) {
                            LogUtils.logException(e);
                        }
                    }

                }
            });

            ll_hindi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (!hasStoragePermissions()) {
                        requestStoragePermission(Constants.REQUEST_IDEAS);
                    } else {
                        try {
                            Intent intent = new Intent(getHostActivity(), ideaGrid.class);
                            intent.putExtra("url_path", "Hindi");
                            startActivityForResult(intent, Constants.REQUEST_IDEAS);
                        } catch (Exception e) {
                            LogUtils.logException(e);
                        }
                    }

                }
            });

        }
    }

    /**
     * Resets ideas to an empty list, then POSTs to the catalog URL with Volley. The response is
     * parsed as an object whose FontView array holds one entry per app; each entry's name, logo,
     * package and image strings become an IdeaItem in that order, and showIdeaList runs once the
     * whole array has been read.
     */
    private void loadMoreApps() {
        ideas = new ArrayList<>();
        String url = "https://apps-catalog.example/moreapps/list.php";

        com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest(com.android.volley.Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("response -->  " + response);
                    JSONObject resObject = new JSONObject(response);
                    // optJSONArray returns null when FontView is absent or not an array; the
                    // length call then throws inside the try, and the catch prints the message so
                    // no list is shown.
                    JSONArray jsonArray = resObject.optJSONArray("FontView");
                    System.out.println("jsonArray -->  " + jsonArray);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // optString yields an empty string for any missing key, so an incomplete
                        // entry still becomes an item instead of stopping the loop.
                        ideas.add(new IdeaItem(
                                jsonObject.optString("name"),
                                jsonObject.optString("logo"),
                                jsonObject.optString("package"),
                                jsonObject.optString("image")
                        ));
                    }
                    showIdeaList();
                } catch (Exception e) {
                    System.out.println("response --> " + e.getMessage());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server failure is only printed; the list stays unbound.
                System.out.println("response --> " + error.getMessage());
            }
        }) {
        };

        // A 60000 ms socket timeout with one retry; Volley grows the timeout by the current
        // timeout times the multiplier, so with 1f the retry gets 120000 ms.
        request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(60000, 1, 1f));

        // A new queue is built per call and kept in requestQueue so onDestroy can stop it.
        requestQueue = Volley.newRequestQueue(hostActivity);
        requestQueue.add(request);
    }

    /**
     * Makes the advertising label visible and binds a fresh IdeaAdapter over ideas. Tapping an
     * item opens the store web page for that item's package name with ACTION_VIEW, looking the
     * item up in ideas by the click position.
     */
    private void showIdeaList() {
        advertisingLabel.setVisibility(View.VISIBLE);

        IdeaAdapter adp = new IdeaAdapter(hostActivity, ideas);
        ideasList.setAdapter(adp);

        adp.setOnItemClickListener(new IdeaAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String package_name = ideas.get(position).getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + package_name));
                startActivity(intent);
            }
        });
    }

    /**
     * Requests five native ads; once they load, the contents of the native_ad container are
     * replaced with a scroll view of HEIGHT_120 ad views. Load errors are ignored, leaving the
     * container as it was.
     */
    public void loadNativeAd() {
        nativeAdsManager = new NativeAdsManager(hostActivity, "", 5);
        nativeAdsManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                nativeAdView = new NativeAdScrollView(hostActivity, nativeAdsManager, NativeAdView.Type.HEIGHT_120);
                LinearLayout adView = (LinearLayout) findViewById(R.id.native_ad);
                adView.removeAllViews();
                adView.addView(nativeAdView);
            }

            @Override
            public void onAdError(com.facebook.ads.AdError adError) {
            }
        });
        nativeAdsManager.loadAds(com.facebook.ads.NativeAd.MediaCacheFlag.ALL);
    }

    /**
     * Anchors the menu on menuButton rather than on the passed view. Share and rate go through the
     * local shareApp and openMarket; the more entry turns on the loading indicator before handing
     * off to ShareUtils. Returning true marks every item, including ids with no case, as handled.
     */
    private void showPopupMenu(View view) {
        PopupMenu popup = new PopupMenu(this, menuButton);
        popup.getMenuInflater().inflate(R.menu.menu_more, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.m_share:
                        shareApp();
                        break;
                    case R.id.m_rate:
                        openMarket();
                        break;
                    case R.id.m_more:
                        try {
                            toggleLoadingIndicator(true);
                            ShareUtils.openMoreApps(getHostActivity());
                        } catch (Exception e) {
                            LogUtils.logException(e);
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        popup.show();
    }

    /**
     * Order matters here: hostActivity is set before loadNativeAd and before any code that passes
     * it as context, bindViews precedes layoutViews, and ideasList and advertisingLabel are
     * assigned before loadMoreApps, whose response later calls showIdeaList on them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spalsh);

        hostActivity = this;
        loadNativeAd();
        showInterstitialAdSafely();
        processNotificationIntent();
        try {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // A 1080 by 1920 display at 480 dpi is stored as a leading space followed by (1080 X
            // 1920 Dpi-480).
            String screen_information = " (" + dm.widthPixels + " X " + dm.heightPixels + " Dpi-" + dm.densityDpi + ")";
            AppUtils.setStringPreference(getHostActivity(), "screen_information", screen_information);

            // The first-seen date is written only when nothing is stored yet, so later launches
            // keep the value written on the first one.
            String last_ad_update_date = AppUtils.getStringPreference(getHostActivity(), "last_user_ad_update_date", "");
            if (last_ad_update_date.length() == 0) {
                AppUtils.setStringPreference(getApplicationContext(), "last_user_ad_update_date", AppUtils.formatDate(new Date().getTime(), "dd-MM-yyyy"));
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        initImageLoader();
        bindViews();
        layoutViews();
        // updatePermissionFlag runs only when permission is already held; otherwise the stored
        // flag is left alone.
        if (hasStoragePermissions()) {
            AppUtils.updatePermissionFlag(getHostActivity(), false);
        }
        checkDailyUpdate();
        // These two preferences are rewritten on every creation, show_progress to true and
        // direct_position to 5.
        AppUtils.setBooleanPreference(getHostActivity(), "show_progress", true);
        AppUtils.setIntPreference(getHostActivity(), "direct_position", 5);

        ideasList = (RecyclerView) findViewById(R.id.recyclerView);
        advertisingLabel = (TextView) findViewById(R.id.tvAdvertising);
        // The label uses this activity as its listener, but onClick has no case for its id, so a
        // tap only runs the Common_Counter reset and the handleClick call at the top of onClick.
        advertisingLabel.setOnClickListener(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ideasList.setLayoutManager(mLayoutManager);
        ideasList.setItemAnimator(new DefaultItemAnimator());

        // The catalog is fetched only when a connection is reported at creation time; offline, the
        // label is hidden and a toast is shown.
        if (NetworkUtils.isConnected(hostActivity)) {
            loadMoreApps();
            advertisingLabel.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(hostActivity, "Please cheked your internet connection!!", Toast.LENGTH_SHORT).show();
            advertisingLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Ignores grantResults and asks hasStoragePermissions again, then re-enters the path that made
     * the request; if the user denied, the request ends with nothing opened. Request codes that
     * match no branch have no effect.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == Constants.REQUEST_MY_WORKS) {
            if (hasStoragePermissions()) {
                openMyWorks();
            }
        } else if (requestCode == Constants.REQUEST_GALLERY) {
            if (hasStoragePermissions()) {
                openGallery();
            }
        } else if (requestCode == Constants.REQUEST_CAMERA) {
            if (hasStoragePermissions()) {
                openCamera();
            }
        } else if (requestCode == Constants.REQUEST_IDEAS) {
            if (hasStoragePermissions()) {
                showIdeasIfPermitted();
            }
        }
    }

    /**
     * Every tap first resets Common_Counter to 0 and calls AppUtils.handleClick; a failure there
     * is only logged, so the switch still runs. Start and lets-start share the pick-photo dialog,
     * WhatsDp and ideas share the interstitial-then-ideas flow, and both saved-photo buttons open
     * the works screen.
     */
    @Override
    public void onClick(View v) {
        try {
            AppUtils.setIntPreference(getHostActivity(), "Common_Counter", 0);
            AppUtils.handleClick(getHostActivity());
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        switch (v.getId()) {
            case R.id.imgStart:
            case R.id.img_lets_start:
                showPickPhotoDialog();
                break;
            case R.id.imgWhatsDp:
            case R.id.img_ideas:
                // A new object is built on every tap and stored in facebookInterstitialAd; the one
                // it replaces is destroyed. Ideas open from onError and from
                // onInterstitialDismissed. onAdLoaded only calls show.
                if (facebookInterstitialAd != null) {
                    facebookInterstitialAd.destroy();
                }
                facebookInterstitialAd = new InterstitialAd(this, "");
                facebookInterstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onAdLoaded(com.facebook.ads.Ad ad) {

                        facebookInterstitialAd.show();
                    }

                    @Override
                    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                        showIdeasIfPermitted();
                    }

                    @Override
                    public void onAdClicked(com.facebook.ads.Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(com.facebook.ads.Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                        showIdeasIfPermitted();
                    }
                });
                facebookInterstitialAd.loadAd();
                break;
            case R.id.imgSavedPhoto:
            case R.id.img_save_photo:
                openMyWorks();
                break;
            case R.id.imgMenu:
                showPopupMenu(v);
                break;
            default:
                    break;
        }
    }

    /**
     * Takes a View so it can serve as a click handler. It checks connectivity first and shows the
     * connection message when offline; otherwise it turns on the loading indicator before
     * ShareUtils takes over.
     */
    public void onClickMoreApps(View v) {
        try {
            boolean networkAvailiable = AppUtils.isNetworkAvailable(getHostActivity());

            if (networkAvailiable) {
                toggleLoadingIndicator(true);
                ShareUtils.openMoreApps(getHostActivity());
            } else {
                AppUtils.showToast(getHostActivity(), getString(R.string.connection_not_available));
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Same connectivity gate as onClickMoreApps, ending in ShareUtils.shareApp rather than the
     * local chooser-based shareApp.
     */
    public void onClickShareApp(View v) {
        try {
            boolean networkAvailiable = AppUtils.isNetworkAvailable(getHostActivity());

            if (networkAvailiable) {
                toggleLoadingIndicator(true);
                ShareUtils.shareApp(getHostActivity());
            } else {
                AppUtils.showToast(getHostActivity(), getString(R.string.connection_not_available));
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Sets app_open_count to -1 before opening the rating page; offline, only the connection toast
     * appears and the count is left unchanged.
     */
    public void onClickRateUs(View v) {
        try {
            boolean networkAvailiable = AppUtils.isNetworkAvailable(getHostActivity());
            if (networkAvailiable) {
                AppUtils.setIntPreference(getHostActivity(), "app_open_count", -1);
                toggleLoadingIndicator(true);
                ShareUtils.rateApp(getHostActivity());
            } else {
                AppUtils.showToast(getHostActivity(), getString(R.string.connection_not_available));
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Creates the output file first so the camera app writes the photo into it, then starts
     * capture with request code 191, which onActivityResult matches. The loading indicator turned
     * on here is turned off at the top of onActivityResult.
     */
    public void launchCamera() {
        try {
            toggleLoadingIndicator(true);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.putExtra(MediaStore.EXTRA_FINISH_ON_COMPLETION, true);

            capturedFile = AppUtils.createImageFile();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LogUtils.debug(logTag, "SDK >= N 24");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", capturedFile));
            } else {
                LogUtils.debug(logTag, "SDK: " + Build.VERSION.SDK_INT);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(capturedFile));
            }
            startActivityForResult(intent, 191);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    public void launchGallery() {
        try {
            toggleLoadingIndicator(true);
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivityForResult(intent, 292);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Opens the editor for capturedFile only when it exists on disk; otherwise the missing-picture
     * toast is shown. It does not check which request filled the field, so it uses whatever file
     * capturedFile last pointed at.
     */
    public void handleSelectedImage() {
        if (capturedFile != null && capturedFile.exists()) {
            String file_path = capturedFile.getAbsolutePath();
            LogUtils.debug(logTag, "file_path::" + file_path);
            openEditor(file_path);
        } else {
            permissionHelper.showToast(getHostActivity(), getString(R.string.Picture_not_exist_in_memory_card));
        }
    }

    /**
     * Turns the loading indicator off for every result before dispatching on the request code; all
     * branches share one catch that only logs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.toggleLoadingIndicator(false);
        try {
            // 9824 is the crop screen started by openEditor: success finishes this activity, and
            // any other result code, including cancel, tries to show an interstitial instead.
            if (requestCode == 9824) {
                if (resultCode == RESULT_OK) {
                    this.getHostActivity().finish();
                } else {
                    tryShowInterstitial();
                }
            } else if (requestCode == 111) {
                // Removing before posting keeps at most one networkCheckTask pending, so several
                // results within 2 seconds still lead to a single check.
                handler.removeCallbacks(networkCheckTask);
                handler.postDelayed(networkCheckTask, 2000L);
            } else if (requestCode == 191) {
                // If the camera app wrote nothing to capturedFile, the returned
                // data URI is used instead. If neither yields a file, handleSelectedImage shows
                // the "not exist" message.
                if (resultCode == RESULT_OK) {
                    if (capturedFile == null || !capturedFile.exists()) {
                        if (data != null && data.getData() != null) {
                            Uri tmp_fileUri = data.getData();

                            LogUtils.debug(logTag, "fileUri Temp : " + tmp_fileUri.getPath());
                            String filemanagerstring = UriUtils.getPath(getHostActivity(), tmp_fileUri);
                            // A null or empty resolved path leaves capturedFile untouched.
                            if (filemanagerstring != null && filemanagerstring.length() != 0) {
                                capturedFile = new File(filemanagerstring);
                                LogUtils.debug(logTag, "fileUri : " + capturedFile.getAbsolutePath());
                            }
                        }
                    }
                    this.handleSelectedImage();
                }
            } else if (requestCode == 292 && resultCode == RESULT_OK) {
                String selectedImagePath;
                if (data != null && data.getData() != null) {
                    Uri tmp_fileUri = data.getData();
                    LogUtils.debug(logTag, "tmp_fileUri : " + tmp_fileUri.getPath());
                    selectedImagePath = UriUtils.getPath(getHostActivity(), tmp_fileUri);
                    if (selectedImagePath != null && selectedImagePath.length() != 0) {
                        LogUtils.debug(logTag, "selectedImagePath : " + selectedImagePath);
                        capturedFile = new File(selectedImagePath);
                        LogUtils.debug(logTag, "fileUri : " + capturedFile.getAbsolutePath());
                    }
                }

                this.handleSelectedImage();
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }

    }

    /**
     * When connected, back opens ExitMoreApp with a slide animation and finishes this activity;
     * offline, it falls through to the default back handling. On a press when ExitTimer is not
     * running, a 3000 ms timer is started before that same connected-or-offline choice is made.
     */
    @Override
    public void onBackPressed() {
        toggleLoadingIndicator(false);

        if (ExitTimer.isRunning()) {
            boolean netConnected = NetworkUtils.isConnected(this);

            if (netConnected) {
                startActivity(new Intent(this, ExitMoreApp.class));
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            } else {
                super.onBackPressed();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

            }

        } else {
            ExitTimer.start(3000L);

            boolean netConnected = NetworkUtils.isConnected(this);

            if (netConnected) {
                startActivity(new Intent(this, ExitMoreApp.class));
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            } else {
                super.onBackPressed();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

            }
        }
    }

    /**
     * Releases ad resources and removes the pending network check inside one try, then destroys
     * the current interstitial and stops the last Volley queue before the superclass teardown.
     */
    @Override
    public void onDestroy() {
        try {
            AdUtils.releaseResources(getHostActivity());
            handler.removeCallbacks(networkCheckTask);
        } catch (Exception e) {
            LogUtils.logException(e);
        }

        // facebookInterstitialAd is assigned only in showInterstitialAdSafely or on an ideas tap, hence
        // the null check.
        if (facebookInterstitialAd != null) {
            facebookInterstitialAd.destroy();
        }
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Called once from onCreate; it loads an interstitial and shows it as soon as it loads, and
     * every other callback is empty, so a failed load leaves the screen unchanged. The ad object
     * stays in facebookInterstitialAd until an ideas tap replaces it or onDestroy destroys it.
     */
    @Override
    public void showInterstitialAdSafely() {
        facebookInterstitialAd = new InterstitialAd(this, "");
        facebookInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {

                facebookInterstitialAd.show();
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {

            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {

            }
        });
        facebookInterstitialAd.loadAd();
    }

    /**
     * Permission gate for the camera: without storage permission it requests REQUEST_CAMERA and
     * onRequestPermissionsResult calls back here. openGallery and openMyWorks follow the same
     * pattern with their own codes.
     */
    public void openCamera() {
        if (!this.hasStoragePermissions()) {
            this.requestStoragePermission(Constants.REQUEST_CAMERA);
        } else {
            try {
                this.launchCamera();
            } catch (Exception e) {
                LogUtils.logException(e);
            }

        }
    }

    public void openGallery() {
        if (!this.hasStoragePermissions()) {
            this.requestStoragePermission(Constants.REQUEST_GALLERY);
        } else {
            try {
                this.launchGallery();
            } catch (Exception e) {
                LogUtils.logException(e);
            }

        }
    }

    /**
     * Launches MyWorksActivity for a result under REQUEST_MY_WORKS once storage permission is
     * held; any exception from the launch is only logged.
     */
    public void openMyWorks() {
        if (!this.hasStoragePermissions()) {
            this.requestStoragePermission(Constants.REQUEST_MY_WORKS);
        } else {
            try {
                Intent intent = new Intent(this.getHostActivity(), MyWorksActivity.class);
                this.startActivityForResult(intent, Constants.REQUEST_MY_WORKS);
            } catch (Exception e) {
                LogUtils.logException(e);
            }

        }
    }

    /**
     * Shows a full-screen, title-less chooser with custom typefaces. Gallery goes through
     * openGallery, while camera first checks AppUtils.hasCamera and shows a toast when no camera
     * is reported. Each choice dismisses the dialog before acting.
     */
    public void showPickPhotoDialog() {
        final Dialog dialog = new Dialog(AppUtils.getThemedContext(getHostActivity()));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            View view = getLayoutInflater().inflate(R.layout.dialog_pick_photo, null);
            ((TextView) view.findViewById(R.id.tvTitleText)).setTypeface(AppUtils.getTitleTypeface(getHostActivity()));
            ImageView iv_close_dialog = (ImageView) view.findViewById(R.id.iv_close_dialog);
            LinearLayout ll_select_from_camera = (LinearLayout) view.findViewById(R.id.ll_select_from_camera);
            LinearLayout ll_select_from_gallery = (LinearLayout) view.findViewById(R.id.ll_select_from_gallery);
            ((TextView) view.findViewById(R.id.tvcamera)).setTypeface(AppUtils.getTextTypeface(getHostActivity()));
            ((TextView) view.findViewById(R.id.tvgallery)).setTypeface(AppUtils.getTextTypeface(getHostActivity()));

            dialog.setContentView(view);
            dialog.show();

            iv_close_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            ll_select_from_gallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    openGallery();
                }
            });

            ll_select_from_camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (!AppUtils.hasCamera(getHostActivity())) {
                        permissionHelper.showToast(getHostActivity(), getString(R.string.camera_not_found));
                    } else {
                        openCamera();
                    }
                }
            });

        }
    }

    /**
     * Compares the stored last_user_update date with today, converting both from dd-MM-yyyy to
     * yyyy-MM-dd, and clears the image loader's disk and memory caches once more than 7 days have
     * passed. With a gap of 8 days the caches are cleared and today's date is stored; with 7 days
     * nothing happens. When no date is stored, the fixed default string is compared instead.
     */
    public void checkDailyUpdate() {
        String last_update = AppUtils.getStringPreference(getApplicationContext(), "last_user_update", "01-01-2016");
        String current_update = AppUtils.formatDate(new Date().getTime(), "dd-MM-yyyy");
        int day_different = AppUtils.daysBetween(
                AppUtils.convertDate(last_update, "dd-MM-yyyy", "yyyy-MM-dd"),
                AppUtils.convertDate(current_update, "dd-MM-yyyy", "yyyy-MM-dd")
        );

        LogUtils.debug(logTag, "last_update:" + last_update);
        LogUtils.debug(logTag, "current_update:" + current_update);
        LogUtils.debug(logTag, "day_different:" + day_different);
        if (day_different > 7) {
            try {
                ImageLoader imageLoader = ImageLoader.getInstance();
                if (imageLoader != null) {
                    imageLoader.clearDiskCache();
                    imageLoader.clearDiscCache();
                    imageLoader.clearMemoryCache();
                    // The stored date only moves forward when the caches were actually cleared, so
                    // if a clear throws, the next creation tries again.
                    AppUtils.setStringPreference(getApplicationContext(), "last_user_update", AppUtils.formatDate(new Date().getTime(), "dd-MM-yyyy"));
                }
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    /**
     * Hands a non-empty file path to CropActivity as the image_uri extra under request code 9824,
     * which onActivityResult treats as the crop result; a null or empty path only shows the
     * missing-picture toast.
     */
    private void openEditor(String cropp_path) {
        if (cropp_path != null && cropp_path.length() != 0) {
            LogUtils.debug(logTag, "cropp_path::" + cropp_path);
            isEditing = true;

            Intent cropIntent = new Intent(getHostActivity(), CropActivity.class);
            cropIntent.putExtra("image_uri", cropp_path);
            startActivityForResult(cropIntent, 9824);
        } else {
            permissionHelper.showToast(getHostActivity(), getString(R.string.Picture_not_exist_in_memory_card));
        }
    }
}
