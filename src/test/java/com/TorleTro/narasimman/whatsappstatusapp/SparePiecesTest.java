/*
 * Exercises smaller pieces outside their usual screens: the navigation drawer fragment in a
 * hand-built DrawerLayout, a fragment that shows its position, and the two extra video lists fed
 * from database fixtures. host builds a blank FragmentActivity, and hosted adds a fragment to its
 * content and runs pending work. settle moves the looper and draws frames so the drawer's sliding
 * finishes.
 */
package com.TorleTro.narasimman.whatsappstatusapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.TorleTro.narasimman.whatsappstatusapp.TamilStatusVideo.TamilStatusVideoAdapter;
import com.TorleTro.narasimman.whatsappstatusapp.VideoStatus.VideoStatusActorss.videoStatusActors;
import com.TorleTro.narasimman.whatsappstatusapp.VideoStatus.VideoStatusYoutube.videoStatusYoutube;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SparePiecesTest {

    private static FragmentActivity host() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** The fragment's view once it is added to a host activity and its data has come. */
    private static View hosted(Fragment fragment) {
        // commitNow attaches the fragment at once, so its view exists when pending work runs and
        // it is returned.
        host().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Fixtures.idle();
        return fragment.getView();
    }

    /** Draws the screen frame by frame for a second, as the phone does while the drawer slides. */
    private static void settle(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        // The decor view must already have a non-zero size from setup, since createBitmap rejects
        // a zero width or height.
        Bitmap frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // 60 frames of 16 ms give 960 ms, about one second of animation.
        for (int i = 0; i < 60; i++) {
            shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Drawing calls computeScroll, through which DrawerLayout moves its slide forward, so
            // looper time alone would not open or close it.
            screen.draw(new Canvas(frame));
        }
    }

    @Test
    public void navigationDrawerListsTheTitlesAndATapClosesTheDrawer() {
        FragmentActivity host = host();
        // The first child is the content, here the toolbar, and the second child with START
        // gravity and a width of 600 is the drawer.
        DrawerLayout drawer = new DrawerLayout(host);
        Toolbar toolbar = new Toolbar(host);
        drawer.addView(toolbar, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout side = new LinearLayout(host);
        side.setOrientation(LinearLayout.VERTICAL);
        FrameLayout header = new FrameLayout(host);
        header.setId(View.generateViewId());
        ListView list = new ListView(host);
        // The list gets R.id.main because the adapter it is later read from is expected to be set
        // by the navigation fragment.
        list.setId(R.id.main);
        side.addView(header);
        side.addView(list);
        drawer.addView(side, new DrawerLayout.LayoutParams(600, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        host.setContentView(drawer);
        NavigationdrawerLayout navigation = new NavigationdrawerLayout();
        // The header needs a generated id so the fragment can be added into it, and commitNow
        // comes before setUp so the fragment is attached by then.
        host.getSupportFragmentManager().beginTransaction().add(header.getId(), navigation).commitNow();
        navigation.setUp(drawer, toolbar);

        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row for each position.
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.navTitle)).getText().toString());
        }
        // The titles must match the nav_title array, in the same order.
        assertEquals(Arrays.asList(host.getResources().getStringArray(R.array.nav_title)), titles);

        drawer.openDrawer(Gravity.START);
        settle(host);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // Tapping position 2 with no row view is expected to close the drawer.
        list.performItemClick(null, 2, 2);
        settle(host);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void myFragmentShowsItsPosition() {
        View view = hosted(TamilStatusVideoAdapter.MyFragment.getInstance(3));
        // getInstance(3) is expected to give the text "position is3", with no space.
        assertEquals("position is3", ((TextView) view.findViewById(R.id.textView)).getText().toString());
    }

    @Test
    public void extraVideoListsShowTheirNodesNewestFirst() throws Exception {
        // Actors sits under WhatsappVideo and Youtube at the root. Newest first means the highest
        // key leads: Ajith (2) before Vijay (1).
        Fixtures.database("{'WhatsappVideo': {'Actors': {'1': {'title': 'Vijay', 'imageUrl': ''}, '2': {'title': 'Ajith', 'imageUrl': ''}}},"
                + " 'Youtube': {'1': {'title': 'Trailer', 'imageUrl': ''}, '2': {'title': 'Song', 'imageUrl': ''}, '3': {'title': 'Teaser', 'imageUrl': ''}}}");
        RecyclerView actors = hosted(new videoStatusActors()).findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("Ajith", "Vijay"), Fixtures.rows(actors, R.id.textView));
        RecyclerView youtube = hosted(new videoStatusYoutube()).findViewById(R.id.recyclerView);
        // Keys 3, 2 and 1 give Teaser, Song and Trailer.
        assertEquals(Arrays.asList("Teaser", "Song", "Trailer"), Fixtures.rows(youtube, R.id.textView));
    }

    @Test
    public void extraVideoListsGrowAtTheEndWhileTheUserFlings() throws Exception {
        StringBuilder entries = new StringBuilder();
        for (int i = 1; i <= 30; i++) {
            // This builds entries with keys '1' to '30', titled Clip1 to Clip30, joined by commas.
            entries.append(i > 1 ? ", '" : "'").append(i).append("': {'title': 'Clip").append(i).append("', 'imageUrl': ''}");
        }
        Fixtures.database("{'WhatsappVideo': {'Actors': {" + entries + "}}, 'Youtube': {" + entries + "}}");
        for (Fragment fragment : new Fragment[] {new videoStatusActors(), new videoStatusYoutube()}) {
            RecyclerView list = hosted(fragment).findViewById(R.id.recyclerView);
            // Only 5 of the 30 entries are expected on the first load, newest first: Clip30 to
            // Clip26.
            assertEquals(5, list.getAdapter().getItemCount());
            // Scrolling to the end and back is expected to load one more page; after idling there
            // are 10 rows, index 0 is Clip30 and index 9 is Clip21.
            list.scrollBy(0, 100000);
            list.scrollBy(0, -100000);
            Fixtures.idle();
            List<String> grown = Fixtures.rows(list, R.id.textView);
            assertEquals(Arrays.asList(10, "Clip30", "Clip21"), Arrays.asList(grown.size(), grown.get(0), grown.get(9)));
        }
    }
}
