/*
 * Shows a paged grid of six remote images for a category chosen by the "url_path" intent extra,
 * with previous and next buttons that step through the pages and wrap around at either end.
 * onCreate must run first: it sets urlBase and maxIndex, sets the page to indexes 1 to 6 and binds
 * every view before loadImages can use them. onClick changes the six shared position fields and
 * passes them to loadImages, which fetches each cell with Glide and hides that cell's spinner when
 * the load ends. Tapping a cell opens IdeaWall with that cell's index and the URL prefix, and
 * every fourth call to loadImages also loads an interstitial ad.
 */
package com.quavetia.white.seven.dwarfs.photo.stickers.Idea;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.quavetia.white.seven.dwarfs.photo.stickers.Activity.BaseAdActivity;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls.AppUtils;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls.LogUtils;
import com.quavetia.white.seven.dwarfs.photo.stickers.R;

public class ideaGrid extends BaseAdActivity implements View.OnClickListener {
    /**
     * Indexes of the images in the six cells of the current page. They start as 1 to 6 and only
     * change together, by stepSize or by a reset, so position1 to position6 always hold six
     * consecutive numbers.
     */
    int position1;
    int position2;
    int position3;
    int position4;
    int position5;
    int position6;
    FrameLayout nextButton, previousButton;
    ImageView imageView01, imageView02, imageView03, imageView04, imageView05, imageView06;
    /**
     * Holds the category name from the intent at first, then the URL prefix that loadImages
     * appends an index and ").jpg" to.
     */
    String urlBase;
    ProgressBar progress00, progress01, progress02, progress03, progress04, progress05, progress06;
    /**
     * maxIndex is the last image index and stays 90 unless onCreate matches a known category.
     * stepSize must equal the six cells per page, or pages would overlap or skip images.
     */
    int maxIndex = 90, startIndex = 1, stepSize = 6;
    FrameLayout frame01, frame02, frame03, frame04, frame05, frame06;
    private TextView noMediaText;

    /**
     * Counts calls to loadImages, including the first one from onCreate, so the ad shows on the
     * 4th, 8th and later calls.
     */
    int adCounter = 0;
    /**
     * Replaced by a new instance on each call to showInterstitialAdSafely.
     */
    public InterstitialAd facebookInterstitialAd;

    /**
     * The parameters hide the fields of the same names, so the URLs use only the values passed in.
     * onClick passes the fields, so the two match.
     */
    private void loadImages(int position1, int position2, int position3, int position4, int position5, int position6) {

        // Show an interstitial on every fourth page load
        ++adCounter;
        // The first load from onCreate sets the count to 1. The ad therefore first comes on the
        // third page change, when the count reaches 4.
        if (adCounter % 4 == 0) {
            showInterstitialAdSafely();
        }

        // Each spinner shows until its own Glide listener hides it. The six requests finish on
        // their own timing and in no fixed order.
        progress01.setVisibility(View.VISIBLE);
        progress02.setVisibility(View.VISIBLE);
        progress03.setVisibility(View.VISIBLE);
        progress04.setVisibility(View.VISIBLE);
        progress05.setVisibility(View.VISIBLE);
        progress06.setVisibility(View.VISIBLE);
        // urlBase ends with an opening parenthesis, so index 7 gives a name ending in "7).jpg".
        // The application context ties the request to the app, not to this activity's lifecycle.
        Glide.with(getApplicationContext())
                .load(urlBase + position1 + ").jpg")
                .centerCrop()
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        progress01.setVisibility(View.GONE);
                        // Returning false lets Glide go on and put the drawable into imageView01
                        // itself. The listener only hides the spinner.
                        return false;
                    }

