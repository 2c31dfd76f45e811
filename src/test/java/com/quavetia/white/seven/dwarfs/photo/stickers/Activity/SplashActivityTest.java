/*
 * Drives the home screen through Robolectric: each test launches SplashActivity with the package's
 * launcher intent, then taps buttons, menu rows and dialog choices as a user would. It checks the
 * intents the screen starts, the toasts it shows and the values it writes to the default shared
 * preferences. The helpers share the application held by AppTestBase: home() starts the screen,
 * choose() opens a button's dialog and taps an entry, and menu() taps a row of the popup menu.
 * Started intents are read back in the order they were started, and each getNext call consumes
 * one, so later checks see only later launches.
 */
package com.quavetia.white.seven.dwarfs.photo.stickers.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Cache;
import com.android.volley.toolbox.DiskBasedCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavetia.white.seven.dwarfs.photo.stickers.AppTestBase;
import com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls.Constants;
import com.quavetia.white.seven.dwarfs.photo.stickers.Idea.ideaGrid;
import com.quavetia.white.seven.dwarfs.photo.stickers.R;
import com.quavetia.white.seven.dwarfs.photo.stickers.stub.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home screen: started from the launcher, tapped as a user would. */
public class SplashActivityTest extends AppTestBase {

    /**
     * Reads the same default preferences file the screen writes, so the assertions see the keys it
     * stored.
     */
    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    /**
     * Launches the screen with the package's own launcher intent, the way a tap on the app icon
     * reaches it.
     */
    private SplashActivity home() {
        return start(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /**
     * Builds a day-month-year string with Locale.US, shifted back the given number of days from
     * now, in the form the screen stores: daysAgo(0) is today and daysAgo(8) is the date eight
     * calendar days earlier.
     */
    private static String daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -days);
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(day.getTime());
    }

    /** Opens the dialog behind a home button and taps one of its choices. */
    private static void choose(Activity home, int button, int choice) {
        // The click alone only queues the dialog; idle runs the main looper so the dialog is
        // showing before getLatestDialog reads it, otherwise the choice would be looked up in an
        // older dialog or none.
        home.findViewById(button).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
    }

