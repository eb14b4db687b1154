/*
 * Launches NvDrawerActivity under Robolectric with the seed path passed as a system property and
 * drains the main looper. It then prints the action bar title, every visible text and the next
 * started activity, and finally draws the whole window into a PNG. printTexts walks the view tree
 * depth-first in child order.
 */
package com.TorleTro.narasimman.whatsappstatusapp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.TorleTro.narasimman.whatsappstatusapp.NavigationDrawer.NvDrawerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): Robolectric plays the phone and launches the launcher activity with
 * the seed database, prints what the home screen shows and writes a picture of it to
 * target/home.png. Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Set before the activity is built, so the seed path is in place when the app first
        // reaches the database.
        System.setProperty("firebase.database.seed", "stubs/firebase/database.json");
        NvDrawerActivity activity = Robolectric.buildActivity(NvDrawerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Title: " + ((TextView) activity.findViewById(R.id.tvActionBarTitle)).getText());
        printTexts(activity.findViewById(R.id.drawer_layout));
        // peek leaves the intent queued, unlike getNextStartedActivity.
        System.out.println("Next screen: " + shadowOf(activity).peekNextStartedActivity());

        View window = activity.getWindow().getDecorView();
        // EXACTLY specs force a 1080x1920 window whatever the layout asks for; layout then places
        // it at the origin so draw covers the full bitmap.
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the home screen: target/home.png");
    }

    private static void printTexts(View view) {
        // An invisible or gone view ends the walk for its whole subtree, so texts inside hidden
        // panels are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
