/*
 * Lets the user frame part of an image passed in the "image_uri" extra, then writes that part as a
 * PNG and hands its path on. onCreate reads the path, calling finish when it is absent, and then
 * builds the views. initViews wires every button to one shared listener and ends with loadImage,
 * which scans the file to get a content Uri the crop view can load. The done button runs
 * cropAndSave on a background task; that fills croppedFile and outputPath, and the task passes
 * outputPath either back to the calling editor as a result or to a newly started editor. The ratio
 * buttons only switch the crop view's mode.
 */
package com.quavetia.white.seven.dwarfs.photo.stickers.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.quavetia.white.seven.dwarfs.photo.stickers.R;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls.Constants;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls.LogUtils;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class CropActivity extends BaseAdActivity {

    /**
     * Copies src byte for byte into dest through file channels, first creating dest's parent
     * folders and the file itself. transferFrom starts at position 0 and asks for inChannel.size()
     * bytes. A plain FileOutputStream truncates an existing dest, so an old file is overwritten
     * rather than appended to.
     */
    public static void copyFile(File src, File dest) throws IOException {
        FileChannel outChannel = null, inChannel = null;
        if (!dest.getParentFile().exists())
            dest.getParentFile().mkdirs();

        if (!dest.exists()) {
            dest.createNewFile();
        }
        try {
            inChannel = new FileInputStream(src).getChannel();
            // If opening the output stream throws, inChannel is already open and is still closed
            // by the finally block.
            outChannel = new FileOutputStream(dest).getChannel();
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        } finally {
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
    }

    /**
     * Log tag taken from the runtime class name, so a subclass logs under its own name.
     */
    String tag = this.getClass().getSimpleName();
    /**
     * loadImage wraps this in a File, so it must be a filesystem path even though the extra is
     * keyed as a Uri.
     */
    private String imagePath;
    Button doneButton;
    private CropImageView cropView;
    private TextView freeCropButton;
    private TextView crop11Button;
    private TextView crop43Button;
    private TextView crop169Button;
    private TextView crop34Button;
    private TextView crop916Button;
    /**
     * Set on the worker thread just before cropAndSave, which writes the PNG here under the app's
     * private files directory.
     */
    File croppedFile;
    /**
     * Public copy of the crop. cropAndSave sets it, and it is reset to null when saving throws,
     * which onPostExecute reads as failure.
     */
    String outputPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_crop);

        // This must run before initViews, because initViews ends in loadImage, which needs
        // imagePath. finish() only marks the activity to close, so onCreate keeps going. With a
        // null path, new File throws and loadImage's catch shows the load-failure toast.
        readImagePath();

        this.initViews();
        // Banner and interstitial are requested only when ads are enabled for this host.
        if (AppUtils.isAdEnabled(getHostActivity())) {
            loadAdIntoLayout(R.id.adLayout);
            showInterstitialAd();
        }
    }

    /**
     * This reads the "image_uri" extra into imagePath and finishes the activity when the extra is
     * missing or empty.
     */
    private void readImagePath() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("image_uri")) {
                imagePath = bundle.getString("image_uri");
                LogUtils.log(tag, "file_path:" + imagePath);
            }
        }
        if (imagePath == null || imagePath.length() == 0) {
            LogUtils.log(tag, "finish!!!");
            finish();
        }
    }

    private void initViews() {
        doneButton = (Button) findViewById(R.id.btn_done);
        doneButton.setOnClickListener(clickListener);

        cropView = (CropImageView) findViewById(R.id.cropimageview);
        // The view starts in square mode, matching the 1:1 button. Handles are always drawn, while
        // guides appear only while the frame is touched.
        cropView.setCropMode(CropImageView.CropMode.SQUARE);
        cropView.setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
        cropView.setGuideShowMode(CropImageView.ShowMode.SHOW_ON_TOUCH);
        cropView.setFrameColor(ContextCompat.getColor(getHostActivity(), R.color.frame));
        cropView.setHandleColor(ContextCompat.getColor(getHostActivity(), R.color.handle));
        cropView.setGuideColor(ContextCompat.getColor(getHostActivity(), R.color.guide));

        freeCropButton = (TextView) findViewById(R.id.free_crop_btn);
        crop11Button = (TextView) findViewById(R.id.crop_11_btn);
        crop43Button = (TextView) findViewById(R.id.crop_43_btn);
        crop169Button = (TextView) findViewById(R.id.crop_169_btn);
        crop34Button = (TextView) findViewById(R.id.crop_34_btn);
        crop916Button = (TextView) findViewById(R.id.crop_916_btn);

        freeCropButton.setOnClickListener(clickListener);
        crop11Button.setOnClickListener(clickListener);
        crop43Button.setOnClickListener(clickListener);
        crop169Button.setOnClickListener(clickListener);
        crop34Button.setOnClickListener(clickListener);
        crop916Button.setOnClickListener(clickListener);

        // Runs last, because the load callbacks touch cropView, which must already be configured.
        loadImage();
    }

    /**
     * One listener serves the done button and all six ratio buttons, telling them apart by
     * identity. Without storage permission it only asks for it and drops the tap, so the user has
     * to tap again after granting.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            boolean permissionRequested = false;
            if (!hasStoragePermissions()) {
                permissionRequested = true;
                requestStoragePermission(Constants.STORAGE_PERMISSION_REQUEST_CODE);
            }
            if(!permissionRequested) {

            if (v == doneButton) {
                try {
                    // onPreExecute shows the spinner on the UI thread, doInBackground crops and
                    // writes both files off it, and onPostExecute hides the spinner and reports a
                    // failure.
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            toggleLoadingIndicator(true);
                        }

                        @Override
                        protected Void doInBackground(Void... params) {
                            try {
                                // The name uses whole seconds, so for example 12345678 ms gives
                                // cropped_12345.png, and two crops in the same second share a
                                // name.
                                croppedFile = new File(getFilesDir(),"cropped_" + ((System.currentTimeMillis()) / 1000) + ".png");
                                cropAndSave();
                                // The editor that asked for the crop gets it back; from home the
                                // crop opens a new editor.
                                if (getCallingActivity() != null && MagicActivity.class.getName().equals(getCallingActivity().getClassName())) {
                                    // The result carries outputPath, the public copy, not
                                    // croppedFile. The key here is "cropp_path", while a new
                                    // editor receives the same path under "image_uri".
                                    setResult(RESULT_OK, new Intent().putExtra("cropp_path", outputPath));
                                } else {
                                    Intent intent = new Intent(getApplicationContext(), MagicActivity.class);
                                    intent.putExtra("image_uri", outputPath);
                                    startActivity(intent);
                                }
                                finish();
                            } catch (Exception e) {
                                LogUtils.logException(getHostActivity(), "cropped_", e);
                                // Any failure in the crop, in either write, or in the hand-off
                                // lands here. Clearing outputPath is what makes onPostExecute show
                                // the save-failed toast.
                                outputPath = null;
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            super.onPostExecute(result);
                            toggleLoadingIndicator(false);
                            if (outputPath == null) permissionHelper.showToast(getHostActivity(), getString(R.string.failed_to_save));
                            finish();
                        }
                    }.execute();
                } catch (Exception e) {
                    LogUtils.logException(getHostActivity(), "cropped_", e);
                }

            } else if (v == freeCropButton) {
                try {
                    // Each ratio button only swaps the crop mode; if that throws, the error is
                    // logged and the previous mode stays.
                    cropView.setCropMode(CropImageView.CropMode.FREE);
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
            } else if (v == crop11Button) {
                try {
                    cropView.setCropMode(CropImageView.CropMode.SQUARE);
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
            } else if (v == crop43Button) {
                try {
                    cropView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
            } else if (v == crop169Button) {
                try {
                    cropView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
            } else if (v == crop34Button) {
                try {
                    cropView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
            } else if (v == crop916Button) {
                try {
                    cropView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
            }

            }
        }

    };

    /** Throws when either file can't be written, so no screen is handed a missing file. */
    private String cropAndSave() throws IOException {
        // The bitmap covers the region under the current frame. PNG is lossless, so the quality
        // value 100 has no effect on the output.
        Bitmap bitmap = cropView.getCroppedBitmap();
        try (FileOutputStream out = new FileOutputStream(croppedFile)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) throw new IOException("not written: " + croppedFile);
        }
        // The private file is scanned and logged, but the copy made below is the path handed to
        // the next screen.
        AppUtils.scanMediaFile(getHostActivity(), croppedFile);
        LogUtils.log(tag, "crop_path:" + croppedFile.getAbsolutePath());

        // The public copy takes its own timestamp after the PNG write, so its seconds can differ
        // from croppedFile's name when a second boundary passes in between. copyFile creates the
        // fixed subfolder under the public Pictures directory when it is missing.
        outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Mickey_Mouse/" + "cropped_" + ((System.currentTimeMillis()) / 1000) + ".png";
        File file = new File(outputPath);
        copyFile(croppedFile,file);


        // The only caller here ignores this return value and reads outputPath instead.
        return croppedFile.getAbsolutePath();
    }

    /**
     * The crop view loads from the content Uri the media scanner resolves, not from the raw path.
     * If imagePath is not a regular file, or the scan returns no Uri, the user is told it failed.
     */
    private void loadImage() {
        LogUtils.log(tag, "file_path:" + imagePath);
        try {
            // The spinner shown here is cleared by the load callbacks or by the failure branches
            // below.
            toggleLoadingIndicator(true);
            File file = new File(imagePath);
            if (file.isFile()) {
                // The scanner reports on its own thread, so both branches move to the UI thread
                // before touching views or showing a toast.
                MediaScannerConnection.scanFile(getHostActivity(), new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, final Uri uri) {
                        if (uri != null) {
                            try {
                                getHostActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        LogUtils.log(tag, "picUri : " + uri);
                                        try {
                                            // startLoad decodes asynchronously. Its callbacks
                                            // clear the spinner, and on error they also show the
                                            // failure toast.
                                            cropView.startLoad(uri, new LoadCallback() {
                                                @Override
                                                public void onError() {
                                                    toggleLoadingIndicator(false);
                                                    permissionHelper.showToast(getHostActivity(), getString(R.string.Fail_to_load_image));
                                                }

                                                @Override
                                                public void onSuccess() {
                                                    toggleLoadingIndicator(false);
                                                }
                                            });
                                        } catch (Exception e) {
                                            LogUtils.logException(getHostActivity(), tag, e);
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                LogUtils.logException(getHostActivity(), tag, e);
                                toggleLoadingIndicator(false);
                                permissionHelper.showToast(getHostActivity(), getString(R.string.Fail_to_load_image));
                            }
                        } else {
                            getHostActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    toggleLoadingIndicator(false);
                                    permissionHelper.showToast(getHostActivity(), getString(R.string.Fail_to_load_image));
                                }
                            });
                        }
                    }
                });
            } else {
                // If the path is missing or is a directory, no scan is started and the user is
                // told at once.
                toggleLoadingIndicator(false);
                permissionHelper.showToast(getHostActivity(), getString(R.string.Fail_to_load_image));
            }
        } catch (Exception e) {
            LogUtils.logException(getHostActivity(), tag, e);
            toggleLoadingIndicator(false);
            permissionHelper.showToast(getHostActivity(), getString(R.string.Fail_to_load_image));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning result clears the spinner, whatever the request code.
        toggleLoadingIndicator(false);
    }

    @Override
    public void onDestroy() {
        try {
            // A failure while tearing down the ad is logged so that super.onDestroy still runs.
            hideAdView(true);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        super.onDestroy();
    }


}
