/*
 * Drives the Instagram and Facebook download screens under Robolectric against pages served by
 * LoopbackServer, whose og meta tags point at more loopback addresses. Each screen test copies a
 * link to the clipboard and opens the home activity. It then reaches the screen through a home
 * button or a drawer item and checks the queued DownloadManager request, the permission prompt, a
 * toast or the started activity. setUp gives every test a fresh server, an empty database fixture
 * and storage permission, and tearDown stops the server. The last test calls
 * MediaPageParser.findMeta directly.
 */
package com.TorleTro.narasimman.whatsappstatusapp;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.widget.EditText;

import com.TorleTro.narasimman.whatsappstatusapp.FbVideoDownloader.videodownloader.FbDownloadByUrlActivity;
import com.TorleTro.narasimman.whatsappstatusapp.InstagramDownloader.InstagramVideoDownloader;
import com.TorleTro.narasimman.whatsappstatusapp.NavigationDrawer.NvDrawerActivity;
import com.TorleTro.narasimman.whatsappstatusapp.TutorialActivity.TutorialActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Instagram and Facebook downloaders: a copied post link → its media file in Downloads; guide;
 * the site's app.
 */
@RunWith(RobolectricTestRunner.class)
public class PostDownloaderTest {

    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        server = new LoopbackServer();
        Fixtures.database("{}");
        // Granting storage up front lets a click go straight to the download; the Facebook test
        // withdraws it on purpose to see the prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** Copies the link, then opens the screen as the app does: a home button or a drawer item. */
    private static Activity open(String copiedLink, Class<?> screen, int homeButton, int drawerItem) {
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("link", copiedLink));
        // setup runs create, start and resume, so the home views exist before they are clicked.
        NvDrawerActivity home = Robolectric.buildActivity(NvDrawerActivity.class).setup().get();
        // Callers pass 0 for the route they do not use: a non-zero homeButton clicks that view,
        // otherwise the drawer menu runs drawerItem.
        if (homeButton != 0) {
            home.findViewById(homeButton).performClick();
        } else {
            ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(drawerItem, 0);
        }
        // getNextStartedActivity removes the intent from the queue, and that same intent builds
        // the screen so any extras it carries reach it.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return (Activity) Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
    }

    /** Waits for the request number n (from 1) to be enqueued. */
    private static DownloadManager.Request enqueued(Activity screen, final int n) throws Exception {
        final ShadowDownloadManager manager = shadowOf((DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE));
        // The request only appears once the screen has fetched and read the page, so this polls
        // until the count reaches n.
        Fixtures.waitFor(() -> manager.getRequestCount() == n);
        // Requests are stored from index 0, so n = 2 returns the second request.
        return manager.getRequest(n - 1);
    }

    private static void assertDownload(DownloadManager.Request request, String url, String extension) {
        assertEquals(url, shadowOf(request).getUri().toString());
        File file = new File(shadowOf(request).getDestination().getPath());
        // The file must land directly in the public Downloads folder; only its extension is
        // checked, not the rest of its name.
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), file.getParentFile());
        assertTrue(file.getName().endsWith(extension));
    }

    @Test
    public void instagramDownloadsThePostsVideoElseItsPicture() throws Exception {
        // These two addresses are never served; the test only compares them with the URI in the
        // request.
        String video = server.url("/v.mp4");
        String picture = server.url("/p.jpg");
        // The page lists og:image before og:video, so choosing the video proves the video wins
        // whatever the tag order.
        String post = server.serve("/instagram.com/p/1/", "<meta property=\"og:image\" content=\"" + picture
                + "\"><meta property=\"og:video\" content=\"" + video + "\">");
        Activity screen = open(post, InstagramVideoDownloader.class, R.id.instaDownloader, 0);
        // The copied link is expected to be pasted into the field when the screen opens.
        assertEquals(post, ((EditText) screen.findViewById(R.id.etPostUrl)).getText().toString());
        screen.findViewById(R.id.btnDownload).performClick();
        assertDownload(enqueued(screen, 1), video, ".mp4");

        // A page with only og:image is expected to fall back to the picture with a .jpg file.
        String picturePost = server.serve("/instagram.com/p/2/", "<meta property=\"og:image\" content=\"" + picture + "\">");
        ((EditText) screen.findViewById(R.id.etPostUrl)).setText(picturePost);
        screen.findViewById(R.id.btnDownload).performClick();
        // n is 2 because the first request stays in the shadow's list.
        assertDownload(enqueued(screen, 2), picture, ".jpg");
    }

    @Test
    public void facebookAsksForStorageThenDownloadsThePostsVideo() throws Exception {
        String video = server.url("/v.mp4");
        String post = server.serve("/facebook.com/watch/1/", "<meta property=\"og:video\" content=\"" + video + "\">");
        Activity screen = open(post, FbDownloadByUrlActivity.class, 0, R.id.fbDownloader);
        assertEquals(post, ((EditText) screen.findViewById(R.id.etPostUrl)).getText().toString());
        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Permission is denied after the screen opens, so the click meets the prompt rather than
        // the download.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        screen.findViewById(R.id.btnDownload).performClick();
        assertEquals(storage, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // Robolectric does not answer the prompt, so the grant and the result with request code 1
        // are supplied by hand.
        screen.onRequestPermissionsResult(1, new String[]{storage}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertDownload(enqueued(screen, 1), video, ".mp4");
    }

    @Test
    public void emptyFieldAndPageWithoutVideoGiveToasts() throws Exception {
        // The image path is relative and the page has no og:video, so Facebook must report no
        // video.
        String picturePost = server.serve("/facebook.com/2/", "<meta property=\"og:image\" content=\"/p.jpg\">");
        // A clipboard text that is not a link is expected to leave the field empty.
        Activity screen = open("not a link", FbDownloadByUrlActivity.class, R.id.openFbDownloaderActivity, 0);
        EditText link = screen.findViewById(R.id.etPostUrl);
        assertEquals("", link.getText().toString());
        screen.findViewById(R.id.btnDownload).performClick();
        assertEquals("Paste the link of the Facebook post first", ShadowToast.getTextOfLatestToast());

        // Facebook takes no picture; a missing page is no video either
        for (String page : new String[]{picturePost, server.url("/facebook.com/none/")}) {
            // Resetting clears the last toast, so the wait below sees only the toast from this
            // click.
            ShadowToast.reset();
            link.setText(page);
            screen.findViewById(R.id.btnDownload).performClick();
            // The toast only comes after the page fetch, which for the second address ends in the
            // server's 404.
            Fixtures.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("No video found at this link", ShadowToast.getTextOfLatestToast());
        }
        // None of the three clicks may have queued a download.
        assertEquals(0, shadowOf((DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    @Test
    public void guideOpensTheTutorialAndTheCornerIconTellsTheAppIsMissing() {
        // An empty clipboard and the opposite routes from the other tests: the drawer for
        // Instagram and the home button for Facebook.
        Activity instagram = open("", InstagramVideoDownloader.class, 0, R.id.instaDownloader);
        Activity facebook = open("", FbDownloadByUrlActivity.class, R.id.openFbDownloaderActivity, 0);
        Object[][] cases = {{instagram, 1, "Instagram"}, {facebook, 2, "Facebook"}};
        for (Object[] c : cases) {
            Activity screen = (Activity) c[0];
            screen.findViewById(R.id.btnGuide).performClick();
            Intent guide = shadowOf(screen).getNextStartedActivity();
            assertEquals(TutorialActivity.class.getName(), guide.getComponent().getClassName());
            // The guide is told its source by the fromActivity extra: 1 for Instagram, 2 for
            // Facebook.
            assertEquals(c[1], guide.getIntExtra("fromActivity", 0));

            screen.findViewById(R.id.ivRightIcon).performClick();
            // Robolectric's package manager has no such app installed, so nothing is started and a
            // toast is shown instead.
            assertNull(shadowOf(screen).getNextStartedActivity());
            assertEquals("Sorry, " + c[2] + " App Not Found in your mobile", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void metaTagRules() throws Exception {
        String page = "http://site.example/p/1/";
        // The first tag uses upper case, single quotes, content before property, a relative
        // address and HTML entities; &amp; is &, &#50; is 2 and &#x33; is 3.
        String html = "<META content='/v.mp4?a=1&amp;b=&#50;&#x33;' property='og:video:secure_url'>"
                + "<meta property=\"og:video:url\" content=\"https://cdn.example/u.mp4\">"
                + "<meta property=\"og:image\" content=\"ftp://cdn.example/i.jpg\">";
        // og:video:url comes before og:video:secure_url whatever their order in the page
        assertEquals("https://cdn.example/u.mp4", MediaPageParser.findMeta(page, html, "og:video", "og:video:url", "og:video:secure_url"));
        // Nothing matches og:video, so og:video:secure_url is used: "/v.mp4?a=1&amp;b=&#50;&#x33;"
        // is resolved against the page's host and decoded to "v.mp4?a=1&b=23".
        assertEquals("http://site.example/v.mp4?a=1&b=23", MediaPageParser.findMeta(page, html, "og:video", "og:video:secure_url"));
        // The only og:image value uses the ftp scheme, and the test expects it to be rejected as
        // null.
        assertNull(MediaPageParser.findMeta(page, html, "og:image"));
        // A property with no tag at all also gives null.
        assertNull(MediaPageParser.findMeta(page, html, "og:title"));
    }
}
