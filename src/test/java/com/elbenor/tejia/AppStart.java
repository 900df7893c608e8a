/*
 * Walks the app's start screen by screen under Robolectric. It builds the launcher activity, runs
 * its pending main-thread work, saves a screenshot, advances the clock one second, and repeats
 * with whatever activity was started, until none is. Afterwards it waits for the app's loader
 * threads and also saves the newest dialog, if any.
 */
package com.elbenor.tejia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start under Robolectric, with the update server's replacement (not part of the test
 * run): mvn -B test -Dtest=AppStart. Launches the manifest's launcher activity, lets the splash's
 * 1000 ms pass, follows the activity it started, and saves a screenshot of each screen to target/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Screen numbers start at 1 and name the saved files in launch order.
        for (int screen = 1; intent != null; screen++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            // Runs tasks already due on the main looper, so the screenshot shows the screen after
            // them.
            idle(0);
            save(activity.getWindow().getDecorView(), "screen-" + screen + "-" + activity.getClass().getSimpleName());
            idle(1000);
            intent = shadowOf(activity).getNextStartedActivity();
        }
        awaitLoaders();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            save(dialog.getWindow().getDecorView(), "dialog-" + dialog.getClass().getSimpleName());
        }
    }

    private static void save(View root, String name) throws Exception {
        // Sized from the laid-out decor view; Bitmap.createBitmap throws IllegalArgumentException
        // if either size is 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so target/ must exist there.
        try (OutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/" + name + ".png");
    }
}
