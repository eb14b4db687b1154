/*
 * Checks the clipboard watcher end to end. Setup launches the home screen, takes the service it
 * started and runs it. Each test then puts text on the clipboard and inspects the
 * AlertDialogActivity the watcher starts. Instagram and Facebook links get a question whose Yes
 * opens the matching downloader and whose No only closes, while other text gets no question.
 */
package com.TorleTro.narasimman.whatsappstatusapp;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.TorleTro.narasimman.whatsappstatusapp.FbVideoDownloader.videodownloader.FbDownloadByUrlActivity;
import com.TorleTro.narasimman.whatsappstatusapp.InstagramDownloader.InstagramVideoDownloader;
import com.TorleTro.narasimman.whatsappstatusapp.NavigationDrawer.NvDrawerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClipboardWatcherTest {

    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    /** The watcher as the home screen starts it. */
    @Before
    public void startWatcherFromHome() throws Exception {
        Fixtures.database("{'AppData': {'appData': {'versionCode': 1}}}");
        Robolectric.buildActivity(NvDrawerActivity.class).setup();
        Fixtures.idle();
        // Runs the service the home screen asked for, with no flags and start id 1, before any
        // copy is made.
        Robolectric.buildService(ClipBoardService.class, app.getNextStartedService()).create().startCommand(0, 1);
    }

    /** Copies the text and opens the question the watcher starts, if any. */
    private AlertDialogActivity copy(String text) {
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("link", text));
        // getNextStartedActivity consumes the intent, so each copy sees only the question raised
        // by that copy.
        Intent ask = app.getNextStartedActivity();
        // A null result means the watcher raised no question, which the plain-text case asserts.
        return ask == null ? null : Robolectric.buildActivity(AlertDialogActivity.class, ask).setup().get();
    }

    private static String title(AlertDialogActivity dialog) {
        return ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString();
    }

    @Test
    public void copiedInstagramLinkAsksAndYesOpensTheInstagramDownloader() {
        AlertDialogActivity dialog = copy("https://www.instagram.com/p/B1a2C3/");
        assertEquals("Do you want to download this Instagram file from the copied Url", title(dialog));
        Fixtures.click(dialog, "Yes");
        assertEquals(InstagramVideoDownloader.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        // Yes both starts the downloader and finishes the dialog.
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void facebookLinkAsksForFacebookNoClosesAndOtherTextAsksNothing() {
        // Plain text yields no dialog intent at all.
        assertNull(copy("good morning"));

        AlertDialogActivity dialog = copy("https://www.facebook.com/watch/?v=123");
        assertEquals("Do you want to download this Facebook file from the copied Url", title(dialog));
        Fixtures.click(dialog, "No");
        // No starts no activity but still finishes the dialog.
        assertNull(app.getNextStartedActivity());
        assertTrue(dialog.isFinishing());

        // The mobile host m.facebook.com is recognised as well, and its Yes goes to the Facebook
        // downloader.
        dialog = copy("https://m.facebook.com/story.php?id=4");
        Fixtures.click(dialog, "Yes");
        assertEquals(FbDownloadByUrlActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }
}
