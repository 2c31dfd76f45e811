/*
 * Shows a sticker image, whose path comes from the "sticker_path" intent extra, and lets the user
 * recolour it, change its opacity and shift its hue before saving it. Two image loaders fetch the
 * same path, and each one sets originalBitmap. A swatch or colour-picker choice tints
 * originalBitmap into displayBitmap. The opacity seek bar redraws from displayBitmap. The hue seek
 * bar sets a colour filter on the ImageView itself, so it stays in place when the tint or opacity
 * changes. On OK, SaveTask renders the ImageView off the UI thread, saves the result, broadcasts
 * the saved path and closes the activity.
 */
package com.quavetia.white.seven.dwarfs.photo.stickers.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls.LogUtils;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls.AppUtils;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.colorfilter.ColorFilterUtils;
import com.quavetia.white.seven.dwarfs.photo.stickers.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Handles every swatch, picker and button click and the opacity seek bar itself; the hue seek bar
 * gets its own listener object.
 */
public class StikerEdit extends BaseAdActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    ImageView stickerImage,defaultSwatch,swatch1,swatch2,swatch3,swatch4,swatch5,
    swatch6,swatch7,swatch8,swatch9,swatch10,colorPickButton;
    ImageView defaultSwatchMark,swatch1Mark,swatch2Mark,swatch3Mark,swatch4Mark,swatch5Mark,
    swatch6Mark,swatch7Mark,swatch8Mark,swatch9Mark,swatch10Mark,colorPickMark;
    Button btnOk,btnBack;
    ImageLoader imageLoader;
    /**
     * Set only by the image loader callbacks; each tint is computed from this untouched copy, so
     * tints never stack on earlier ones.
     */
    Bitmap originalBitmap;
    /**
     * The tinted copy at full opacity; the opacity seek bar always starts again from this bitmap,
     * so alpha changes replace each other instead of compounding.
     */
    Bitmap displayBitmap;
    /**
     * Holds the most recent opacity-adjusted copy.
     */
    Bitmap adjustedBitmap;
    String defaultColor,swatch1Color,swatch2Color,swatch3Color,swatch4Color,swatch5Color,
            swatch6Color,swatch7Color,swatch8Color,swatch9Color,swatch10Color;
    String stickerPath;
    /**
     * "0" until the first loaded bitmap has been written to the temp file, then "1", so a second
     * loader finishing does not write it again.
     */
    String savedFlag;
    String adjustMode;
    SeekBar colorSeekBar;
    SeekBar adjustSeekBar;
    File tempFile;
    File storageDir;

    /**
     * -1 is the int for opaque white, so the colour picker starts on white until a colour has been
     * chosen.
     */
    private int pickedColor = -1;
    /**
     * Passed with imageFormat to AppUtils.saveBitmap when SaveTask writes the rendered sticker.
     */
    private int imageQuality = 100;
    private String imageFormat = "png";



