/*
 * Supplies the screens that extend it with banner ads, interstitial ads, a progress indicator and
 * storage-permission requests. Banners come from one of two networks, picked by an ad type
 * setting, or from a shared view built by AdUtils when the "reload_ad_view" preference is off. The
 * banner listeners set adLoaded, and a failed load can hand over once to the other network. One
 * Handler drives the timed runnables: loadAdIntoLayout posts loadAdRunnable, which calls
 * refreshAd, which calls loadAd and then either schedules rotateAdRunnable or posts itself again.
 * Interstitials pass through preference gates in AppUtils, and lifecycle callbacks pause, resume
 * and destroy the banners and cancel pending runnables.
 */
package com.quavetia.white.seven.dwarfs.photo.stickers.Activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.quavetia.white.seven.dwarfs.photo.stickers.R;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls.AppUtils;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls.AdUtils;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls.LogUtils;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls.ShareUtils;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.dialog.AlertDialogManager;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.progressview.ProgressView;

public class BaseAdActivity extends AppCompatActivity {

	// Base class with ads handling
	private static InterstitialAd interstitialAd;
	/**
	 * Tag for most log calls here; the banner listener logs under the same text as a literal
	 * instead.
	 */
	public String logTag = "LocalBaseActivity";
	public AlertDialogManager permissionHelper = new AlertDialogManager();
	/**
	 * Built with no Looper argument, so it binds to the thread that constructs the activity. Every
	 * delayed runnable below is posted to and removed from this handler.
	 */
	public Handler handler = new Handler();

	/**
	 * Found lazily by the first banner load or by loadAdIntoLayout, and kept afterwards. While it
	 * is null, loadAd does nothing and the loaders build a banner without showing it.
	 */
	protected LinearLayout adLayout;
	private ProgressDialog progressDialog;
	ProgressView progressView;
	/**
	 * Each banner loader sets this from its argument, and both failure listeners read it. Clearing
	 * it before the hand-off makes a failure on the second network stop there.
	 */
	private boolean isRetry = false;
	/**
	 * One listener shared by every Google banner this activity creates.
	 */
	private AdListener googleAdListener = new AdListener() {
		@Override
		public void onAdOpened() {
			super.onAdOpened();
		}

		@Override
		public void onAdFailedToLoad(int i) {
			super.onAdFailedToLoad(i);
			try {
				// Resetting adLoaded lets the next loadAd call try again, since loadAd reloads
				// whenever adLoaded is false.
				adLoaded = false;
				if (googleBannerAd != null) {
					googleBannerAd.destroy();
					googleBannerAd = null;
				}
				LogUtils.log("LocalBaseActivity", "isRetry: " + isRetry);
				// Fall back to the Facebook banner once
				if (isRetry) {
					isRetry = false;
					loadFacebookBannerAd(false);
				}
			} catch (Exception ex) {
				LogUtils.logException(ex);
			}
		}

		@Override
		public void onAdLoaded() {
			super.onAdLoaded();
			try {
				adLoaded = true;
			} catch (Exception ex) {
				LogUtils.logException(ex);
			}
		}
	};

	private com.facebook.ads.AdView facebookBannerAd;
	/**
	 * Mirrors googleAdListener: a failure destroys the Facebook view and, if isRetry is set, falls
	 * back to a Google banner with retry off.
	 */
	com.facebook.ads.AdListener facebookAdListener = new com.facebook.ads.AdListener() {

		@Override
		public void onLoggingImpression(com.facebook.ads.Ad ad) {

		}

		@Override
		public void onAdLoaded(com.facebook.ads.Ad ad) {

			try {
				adLoaded = true;
			} catch (Exception ex) {
				LogUtils.logException(ex);
			}

		}

		@Override
		public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
			try {
				adLoaded = false;
				if (facebookBannerAd != null) {
					facebookBannerAd.destroy();
					facebookBannerAd = null;
				}
				// Fall back to the Google banner once
				if (isRetry) {
					isRetry = false;
					loadGoogleBannerAd(false);
				}
			} catch (Exception ex) {
				LogUtils.logException(ex);
			}
		}

