/*
 * Checks the screen the home activity opens when the database's app data calls for it. A newer
 * version code shows a button that opens appUrl, and the maintenance flag shows its own text with
 * the button gone. openFromHome writes the fixture, builds the home activity and runs pending
 * work. It then builds UpdateActivity from the intent home started.
 */
package com.TorleTro.narasimman.whatsappstatusapp.ProductUpdate;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.TorleTro.narasimman.whatsappstatusapp.Fixtures;
import com.TorleTro.narasimman.whatsappstatusapp.NavigationDrawer.NvDrawerActivity;
import com.TorleTro.narasimman.whatsappstatusapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateScreenTest {

    /** The update screen as the home screen opens it for this AppData. */
    private static UpdateActivity openFromHome(String versionCode, String maintenance) throws Exception {
        // versionCode and the maintenance flag are spliced in as bare numbers, not quoted strings.
        Fixtures.database("{'AppData': {'appData': {'appUrl': 'https://app.example/new', 'versionCode': " + versionCode
                + ", 'isServerMaintainence': " + maintenance + "}}}");
        NvDrawerActivity home = Robolectric.buildActivity(NvDrawerActivity.class).setup().get();
        // Pending work must run before the intent is read, because home only reacts once the data
        // has come.
        Fixtures.idle();
        return Robolectric.buildActivity(UpdateActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void newerVersionButtonOpensAppUrlAndBackGoesToThePhonesHome() throws Exception {
        // Version 5 with maintenance 0 is expected to count as newer than the installed app.
        UpdateActivity update = openFromHome("5", "0");
        update.findViewById(R.id.btnUpdateApp).performClick();
        Intent store = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://app.example/new", store.getDataString());

        // Back is expected to send the user to the phone's launcher, not back into the app.
        update.onBackPressed();
        Intent phoneHome = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, phoneHome.getAction());
        assertTrue(phoneHome.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void maintenanceShowsItsTextAndNoButton() throws Exception {
        // Maintenance 1 is expected to show the maintenance text and hide the button.
        UpdateActivity update = openFromHome("1", "1");
        assertEquals(View.GONE, update.findViewById(R.id.btnUpdateApp).getVisibility());
        assertEquals("Server is under Maintenence\nTry after some time",
                ((TextView) update.findViewById(R.id.tvUpdateText)).getText().toString());
    }
}
