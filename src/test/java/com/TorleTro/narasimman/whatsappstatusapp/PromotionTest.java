/*
 * Checks the promotion flow: home reads the promotion fields from app data and schedules an alarm,
 * and firing it starts ShowAdToTheUser. That screen shows the name, description and features,
 * loads the image from a loopback server, and its button opens appUrl. fireHomesAlarm sends the
 * alarm's PendingIntent by hand and returns the next activity the application started, or null.
 * With the flag at 0 an alarm is still scheduled but starts nothing.
 */
package com.TorleTro.narasimman.whatsappstatusapp;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.TorleTro.narasimman.whatsappstatusapp.NavigationDrawer.NvDrawerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PromotionTest {

    /** Starts home with the promotion flag, fires its alarm and returns what the app starts then. */
    private static Intent fireHomesAlarm(String promotionNeeded, String imageUrl) throws Exception {
        // The image address is the only value quoted into the fixture as a string that changes per
        // test.
        Fixtures.database("{'AppData': {'appData': {'versionCode': 1, 'appUrl': 'https://app.example/cricket',"
                + " 'isPromotionNeeded': " + promotionNeeded + ", 'promotionAppName': 'Cricket Live',"
                + " 'promotionAppDescription': 'Live scores', 'appFeatures': 'Fast and free',"
                + " 'promotionAppImageUrl': '" + imageUrl + "'}}}");
        NvDrawerActivity home = Robolectric.buildActivity(NvDrawerActivity.class).setup().get();
        // Idling lets the data arrive and the alarm be set before it is read.
        Fixtures.idle();
        // Sending the PendingIntent runs it at once, without waiting for its trigger time.
        shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
        // A second idle runs whatever the alarm's intent sets off before the started activity is
        // read.
        Fixtures.idle();
        // The activity is started outside any shown activity, so it is read from the application's
        // shadow.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String text(ShowAdToTheUser ad, int id) {
        return ((TextView) ad.findViewById(id)).getText().toString();
    }

    @Test
    public void alarmShowsThePromotedAppAndItsButtonOpensTheLink() throws Exception {
        try (LoopbackServer server = new LoopbackServer()) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // ImageIO writes a real 4 by 4 all-black PNG, so the app's image loading gets bytes it
            // can decode.
            ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
            String image = server.serve("/cricket.png", "image/png", png.toByteArray());
            Intent promotion = fireHomesAlarm("1", image);
            ShowAdToTheUser ad = Robolectric.buildActivity(ShowAdToTheUser.class, promotion).setup().get();
            assertEquals("Cricket Live", text(ad, R.id.tvAppTitle));
            assertEquals("Live scores", text(ad, R.id.tvAppDescription));
            assertEquals("Fast and free", text(ad, R.id.tvAppFeatures));
            final ImageView picture = ad.findViewById(R.id.ivAppImage);
            // The drawable shown before loading is kept so the wait can detect when it is replaced
            // by a different object.
            final Drawable placeholder = picture.getDrawable();
            Fixtures.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return picture.getDrawable() != placeholder;
                }
            });

            // The button is found by its visible text.
            Fixtures.click(ad, "Get the app");
            assertEquals("https://app.example/cricket", shadowOf(ad).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void withoutPromotionTheAlarmOpensNothing() throws Exception {
        // Flag 0 and an empty image address: the alarm must start no activity.
        assertNull(fireHomesAlarm("0", ""));
    }
}
