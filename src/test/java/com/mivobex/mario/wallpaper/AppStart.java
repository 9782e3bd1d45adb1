/*
 * Runs the app's real launch path under Robolectric. It reads the launcher intent from the
 * manifest, builds that activity through setup, and waits for the thumbnails. It then prints the
 * title and item count and saves a PNG of the whole window. Nothing is asserted.
 */
package com.mivobex.mario.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The README's start command: starts the manifest's launcher activity as Android would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Resolving the class by name keeps the run on whichever activity the manifest marks as
        // launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        // Thumbnails are decoded off the main thread and handed back through the main looper.
        for(int tries = 0; ((ImageView) grid.getChildAt(2).findViewById(R.id.thumbnail)).getDrawable() == null && tries < 200; tries++) {
            // The wait is at most 200 rounds of 10 ms, about two seconds, and each idle runs the
            // posted callbacks. getChildAt(2) needs at least three laid-out items.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("title: " + activity.getSupportActionBar().getTitle());
        System.out.println("thumbnails: " + grid.getAdapter().getItemCount());
        View window = activity.getWindow().getDecorView();
        // Native graphics mode lets the decor view draw real pixels into this bitmap, which is the
        // size of the window.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The path is relative to the working directory, and opening it throws if the target
        // folder is missing.
        try(FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/start.png");
    }
}
