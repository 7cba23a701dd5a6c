/*
 * Runs one full start-up as a test and records every screen it reaches. The chain goes launcher,
 * splash, login, a sign-in as demo, the loading splash, a click on Load in the content dialog,
 * then the screen that follows. show is called on each activity in order: it lets the run settle,
 * prints the visible texts, and draws the decor view into a PNG. The shot counter runs across all
 * these calls, so the file names keep capture order.
 */
package com.valvanor.player;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): launches the app as the launcher does, against the IPTV server replacement on a
 * loopback port, signs in as the replacement's demo user, and prints each screen it reaches with its visible
 * texts, saving a PNG of each under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartCommand {

    /**
     * Numbers the saved PNGs in capture order. It is only ever incremented in show, once per image
     * actually written.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        System.out.println("IPTV server replacement: " + AppRun.provision().baseUrl());
        // The launcher activity is shown too; AppRun.next on it gives the splash it started.
        Activity splash = AppRun.next(show(AppRun.launch()));
        show(splash);
        Activity login = show(AppRun.next(splash));
        AppRun.signIn(login, "demo", "demo123");
        Activity loading = show(AppRun.next(login));
        // The Load click is only possible once the content-choice dialog exists and has its
        // btnLoad view.
        AppRun.waitFor(() -> AppRun.dialog() != null && AppRun.dialog().findViewById(R.id.btnLoad) != null);
        System.out.println("  dialog: " + AppRun.texts(AppRun.dialog().getWindow().getDecorView()));
        AppRun.dialog().findViewById(R.id.btnLoad).performClick();
        show(AppRun.next(loading));
        System.out.println("Requests the server replacement got: " + AppRun.server.requests());
    }

    private Activity show(Activity activity) throws Exception {
        AppRun.settle(1000);
        View root = activity.getWindow().getDecorView();
        System.out.println("SCREEN " + activity.getClass().getSimpleName() + ": " + AppRun.texts(root));
        // A view not yet laid out has zero size. Bitmap.createBitmap rejects a zero width or
        // height, so such screens are printed but not saved.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            // With %02d, the first shot of a splash screen becomes "01-SplashActivity.png", and a
            // tenth shot becomes "10-…".
            File png = new File(dir, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  saved " + png);
        }
        return activity;
    }
}
