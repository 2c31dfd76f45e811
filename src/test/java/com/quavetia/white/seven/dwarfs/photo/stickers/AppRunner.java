/*
 * Runs its one test either through JUnit or through main, which hands the class to JUnitCore. The
 * test starts StubServer first and finds the launcher activity through the package manager's
 * launch intent. It builds that activity through its whole start-up and pumps the main looper for
 * a while. Then it draws the decor view into a bitmap and saves it as a PNG.
 */
package com.quavetia.white.seven.dwarfs.photo.stickers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.quavetia.white.seven.dwarfs.photo.stickers.stub.StubServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the stub server and the launcher activity that the manifest
 * names under Robolectric, lets it load, and writes a screenshot of the first screen to the file
 * named by the "screenshot" system property.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class AppRunner {

    /**
     * Exits with 0 only when the run passed, so a calling script sees a failure through the exit
     * code.
     */
    public static void main(String[] args) {
        boolean ok = new JUnitCore().run(AppRunner.class).wasSuccessful();
        System.exit(ok ? 0 : 1);
    }

    @Test
    public void startFromLauncher() throws Exception {
        StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Class.forName yields only Class<?>, hence the unchecked cast; if the manifest names no
        // launcher, launch is null and the call on it fails.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Forty rounds of idle plus a 100 ms sleep give background work about four seconds to post
        // its results back to the main looper before the screenshot.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        View root = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // Falls back to screenshot.png in the working directory when the property is unset.
        String file = System.getProperty("screenshot", "screenshot.png");
        try (OutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + launcher.getName() + ", screenshot written to " + file);
    }
}
