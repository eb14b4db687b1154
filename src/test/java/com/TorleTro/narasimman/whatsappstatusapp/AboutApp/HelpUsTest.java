/*
 * Robolectric tests for the Help Us screen. The first test reaches AboutAppActivity through the
 * drawer menu and checks sharing, rating and feedback against a seeded app link. The second starts
 * the screen directly and checks how feedback keys are chosen. Both seed the database through
 * Fixtures.database and read back what the screen wrote with Fixtures.read.
 */
package com.TorleTro.narasimman.whatsappstatusapp.AboutApp;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.EditText;

import com.TorleTro.narasimman.whatsappstatusapp.Fixtures;
import com.TorleTro.narasimman.whatsappstatusapp.NavigationDrawer.NvDrawerActivity;
import com.TorleTro.narasimman.whatsappstatusapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpUsTest {

    /**
     * The %s is filled with the feedback node's entries, so the empty string gives an empty
     * feedback node and new feedback goes under key 1.
     */
    private static final String APP_DATA = "{'AppData': {'appData': {'appUrl': 'https://app.example/get', 'versionCode': 1},"
            + " 'feedback': {%s}}}";

    private static void openFeedback(AboutAppActivity help) {
        Fixtures.click(help, "Feedback");
        Fixtures.idle();
    }

    private static void submit(AboutAppActivity help, String text) {
        ((EditText) help.findViewById(R.id.etFeedback)).setText(text);
        help.findViewById(R.id.btnFeedbackSubmit).performClick();
        Fixtures.idle();
    }

    @Test
    public void helpUsFromTheDrawerSharesRatesAndTakesFeedback() throws Exception {
        Fixtures.database(String.format(APP_DATA, ""));
        NvDrawerActivity home = Robolectric.buildActivity(NvDrawerActivity.class).setup().get();
        Fixtures.idle();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.HelpUs, 0);
        // The Help Us action only starts an intent; the test builds the started AboutAppActivity
        // from that intent itself.
        AboutAppActivity help = Robolectric.buildActivity(AboutAppActivity.class, shadowOf(home).getNextStartedActivity())
                .create().start().resume().get();
        // tapped before the app's link has been read: nothing opens yet
        Fixtures.click(help, "Share the app");
        Fixtures.click(help, "Rate us");
        assertNull(shadowOf(help).getNextStartedActivity());
        // There is one toast for two taps: only the latest text can be checked, and neither tap
        // started an activity.
        assertEquals("Please wait, the app link is loading", ShadowToast.getTextOfLatestToast());
        // Idling lets the app link arrive from the database, after which the same taps do start
        // activities.
        Fixtures.idle();

        Fixtures.click(help, "Share the app");
        // Share goes out through a chooser, and the package-targeted send intent sits in its
        // EXTRA_INTENT.
        Intent share = shadowOf(help).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("Download Tamil video status app to get latest status videos https://app.example/get",
                share.getStringExtra(Intent.EXTRA_TEXT));

        Fixtures.click(help, "Rate us");
        assertEquals("https://app.example/get", shadowOf(help).getNextStartedActivity().getDataString());

        openFeedback(help);
        submit(help, "More songs please");
        assertEquals("More songs please", Fixtures.read("AppData/feedback/1/feedbackText"));
        // A successful submit removes the feedback fragment.
        assertNull(help.getSupportFragmentManager().findFragmentByTag("feedbackView"));
    }

    @Test
    public void emptyFeedbackIsRefusedAndNewFeedbackFollowsTheNumericallyLastKey() throws Exception {
        // Keys are 2, 9 and 10: as strings 9 sorts last, but numerically 10 does, and the
        // assertions below expect the new entry at 11.
        Fixtures.database(String.format(APP_DATA, "'2': {'feedbackText': 'a'}, '9': {'feedbackText': 'b'}, '10': {'feedbackText': 'c'}"));
        AboutAppActivity help = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
        openFeedback(help);

        submit(help, "");
        assertEquals("Please enter your valuable feedback before submitting", ShadowToast.getTextOfLatestToast());
        // Empty text must leave the three existing entries untouched.
        assertEquals(3, ((Map<?, ?>) Fixtures.read("AppData/feedback")).size());

        submit(help, "Good");
        assertEquals("c", Fixtures.read("AppData/feedback/10/feedbackText"));
        assertEquals("Good", Fixtures.read("AppData/feedback/11/feedbackText"));
    }
}