    /** Opens the menu and taps its row (0 share, 1 rate, 2 more apps). */
    private void menu(Activity home, int row) {
        // The popup is read from the application shadow right after the click, and the row index
        // is passed as both position and id to performItemClick.
        home.findViewById(R.id.imgMenu).performClick();
        ((ListView) shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(null, row, row);
    }

    /**
     * Looks only at the direct children of the activity's content frame, so a ProgressBar added
     * there counts but one nested deeper in a layout does not; returns false when none is found.
     */
    private static boolean spinnerShowing(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ProgressBar) return true;
        }
        return false;
    }

    @Test
    public void startsFromTheLauncherWritingItsPreferences() {
        // The launcher intent must resolve to SplashActivity; the notify_open extra added to it is
        // what leads to notification_open being stored as 1 below.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity home = start(SplashActivity.class, launch.putExtra("notify_open", true));

        int width = home.getWindowManager().getDefaultDisplay().getWidth();
        int height = home.getWindowManager().getDefaultDisplay().getHeight();
        ViewGroup.LayoutParams logo = home.findViewById(R.id.menu_logo).getLayoutParams();
        // Integer percentage of the display: a 480 px wide, 800 px tall screen gives a 96 by 160
        // logo.
        assertEquals(width * 20 / 100, logo.width);
        assertEquals(height * 20 / 100, logo.height);
        // The stored screen text begins with a space, a bracket and the width, so only that prefix
        // is checked.
        assertTrue(prefs().getString("screen_information", "").startsWith(" (" + width + " X "));
        assertEquals(daysAgo(0), prefs().getString("last_user_ad_update_date", null));
        assertEquals(daysAgo(0), prefs().getString("last_user_update", null));
        assertTrue(prefs().getBoolean("show_progress", false));
        assertEquals(5, prefs().getInt("direct_position", 0));
        assertEquals(1, prefs().getInt("notification_open", 0));
    }

    /**
     * Runs twice in one test: a last update 7 days back keeps the cached photo and the stored
     * date, while 8 days back empties the image loader's memory cache and rewrites the date to
     * today, so the cut-off is strictly more than seven days.
     */
    @Test
    public void dailyCleanEmptiesTheImageCacheAfterMoreThanSevenDays() {
        for (int days : new int[]{7, 8}) {
            prefs().edit().putString("last_user_update", daysAgo(days)).commit();
            // The bitmap is put in again each round, so the second round's check does not depend
            // on what the first round left.
            ImageLoader.getInstance().getMemoryCache().put("photo", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
            home();
            boolean cleaned = days > 7;
            assertEquals(cleaned, ImageLoader.getInstance().getMemoryCache().get("photo") == null);
            assertEquals(cleaned ? daysAgo(0) : daysAgo(days), prefs().getString("last_user_update", null));
        }
    }

    @Test
    public void moreAppsStripListsTheCatalogueAndOpensTheStore() throws Exception {
        StubServer.start();
        SplashActivity home = home();
        final RecyclerView strip = home.findViewById(R.id.recyclerView);
        // The strip fills after a network answer, so the test polls until it has an adapter and
        // four children before reading them.
        waitUntil(() -> strip.getAdapter() != null && strip.getChildCount() == 4);

        assertEquals(View.VISIBLE, home.findViewById(R.id.tvAdvertising).getVisibility());
        assertEquals("Sample Frames", ((TextView) strip.getChildAt(1).findViewById(R.id.title)).getText().toString());
        // Tapping the second entry sends an ACTION_VIEW to the web store page built from that
        // entry's package name.
        strip.getChildAt(1).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.sample.app2", store.getDataString());
    }

    @Test
    public void failedFeedLeavesTheStripEmpty() throws Exception {
        // The catalogue answers without its "FontView" array: Volley's cache plays that answer.
        DiskBasedCache cache = new DiskBasedCache(new File(app.getCacheDir(), "volley"));
        // initialize prepares the cache directory before the entry is written into it.
        cache.initialize();
        Cache.Entry answer = new Cache.Entry();
        answer.data = "{\"status\":\"no apps\"}".getBytes();
        // With ttl and softTtl at Long.MAX_VALUE Volley treats the entry as neither expired nor
        // due for refresh, so the request is answered from this entry alone.
        answer.ttl = answer.softTtl = Long.MAX_VALUE;
        answer.responseHeaders = new HashMap<>();
        // The entry is stored under the cache key the screen's catalogue request looks up.
        cache.put("1-https://apps-catalog.example/moreapps/list.php", answer);

        // The screen only prints what it read: wait for that line, then look at the strip.
        final ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // Autoflush is on so each printed line reaches the buffer at once for the polling
        // condition.
        System.setOut(new PrintStream(printed, true));
        SplashActivity home;
        try {
            home = home();
            waitUntil(() -> printed.toString().contains("jsonArray -->  null"));
        } finally {
            // Restoring System.out in finally keeps later tests printing to the console even when
            // the wait throws.
            System.setOut(out);
        }
        // No adapter means the strip was never filled from the answer.
        assertNull(((RecyclerView) home.findViewById(R.id.recyclerView)).getAdapter());
    }

    @Test
    public void menuSharesRatesAndOpensMoreApps() {
        SplashActivity home = home();
        menu(home, 0);
        // Row 0 wraps a send intent in a chooser; the shared text ends with this package's store
        // details path.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName()));

        // Row 1 opens the market scheme page for this package; row 2 opens a developer page on the
        // web store.
        menu(home, 1);
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
        menu(home, 2);
        assertTrue(shadowOf(home).getNextStartedActivity().getDataString().contains("/store/apps/developer?id="));

        // checkActivities(true) makes Robolectric throw ActivityNotFoundException for intents
        // nothing resolves, so the rate row now falls back to its toast.
        shadowOf(app).checkActivities(true);
        menu(home, 1);
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreAppsAndRateUsButtonsOpenTheStoreBehindTheSpinner() {
        SplashActivity home = home();
        home.findViewById(R.id.img_more_app).performClick();
        // The spinner is added as soon as the store page is started for result and removed when
        // its result comes back, even a cancelled one.
        assertTrue(spinnerShowing(home));
        ShadowActivity.IntentForResult page = shadowOf(home).getNextStartedActivityForResult();
        assertTrue(page.intent.getDataString().contains("/store/apps/developer?id="));
        shadowOf(home).receiveResult(page.intent, Activity.RESULT_CANCELED, null);
        assertFalse(spinnerShowing(home));

        // Rate us is also started for result, with the market scheme address of this package.
        home.findViewById(R.id.img_rate_us).performClick();
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(home).getNextStartedActivityForResult().intent.getDataString());
    }

    @Test
    public void noNetworkHidesTheStripToastsAndGoesBackNormally() {
        // Network is switched off before launch, so the screen toasts at start and hides the
        // advertising label.
        setNetwork(false);
        SplashActivity home = home();
        assertEquals("Please cheked your internet connection!!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, home.findViewById(R.id.tvAdvertising).getVisibility());

        // Each button shows the connection toast instead of starting anything; reset clears the
        // previous toast so each check sees only its own button's toast.
        for (int button : new int[]{R.id.img_more_app, R.id.img_rate_us}) {
            ShadowToast.reset();
            home.findViewById(button).performClick();
            assertEquals(home.getString(R.string.connection_not_available), ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(home).getNextStartedActivity());

        // Offline, back finishes the screen without opening the exit screen, unlike
        // backOpensTheExitScreen.
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void galleryPhotoOpensTheCropScreen() throws Exception {
        grantStorage();
        SplashActivity home = home();
        choose(home, R.id.imgStart, R.id.ll_select_from_gallery);
        ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // The picker is an ACTION_GET_CONTENT started with request code 292; the result below is
        // delivered against that same intent.
        assertEquals(292, picker.requestCode);

        File photo = writePhoto(photoFile("beach.png"), 40, 30, 0xFF2196F3);
        // The picked file's Uri comes back as the result data, and the crop screen receives its
        // absolute path in image_uri.
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(home).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(photo.getAbsolutePath(), crop.getStringExtra("image_uri"));
    }

    /** FileProvider keeps the storage roots of the first test in this JVM; each test has its own. */
    @Test
    public void cameraPhotoOpensTheCropScreen() throws Exception {
        grantStorage();
        // Without this feature flag the camera choice only toasts, as
        // pickingAsksForStorageAndReportsMissingPhotoOrCamera shows.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        SplashActivity home = home();
        choose(home, R.id.img_lets_start, R.id.ll_select_from_camera);
        ShadowActivity.IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The capture intent is started for result with request code 191.
        assertEquals(191, camera.requestCode);

        // The camera app writes its picture into the FileProvider Uri it was handed.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output must be a content Uri, so the JPEG is written through the content resolver
        // rather than to a file path.
        assertEquals("content", output.getScheme());
        Bitmap picture = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera result carries no data; the screen has to find the picture behind the Uri it
        // handed out, and the crop screen gets a non-empty file under DCIM.
        shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, null);
        String path = shadowOf(home).getNextStartedActivity().getStringExtra("image_uri");
        assertTrue(path.contains("/DCIM/") && new File(path).length() > 0);
    }

    @Test
    public void pickingAsksForStorageAndReportsMissingPhotoOrCamera() {
        SplashActivity home = home();
        choose(home, R.id.imgStart, R.id.ll_select_from_gallery);
        // Without grantStorage the gallery choice requests both storage permissions under
        // REQUEST_GALLERY; Robolectric also records that request as a started activity with the
        // REQUEST_PERMISSIONS action, which is consumed here.
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(Constants.REQUEST_GALLERY, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                request.requestedPermissions);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(home).getNextStartedActivityForResult().intent.getAction());

        // Asked a second time without an answer: the permission dialog, whose Allow opens the settings.
        choose(home, R.id.imgStart, R.id.ll_select_from_gallery);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.IntentForResult settings = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + app.getPackageName(), settings.intent.getDataString());

        // Permission is granted and the callback delivered directly; the screen continues to the
        // gallery picker with request code 292.
        grantStorage();
        home.onRequestPermissionsResult(Constants.REQUEST_GALLERY, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(292, picker.requestCode);
        // gone.png is never written, so the picked file does not exist: a toast follows and no
        // crop screen is started.
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photoFile("gone.png"))));
        assertEquals(home.getString(R.string.Picture_not_exist_in_memory_card), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivityForResult());

        // The camera feature was never set in this test, so the camera choice toasts
        // camera_not_found and starts nothing.
        choose(home, R.id.imgStart, R.id.ll_select_from_camera);
        assertEquals(home.getString(R.string.camera_not_found), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivityForResult());
    }

    @Test
    public void ideasOpenTheCategoryGrid() {
        grantStorage();
        SplashActivity home = home();
        int[] categories = {R.id.ll_love, R.id.ll_english, R.id.ll_hug, R.id.ll_hindi};
        String[] paths = {"love", "English", "hug", "Hindi"};
        for (int i = 0; i < categories.length; i++) {
            // Even indexes open the dialog from imgWhatsDp and odd ones from img_ideas, so love
            // and hug go through the first button and English and Hindi through the second; each
            // category passes its path name with the case shown, under REQUEST_IDEAS.
            choose(home, i % 2 == 0 ? R.id.imgWhatsDp : R.id.img_ideas, categories[i]);
            ShadowActivity.IntentForResult grid = shadowOf(home).getNextStartedActivityForResult();
            assertEquals(ideaGrid.class.getName(), grid.intent.getComponent().getClassName());
            assertEquals(paths[i], grid.intent.getStringExtra("url_path"));
            assertEquals(Constants.REQUEST_IDEAS, grid.requestCode);
        }
    }

    @Test
    public void myWorksOpensTheSavedWorks() {
        grantStorage();
        SplashActivity home = home();
        // My works is started for result under REQUEST_MY_WORKS.
        home.findViewById(R.id.img_save_photo).performClick();
        ShadowActivity.IntentForResult works = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MyWorksActivity.class.getName(), works.intent.getComponent().getClassName());
        assertEquals(Constants.REQUEST_MY_WORKS, works.requestCode);
    }

    @Test
    public void backOpensTheExitScreen() {
        SplashActivity home = home();
        // Online, back starts ExitMoreApp and finishes the home screen.
        home.onBackPressed();
        assertEquals(ExitMoreApp.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
