/*
 * Walks the app from its launcher activity to the Home page of the main screen as one Robolectric
 * run, recording each step. start resolves the package's launch intent and passes each activity's
 * intent to show, which builds the activity, idles the main looper and hands it to print. print
 * writes the visible texts through printTexts and draws the window into a PNG. The main activity
 * is taken from the started-activity queue once the launcher has started it, and the run ends by
 * checking that the launcher is finishing.
 */
package com.selbetia.kerala;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): the host's part only. It launches the manifest's launcher activity
 * against the server replacement, runs the service it starts as the system would, follows to the
 * main screen, prints the texts on each screen and saves a PNG of it under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("Server replacement at " + server.baseUrl());
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity splash = show(launch, "1-launcher");
        runStartedServices();
        // Advancing the clock by one second lets delayed posts from the launcher and its service
        // run. waitFor then keeps checking until an activity has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Activity main = show(shadowOf(app()).getNextStartedActivity(), "2-main");
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Item 1 is the Home tab. The grid is looked up again on each check because the page may
        // not be inflated yet, so a null view or adapter counts as not ready.
        waitFor(() -> {
            RecyclerView grid = main.findViewById(R.id.gridView);
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0;
        });
        shadowOf(Looper.getMainLooper()).idle();
        print(main, "3-main-home");
        assertTrue(splash.isFinishing());
    }

    @SuppressWarnings("unchecked")
    private Activity show(Intent intent, String name) throws Exception {
        // The activity class is loaded from the name in the intent's component, so the intent must
        // name an explicit component.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        print(activity, name);
        return activity;
    }

    private void print(Activity activity, String name) throws Exception {
        System.out.println("== " + name + ": " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // Bitmap.createBitmap rejects a zero width or height, so a window not yet laid out still
        // gives a 1×1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens/ under the working directory the first time it is needed. Later
        // runs overwrite files of the same name.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // Returning on a view that is not shown also skips its whole subtree, so text inside GONE
        // or INVISIBLE containers is never printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