                    @Override
                    public boolean onException(Exception exception, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // The spinner is also hidden on failure, so a missing image leaves an
                        // empty cell and not a spinner that never stops.
                        progress01.setVisibility(View.GONE);
                        return false;
                    }
                }).into(imageView01);
        Glide.with(getApplicationContext())
                .load(urlBase + position2 + ").jpg")
                .centerCrop()
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        progress02.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onException(Exception exception, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        progress02.setVisibility(View.GONE);
                        return false;
                    }
                }).into(imageView02);
        Glide.with(getApplicationContext())
                .load(urlBase + position3 + ").jpg")
                .centerCrop()
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        progress03.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onException(Exception exception, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        progress03.setVisibility(View.GONE);
                        return false;
                    }
                }).into(imageView03);
        Glide.with(getApplicationContext())
                .load(urlBase + position4 + ").jpg")
                .centerCrop()
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        progress04.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onException(Exception exception, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        progress04.setVisibility(View.GONE);
                        return false;
                    }
                }).into(imageView04);
        Glide.with(getApplicationContext())
                .load(urlBase + position5 + ").jpg")
                .centerCrop()
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        progress05.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onException(Exception exception, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        progress05.setVisibility(View.GONE);
                        return false;
                    }
                }).into(imageView05);
        Glide.with(getApplicationContext())
                .load(urlBase + position6 + ").jpg")
                .centerCrop()
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        progress06.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onException(Exception exception, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        progress06.setVisibility(View.GONE);
                        return false;
                    }
                }).into(imageView06);
    }

    /**
     * Leaving the grid clears Glide's in-memory cache, which frees the bitmaps this page decoded.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Glide.get(getApplicationContext()).clearMemory();
        finish();
    }

    @Override
    public void onClick(View v) {
        // One handler serves the two paging buttons and the six image frames, because onCreate
        // registers this activity as the listener for all eight.
        switch (v.getId()) {
            case R.id.frm_previous:
                LogUtils.log(logTag, "im1ooo-->" + position1);
                // With startIndex 1, any page after the first has position1 of 7 or more. Stepping
                // back from 7–12 gives 1–6.
                if (position1 > startIndex) {
                    position1 = position1 - stepSize;
                    position2 = position2 - stepSize;
                    position3 = position3 - stepSize;
                    position4 = position4 - stepSize;
                    position5 = position5 - stepSize;
                    position6 = position6 - stepSize;
                    loadImages(position1, position2, position3, position4, position5, position6);
                    LogUtils.log(logTag, "im1OUT-->" + position1);

                } else {
                    // Wraps from the first page to the last. With maxIndex 90, the 1–6 page goes
                    // to 85–90.
                    position1 = maxIndex - 5;
                    position2 = maxIndex - 4;
                    position3 = maxIndex - 3;
                    position4 = maxIndex - 2;
                    position5 = maxIndex - 1;
                    position6 = maxIndex;
                    loadImages(position1, position2, position3, position4, position5, position6);
                    LogUtils.log(logTag, "im1IN-->" + position1);
                }
                break;
            case R.id.frm_next:
                // Pages run 1–6, 7–12 and so on, and every maxIndex set here (60, 90, 144) is a
                // multiple of 6, so the last page ends exactly at maxIndex. For example, with 90,
                // position6 reaches 90 on page 85–90 and the next press wraps to the first page.
                if (position6 < maxIndex) {
                    // Moving forward shifts all six indexes by one page. From 85–90 with maxIndex
                    // 90 this branch is skipped, because position6 is no longer below 90.
                    position1 = position1 + stepSize;
                    position2 = position2 + stepSize;
                    position3 = position3 + stepSize;
                    position4 = position4 + stepSize;
                    position5 = position5 + stepSize;
                    position6 = position6 + stepSize;
                    loadImages(position1, position2, position3, position4, position5, position6);
                } else {
                    // Resets to the first page, the same layout that onCreate sets.
                    position1 = startIndex;
                    position2 = startIndex + 1;
                    position3 = startIndex + 2;
                    position4 = startIndex + 3;
                    position5 = startIndex + 4;
                    position6 = startIndex + 5;
                    loadImages(position1, position2, position3, position4, position5, position6);
                }
                break;
            // Each frame sends its own cell's current index, plus the shared prefix, so IdeaWall
            // can build the same URL for that image.
            case R.id.frmImage01:
                Intent in1 = new Intent(getBaseContext(), IdeaWall.class);
                in1.putExtra("imgposition", position1);
                in1.putExtra("imgurl_name", urlBase);
                startActivity(in1);
                break;
            case R.id.frmImage02:
                Intent in2 = new Intent(getBaseContext(), IdeaWall.class);
                in2.putExtra("imgposition", position2);
                in2.putExtra("imgurl_name", urlBase);
                startActivity(in2);
                break;
            case R.id.frmImage03:
                Intent in3 = new Intent(getBaseContext(), IdeaWall.class);
                in3.putExtra("imgposition", position3);
                in3.putExtra("imgurl_name", urlBase);
                startActivity(in3);
                break;
            case R.id.frmImage04:
                Intent in4 = new Intent(getBaseContext(), IdeaWall.class);
                in4.putExtra("imgposition", position4);
                in4.putExtra("imgurl_name", urlBase);
                startActivity(in4);
                break;
            case R.id.frmImage05:
                Intent in5 = new Intent(getBaseContext(), IdeaWall.class);
                in5.putExtra("imgposition", position5);
                in5.putExtra("imgurl_name", urlBase);
                startActivity(in5);
                break;
            case R.id.frmImage06:
                Intent in6 = new Intent(getBaseContext(), IdeaWall.class);
                in6.putExtra("imgposition", position6);
                in6.putExtra("imgurl_name", urlBase);
                startActivity(in6);
                break;
        }
    }

    /**
     * Sets up the screen in this order: read the category, set the first page, bind the views and
     * listeners, then load the images and ads. loadImages needs the views bound before it runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.idea_grid);


        // The category must come as the "url_path" extra. Without it the activity closes.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("url_path")) {
            urlBase = getIntent().getExtras().getString("url_path");
            // Each known category sets its own image count, and each count is a multiple of 6, so
            // the pages divide evenly. Any other name keeps the default of 90.
            if (urlBase.equals("English"))
                maxIndex = 144;
            else if (urlBase.equals("Hindi"))
                maxIndex = 60;
            else if (urlBase.equals("hug"))
                maxIndex = 144;
            else if (urlBase.equals("love"))
                maxIndex = 90;
            // The category name becomes a folder in the URL, so its spelling must match the server
            // path.
            urlBase = "http://images.example/idea/" + urlBase + "/1%20(";

        } else {
            // finish() does not leave onCreate, so the setup below still runs before the activity
            // closes.
            finish();
        }
        // The grid starts on the first page, indexes 1 to 6.
        position1 = startIndex;
        position2 = startIndex + 1;
        position3 = startIndex + 2;
        position4 = startIndex + 3;
        position5 = startIndex + 4;
        position6 = startIndex + 5;

        noMediaText = (TextView) findViewById(R.id.imgNoMedia);

        nextButton = (FrameLayout) findViewById(R.id.frm_next);
        previousButton = (FrameLayout) findViewById(R.id.frm_previous);

        frame01 = (FrameLayout) findViewById(R.id.frmImage01);
        frame02 = (FrameLayout) findViewById(R.id.frmImage02);
        frame03 = (FrameLayout) findViewById(R.id.frmImage03);
        frame04 = (FrameLayout) findViewById(R.id.frmImage04);
        frame05 = (FrameLayout) findViewById(R.id.frmImage05);
        frame06 = (FrameLayout) findViewById(R.id.frmImage06);

        progress00 = (ProgressBar) findViewById(R.id.progressBar00);
        progress01 = (ProgressBar) findViewById(R.id.progressBar01);
        progress02 = (ProgressBar) findViewById(R.id.progressBar02);
        progress03 = (ProgressBar) findViewById(R.id.progressBar03);
        progress04 = (ProgressBar) findViewById(R.id.progressBar04);
        progress05 = (ProgressBar) findViewById(R.id.progressBar05);
        progress06 = (ProgressBar) findViewById(R.id.progressBar06);

        imageView01 = (ImageView) findViewById(R.id.image01);
        imageView02 = (ImageView) findViewById(R.id.image02);
        imageView03 = (ImageView) findViewById(R.id.image03);
        imageView04 = (ImageView) findViewById(R.id.image04);
        imageView05 = (ImageView) findViewById(R.id.image05);
        imageView06 = (ImageView) findViewById(R.id.image06);

        // Without these registrations onClick would never receive taps on the buttons or frames.
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);

        frame01.setOnClickListener(this);
        frame02.setOnClickListener(this);
        frame03.setOnClickListener(this);
        frame04.setOnClickListener(this);
        frame05.setOnClickListener(this);
        frame06.setOnClickListener(this);

        // Images load only when the network is up. If it is down, a settings dialog opens and the
        // cells stay empty until the user pages.
        if (AppUtils.isNetworkAvailable(getHostActivity()))
            loadImages(position1, position2, position3, position4, position5, position6);
        else
            permissionHelper.showSettingsDialog(getHostActivity(), getString(R.string.connection_title), getString(R.string.connection_not_available));

        // progress00 is hidden whether or not the images were requested. The per-cell spinners
        // show the loading state instead.
        progress00.setVisibility(View.GONE);
        // The banner and the first interstitial are requested only when the network is up, using
        // methods from BaseAdActivity.
        if (AppUtils.isNetworkAvailable(getHostActivity())) {
            loadAdIntoLayout(R.id.adLayout);
            showInterstitialAd();
        }
    }

    /**
     * Called by loadImages on every fourth page load. The ad appears only when its load finishes,
     * not when this method is called.
     */
    @Override
    public void showInterstitialAdSafely() {
        // A new instance replaces the field on every call. The listener reads the field when its
        // callback fires, so show() goes to whichever instance the field holds at that moment.
        facebookInterstitialAd = new InterstitialAd(this, "");
        facebookInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // The ad is shown as soon as it loads, with no check that the grid is still in
                // front.
                facebookInterstitialAd.show();
            }

            // Load errors are ignored, so a failed ad adds no retry and simply does not appear.
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }
        });
        // Loading runs asynchronously. onAdLoaded or onError fires later, after this method has
        // returned.
        facebookInterstitialAd.loadAd();
    }
}