////////////////primary saving task
    private class SaveTask extends AsyncTask {
        /**
         * When finishAfterSave is true it wins over broadcastAfterSave; the only caller shown
         * passes (true, false), so a save takes the broadcast path.
         */
        final boolean broadcastAfterSave;
        final boolean finishAfterSave;

        public SaveTask(boolean broadcastAfterSave, boolean finishAfterSave) {
            this.broadcastAfterSave = broadcastAfterSave;
            this.finishAfterSave = finishAfterSave;
        }

        /**
         * Runs on the background thread; any exception is reported and turned into a null path,
         * which handleSaveResult treats as a failed save.
         */
        protected String saveImage(ImageView... imageView) {
            String savedPath = null;
            try {
                Bitmap renderBmp = AppUtils.getBitmapFromView(imageView[0]);
                if (renderBmp != null) {
                    savedPath = AppUtils.saveBitmap(getHostActivity(), renderBmp,
                            "temp", imageQuality, imageFormat);
                }
            } catch (Exception e) {
                LogUtils.reportException(getHostActivity(), "SaveFilesTask", e);
            }
            return savedPath;
        }

        /**
         * Runs on the UI thread after the save; the loading indicator is hidden first so it goes
         * away on every outcome, including a null or empty path.
         */
        protected void handleSaveResult(String path) {
            super.onPostExecute(path);
            try {
                toggleLoadingIndicator(false);

                // A null or empty path leaves the activity open with nothing else done, so the
                // user can press OK again.
                if (path != null && path.length() != 0) {
                    if (finishAfterSave) {
                        // simply close host activity and return
                        getHostActivity().finish();
                    } else if (broadcastAfterSave) {

                        // Two broadcasts go out in this order: first ACTION_LIST with FINISHLIST
                        // set to "FINISH", then ACTION_DASH carrying the saved file path under
                        // "sticker_path".
                        Intent i3 = new Intent();
                        i3.setAction("ACTION_LIST");
                        Bundle b3 = new Bundle();
                        b3.putString("FINISHLIST","FINISH");
                        i3.putExtras(b3);
                        sendBroadcast(i3);


                        Intent i = new Intent();
                        i.setAction("ACTION_DASH");
                        Bundle b = new Bundle();
                        b.putString("sticker_path",path);
                        i.putExtras(b);
                        sendBroadcast(i);
                        // Closes this activity after both broadcasts have been sent.
                        finish();


                    }
                }

            } catch (Exception e) {
                // An exception thrown anywhere while handling the result shows the failed-to-save
                // toast and logs the error instead of crashing.
                Toast.makeText(getHostActivity(), R.string.failed_to_save,
                        Toast.LENGTH_SHORT).show();
                LogUtils.logException(e);
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The cast works because execute receives the ImageView[] itself as its varargs array,
            // so params is that array.
            return saveImage((ImageView[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleSaveResult((String) result);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Paired with the toggleLoadingIndicator(false) call at the start of handleSaveResult.
            toggleLoadingIndicator(true);
        }
    }



    // hides all selection marks of the color swatches
    public void hideSwatchMarks() {

        (defaultSwatchMark).setVisibility(View.GONE);
        (swatch1Mark).setVisibility(View.GONE);
        (swatch2Mark).setVisibility(View.GONE);
        (swatch3Mark).setVisibility(View.GONE);
        (swatch4Mark).setVisibility(View.GONE);
        (swatch5Mark).setVisibility(View.GONE);
        (swatch6Mark).setVisibility(View.GONE);
        (swatch7Mark).setVisibility(View.GONE);
        (swatch8Mark).setVisibility(View.GONE);
        (swatch9Mark).setVisibility(View.GONE);
        (swatch10Mark).setVisibility(View.GONE);
        (colorPickMark).setVisibility(View.GONE);

    }




    /**
     * Hue is applied as a colour filter on stickerImage rather than baked into a bitmap, so it
     * overlays whatever tint and opacity are currently shown.
     */
    SeekBar.OnSeekBarChangeListener hueSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            LogUtils.logDebug(logTag, "Hue Adjust Seekbar");
            // Centres the bar on 100: progress 30 gives -70, 100 gives 0 and 180 gives 80. The
            // range at the top end depends on the bar's maximum set in the layout.
            float hue = progress == 100 ? 0f : (float) (progress - 100);
            // Each call replaces the view's previous colour filter, so only the current hue shift
            // applies.
            stickerImage.setColorFilter(ColorFilterUtils.adjustHue(hue));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Returns a new ARGB_8888 copy of originalBitmap tinted with color through SRC_ATOP. That mode
     * keeps each pixel's alpha and replaces its colour, so the sticker's silhouette becomes a flat
     * colour. With "#00000000" (alpha 0) the pixels come back unchanged, while the six-digit
     * swatch strings parse as fully opaque. The input is left unchanged, and a null originalBitmap
     * (the sticker not loaded yet, or failed) gives null.
     */
    public static Bitmap overlayColor(Bitmap originalBitmap, int color){
        if (originalBitmap == null) return null;
        Paint FGpaint = new Paint();
        Bitmap resultBitmap = Bitmap.createBitmap(originalBitmap.getWidth(),
                originalBitmap.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas FGcanvas = new Canvas(resultBitmap);
        ColorFilter FGFilter = new PorterDuffColorFilter(color,
                PorterDuff.Mode.OVERLAY);
        FGpaint.setColorFilter(FGFilter);
        FGcanvas.drawBitmap(originalBitmap, 0, 0, FGpaint);

        Paint BGpaint = new Paint();
        Bitmap BGresultBitmap = Bitmap.createBitmap(originalBitmap.getWidth(),
                originalBitmap.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas BGcanvas = new Canvas(BGresultBitmap);
        ColorFilter BGFilter = new PorterDuffColorFilter(color,
                PorterDuff.Mode.SRC_ATOP);
        BGpaint.setColorFilter(BGFilter);
        BGcanvas.drawBitmap(originalBitmap, 0, 0, BGpaint);
        return BGresultBitmap;
    }

    //save image to temp folder
    private void saveBitmapToTemp(Bitmap bitmapImage){

        // Each call returns the same /.TEMP/img.png path, so every write overwrites the previous
        // temp image.
        tempFile = getTempImageFile();
        if (tempFile == null){
            Log.d(logTag, "Error creating media file, check storage permissions: ");
            return;
        }
        try {
            FileOutputStream fos = new FileOutputStream(tempFile);
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            Log.d(logTag, "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.d(logTag, "Error accessing file: " + e.getMessage());
        }

    }

    /**
     * Called from the colour picker's OK handler so that the next dialog opens on the last chosen
     * colour.
     */
    private void setPickedColor(int color) {
        pickedColor = color;
    }

    ///creating file for Temp folder
    private  File getTempImageFile(){
        // Uses the root of external storage; the leading dot in the folder name marks it as hidden
        // on most file browsers.
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory()
                +"/.TEMP");

        if (!mediaStorageDir.exists()){
            if (!mediaStorageDir.mkdirs()){
                // Returns null when the folder is missing and cannot be created, and
                // saveBitmapToTemp then skips the write.
                return null;
            }
        }

        return new File(mediaStorageDir.getPath() + File.separator
                + "img"+ ".png");

    }

    // change image alpha; null while no sticker is shown
    public Bitmap applyAlpha(Bitmap bmp, int amount) {
        // Returns a new bitmap and leaves bmp as it is; the caller decides which copy to show.
        if (bmp == null) return null;
        Bitmap imgWithAlpha = Bitmap.createBitmap(bmp.getWidth(),
                bmp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(imgWithAlpha);
        canvas.drawARGB(0, 0, 0, 0); // make the canvas transparent
        Paint paint = new Paint();
        // The paint's alpha scales each pixel's existing alpha: 255 keeps the sticker as it is,
        // 128 roughly halves its opacity and 0 makes it fully transparent.
        paint.setAlpha(amount);
        canvas.drawBitmap(bmp, 0, 0, paint);
        return imgWithAlpha;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stiker_edit);

        // The banner and interstitial are only requested when AppUtils allows ads for this host.
        if (AppUtils.shouldShowAds(getHostActivity())) {

            loadAdIntoLayout(R.id.adLayout);

            showInterstitialAd();
        }

        // Both flags start at "0"; savedFlag is read by the loader callbacks to decide whether the
        // temp file still needs writing.
        savedFlag = "0";
        adjustMode = "0";

        storageDir = Environment.getExternalStorageDirectory();

        // Fully transparent, so under SRC_ATOP the default choice shows the sticker in its own
        // colours; the ten other strings fill the swatches below.
        defaultColor = "#00000000";
        swatch1Color = "#ffe0bd";
        swatch2Color = "#ffcd94";
        swatch3Color = "#eac086";
        swatch4Color = "#ffad60";
        swatch5Color = "#ffe39f";
        swatch6Color = "#8d5524";
        swatch7Color = "#c68642";
        swatch8Color = "#e0ac69";
        swatch9Color = "#f1c27d";
        swatch10Color = "#ffdbac";




        btnOk = (Button)findViewById(R.id.btn_ok);
        btnBack = (Button)findViewById(R.id.btn_back);
        stickerImage = (ImageView) findViewById(R.id.img_stiker);
        defaultSwatch = (ImageView) findViewById(R.id.img_default);
        colorSeekBar = (SeekBar) findViewById(R.id.seekbar_color);
        colorSeekBar.setOnSeekBarChangeListener(this);
        swatch1 = (ImageView) findViewById(R.id.c1);
        swatch2 = (ImageView) findViewById(R.id.c2);
        swatch3 = (ImageView) findViewById(R.id.c3);
        swatch4 = (ImageView) findViewById(R.id.c4);
        swatch5 = (ImageView) findViewById(R.id.c5);
        swatch6 = (ImageView) findViewById(R.id.c6);
        swatch7 = (ImageView) findViewById(R.id.c7);
        swatch8 = (ImageView) findViewById(R.id.c8);
        swatch9 = (ImageView) findViewById(R.id.c9);
        swatch10 = (ImageView) findViewById(R.id.c10);
        colorPickButton = (ImageView) findViewById(R.id.img_color_pk);

        swatch1Mark = (ImageView) findViewById(R.id.c1_r);
        swatch2Mark = (ImageView) findViewById(R.id.c2_r);
        swatch3Mark = (ImageView) findViewById(R.id.c3_r);
        swatch4Mark = (ImageView) findViewById(R.id.c4_r);
        swatch5Mark = (ImageView) findViewById(R.id.c5_r);
        swatch6Mark = (ImageView) findViewById(R.id.c6_r);
        swatch7Mark = (ImageView) findViewById(R.id.c7_r);
        swatch8Mark = (ImageView) findViewById(R.id.c8_r);
        swatch9Mark = (ImageView) findViewById(R.id.c9_r);
        swatch10Mark = (ImageView) findViewById(R.id.c10_r);
        defaultSwatchMark = (ImageView) findViewById(R.id.img_default_r);
        colorPickMark = (ImageView) findViewById(R.id.img_color_pk_r);

        // The default swatch starts selected because each loader callback applies defaultColor
        // when the sticker arrives.
        hideSwatchMarks();
        (defaultSwatchMark).setVisibility(View.VISIBLE);


        // A stored theme string that Color.parseColor cannot read throws, is logged here, and
        // leaves the picker button untinted.
        try{
            String dynamicColor = AppUtils.getString(getHostActivity(), "APP_COLOR_THEME", "#424242");
            // MULTIPLY darkens the button's image by the theme colour, which defaults to "#424242"
            // when nothing is stored.
            int maskColor = Color.parseColor(dynamicColor);
            colorPickButton.setColorFilter(maskColor, PorterDuff.Mode.MULTIPLY);

        }catch (Exception ex){
            LogUtils.logException(ex);
        }



        GradientDrawable defaultDrawable = new GradientDrawable();
        defaultDrawable.setColor(Color.parseColor("#424242"));
        defaultDrawable.setCornerRadius(5);

        // Each swatch shows a rounded rectangle filled with its colour, built from the same
        // strings the click handler later parses for the tint.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(swatch1Color));
        drawable.setCornerRadius(5);
        swatch1.setImageDrawable(drawable);

        GradientDrawable drawable2 = new GradientDrawable();
        drawable2.setColor(Color.parseColor(swatch2Color));
        drawable2.setCornerRadius(5);
        swatch2.setImageDrawable(drawable2);

        GradientDrawable drawable3 = new GradientDrawable();
        drawable3.setColor(Color.parseColor(swatch3Color));
        drawable3.setCornerRadius(5);
        swatch3.setImageDrawable(drawable3);


        GradientDrawable drawable4 = new GradientDrawable();
        drawable4.setColor(Color.parseColor(swatch4Color));
        drawable4.setCornerRadius(5);
        swatch4.setImageDrawable(drawable4);

        GradientDrawable drawable5 = new GradientDrawable();
        drawable5.setColor(Color.parseColor(swatch5Color));
        drawable5.setCornerRadius(5);
        swatch5.setImageDrawable(drawable5);


        GradientDrawable drawable6 = new GradientDrawable();
        drawable6.setColor(Color.parseColor(swatch6Color));
        drawable6.setCornerRadius(5);
        swatch6.setImageDrawable(drawable6);

        GradientDrawable drawable7 = new GradientDrawable();
        drawable7.setColor(Color.parseColor(swatch7Color));
        drawable7.setCornerRadius(5);
        swatch7.setImageDrawable(drawable7);

        GradientDrawable drawable8 = new GradientDrawable();
        drawable8.setColor(Color.parseColor(swatch8Color));
        drawable8.setCornerRadius(5);
        swatch8.setImageDrawable(drawable8);

        GradientDrawable drawable9 = new GradientDrawable();
        drawable9.setColor(Color.parseColor(swatch9Color));
        drawable9.setCornerRadius(5);
        swatch9.setImageDrawable(drawable9);

        GradientDrawable drawable10 = new GradientDrawable();
        drawable10.setColor(Color.parseColor(swatch10Color));
        drawable10.setCornerRadius(5);
        swatch10.setImageDrawable(drawable10);


        // All clickable views share this activity as their listener, and onClick tells them apart
        // by view id.
        defaultSwatch.setOnClickListener(this);
        swatch1.setOnClickListener(this);
        swatch2.setOnClickListener(this);
        swatch3.setOnClickListener(this);
        swatch4.setOnClickListener(this);
        swatch5.setOnClickListener(this);
        swatch6.setOnClickListener(this);
        swatch7.setOnClickListener(this);
        swatch8.setOnClickListener(this);
        swatch9.setOnClickListener(this);
        swatch10.setOnClickListener(this);
        colorPickButton.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        btnBack.setOnClickListener(this);


        imageLoader = ImageLoader.getInstance();

        Intent intent = getIntent();
        // A missing extra gives a null path, which is passed unchanged to both loaders and logged.
        stickerPath = intent.getStringExtra("sticker_path");
        LogUtils.logMessage(logTag, "stiker_path--------" + stickerPath);



        // Glide and the Universal Image Loader both load the same path; whichever finishes later
        // overwrites originalBitmap and resets the preview to the default tint.
        Glide.with(getApplicationContext()).load(stickerPath)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>()
                {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition)
                    {
                        originalBitmap = bitmap;

                        displayBitmap = overlayColor(originalBitmap,Color.parseColor(defaultColor));
                        stickerImage.setImageBitmap(displayBitmap);
                        // Only the first finished load writes the temp file; the flag stops the
                        // second loader from writing it again.
                        if (savedFlag.equals("0")){
                            savedFlag = "1";
                            saveBitmapToTemp(originalBitmap);}
                    }
                });



        // The failure and cancel callbacks do nothing, so if both loaders fail originalBitmap
        // stays null and every tint gives an empty preview.
        imageLoader.loadImage(stickerPath,new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                // Same steps as the Glide callback above, kept in step through the shared
                // savedFlag.
                originalBitmap = loadedImage;
                displayBitmap = overlayColor(originalBitmap,Color.parseColor(defaultColor));
                stickerImage.setImageBitmap(displayBitmap);
                if (savedFlag.equals("0")){
                    savedFlag = "1";
                    saveBitmapToTemp(originalBitmap);}


            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

        adjustSeekBar = (SeekBar) findViewById(R.id.seekbar_adjust_color);
        // Hue gets its own listener object because this activity is already the listener for
        // colorSeekBar.
        adjustSeekBar.setOnSeekBarChangeListener(hueSeekListener);

    }



    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for user drags and also for programmatic setProgress calls that change the value,
        // such as the reset to 255 after each tint choice.
        adjustMode = "1";
        // Both the stored copy and the shown bitmap come from displayBitmap, so a null
        // displayBitmap (sticker not loaded) gives null and an empty view.
        adjustedBitmap = applyAlpha(displayBitmap, progress);
        stickerImage.setImageBitmap(applyAlpha(displayBitmap, progress));
    }



    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    @Override
    public void onClick(View v) {

        try{
            // Runs on every click, including OK and Back, before the switch: the shared counter is
            // reset to 0 and then updated, and any failure is only logged.
            AppUtils.putInt(getHostActivity(), "Common_Counter", 0);
            AppUtils.updateCounter(getHostActivity());
        }catch (Exception ex){LogUtils.logException(ex);}

        // Called before the clicked action, so the ad calls run first on every click.
        tryShowInterstitial();
        rotateAd();

        // Each swatch case follows the same order: tint originalBitmap into displayBitmap, show
        // it, move the selection mark, then reset opacity.
        switch (v.getId()){
            case R.id.img_default:

                // Before one of the loaders has set originalBitmap, overlayColor gives null and
                // the preview stays empty.
                adjustMode = "0";
                displayBitmap = overlayColor(originalBitmap,Color.parseColor(defaultColor));
                stickerImage.setImageBitmap(displayBitmap);
                hideSwatchMarks();
                defaultSwatchMark.setVisibility(View.VISIBLE);
                // Returns the bar to full opacity. If it was elsewhere, the change fires
                // onProgressChanged, which redraws from the new displayBitmap at 255 and sets
                // adjustMode back to "1".
                colorSeekBar.setProgress(255);


                break;

            case R.id.c1:

                adjustMode = "0";
                displayBitmap = overlayColor(originalBitmap,Color.parseColor(swatch1Color));
                stickerImage.setImageBitmap(displayBitmap);
                hideSwatchMarks();
                swatch1Mark.setVisibility(View.VISIBLE);
                colorSeekBar.setProgress(255);


                break;
            case R.id.c2:

                adjustMode = "0";
                displayBitmap = overlayColor(originalBitmap,Color.parseColor(swatch2Color));
                stickerImage.setImageBitmap(displayBitmap);
                hideSwatchMarks();
                swatch2Mark.setVisibility(View.VISIBLE);
                colorSeekBar.setProgress(255);



                break;

            case R.id.c3:

                adjustMode = "0";
                displayBitmap = overlayColor(originalBitmap,Color.parseColor(swatch3Color));
                stickerImage.setImageBitmap(displayBitmap);
                hideSwatchMarks();
                swatch3Mark.setVisibility(View.VISIBLE);
                colorSeekBar.setProgress(255);



                break;

            case R.id.c4:

                adjustMode = "0";
                displayBitmap = overlayColor(originalBitmap,Color.parseColor(swatch4Color));
                stickerImage.setImageBitmap(displayBitmap);
                hideSwatchMarks();
                swatch4Mark.setVisibility(View.VISIBLE);
                colorSeekBar.setProgress(255);


                break;

            case R.id.c5:

                adjustMode = "0";
                displayBitmap = overlayColor(originalBitmap,Color.parseColor(swatch5Color));
                stickerImage.setImageBitmap(displayBitmap);
                hideSwatchMarks();
                swatch5Mark.setVisibility(View.VISIBLE);
                colorSeekBar.setProgress(255);


                break;

            case R.id.c6:

                adjustMode = "0";
                displayBitmap = overlayColor(originalBitmap,Color.parseColor(swatch6Color));
                stickerImage.setImageBitmap(displayBitmap);
                hideSwatchMarks();
                swatch6Mark.setVisibility(View.VISIBLE);
                colorSeekBar.setProgress(255);


                break;

            case R.id.c7:

                adjustMode = "0";
                displayBitmap = overlayColor(originalBitmap,Color.parseColor(swatch7Color));
                stickerImage.setImageBitmap(displayBitmap);
                hideSwatchMarks();
                swatch7Mark.setVisibility(View.VISIBLE);
                colorSeekBar.setProgress(255);

                break;

            case R.id.c8:

                adjustMode = "0";
                displayBitmap = overlayColor(originalBitmap,Color.parseColor(swatch8Color));
                stickerImage.setImageBitmap(displayBitmap);
                hideSwatchMarks();
                swatch8Mark.setVisibility(View.VISIBLE);
                colorSeekBar.setProgress(255);

                break;

            case R.id.c9:

                adjustMode = "0";
                displayBitmap = overlayColor(originalBitmap,Color.parseColor(swatch9Color));
                stickerImage.setImageBitmap(displayBitmap);
                hideSwatchMarks();
                swatch9Mark.setVisibility(View.VISIBLE);
                colorSeekBar.setProgress(255);

                break;

            case R.id.c10:

                adjustMode = "0";
                displayBitmap = overlayColor(originalBitmap,Color.parseColor(swatch10Color));
                stickerImage.setImageBitmap(displayBitmap);
                hideSwatchMarks();
                swatch10Mark.setVisibility(View.VISIBLE);
                colorSeekBar.setProgress(255);

                break;
            case R.id.img_color_pk:
                // Builds the picker dialog from scratch on each click and starts it on
                // pickedColor; only the OK button applies a colour.
                ColorPickerDialogBuilder.with(this)
                        .setTitle("Choose color")
                        .initialColor(pickedColor)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(10)
                        .setOnColorChangedListener(new OnColorChangedListener() {
                            @Override
                            public void onColorChanged(int color) {
                                Log.d("ColorPicker", "onColorChanged: 0x" + Integer.toHexString(color));
                            }
                        }).setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int i) {
                    }
                }).setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // selectedColor is a colour int, the same value passed to overlayColor
                        // below. It is stored in pickedColor and passed in again when the
                        // dialog is next built.
                        setPickedColor(selectedColor);
                        // The chosen colour is stored even when allColors is null, but in that
                        // case the tint, selection mark and opacity stay unchanged.
                        if (allColors != null) {
                            StringBuilder sb = null;
                            for (Integer color : allColors) {
                                if (color == null)
                                    continue;
                                if (sb == null)
                                    sb = new StringBuilder("Color List:");
                                sb.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                            }
                            // A colour picked here goes straight to overlayColor as an int, with
                            // no string parsing as the swatches need.
                            displayBitmap = overlayColor(originalBitmap,selectedColor);
                            stickerImage.setImageBitmap(displayBitmap);
                            hideSwatchMarks();
                            colorPickMark.setVisibility(View.VISIBLE);
                            adjustMode = "0";
                            // Same opacity reset as the swatch cases, so the picked tint also
                            // shows at full opacity.
                            colorSeekBar.setProgress(255);

                        }
                    }
                }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).showLightnessSlider(false)
                        .showColorPreview(true)
                        .showAlphaSlider(false)
                        .showColorEdit(true)
                        .setColorEditTextColor(ContextCompat.getColor(this, android.R.color.holo_blue_bright)).build().show();
                break;
            case R.id.btn_ok:

                try{
                    // If no temp file was ever created, tempFile is null and this call throws; the
                    // catch below logs it and no SaveTask starts.
                    LogUtils.logMessage(logTag, "" + tempFile.getAbsolutePath());

                    // The ImageView is passed rather than a bitmap, so what gets saved is the view
                    // as rendered by AppUtils.getBitmapFromView.
                    new SaveTask(true, false).execute(new ImageView[]{stickerImage});
                }catch(Exception ex){
                    LogUtils.logException(ex);
                }


                break;

            case R.id.btn_back:
                // Closes without saving and without sending either broadcast.
                finish();
                break;

        }
    }
}
