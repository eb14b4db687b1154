/*
 * Checks the home drawer activity's startup and navigation under Robolectric, with the app-data
 * node seeded through Fixtures. startHome fills the version code and maintenance flag into
 * APP_DATA, then builds and resumes the activity and idles so the database read is delivered. The
 * tests inspect the intents, services, alarms and dialogs that Robolectric's shadows recorded:
 * startup effects, the update screen chosen by version or maintenance, the no-network alert, and
 * the rating prompt on back.
 */
package com.TorleTro.narasimman.whatsappstatusapp;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;

import com.TorleTro.narasimman.whatsappstatusapp.AboutApp.AboutAppActivity;
import com.TorleTro.narasimman.whatsappstatusapp.NavigationDrawer.NvDrawerActivity;
import com.TorleTro.narasimman.whatsappstatusapp.ProductUpdate.UpdateActivity;
import com.TorleTro.narasimman.whatsappstatusapp.TamilStatusVideo.TamilVideoStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The two %s slots take versionCode and isServerMaintainence unquoted, so they are stored as
     * numbers; the URLs are what the update and rate intents must carry.
     */
    private static final String APP_DATA = "{'AppData': {'appData': {'appUrl': 'https://app.example/new',"
            + " 'promotionAppUrl': 'https://app.example/rate', 'versionCode': %s, 'isServerMaintainence': %s}}}";

    private NvDrawerActivity startHome(String versionCode, String maintenance) throws Exception {
        // The database is seeded before the activity is built, so the activity's first read
        // already sees these values.
        Fixtures.database(String.format(APP_DATA, versionCode, maintenance));
        NvDrawerActivity home = Robolectric.buildActivity(NvDrawerActivity.class).setup().get();
        Fixtures.idle();
        return home;
    }

    @Test
    public void homeStartsWatcherAlarmAndOpensSectionsFromButtonsAndDrawer() throws Exception {
        // Version 1 with maintenance 0 is the case where no update screen opens, so the
        // started-activity queue is empty.
        NvDrawerActivity home = startHome("1", "0");
        assertNull(shadowOf(home).getNextStartedActivity());
        // The clipboard service is started on the application, so it is read from the
        // application's shadow rather than the activity's.
        assertEquals(ClipBoardService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The alarm repeats every 6000000 ms, which is 100 minutes.
        assertEquals(6000000, alarm.interval);
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        // The alarm's PendingIntent delivers this exact action to myReceiver.
        assertEquals("com.alraby.alam", broadcast.getAction());
        assertEquals(myReceiver.class.getName(), broadcast.getComponent().getClassName());

        home.findViewById(R.id.video).performClick();
        // getNextStartedActivity removes the intent it returns, so each later check sees only the
        // intent from the latest action.
        assertEquals(TamilVideoStatus.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        NavigationView drawer = home.findViewById(R.id.nav_view);
        // The HelpUs item is triggered through the drawer's menu directly, without opening the
        // drawer.
        drawer.getMenu().performIdentifierAction(R.id.HelpUs, 0);
        assertEquals(AboutAppActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newerVersionOpensUpdateScreenWithAppUrl() throws Exception {
        // Version code 5 makes startup open the update screen with from 2 and the new app URL.
        Intent update = shadowOf(startHome("5", "0")).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), update.getComponent().getClassName());
        assertEquals(2, update.getIntExtra("from", 0));
        assertEquals("https://app.example/new", update.getStringExtra("appUrl"));
    }

    @Test
    public void maintenanceOpensUpdateScreenFromOne() throws Exception {
        // With maintenance 1 the from extra is 1, even though version 5 alone would give 2, so the
        // maintenance case is chosen first.
        Intent update = shadowOf(startHome("5", "1")).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), update.getComponent().getClassName());
        assertEquals(1, update.getIntExtra("from", 0));
    }

    @Test
    public void withoutNetworkAnAlertClosesTheApp() throws Exception {
        // The null active network has to be set before startHome, so that the check at startup
        // sees no connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        NvDrawerActivity home = startHome("1", "0");
        // Clicking the alert's positive button finishes the activity once the looper idles.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Fixtures.idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void backWhileNotRatedAsksToRateAndRatingIsRemembered() throws Exception {
        NvDrawerActivity home = startHome("1", "0");
        // For a user who has not rated, the first back press shows the rating dialog instead of
        // closing the activity.
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomDialogClass && dialog.isShowing());
        assertFalse(home.isFinishing());

        // Rating opens the promotion URL in a view intent and records the rating, which
        // UserDetails then reports.
        dialog.findViewById(R.id.btnRate).performClick();
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://app.example/rate", rate.getDataString());
        assertTrue(UserDetails.isUserRated(home));

        // Once the user has rated, back finishes the activity.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
