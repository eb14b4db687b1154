/*
 * Checks the YouTube downloader screen's three actions. A button opens an external downloader web
 * page with ACTION_VIEW. The guide button starts TutorialActivity with fromActivity 3. The corner
 * icon starts nothing and shows a toast, because Robolectric has no YouTube app installed. The two
 * buttons are found by their visible text.
 */
package com.TorleTro.narasimman.whatsappstatusapp.YoutubeVideoDownloader;

import android.content.Intent;

import com.TorleTro.narasimman.whatsappstatusapp.Fixtures;
import com.TorleTro.narasimman.whatsappstatusapp.R;
import com.TorleTro.narasimman.whatsappstatusapp.TutorialActivity.TutorialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YoutubeScreenTest {

    @Test
    public void pageButtonGuideButtonAndMissingYoutubeApp() {
        YoutubeVideoDownloaderActivity screen = Robolectric.buildActivity(YoutubeVideoDownloaderActivity.class).setup().get();

        Fixtures.click(screen, "Open downloader page");
        // Each getNextStartedActivity removes one intent, so reads must follow the order of the
        // clicks.
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://pickvideo.net/youtube-video-downloader", page.getDataString());

        Fixtures.click(screen, "How to download");
        Intent guide = shadowOf(screen).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(3, guide.getIntExtra("fromActivity", 0));

        // No app is installed to open, so no intent may be queued and the toast names the missing
        // app.
        screen.findViewById(R.id.ivRightIcon).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("Sorry, Youtube App Not Found in your mobile", ShadowToast.getTextOfLatestToast());
    }
}
