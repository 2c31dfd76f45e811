/*
 * Static helpers around one default SharedPreferences store: typed getters and setters, where
 * several names per operation delegate to one; counters kept as ints and bumped by
 * read-then-write; and ad gates read from flags under the Constants keys, with pacing from
 * counters compared against AD_CADENCE. Saved images are written to and listed from one public
 * Pictures subfolder, and each write or delete is followed by a media scan. The remaining methods
 * format or compare dates, query the package manager and load asset fonts named by a string array
 * resource. The class holds no fields of its own; everything persists in preferences or on
 * external storage.
 */
package com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.model.FrameItem;
import com.quavetia.white.seven.dwarfs.photo.stickers.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * App-wide helpers: the preference store, the saved-images folder, dates, device checks, and the
 * ad gates and pacing counters.
 */
public class AppUtils {
    // The public folder every saved image goes to (Pictures/Mickey_Mouse)
    private static final String SAVED_FOLDER = "Mickey_Mouse";
    // Ads show on every third navigation, tap or interstitial chance
    private static final int AD_CADENCE = 3;
    // The purchase flag: nothing in the app sets it
    private static final String PREF_PAID = "is_paid";

    // --------------------------------------------------------------------------------------------
    // Preferences: one store, every name reads or writes it
    // --------------------------------------------------------------------------------------------
    private static SharedPreferences prefs(Context context) {
        // Every call fetches the default store for the context's package. The setters use apply(),
        // which writes to disk in the background but updates the in-memory values at once, so a
        // read straight after a put sees the new value.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static void setBooleanPreference(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void setIntPreference(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static String getPrefString(Context context, String key, String defValue) {
        return getString(context, key, defValue);
    }

    public static String getPreference(Context context, String key, String defValue) {
        return getString(context, key, defValue);
    }

    public static String getStringPreference(Context context, String key, String defValue) {
        return getString(context, key, defValue);
    }

