/*
 * Checks TutorialActivity, which lists guide steps from the database tutorial node chosen by the
 * fromActivity extra: 1 for Instagram, 2 for Facebook, and the YouTube guide when reached from the
 * YouTube screen's button. A value of 0 is expected to give a toast and finish. It also checks
 * that the screen's database listener count goes back to its earlier value once the screen is
 * destroyed. open builds the screen from an intent and runs pending work so the rows have arrived.
 */
package com.TorleTro.narasimman.whatsappstatusapp.TutorialActivity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.TorleTro.narasimman.whatsappstatusapp.Fixtures;
import com.TorleTro.narasimman.whatsappstatusapp.R;
import com.TorleTro.narasimman.whatsappstatusapp.YoutubeVideoDownloader.YoutubeVideoDownloaderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Before
    public void guides() throws Exception {
        // The YouTube guide has two steps and the others one each, so order and count are both
        // checked.
        Fixtures.database("{'AppData': {'tutorial': {"
                + "'instagram_tutorial': {'1': {'title': 'Copy the post link', 'imageUrl': ''}},"
                + "'fb_tutorial': {'1': {'title': 'Copy the video link', 'imageUrl': ''}},"
                + "'youtube_tutorial': {'1': {'title': 'Copy the link', 'imageUrl': ''},"
                + " '2': {'title': 'Paste it on the page', 'imageUrl': ''}}}}}");
    }

    private static TutorialActivity open(Intent intent) {
        TutorialActivity guide = Robolectric.buildActivity(TutorialActivity.class, intent).setup().get();
        Fixtures.idle();
        return guide;
    }

    private static void assertGuide(TutorialActivity guide, String title, String... steps) {
        assertEquals(title, ((TextView) guide.findViewById(R.id.tvActionBarTitle)).getText().toString());
        // The steps are read in list order from each row's R.id.tvname text.
        assertEquals(Arrays.asList(steps), Fixtures.rows((RecyclerView) guide.findViewById(R.id.recyclerView), R.id.tvname));
    }

    @Test
    public void youtubeScreensGuideButtonListsTheYoutubeGuide() {
        YoutubeVideoDownloaderActivity youtube = Robolectric.buildActivity(YoutubeVideoDownloaderActivity.class).setup().get();
        // The guide button is found by its visible text, and the intent it starts is passed on to
        // open.
        Fixtures.click(youtube, "How to download");
        assertGuide(open(shadowOf(youtube).getNextStartedActivity()), "Youtube Downloader guide",
                "Copy the link", "Paste it on the page");
    }

    @Test
    public void instagramAndFacebookGuidesAndNoGuide() {
        // The same intent is reused, and each putExtra replaces the earlier fromActivity value.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TutorialActivity.class);
        assertGuide(open(intent.putExtra("fromActivity", 1)), "Instagram Downloader guide", "Copy the post link");
        assertGuide(open(intent.putExtra("fromActivity", 2)), "Facebook Downloader guide", "Copy the video link");

        TutorialActivity none = open(intent.putExtra("fromActivity", 0));
        assertEquals("No tutorials available", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
    }

    @Test
    public void aClosedGuideStopsListeningToTheDatabase() throws Exception {
        // The count is taken before opening, since other listeners on this path may already exist.
        int before = Fixtures.listeners("WhatsappMeme");
        ActivityController<TutorialActivity> guide = Robolectric.buildActivity(TutorialActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TutorialActivity.class).putExtra("fromActivity", 1)).setup();
        assertEquals(before + 1, Fixtures.listeners("WhatsappMeme"));
        // Going through pause, stop and destroy in order must remove the listener the guide added.
        guide.pause().stop().destroy();
        assertEquals(before, Fixtures.listeners("WhatsappMeme"));
    }
}
