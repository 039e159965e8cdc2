/*
 * A single Robolectric test that starts the backend server and publishes its URL as a system
 * property before the splash screen is built. It then lets delayed main-thread work run for 2.1 s
 * and draws the window it reaches into a bitmap. If a dialog is showing, it dims the screen and
 * draws the dialog centred on top. Finally it writes the PNG and stops the server.
 */
package com.calroria.launch;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.calroria.pmp.splash.SplashActivity;
import com.calroria.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a fresh install would: the backend stand-in, then SplashActivity under
 * Robolectric; saves the screen it reaches as target/launch.png. Run it with
 * `mvn -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        BackendServer server = BackendServer.start(0);
        // The property is set before the activity is built.
        System.setProperty("calroria.server_url", server.baseUrl());
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs every main-looper task due within 2100 ms, including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        View screen = splash.getWindow().getDecorView();
        // At w360dp and xhdpi, the decor view measures 720 px wide.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            // A black layer at alpha 120 of 255 dims the screen behind the dialog.
            canvas.drawARGB(120, 0, 0, 0);
            // Centres the dialog: on a 720 px wide screen, a 600 px dialog is shifted right by
            // (720 - 600) / 2 = 60 px.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            // Quality 100 is passed, though PNG is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as target/launch.png; backend stand-in at " + server.baseUrl());
        server.stop();
    }
}