    public static void setStringPreference(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * A missing key counts as 0, so the first call stores 1.
     */
    private static void increment(Context context, String key) {
        putInt(context, key, getInt(context, key, 0) + 1);
    }

    /**
     * updateCounter and handleClick both bump the same Common_Counter key.
     */
    public static void updateCounter(Context context) {
        increment(context, "Common_Counter");
    }

    public static void handleClick(Context context) {
        updateCounter(context);
    }

    /**
     * Stores whether the next storage request is the first one; once permission is held it is not.
     */
    public static void updatePermissionFlag(Context context, boolean firstTime) {
        putBoolean(context, "firstTimePermission", firstTime);
    }

    // --------------------------------------------------------------------------------------------
    // Ad gates and pacing
    // --------------------------------------------------------------------------------------------
    public static boolean isAdsEnabled(Context context) {
        // Ads count as enabled unless the stored flag is true, so a key that was never written
        // means enabled. isAdEnabled, shouldShowAds and canShowAds all return this same value.
        return !getBoolean(context, Constants.PREF_ADS_DISABLED, false);
    }

    public static boolean isAdEnabled(Context context) {
        return isAdsEnabled(context);
    }

    public static boolean shouldShowAds(Context context) {
        return isAdsEnabled(context);
    }

    public static boolean canShowAds(Context context) {
        return isAdsEnabled(context);
    }

    public static boolean isRestricted(Context context) {
        // True only when the flag has been stored as true; absent means not restricted.
        return getBoolean(context, Constants.PREF_SERVICE_UNAVAILABLE, false);
    }

    public static boolean isPaid(Context context) {
        return getBoolean(context, PREF_PAID, false);
    }

    /**
     * 1 Google, 2 Facebook.
     */
    public static int getAdType(Context context) {
        // Returns 1 when nothing has been stored under ad_type.
        return getInt(context, "ad_type", 1);
    }

    public static void markInterstitialAttempt(Context context) {
        increment(context, "interstitial_attempts");
    }

    public static boolean shouldShowInterstitial(Context context) {
        // After three markInterstitialAttempt calls from 0, the count is 3 and this turns true. It
        // stays true for higher counts until recordInterstitialShown puts the count back to 0.
        return getInt(context, "interstitial_attempts", 0) >= AD_CADENCE;
    }

    public static void recordInterstitialShown(Context context) {
        putInt(context, "interstitial_attempts", 0);
    }

    public static void recordAdShown(Context context) {
        // Only incremented here; no method of this class reads ad_shown_count.
        increment(context, "ad_shown_count");
    }

    public static void incrementLaunchCount(Context context) {
        increment(context, "launch_count");
    }

    public static boolean isRotateEligible(Context context) {
        // Eligible when the launch count is 0, 3, 6 and so on: before any increment it is
        // eligible, after one launch (count 1) it is not.
        return getInt(context, "launch_count", 0) % AD_CADENCE == 0;
    }

    public static void markRotateAttempt(Context context) {
        increment(context, "rotate_attempts");
    }

    public static boolean canShowRotateAd(Context context) {
        // The same modulo rule as launches, but the count is never reset, so eligibility simply
        // recurs on every third attempt.
        return getInt(context, "rotate_attempts", 0) % AD_CADENCE == 0;
    }

    // --------------------------------------------------------------------------------------------
    // Saved images
    // --------------------------------------------------------------------------------------------
    private static File savedFolder() {
        // A public Pictures subdirectory shared with other apps, not app-private storage, so it
        // does not depend on the Context.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), SAVED_FOLDER);
    }

    public static String getSavedFolder(Context context, boolean create) {
        File folder = savedFolder();
        // If the folder cannot be made, the path is still returned; the FileOutputStream in
        // saveBitmap then throws and that method returns null.
        if (create && !folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath();
    }

    /**
     * Writes the bitmap as name.format ("png", else JPEG at the given quality) into the saved
     * folder and returns its path, or null when it could not be written.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String name, int quality, String format) {
        try {
            // The format string is used as the extension as given, so "jpg" gives name.jpg in
            // JPEG. An existing file of that name is overwritten, since FileOutputStream truncates
            // it.
            File file = new File(getSavedFolder(context, true), name + "." + format);
            FileOutputStream out = new FileOutputStream(file);
            try {
                // For PNG the quality value has no effect, as PNG compression is lossless.
                bitmap.compress("png".equalsIgnoreCase(format) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, out);
            } finally {
                // Closing in finally releases the file even when compress throws; the exception
                // then reaches the outer catch.
                out.close();
            }
            // The scan runs only after the stream is closed, so the scanner reads the complete
            // file.
            scanMediaFile(context, file);
            return file.getAbsolutePath();
        } catch (Exception e) {
            LogUtils.logException(e);
            return null;
        }
    }

    /**
     * The images in the saved folder, newest first.
     */
    public static ArrayList<FrameItem> getSavedImages() {
        ArrayList<FrameItem> images = new ArrayList<>();
        // listFiles gives null when the folder does not exist or cannot be read, which yields an
        // empty list.
        File[] files = savedFolder().listFiles();
        if (files == null) {
            return images;
        }
        ArrayList<File> imageFiles = new ArrayList<>();
        for (File file : files) {
            // Lower-casing with a fixed locale lets "A.PNG" match while avoiding locale-specific
            // case rules.
            String name = file.getName().toLowerCase(Locale.US);
            if (file.isFile() && (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg"))) {
                imageFiles.add(file);
            }
        }
        Collections.sort(imageFiles, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Comparing b before a orders by modification time, newest first. Collections.sort
                // is stable, so equal times keep the listing order.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File file : imageFiles) {
            FrameItem item = new FrameItem();
            // Only the path is filled in on each FrameItem.
            item.path = file.getAbsolutePath();
            images.add(item);
        }
        return images;
    }

    public static ArrayList<FrameItem> getSavedFrames() {
        return getSavedImages();
    }

    public static void deleteImageFile(Context context, File file) {
        // The scan runs only after a successful delete, so galleries drop the entry; a missing
        // file or failed delete leaves everything untouched.
        if (file.exists() && file.delete()) {
            scanMediaFile(context, file);
        }
    }

    /**
     * The file a camera picture is written to (DCIM, named by the time). Only its folder is
     * created: the camera app creates the file.
     */
    public static File createImageFile() {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        folder.mkdirs();
        // Names resolve to the second, so two calls within the same second return the same file.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return new File(folder, "IMG_" + timeStamp + ".jpg");
    }

    /**
     * Tells the media scanner a file was written or removed, so galleries see the change.
     */
    public static void scanMediaFile(Context context, File file) {
        try {
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    public static void notifyFileSaved(Context context, File file) {
        scanMediaFile(context, file);
    }

    /**
     * The view drawn at its laid-out size, with its colour filter; null before it is laid out.
     */
    public static Bitmap createBitmapFromView(View view) {
        // Width and height are 0 until the first layout pass.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // ARGB_8888 keeps transparent areas of the view; draw paints the background and children
        // as they stand now.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap getBitmapFromView(View view) {
        return createBitmapFromView(view);
    }

    // --------------------------------------------------------------------------------------------
    // Dates
    // --------------------------------------------------------------------------------------------
    public static String formatDate(long time, String pattern) {
        // A new formatter per call because SimpleDateFormat is not thread-safe. It uses the
        // device's default time zone.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }

    /**
     * The date re-written from one pattern to another; the input as it was when it does not parse.
     */
    public static String convertDate(String date, String fromPattern, String toPattern) {
        try {
            // parse reads from the start of the string and may ignore trailing text, so input with
            // extra characters after a valid date still converts.
            return new SimpleDateFormat(toPattern, Locale.US).format(new SimpleDateFormat(fromPattern, Locale.US).parse(date));
        } catch (Exception e) {
            LogUtils.logException(e);
            return date;
        }
    }

    /**
     * Whole days from start to end, both yyyy-MM-dd; 0 when either does not parse.
     */
    public static int daysBetween(String start, String end) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            // In UTC every day is exactly 24 hours. In a local zone with a clock change, a 23-hour
            // day would divide down to 0 whole days.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            long millis = format.parse(end).getTime() - format.parse(start).getTime();
            // Integer division truncates toward zero, and an end before the start gives a negative
            // count.
            return (int) (millis / (24L * 60 * 60 * 1000));
        } catch (Exception e) {
            LogUtils.logException(e);
            return 0;
        }
    }

    // --------------------------------------------------------------------------------------------
    // Device and app
    // --------------------------------------------------------------------------------------------
    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package it cannot find, which is
            // the not-installed answer.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean hasCamera(Context context) {
        PackageManager manager = context.getPackageManager();
        // Either a back or a front camera is enough.
        return manager.hasSystemFeature(PackageManager.FEATURE_CAMERA)
                || manager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }

    public static int getVersionCode(Context context) {
        try {
            // Any failure reading the own package info gives 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            LogUtils.logException(e);
            return 0;
        }
    }

    /**
     * The context dialogs are built on: the screen itself, whose AppCompat theme they take.
     */
    public static Context getDialogContext(Context context) {
        // Returns the given context unchanged; getThemedContext does the same through this method.
        return context;
    }

    public static Context getThemedContext(Context context) {
        return getDialogContext(context);
    }

    /**
     * Dialog titles and texts use the first and second of the app's asset fonts (FontFamily).
     */
    public static Typeface getTitleTypeface(Context context) {
        return assetTypeface(context, 0);
    }

    public static Typeface getTextTypeface(Context context) {
        return assetTypeface(context, 1);
    }

    private static Typeface assetTypeface(Context context, int index) {
        try {
            // Any failure, such as an array shorter than index + 1 or a font file that cannot be
            // loaded, is caught and gives Typeface.DEFAULT.
            String[] fonts = context.getResources().getStringArray(R.array.FontFamily);
            return Typeface.createFromAsset(context.getAssets(), fonts[index]);
        } catch (Exception e) {
            LogUtils.logException(e);
            return Typeface.DEFAULT;
        }
    }

    public static void showToast(Context context, String message) {
        // Toast.makeText needs a thread with a Looper, in practice the UI thread.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
