/*
 * Drives the content sections end to end under Robolectric. Each test seeds the database with JSON
 * built by node and section, opens a section from the home screen, and walks its tabs, lists and
 * detail screens. The helpers chain together: open presses a home button and hands the started
 * intent to start; tab presses a tab label and digs out that page's RecyclerView; scrollToEnd and
 * pull exercise paging; rotate recreates the screen and compares database listener counts.
 * Download requests and consumed activity starts carry over within a test, so later checks count
 * on what earlier steps left.
 */
package com.TorleTro.narasimman.whatsappstatusapp;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.TorleTro.narasimman.whatsappstatusapp.NavigationDrawer.NvDrawerActivity;
import com.TorleTro.narasimman.whatsappstatusapp.VideoStatus.VideoStatusAlll.videoView;
import com.TorleTro.narasimman.whatsappstatusapp.WhatsappDp.WhatsappDpImageView;
import com.TorleTro.narasimman.whatsappstatusapp.WhatsappQuotes.category.QuoteViewActivity;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The content sections opened from the home screen, and the paging they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ContentSectionsTest {

    /**
     * Merged as the first member of every seeded database, so each test's home screen sees the
     * same AppData node.
     */
    private static final String APP = "'AppData': {'appData': {'versionCode': 1, 'isServerMaintainence': 0}}";
    /**
     * Uploader fields spliced into entries that should carry uploader details; the picture tests
     * check each of them back in the intent extras.
     */
    private static final String UPLOADER = "'name': 'Ravi', 'mcImageUrl': 'http://127.0.0.1:1/ravi.png',"
            + " 'fbPageName': 'Ravi page', 'fbPageUrl': 'https://fb.example/ravi'";

    /** Entries k01..kn, entry i titled (and quoted) name + i, with the given fields. */
    private static String node(String name, int n, String fields) {
        // For node("Sad", 2, "'name': 'Ravi'") this yields 'Sad': {'k01': {'title': 'Sad1',
        // 'quote': 'Sad1', 'name': 'Ravi'},'k02': {...}} once the trailing comma is removed.
        StringBuilder json = new StringBuilder("'" + name + "': {");
        for (int i = 1; i <= n; i++) {
            // Zero padding keeps string order equal to numeric order up to k99; with 100 entries,
            // k100 would sort between k10 and k11.
            json.append(String.format("'k%02d': {'title': '%s%d', 'quote': '%s%d', %s},", i, name, i, name, i, fields));
        }
        // With n = 0 the loop adds nothing and the node becomes an empty object; the replace only
        // strips the comma left after the last entry.
        return json.append("}").toString().replace(",}", "}");
    }

    /** Replaces the database with the section's nodes, n entries each (see node). */
    private static void section(String top, String[] nodes, int n, String fields) throws Exception {
        // For example, section("WhatsappQuotes", {"All", "Love"}, 6, f) gives {APP,
        // 'WhatsappQuotes': {'All': {...},'Love': {...}}}, again with the trailing comma stripped.
        StringBuilder json = new StringBuilder("{" + APP + ", '" + top + "': {");
        for (String name : nodes) {
            json.append(node(name, n, fields)).append(",");
        }
        Fixtures.database(json.append("}}").toString().replace(",}", "}"));
    }

    private static String media(String url) {
        // The image and video addresses are the same, so one seed serves both picture and video
        // lists.
        return "'imageUrl': '" + url + "', 'videoUrl': '" + url + "'";
    }

    /** Starts the home screen, presses its button and starts the screen it asks for. */
    private static Activity open(int button) throws Exception {
        NvDrawerActivity home = Robolectric.buildActivity(NvDrawerActivity.class).setup().get();
        Fixtures.idle();
        home.findViewById(button).performClick();
        // The button only starts an intent; start builds the screen from it.
        return start(shadowOf(home).getNextStartedActivity());
    }

    private static Activity start(Intent intent) throws Exception {
        // The target class comes from the intent's component, so any activity the app starts can
        // be built the same way; setup drives it through to resumed and visible.
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        // Idling lets the database deliver before the caller reads the lists.
        Fixtures.idle();
        return screen;
    }

    /** Taps the tab with the title, which must page to the position, and returns that page's list. */
    private static RecyclerView tab(Activity screen, int position, String title) {
        press(screen, title);
        ViewPager pager = screen.findViewById(R.id.viewpager1);
        // Fails if the tab title paged somewhere else, catching tabs whose order and labels
        // disagree.
        assertEquals(position, pager.getCurrentItem());
        // Relies on the page's view existing once the tab has been shown; getView() would be null
        // otherwise.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        return page.getView().findViewById(R.id.recyclerView);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Intent tap(Activity screen, View row, int id) {
        row.findViewById(id).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Scrolls from the top to the end of the list, which asks for the grown page, and flings back
     * while it loads; returns the last row of the grown page.
     */
    private static View scrollToEnd(RecyclerView list, int count) {
        // Starting from the top makes the large downward scroll cross the end of the list whatever
        // the previous position.
        list.scrollToPosition(0);
        Fixtures.idle();
        list.scrollBy(0, 100000);
        list.scrollBy(0, -100000);
        Fixtures.idle();
        // For example, 12 entries with a first page of 10 must read 12 here, and 25 entries grown
        // to 20 read 25, since the last page holds only 5.
        assertEquals(count, list.getAdapter().getItemCount());
        list.scrollToPosition(count - 1);
        Fixtures.idle();
        // The row must be laid out, hence the scroll and idle first; a row that is not laid out
        // would give a null holder.
        return list.findViewHolderForAdapterPosition(count - 1).itemView;
    }

    /** Pulls the list down, which ends in its refresh listener, and flings while the page loads. */
    private static void pull(RecyclerView list) throws Exception {
        // No touch gesture is simulated: the refresh listener is read from SwipeRefreshLayout's
        // private mListener by reflection and called directly, which needs the list's parent to be
        // that layout.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.getParent())).onRefresh();
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        Fixtures.idle();
    }

    /** Turns the screen, which builds it anew, and checks that the old lists stopped listening. */
    private static void rotate(Activity screen, String node) throws Exception {
        // For example, if 8 lists listen before recreation, the rebuilt screen must again leave
        // exactly 8, so each new listener is matched by one removed.
        int listening = Fixtures.listeners(node);
        screen.recreate();
        Fixtures.idle();
        assertEquals(listening, Fixtures.listeners(node));
    }

    /** Clicks the view that shows the text, as a user presses a button. */
    private static boolean press(View view, String label) {
        // Matching is on exact text of a shown TextView, so buttons, which extend TextView, match
        // by their label; contentEquals compares styled text by its characters.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText()) && view.isShown()) {
            // performClick returns false when no click listener is set, so the search goes on to
            // later views with the same label.
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (press(((ViewGroup) view).getChildAt(i), label)) {
                return true;
            }
        }
        return false;
    }

    private static void press(Activity screen, String label) {
        // The label doubles as the failure message when nothing with that text took the click.
        assertTrue(label, press(screen.getWindow().getDecorView(), label));
        Fixtures.idle();
    }

    private static void grantStorage() {
        // The video test grants storage before downloading; the picture test first downloads
        // without it to see the permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static ShadowDownloadManager downloads() {
        // The shadow keeps every request enqueued during the test, so counts are cumulative.
        return shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
    }

    private static String sent(Activity screen, String extra) {
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // String.valueOf turns a Uri extra into its string form and a missing extra into "null".
        return String.valueOf(send.getExtras().get(extra));
    }

    @Test
    public void statusVideosListEachNodeNewestFirstGrowAtTheEndAndOpenTheVideoScreen() throws Exception {
        // Eight tab labels in pager order; each node gets 12 entries, k01 to k12.
        String[] nodes = {"All", "Actors", "Sarcastic", "Love", "Sad", "Bgm", "Motivational", "Sports"};
        section("WhatsappVideo", nodes, 12, media("http://127.0.0.1:1/v.mp4"));
        // Written after seeding, this 13th All entry carries only a title, so it heads the All
        // list and stands for a video with no address.
        FirebaseDatabase.getInstance().getReference().child("WhatsappVideo").child("All").child("k13")
                .setValue(Collections.singletonMap("title", "No video"));
        Activity screen = open(R.id.video);

        for (int i = 0; i < nodes.length; i++) {
            RecyclerView list = tab(screen, i, nodes[i].toUpperCase());
            // The first page holds ten entries.
            assertEquals(10, list.getAdapter().getItemCount());
            // All shows k13's "No video" and then All12, while every other node shows its 12 and
            // then its 11.
            assertEquals(i == 0 ? "No video" : nodes[i] + "12", text(list.getChildAt(0), R.id.textView));
            assertEquals(i == 0 ? "All12" : nodes[i] + "11", text(list.getChildAt(1), R.id.textView));
            // Growing reaches every entry, 13 for All and 12 elsewhere, with entry 1 last.
            assertEquals(nodes[i] + "1", text(scrollToEnd(list, i == 0 ? 13 : 12), R.id.textView));
            pull(list);
            // Refreshing a fully loaded list leaves the count unchanged.
            assertEquals(i == 0 ? 13 : 12, list.getAdapter().getItemCount());
        }

        RecyclerView all = tab(screen, 0, "ALL");
        all.scrollToPosition(0);
        Fixtures.idle();
        // The address-less entry starts nothing and only shows a toast.
        assertNull(tap(screen, all.getChildAt(0), R.id.imageView));
        assertEquals("Can't load the video", ShadowToast.getTextOfLatestToast());
        Intent video = tap(screen, all.getChildAt(1), R.id.imageView);
        assertEquals(videoView.class.getName(), video.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/v.mp4", video.getStringExtra("videoUrl"));
        assertEquals("All12", video.getStringExtra("title"));
        // With no uploader fields in the seed, the name falls back to "App admin" and the page
        // address to the empty string.
        assertEquals("App admin", video.getStringExtra("name"));
        assertEquals("", video.getStringExtra("fbPageUrl"));
        rotate(screen, "WhatsappVideo");
    }

    @Test
    public void pagingGrowsByAPageOnPullAndScrollStopsAtTheLastAndMarksOneInFour() throws Exception {
        // There are 25 entries, so pages of 10 give 10, then 20, then 25.
        Fixtures.database("{" + APP + ", 'WhatsappVideo': {" + node("All", 25, media("http://127.0.0.1:1/v.mp4")) + "}}");
        RecyclerView list = tab(open(R.id.video), 0, "ALL");
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("All25", text(list.getChildAt(0), R.id.textView));
        // the first page counts from the oldest of its ten entries: its 3rd and 7th get type 2
        assertEquals("1112111211", viewTypes(list));

        pull(list);
        assertEquals(20, list.getAdapter().getItemCount());
        // The refresh indicator must have stopped once the page has come in.
        assertFalse(((SwipeRefreshLayout) list.getParent()).isRefreshing());
        // a grown page counts from 0: its 4th, 8th, ... oldest get type 2
        assertEquals("21112111211121112111", viewTypes(list));

        // The third page carries only the 5 oldest entries, ending at All1.
        assertEquals("All1", text(scrollToEnd(list, 25), R.id.textView));

        // the last page asks for no more, even when the node grows
        FirebaseDatabase.getInstance().getReference().child("WhatsappVideo").child("All").child("k26")
                .setValue(Collections.singletonMap("title", "All26"));
        // scrollToEnd itself asserts that the count stays at 25.
        scrollToEnd(list, 25);
    }

    private static String viewTypes(RecyclerView list) {
        StringBuilder types = new StringBuilder();
        // Each view type is a single digit, so the string's characters map one to one onto
        // positions.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            types.append(list.getAdapter().getItemViewType(i));
        }
        return types.toString();
    }

    @Test
    public void videoScreenPlaysDownloadsSharesShowsTheUploaderAndCloses() throws Exception {
        // A single entry with uploader fields, so the first row is the only one.
        Fixtures.database("{" + APP + ", 'WhatsappVideo': {" + node("All", 1, media("http://127.0.0.1:1/v.mp4") + ", " + UPLOADER) + "}}");
        Activity list = open(R.id.video);
        Activity screen = start(tap(list, tab(list, 0, "ALL").getChildAt(0), R.id.imageView));

        ShadowVideoView player = shadowOf((VideoView) screen.findViewById(R.id.videoView));
        assertEquals("http://127.0.0.1:1/v.mp4", player.getVideoURIString());
        // start() has already been called on the player when the screen opened.
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

        grantStorage();
        // Storage was granted just before, so this Download queues one request straight away.
        press(screen, "Download");
        assertEquals(1, downloads().getRequestCount());
        DownloadManager.Request request = downloads().getRequest(0);
        assertEquals("http://127.0.0.1:1/v.mp4", shadowOf(request).getUri().toString());
        // The file name is the entry's title plus .mp4, under the Download directory.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Download/All1.mp4"));

        press(screen, "Share");
        // The share text starts with the title, a newline and the video address.
        assertTrue(sent(screen, Intent.EXTRA_TEXT).startsWith("All1\nhttp://127.0.0.1:1/v.mp4"));

        press(screen, "Profile");
        assertEquals("Ravi", ((TextView) screen.findViewById(R.id.tvName)).getText().toString());
        assertEquals("Ravi page", ((TextView) screen.findViewById(R.id.tvFbPageNameText)).getText().toString());
        press(screen, "Go to page");
        assertEquals("https://fb.example/ravi", shadowOf(screen).getNextStartedActivity().getDataString());
        press(screen, "Close");
        // Close hides the profile panel rather than finishing the screen.
        assertEquals(View.GONE, screen.findViewById(R.id.flProfileViewFragment).getVisibility());

        screen.findViewById(R.id.ivBackPressed).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void picturesListTheirSevenNodesAndATapOpensThePictureScreen() throws Exception {
        String[] nodes = {"All", "Actors", "Festival", "Love", "Motivational", "Sad", "Sarcastic"};
        // Seven nodes with 11 entries each, every entry carrying the uploader fields.
        section("WhatsappDp", nodes, 11, media("http://127.0.0.1:1/p.png") + ", " + UPLOADER);
        Activity screen = open(R.id.image);

        for (int i = 0; i < nodes.length; i++) {
            RecyclerView list = tab(screen, i, nodes[i].toUpperCase());
            assertEquals(10, list.getAdapter().getItemCount());
            Intent picture = tap(screen, list.getChildAt(0), R.id.whatsappPhoto);
            assertEquals(WhatsappDpImageView.class.getName(), picture.getComponent().getClassName());
            assertEquals(nodes[i] + "11", picture.getStringExtra("title"));
            assertEquals("http://127.0.0.1:1/p.png", picture.getStringExtra("imageUrl"));
            assertEquals("Ravi", picture.getStringExtra("name"));
            assertEquals("http://127.0.0.1:1/ravi.png", picture.getStringExtra("mcImageUrl"));
            assertEquals("Ravi page", picture.getStringExtra("fbPageName"));
            assertEquals("https://fb.example/ravi", picture.getStringExtra("fbPageUrl"));
            // The 11th row appears only after growing, and it holds entry 1.
            assertEquals(nodes[i] + "1", tap(screen, scrollToEnd(list, 11), R.id.whatsappPhoto).getStringExtra("title"));
            pull(list);
            assertEquals(11, list.getAdapter().getItemCount());
        }
        rotate(screen, "WhatsappDp");
    }

    @Test
    public void pictureScreenDownloadsWhenAllowedSharesTheFetchedPictureAndShowsTheUploader() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 4x3 PNG is served so the share step has actual image bytes to write.
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
        // try-with-resources closes the server even when an assertion fails.
        try (LoopbackServer server = new LoopbackServer()) {
            String picture = server.serve("/p.png", "image/png", png.toByteArray());
            Fixtures.database("{" + APP + ", 'WhatsappDp': {'All': {'k1': {'title': 'Sunrise', 'imageUrl': '" + picture
                    + "', " + UPLOADER + "}}, 'Actors': {'k1': {'title': 'Plain', 'imageUrl': ''}}}}");
            Activity pictures = open(R.id.image);
            final Activity screen = start(tap(pictures, tab(pictures, 0, "ALL").getChildAt(0), R.id.whatsappPhoto));

            press(screen, "Download");
            // Without permission, Download asks for write storage and queues nothing.
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
            // Discards whatever was started, so later checks see only new starts.
            shadowOf(screen).getNextStartedActivity();
            assertEquals(0, downloads().getRequestCount());
            grantStorage();
            press(screen, "Download");
            DownloadManager.Request request = downloads().getRequest(0);
            assertEquals(picture, shadowOf(request).getUri().toString());
            // Here the title is followed by digits and no extension, unlike the video's title.mp4.
            assertTrue(shadowOf(request).getDestination().getPath().matches(".*/Download/Sunrise\\d+"));

            // the phone's media store first refuses the picture that Volley fetched, then takes it
            shadowOf(screen.getContentResolver()).registerOutputStreamSupplier(
                    Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), () -> {
                        throw new SecurityException("no storage access");
                    });
            // Share is pressed repeatedly until the refusal toast appears, because the fetched
            // picture may not have arrived at the first press.
            Fixtures.waitFor(() -> {
                press(screen, "Share");
                return "Can't save the image for sharing".equals(ShadowToast.getTextOfLatestToast());
            });
            // The refused save must start no chooser.
            assertNull(shadowOf(screen).peekNextStartedActivity());
            ByteArrayOutputStream shared = new ByteArrayOutputStream();
            Uri stored = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/2");
            shadowOf(screen.getContentResolver()).registerOutputStream(stored, shared);
            press(screen, "Share");
            assertEquals(stored.toString(), sent(screen, Intent.EXTRA_STREAM));
            // The picture's bytes were written to the registered stream before sharing.
            assertTrue(shared.size() > 0);

            press(screen, "Profile");
            assertEquals(View.VISIBLE, screen.findViewById(R.id.flProfileViewFragment).getVisibility());
            assertEquals("Ravi", ((TextView) screen.findViewById(R.id.tvName)).getText().toString());
            assertEquals("Ravi page", ((TextView) screen.findViewById(R.id.tvFbPageNameText)).getText().toString());
            press(screen, "Go to page");
            assertEquals("https://fb.example/ravi", shadowOf(screen).getNextStartedActivity().getDataString());
            press(screen, "Close");
            // Reopening after Close must not add a second panel.
            press(screen, "Profile");
            // the Close button and one panel
            assertEquals(2, ((ViewGroup) screen.findViewById(R.id.flProfileViewFragment)).getChildCount());

            Activity plain = start(tap(pictures, tab(pictures, 1, "ACTORS").getChildAt(0), R.id.whatsappPhoto));
            press(plain, "Profile");
            // An entry without uploader fields gets a toast, and the panel stays hidden.
            assertEquals("No details available for this uploader", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, plain.findViewById(R.id.flProfileViewFragment).getVisibility());
            // an entry with no picture address has nothing to download
            press(plain, "Download");
            assertEquals("Can't get Image url from the database", ShadowToast.getTextOfLatestToast());
            // Still one request: the one queued for Sunrise earlier.
            assertEquals(1, downloads().getRequestCount());
        }
    }

    @Test
    public void quotesListFiveNodesAndTheQuoteScreenCopiesSharesAndCloses() throws Exception {
        String[] nodes = {"All", "Love", "Sad", "Motivational", "Festival"};
        // The only extra field is name; node supplies title and quote, which carry the same text.
        section("WhatsappQuotes", nodes, 6, "'name': 'Ravi'");
        Activity screen = open(R.id.openWhatsappQuoteActivity);

        for (int i = 0; i < nodes.length; i++) {
            RecyclerView list = tab(screen, i, nodes[i].toUpperCase());
            // Quote pages hold five, not ten, so six entries show five first and then grow to six.
            assertEquals(5, list.getAdapter().getItemCount());
            assertEquals(nodes[i] + "6", text(list.getChildAt(0), R.id.whatsappQuote));
            assertEquals(nodes[i] + "5", text(list.getChildAt(1), R.id.whatsappQuote));
            assertEquals(nodes[i] + "1", text(scrollToEnd(list, 6), R.id.whatsappQuote));
            pull(list);
            assertEquals(6, list.getAdapter().getItemCount());
        }
        RecyclerView love = tab(screen, 1, "LOVE");
        love.scrollToPosition(0);
        Fixtures.idle();
        Intent open = tap(screen, love.getChildAt(0), R.id.whatsappQuote);
        assertEquals(QuoteViewActivity.class.getName(), open.getComponent().getClassName());
        Activity quote = start(open);
        // Entry 6 has the highest key, so it heads Love and opens with the text Love6.
        assertEquals("Love6", ((TextView) quote.findViewById(R.id.quoteText)).getText().toString());

        press(quote, "Copy");
        ClipboardManager clipboard = (ClipboardManager) quote.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the quote's text in as the clipboard's first item.
        assertEquals("Love6", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        press(quote, "Share");
        assertEquals("Love6", sent(quote, Intent.EXTRA_TEXT));
        quote.findViewById(R.id.ivBackPressed).performClick();
        assertTrue(quote.isFinishing());
        rotate(screen, "WhatsappQuotes");
    }

    @Test
    public void memesRankBothTabsAndOpenThePictureOrVideoScreen() throws Exception {
        // Image memes and video memes are two nodes under one top node, six entries each.
        Fixtures.database("{" + APP + ", 'WhatsappMeme': {" + node("imageMeme", 6, media("http://127.0.0.1:1/m"))
                + ", " + node("videoMeme", 6, media("http://127.0.0.1:1/m.mp4")) + "}}");
        Activity screen = open(R.id.openMemesActivity);
        RecyclerView images = tab(screen, 0, "IMAGES");
        // Ranks count from the top: the first row is No-1 and the sixth is No-6, while the entries
        // run from 6 down to 1.
        assertEquals("#Trending No-1", text(images.getChildAt(0), R.id.tvSubTitle));
        Intent picture = tap(screen, images.getChildAt(0), R.id.whatsappPhoto);
        assertEquals(WhatsappDpImageView.class.getName(), picture.getComponent().getClassName());
        assertEquals("imageMeme6", picture.getStringExtra("title"));
        View last = scrollToEnd(images, 6);
        assertEquals("#Trending No-6", text(last, R.id.tvSubTitle));
        assertEquals("imageMeme1", tap(screen, last, R.id.whatsappPhoto).getStringExtra("title"));

        RecyclerView videos = tab(screen, 1, "VIDEOS");
        assertEquals("videoMeme6", text(videos.getChildAt(0), R.id.tvTitle));
        assertEquals("#Trending No-1", text(videos.getChildAt(0), R.id.tvSubTitle));
        last = scrollToEnd(videos, 6);
        assertEquals("#Trending No-6", text(last, R.id.tvSubTitle));
        // Video rows open from ivVideoView, not whatsappPhoto.
        Intent video = tap(screen, last, R.id.ivVideoView);
        assertEquals(videoView.class.getName(), video.getComponent().getClassName());
        assertEquals("videoMeme1", video.getStringExtra("title"));
        assertEquals("http://127.0.0.1:1/m.mp4", video.getStringExtra("videoUrl"));
        rotate(screen, "WhatsappMeme");
    }
}
