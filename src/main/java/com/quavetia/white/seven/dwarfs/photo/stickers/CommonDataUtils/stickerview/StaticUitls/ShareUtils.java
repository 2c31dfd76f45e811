/*
 * Builds and starts outgoing intents: image shares through a chooser or straight to one package, a
 * text share of the store link, and views of the store and developer pages. Every start goes
 * through startActivityForResult with one request code. Each public method catches failures into
 * the log, so a missing target app or a bad file path leaves the screen as it was.
 */
package com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Share, rate and store intents. Each is started for a result (Constants.REQUEST_SHARE), so the
 * calling screen's onActivityResult hides the loading indicator it showed before.
 */
public class ShareUtils {
    // Test devices handed to the ad requests
    public static final String DEVICE_ID_1 = "YOUR_TEST_DEVICE_ID_1";
    public static final String DEVICE_ID_2 = "YOUR_TEST_DEVICE_ID_2";
    public static final String DEVICE_ID_3 = "YOUR_TEST_DEVICE_ID_3";

    /**
     * The app's package name is appended to this prefix to form its store page.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";
    private static final String MORE_APPS_PAGE = "https://play.google.com/store/apps/developer?id=YOUR_DEVELOPER_ID";

    public static void shareImage(Activity activity, String path, String title) {
        try {
            activity.startActivityForResult(Intent.createChooser(imageIntent(activity, path, title), title), Constants.REQUEST_SHARE);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    public static void shareImageToApp(Activity activity, String path, String title, String packageName) {
        try {
            Intent intent = imageIntent(activity, path, title);
            // setPackage limits delivery to that one app. If it is not installed, the start throws
            // ActivityNotFoundException, which is caught and logged.
            intent.setPackage(packageName);
            activity.startActivityForResult(intent, Constants.REQUEST_SHARE);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * The image goes out through the app's FileProvider, readable by the receiving app.
     */
    private static Intent imageIntent(Activity activity, String path, String title) {
        // getUriForFile throws IllegalArgumentException for a path outside those configured for
        // the "<package>.provider" authority; the callers catch it.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The read grant lets the receiving app open the content URI without any storage
        // permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    public static void shareApp(Activity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, STORE_PAGE + activity.getPackageName());
            activity.startActivityForResult(Intent.createChooser(intent, "Share via"), Constants.REQUEST_SHARE);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * The store app's page for this app, else the same page on the web.
     */
    public static void rateApp(Activity activity) {
        try {
            // The inner catch takes only ActivityNotFoundException, raised when no app handles the
            // market scheme, and retries with the web page. Anything else goes to the outer catch.
            try {
                openPage(activity, "market://details?id=" + activity.getPackageName());
            } catch (ActivityNotFoundException e) {
                openPage(activity, STORE_PAGE + activity.getPackageName());
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    public static void openAppPage(Activity activity) {
        rateApp(activity);
    }

    public static void openMoreApps(Activity activity) {
        try {
            openPage(activity, MORE_APPS_PAGE);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Throws instead of catching, so that rateApp can see a missing handler and fall back.
     */
    private static void openPage(Activity activity, String url) {
        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), Constants.REQUEST_SHARE);
    }
}