		@Override
		public void onAdClicked(com.facebook.ads.Ad ad) {

		}
	};
	private AdView googleBannerAd;

	/**
	 * retryOnFailure also becomes isRetry. When true, a failure hands over once to the Facebook
	 * banner, which is called with false, so the chain stops after one hop.
	 */
	private void loadGoogleBannerAd(boolean retryOnFailure) {

		LogUtils.log(logTag, "loadGoogleBannerAdd Call");
		adLoaded = false;
		isRetry = retryOnFailure;
		// The lookup and the layer-type check run only on the first load, because adLayout is kept
		// from then on.
		if (adLayout == null) {
			adLayout = (LinearLayout) findViewById(R.id.adLayout);
			try {

				boolean isVersion21LayerBug = false;

				// Here only API 21 itself qualifies: on 21 the flag is true, on 22 it stays false.
				if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
					isVersion21LayerBug = true;
				}
				boolean isNexus = false;
				if (android.os.Build.MODEL.toLowerCase().contains("nexus")) {
					isNexus = true;
				}
				// The software layer applies on API 21 exactly, or on any
				// model whose name contains "nexus" in any case.
				if (isVersion21LayerBug == true || isNexus) {
					adLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				}
			} catch (Exception ex) {
				LogUtils.logException(ex);
			}
		}
		// A new AdView is built on every call and then replaces whatever adLayout held.
		googleBannerAd = new AdView(getHostActivity());
		// Set the ad unit ID

		googleBannerAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		// Set the ad size
		if (retryOnFailure) {
			// loadAd always passes true, so first attempts get the fixed BANNER size. The fallback
			// call from the Facebook listener passes false and gets SMART_BANNER.
			googleBannerAd.setAdSize(AdSize.BANNER);
		} else {
			googleBannerAd.setAdSize(AdSize.SMART_BANNER);
		}
		// The listener is attached before the load starts, so the load result reaches
		// googleAdListener and updates adLoaded.
		googleBannerAd.setAdListener(googleAdListener);
		// Load the ad

		googleBannerAd.loadAd(new AdRequest.Builder().build());
		if (adLayout != null) {
			// The view is added before it has loaded. Clearing the layout first keeps at most one
			// banner in it.
			adLayout.removeAllViews();
			adLayout.addView(googleBannerAd);
			if (adLayout.getVisibility() == View.GONE) {
				adLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Does nothing when showing unless the "show_progress" preference is true. The dialog is
	 * reused until it is dismissed; dismissal nulls it, so the next show builds a fresh one that
	 * reads "rotate_data" again.
	 */
	private void toggleProgressDialog(boolean show) {
		try {
			if (show) {
				try {
					boolean isProgressDialogEnabled = AppUtils.getBoolean(getHostActivity(), "show_progress", false);

					if (isProgressDialogEnabled) {
						if (progressDialog == null) {
							progressDialog = new ProgressDialog(AppUtils.getDialogContext(getHostActivity()));
							progressDialog.setMessage(getString(R.string.please_wait));
							progressDialog.setTitle("");
							progressDialog.setIndeterminate(true);

							boolean isRotateData = AppUtils.getBoolean(getHostActivity(), "rotate_data", false);

							// "rotate_data" true makes the dialog non-cancelable, so back cannot
							// close it while the ad loads.
							if (isRotateData) {
								progressDialog.setCancelable(false);
							} else {
								progressDialog.setCancelable(true);
							}
						}
						progressDialog.show();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else {
				try {
					// A dialog that exists but is not showing is left in place and reused by the
					// next show.
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
						progressDialog = null;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The activity starts exactly once: either right away at the end, or from the interstitial's
	 * onAdClosed callback, in which case the early return skips the direct start. When "show_progress" is
	 * set, all ad logic is skipped.
	 */
	public void startActivityWithAd(final Activity activity, final Intent intent,
									final int requestCode) {
		try {
			boolean isProgressDialogEnabled = AppUtils.getBoolean(getHostActivity(), "show_progress", false);

			if (!isProgressDialogEnabled) {
				if (AppUtils.isAdsEnabled(getHostActivity())) {                    //1) The ads switch
					if (!AppUtils.isRestricted(getHostActivity())) {    //2) Not restricted
						if (!AppUtils.isPaid(getHostActivity())) {        //3) Not paid
							if (AppUtils.isNetworkAvailable(getHostActivity())) { //4) Connected to internet
								// An unset "direct_position" reads as 5. A value of 0 routes
								// interstitials through showInterstitialAd instead, which acts
								// only on 0.
								if (AppUtils.getInt(getHostActivity(), "direct_position", 5) != 0) { //5) The direct ad position != 0
									// The attempt is recorded before shouldShowInterstitial is
									// asked, so the count includes this call.
									AppUtils.markInterstitialAttempt(getHostActivity());
									if (AppUtils.shouldShowInterstitial(getHostActivity())) {
										if (interstitialAd != null) {
											if (interstitialAd.isLoaded()) {
												LogUtils.log(logTag, "interstitialAd Already Loaded");
												AppUtils.recordInterstitialShown(getHostActivity());
												interstitialAd.show();
												// Replaces the preload listener after show(). When
												// the ad closes it preloads the next one and only
												// then starts the activity.
												interstitialAd.setAdListener(new AdListener() {
													@Override
													public void onAdClosed() {
														super.onAdClosed();
														preloadGoogleInterstitialAd();
														if (intent != null)
															activity.startActivityForResult(intent, requestCode);
													}
												});
												// Returning here skips the direct start below; the
												// onAdClosed callback above does it instead.
												return;
											}
										}
									} else {
										// When no interstitial is due, a new preload starts only
										// if none exists or the current one is neither loaded nor
										// loading, so a load in progress is not restarted.
										if (interstitialAd == null || (interstitialAd != null && !interstitialAd
												.isLoaded() && !interstitialAd
												.isLoading())) {
											preloadGoogleInterstitialAd();
										} else if (interstitialAd == null) {
											preloadGoogleInterstitialAd();
										}
									}
								}
							}
						}
					}
				}
			}
			// Reached when any gate fails, when no interstitial is loaded, or when none is due, so
			// the activity still starts without an ad.
			if (intent != null)
				activity.startActivityForResult(intent, requestCode);
		} catch (Exception ex) {
			LogUtils.logException(ex);
		}
	}

	/**
	 * Replaces the shared static instance with a new one, dropping any earlier ad that was not
	 * shown. The listener here only logs; startActivityWithAd swaps in its own listener before
	 * showing.
	 */
	private void preloadGoogleInterstitialAd() {
		LogUtils.log(logTag, "preloadGoogleInterstitialAd  Call");
		interstitialAd = new InterstitialAd(getHostActivity());
		interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdOpened() {
				super.onAdOpened();
			}

			@Override
			public void onAdFailedToLoad(int i) {
				super.onAdFailedToLoad(i);
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				try {
					LogUtils.log(logTag,
							"preloadGoogleInterstitialAd New onAdLoaded");
				} catch (Exception ex) {
					LogUtils.logException(ex);
				}
			}

		});
		LogUtils.log(logTag, "preloadGoogleInterstitialAd  New Request");
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(ShareUtils.DEVICE_ID_1).addTestDevice(ShareUtils.DEVICE_ID_2)
				.addTestDevice(ShareUtils.DEVICE_ID_3).build();
		interstitialAd.loadAd(adRequest);
	}

	/**
	 * Same steps as the Google loader, but public, and it destroys the previous Facebook view
	 * before creating a new one.
	 */
	public void loadFacebookBannerAd(boolean retryOnFailure) {
		LogUtils.log(logTag, "loadFacebookBannerAdd Call");
		adLoaded = false;
		isRetry = retryOnFailure;
		if (adLayout == null) {
			adLayout = (LinearLayout) findViewById(R.id.adLayout);
			try {

				boolean isVersion21LayerBug = false;

				if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
					isVersion21LayerBug = true;
				}
				boolean isNexus = false;
				if (Build.MODEL.toLowerCase().contains("nexus")) {
					isNexus = true;
				}
				if (isVersion21LayerBug == true || isNexus) {
					adLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				}
			} catch (Exception ex) {
				LogUtils.logException(ex);
			}
		}
		// Both branches of the size choice, and both retry branches, build the same
		// BANNER_HEIGHT_50 view, so neither isTablet nor retryOnFailure changes the result.
		boolean isTablet = getResources().getBoolean(R.bool.is_tablet);
		LogUtils.log("LocalBaseActivity", "isRetry: " + retryOnFailure);
		if (facebookBannerAd != null) {
			facebookBannerAd.destroy();
		}
		if (retryOnFailure) {
			facebookBannerAd = new com.facebook.ads.AdView(getHostActivity(),
					"", isTablet ? com.facebook.ads.AdSize.BANNER_HEIGHT_50
					: com.facebook.ads.AdSize.BANNER_HEIGHT_50);
		} else {
			facebookBannerAd = new com.facebook.ads.AdView(getHostActivity(),
					"", isTablet ? com.facebook.ads.AdSize.BANNER_HEIGHT_50
					: com.facebook.ads.AdSize.BANNER_HEIGHT_50);
		}
		facebookBannerAd.setAdListener(facebookAdListener);
		facebookBannerAd.loadAd();
		if (adLayout != null) {
			adLayout.removeAllViews();
			adLayout.addView(facebookBannerAd);
			if (adLayout.getVisibility() == View.GONE) {
				adLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Posted by loadAdIntoLayout after 1500 ms. Network is checked again when it runs, because the
	 * connection may have changed during the delay.
	 */
	protected Runnable loadAdRunnable = new Runnable() {

		@Override
		public void run() {
			// Load the first ad

			if (AppUtils.isNetworkAvailable(getHostActivity())) {
				refreshAd();
			}

		}
	};
	/**
	 * Written by both banner listeners, refreshAd and releaseAds; read by loadAd and rotateAd.
	 */
	protected boolean adLoaded = false;

	/**
	 * Example: with "reload_ad_view" on, ad type 2 and no Google banner, this calls
	 * loadFacebookBannerAd(true); a Facebook failure then falls back to loadGoogleBannerAd(false).
	 * While a Facebook banner is active googleBannerAd stays null, so each call reloads unless
	 * adLoaded is already true.
	 */
	protected void loadAd() {

		if (AppUtils.isNetworkAvailable(getHostActivity()) && adLayout != null) {
			try {
				boolean reloadViews = AppUtils.getBoolean(getHostActivity(), "reload_ad_view", false);
				if (reloadViews) {
					if (googleBannerAd == null || !adLoaded) {
						if (AppUtils.getAdType(getApplicationContext()) == 1) {
							loadGoogleBannerAd(true);
						} else if (AppUtils.getAdType(getApplicationContext()) == 2) {
							loadFacebookBannerAd(true);
						} else {
							// Any ad type other than 1 or 2 uses the Google banner.
							loadGoogleBannerAd(true);
						}
					}
				} else {
					LogUtils.log(logTag, "AddUtils.getAdView Call");
					// With "reload_ad_view" off, each call replaces the layout contents with a
					// view from AdUtils.
					adLayout.removeAllViews();
					adLayout.setVisibility(View.VISIBLE);
					adLayout.addView(AdUtils.createAdView(getHostActivity()));
				}
			} catch (Exception ex) {
				LogUtils.logException(ex);
			}
		}
	}

	protected Runnable refreshAdRunnable = new Runnable() {

		@Override
		public void run() {
			refreshAd();
		}
	};

	/**
	 * Removes any pending refresh first, so at most one is queued. With "reload_ad_view" off, it
	 * polls AdUtils every 1500 ms and keeps the layout hidden until the ad is ready. Once ready,
	 * it shows the ad and schedules rotateAdRunnable 3000 ms later. Polling stops only when the
	 * network is gone at run time.
	 */
	protected void refreshAd() {
		if (AppUtils.isNetworkAvailable(getHostActivity())) {
			handler.removeCallbacks(refreshAdRunnable);
			boolean reloadViews = AppUtils.getBoolean(getHostActivity(), "reload_ad_view", false);
			if (reloadViews) {
				loadAd();
			} else {
				if (AdUtils.isAdLoaded(getHostActivity())) {
					loadAd();
					// The AdUtils view reports no listener callbacks here, so adLoaded is set by
					// hand.
					adLoaded = true;
					handler.removeCallbacks(rotateAdRunnable);
					handler.postDelayed(rotateAdRunnable, 3000);
				} else {
					adLoaded = false;
					if (adLayout != null
							&& adLayout.getVisibility() == View.VISIBLE) {
						adLayout.setVisibility(View.GONE);
					}

					// Preload and check again shortly
					AdUtils.preloadAd(getHostActivity());
					handler.postDelayed(refreshAdRunnable, 1500);
				}
			}
		}
	}

	/**
	 * rotateAdHidden starts true, so a run posted from refreshAd with the default value only shows
	 * the layout.
	 */
	protected boolean rotateAdHidden = true;
	protected boolean rotateData = false;

	/**
	 * Example with rotateData false: rotateAd sets rotateAdHidden to false, so the first run hides
	 * the layout and posts itself for 3000 ms later; the second run sees true, shows the layout
	 * and stops. With rotateData true, every run just shows the layout.
	 */
	protected Runnable rotateAdRunnable = new Runnable() {

		@Override
		public void run() {

			if (rotateData) {
				rotateAdHidden = false;

				if (adLayout != null && adLayout.getVisibility() == View.GONE) {
					adLayout.setVisibility(View.VISIBLE);
				}

			} else {
				if (!rotateAdHidden) {
					// Hide the ad for a while, then show it again
					rotateAdHidden = true;

					if (adLayout != null && adLayout.getVisibility() == View.VISIBLE) {
						adLayout.setVisibility(View.GONE);
					}
					handler.postDelayed(rotateAdRunnable, 3000);
				} else {
					rotateAdHidden = false;

					if (adLayout != null && adLayout.getVisibility() == View.GONE) {
						adLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	};

	/**
	 * Cancels all three runnables, then clears and hides the layout, but only when
	 * "reload_ad_view" is off. isRefresh true uses GONE, which frees the space; false uses
	 * INVISIBLE, which keeps it.
	 */
	public void hideAdView(boolean isRefresh) {

		try {
			handler.removeCallbacks(loadAdRunnable);
			handler.removeCallbacks(refreshAdRunnable);
			handler.removeCallbacks(rotateAdRunnable);
		} catch (Exception ex) {
			LogUtils.logException(ex);
		}

		try {


			boolean reloadViews = AppUtils.getBoolean(getHostActivity(), "reload_ad_view", false);

			if (!reloadViews) {
				if (adLayout != null) {
					adLayout.removeAllViews();
					if (isRefresh) {
						if (adLayout.getVisibility() == View.VISIBLE) {
							adLayout.setVisibility(View.GONE);
						}
					} else {
						if (adLayout.getVisibility() == View.VISIBLE) {
							adLayout.setVisibility(View.INVISIBLE);
						}
					}
				}
			}
		} catch (Exception ex) {
			LogUtils.logException(ex);
		}
	}

	// Storage Permissions
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void requestStoragePermission(int requestCode) {
		// Defaults to true until the first combined request writes false.
		boolean firstTimePermission = AppUtils.getBoolean(getHostActivity(), "firstTimePermission", true);

		// A rationale means the user denied before without blocking further asks, so only that one
		// permission is requested again, write before read.
		if (ActivityCompat.shouldShowRequestPermissionRationale(getHostActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			ActivityCompat.requestPermissions(getHostActivity(),
					new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
					requestCode);
		} else if (ActivityCompat.shouldShowRequestPermissionRationale(getHostActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
			ActivityCompat.requestPermissions(getHostActivity(),
					new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
					requestCode);
		} else {
			// Check if the request is for the first time
			if (firstTimePermission) {
				// Save the pref value for firstTimePermission
				AppUtils.putBoolean(getHostActivity(), "firstTimePermission", false);
				ActivityCompat.requestPermissions(getHostActivity(),
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
								Manifest.permission.READ_EXTERNAL_STORAGE},
						requestCode);
			} else {
				permissionHelper.showPermissionDialog(getHostActivity());
			}
		}
	}

	/**
	 * The ProgressView is created once and reused. Its color is read again on each show from
	 * "APP_COLOR_THEME", default "#424242"; a value Color.parseColor rejects throws, is logged,
	 * and the indicator does not start.
	 */
	public void toggleLoadingIndicator(boolean status) {
		if (status) {
			try {
				if (progressView == null) {
					progressView = new ProgressView(
							getHostActivity());
				}

				int appPrimaryColor = Color.parseColor(AppUtils.getString(getHostActivity(), "APP_COLOR_THEME", "#424242"));

				progressView.setColor(appPrimaryColor);
				progressView.run();
			} catch (Exception ex) {
				try {
					LogUtils.logException(ex);
				} catch (Exception ex2) {
					LogUtils.logException(ex2);
				}
			}
		} else {
			try {
				if (progressView != null) {
					progressView.stop();
				}
			} catch (Exception ex) {
				try {
					LogUtils.logException(ex);
				} catch (Exception ex2) {
					LogUtils.logException(ex2);
				}
			}
		}

	}

	/**
	 * Every AppUtils and AdUtils call, and the ad views, take their context from here.
	 * loadInterstitialAd passes this directly instead.
	 */
	public FragmentActivity getHostActivity() {
		return this;
	}

	/**
	 * Pending runnables are removed first, so none run against destroyed banners, and both banners
	 * are released before super.onDestroy().
	 */
	@Override
	protected void onDestroy() {
		try {
			handler.removeCallbacks(loadAdRunnable);
			handler.removeCallbacks(refreshAdRunnable);
			handler.removeCallbacks(rotateAdRunnable);

			if (googleBannerAd != null) {
				googleBannerAd.destroy();
				googleBannerAd = null;
			}

			if (facebookBannerAd != null) {
				facebookBannerAd.destroy();
				facebookBannerAd = null;
			}
		} catch (Exception ex) {
			LogUtils.logException(ex);
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		try {
			// AdUtils ads are paused only when configured and loaded.
			if (AdUtils.isAdConfigured(getHostActivity())) {
				if (AdUtils.isAdLoaded(getHostActivity())) {
					AdUtils.pauseAds(getHostActivity());
				}
			}
			if (googleBannerAd != null) {
				googleBannerAd.pause();
			}

		} catch (Exception ex) {
			LogUtils.logException(ex);
		}

		super.onPause();
	}

	@Override
	protected void onResume() {
		// super.onResume() runs first here, while onPause calls super last, so ads resume after
		// the activity and pause before it.
		super.onResume();
		try {
			if (AdUtils.isAdConfigured(getHostActivity())) {
				if (AdUtils.isAdLoaded(getHostActivity())) {
					AdUtils.resumeAds(getHostActivity());
				}
			}
			if (googleBannerAd != null) {
				googleBannerAd.resume();
			}

		} catch (Exception ex) {
			LogUtils.logException(ex);
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Does nothing until a layout exists and adLoaded is true. The attempt is marked before
	 * canShowRotateAd is asked. Setting rotateAdHidden to false makes the immediate run hide the
	 * ad first when "rotate_data" is off.
	 */
	public void rotateAd() {
		try {
			LogUtils.log(logTag, "rotateAd Call");
			if (adLayout != null && adLoaded) {
				LogUtils.log(logTag, "rotateAd Call with add loaded");
				AppUtils.markRotateAttempt(getHostActivity());
				if (AppUtils.canShowRotateAd(getHostActivity())) {
					boolean isRotateData = AppUtils.getBoolean(getHostActivity(), "rotate_data", false);

					setRotate(isRotateData);
					LogUtils.log(logTag, "canShowRotateAd Now");
					rotateAdHidden = false;
					handler.removeCallbacks(rotateAdRunnable);
					handler.post(rotateAdRunnable);
				}
			}
		} catch (Exception ex) {
			LogUtils.logException(ex);
		}
	}
	
	protected void setRotate(boolean isRotateData){
		rotateData = isRotateData;
	}

	/**
	 * Main entry point: the caller picks the layout id, but only the first call's id takes effect,
	 * because adLayout is kept. If all gates pass, loadAdRunnable runs after 1500 ms; if any gate
	 * fails, ads are released.
	 */
	public void loadAdIntoLayout(int viewReference) {

		boolean isRotateData = AppUtils.getBoolean(getHostActivity(), "rotate_data", false);

		setRotate(isRotateData);
		if (adLayout == null) {
			adLayout = (LinearLayout) findViewById(viewReference);
			try {

				boolean isVersion21LayerBug = false;

				// This check uses >= rather than ==, so every device from API 21 up gets the
				// software layer on this path.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					isVersion21LayerBug = true;
				}
				boolean isNexus = false;
				if (Build.MODEL.toLowerCase().contains("nexus")) {
					isNexus = true;
				}
				if (isVersion21LayerBug == true || isNexus) {
					adLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				}
			} catch (Exception ex) {
				LogUtils.logException(ex);
			}
		}
		try {
			if (AppUtils.isAdsEnabled(getHostActivity())) {
				boolean isPaid = AppUtils.isPaid(getHostActivity());

				if (!AppUtils.isRestricted(getHostActivity())
						&& !isPaid
						&& AppUtils.isNetworkAvailable(getHostActivity())) {
					handler.removeCallbacks(loadAdRunnable);
					handler.postDelayed(loadAdRunnable, 1500);
				} else {
					releaseAds();
				}
			} else {
				releaseAds();
			}
		} catch (Exception ex) {
			LogUtils.logException(ex);
		}
	}

	/**
	 * Cancels the runnables, empties and hides the layout, clears AdUtils ads and destroys the
	 * Google banner. adLoaded becomes false, so rotateAd stays idle until the next load.
	 */
	public void releaseAds() {
		try {
			handler.removeCallbacks(loadAdRunnable);
			handler.removeCallbacks(refreshAdRunnable);
			handler.removeCallbacks(rotateAdRunnable);

			if (adLayout != null) {
				adLayout.removeAllViews();
				if (adLayout.getVisibility() == View.VISIBLE) {
					adLayout.setVisibility(View.GONE);
				}
			}

			try {
				if (AdUtils.isAdConfigured(getHostActivity())) {
					if (AdUtils.isAdLoaded(getHostActivity())) {
						AdUtils.clearAds(getHostActivity());
					}
				}
				adLoaded = false;
				if (googleBannerAd != null) {
					googleBannerAd.destroy();
					googleBannerAd = null;
				}
			} catch (Exception ex) {
				LogUtils.logException(ex);
			}
		} catch (Exception ex) {
			LogUtils.logException(ex);
		}
	}

	public void showInterstitialAd() {
		// With "show_progress" on, this skips its own gates; tryShowInterstitial still checks ads
		// enabled, restriction, paid status and network.
		if (AppUtils.getBoolean(getHostActivity(), "show_progress", false)) {
			tryShowInterstitial();
		} else {
			if (AppUtils.isAdsEnabled(getHostActivity())) {
				if (!AppUtils.isRestricted(getHostActivity())) {
					boolean isPaid = AppUtils.isPaid(getHostActivity());

					if (!isPaid) {
						if (AppUtils.isNetworkAvailable(getHostActivity())) {
							// Example: with the default position of 5 nothing happens here, and
							// interstitials are shown during activity starts instead.
							if (AppUtils.getInt(getHostActivity(), "direct_position", 5) == 0) { //5 check the position
								tryShowInterstitial();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * The complement of showInterstitialAd: it preloads only when "show_progress" is off and
	 * "direct_position" is not 0.
	 */
	public void preloadInterstitialIfNeeded() {
		if (!AppUtils.getBoolean(getHostActivity(), "show_progress", false)) {
			if (AppUtils.isAdsEnabled(getHostActivity())) {
				if (!AppUtils.isRestricted(getHostActivity())) {
					boolean isPaid = AppUtils.isPaid(getHostActivity());
					if (!isPaid) {
						if (AppUtils.isNetworkAvailable(getHostActivity())) {
							if (AppUtils.getInt(getHostActivity(), "direct_position", 5) != 0) { //5 check the position
								preloadGoogleInterstitialAd();
							}
						}
					}
				}
			}
		}
	}

	public void tryShowInterstitial() {
		try {
			if (AppUtils.isAdsEnabled(getHostActivity())) {
				if (!AppUtils.isRestricted(getHostActivity())) {
					if (!AppUtils.isPaid(getHostActivity())) {
						if (AppUtils.isNetworkAvailable(getHostActivity())) {

							// The shown count and launch count go up before the eligibility check,
							// so they grow even when no ad appears.
							AppUtils.recordAdShown(getHostActivity());
							AppUtils.incrementLaunchCount(getHostActivity());

							if (AppUtils.isRotateEligible(getHostActivity())) {
								showInterstitialAdSafely();
							}

						}
					}
				}
			}
		} catch (Exception ex) {
			LogUtils.logException(ex);
		}
	}

	protected void showInterstitialAdSafely() {
		try {
			loadInterstitialAd();
		} catch (Exception ex) {
			LogUtils.logException(ex);
		}
	}

	/**
	 * An instance field, separate from the static interstitialAd used by startActivityWithAd.
	 */
	protected InterstitialAd fallbackInterstitialAd;

	/**
	 * Shows a loaded ad at once. Otherwise it shows the progress dialog, starts a new load, and
	 * shows the ad as soon as it loads. The open, load and failure callbacks each dismiss the
	 * dialog.
	 */
	protected void loadInterstitialAd() {
		if (fallbackInterstitialAd != null && fallbackInterstitialAd.isLoaded()) {
			LogUtils.log(logTag, "interstitialAd Loaded");
			fallbackInterstitialAd.show();
		} else {
			LogUtils.log(logTag, "interstitialAd Load");
			toggleProgressDialog(true);
			fallbackInterstitialAd = new InterstitialAd(this);
			fallbackInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(ShareUtils.DEVICE_ID_1)
					.addTestDevice(ShareUtils.DEVICE_ID_2)
					.addTestDevice(ShareUtils.DEVICE_ID_3).build();
			fallbackInterstitialAd.loadAd(adRequest);
			fallbackInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdOpened() {
					super.onAdOpened();

					try {
						toggleProgressDialog(false);
					} catch (Exception ex) {
						LogUtils.logException(ex);
					}
				}

				@Override
				public void onAdFailedToLoad(int i) {
					super.onAdFailedToLoad(i);

					try {
						toggleProgressDialog(false);
					} catch (Exception ex) {
						LogUtils.logException(ex);
					}
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();

					try {
						toggleProgressDialog(false);

						// Show as soon as it is ready
						if (fallbackInterstitialAd.isLoaded()) {
							fallbackInterstitialAd.show();
						}
					} catch (Exception ex) {
						LogUtils.logException(ex);
					}
				}

			});
		}

	}

	/**
	 * Below API 23 permissions are granted at install, so the result is true. From API 23 on, read
	 * is checked only if write is granted, and either one missing gives false.
	 */
	public boolean hasStoragePermissions() {
		boolean isPermitted = true;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int permissionRequestWrite = android.support.v4.content.ContextCompat
					.checkSelfPermission(getHostActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (permissionRequestWrite != PackageManager.PERMISSION_GRANTED) {
				isPermitted = false;
			} else {
				int permissionRequestRead = android.support.v4.content.ContextCompat
						.checkSelfPermission(getHostActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
				if (permissionRequestRead != PackageManager.PERMISSION_GRANTED) {
					isPermitted = false;
				}
			}
		}

		return isPermitted;
	}

}
