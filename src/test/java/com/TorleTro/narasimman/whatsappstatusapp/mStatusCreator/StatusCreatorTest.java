/*
 * Drives the status creator through Robolectric as a user would and checks the MP4 trimming behind
 * it. Two tests open StatusCreator from the drawer and answer the video picker it starts by
 * itself. They report a 3 s length through the VideoView shadow and press save: one cuts 1 s to 2
 * s and reads the shared file back, the other picks a non-MP4 file and waits for the error toast.
 * The other two tests drive RangeSeekBarView and TrimVideoUtils.startTrim directly, and the frame
 * counts asserted on clip.mp4 work out to 10 frames per second.
 */
package com.TorleTro.narasimman.whatsappstatusapp.mStatusCreator;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.TorleTro.narasimman.whatsappstatusapp.Fixtures;
import com.TorleTro.narasimman.whatsappstatusapp.NavigationDrawer.NvDrawerActivity;
import com.TorleTro.narasimman.whatsappstatusapp.R;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusCreator.interfaces.OnRangeSeekBarListener;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusCreator.utils.TrimVideoUtils;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusCreator.view.RangeSeekBarView;
import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatusCreatorTest {

    @Test
    public void pickedVideoCutFromOneToTwoSecondsIsSharedAsOneSecondMp4() throws Exception {
        final StatusCreator creator = openFromDrawer();
        Fixtures.phoneStorage(creator);
        // a gallery hands a content uri
        Uri picked = Uri.parse("content://media/external/video/media/7");
        // Robolectric's content resolver returns these bytes to whoever opens the picked content
        // URI, so the creator reads the clip with no media store behind it.
        shadowOf(creator.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(clipBytes()));
        pick(creator, picked);

        View bar = creator.findViewById(R.id.timeLineBar);
        int width = bar.getWidth();
        // of the 3 s: the start thumb to 1 s, the end thumb to 2 s
        drag(bar, 0, width / 3f);
        // A touch at the right edge grabs the end thumb, which starts there; the start thumb has
        // already moved to width/3.
        drag(bar, width, width * 2 / 3f);
        assertEquals("Start 00:01", ((TextView) creator.findViewById(R.id.tvStartTime)).getText().toString());
        assertEquals("End 00:02", ((TextView) creator.findViewById(R.id.tvEndTime)).getText().toString());

        creator.findViewById(R.id.btSave).performClick();
        // The overlay shows at once, but the test waits for the share button before expecting the
        // overlay gone again.
        assertEquals(View.VISIBLE, creator.findViewById(R.id.rlProgress).getVisibility());
        Fixtures.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return creator.findViewById(R.id.btnShare).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, creator.findViewById(R.id.rlProgress).getVisibility());

        creator.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(creator).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared URI is read back through the content resolver into a cache file, because
        // IsoFile and MovieCreator open the cut by path.
        File shared = copy(creator.getContentResolver().openInputStream(stream), new File(creator.getCacheDir(), "shared.mp4"));
        // 1 s is itself a key frame, so the cut keeps exactly 1.0 s and 10 frames, with no earlier
        // frames pulled in as in the 1.5 s trim case.
        assertCut(shared, 1.0, 10);
    }

    @Test
    public void videoThatIsNotMp4EndsInErrorToast() throws Exception {
        final StatusCreator creator = openFromDrawer();
        // a WebM plays on the phone but mp4parser can't cut it
        File webm = copy(new ByteArrayInputStream(new byte[]{0x1a, 0x45, (byte) 0xdf, (byte) 0xa3, 0x42, (byte) 0x86, (byte) 0x81, 0x01}),
                new File(creator.getCacheDir(), "clip.webm"));
        // A file URI this time; pick() still reports a 3 s length, so the failure only shows up
        // when saving.
        pick(creator, Uri.fromFile(webm));

        creator.findViewById(R.id.btSave).performClick();
        Fixtures.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Not an MP4 video".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(View.GONE, creator.findViewById(R.id.rlProgress).getVisibility());
        assertEquals(View.GONE, creator.findViewById(R.id.btnShare).getVisibility());
    }

    @Test
    public void thumbsReportTheirDragsAndNeverCross() {
        final StringBuilder events = new StringBuilder();
        RangeSeekBarView bar = new RangeSeekBarView(RuntimeEnvironment.getApplication());
        // The listener is added before layout because layout itself reports the two onCreate
        // events checked below.
        bar.addOnRangeSeekBarListener(new OnRangeSeekBarListener() {
            @Override
            public void onCreate(RangeSeekBarView view, int index, float value) {
                events.append(" create").append(index).append('@').append(Math.round(value));
            }

            @Override
            public void onSeek(RangeSeekBarView view, int index, float value) {
                events.append(" seek").append(index).append('@').append(Math.round(value));
            }

            @Override
            public void onSeekStart(RangeSeekBarView view, int index, float value) {
                events.append(" start").append(index).append('@').append(Math.round(value));
            }

            @Override
            public void onSeekStop(RangeSeekBarView view, int index, float value) {
                events.append(" stop").append(index).append('@').append(Math.round(value));
            }
        });
        // At 200 px wide, thumb values run from 0 to 100, so a value here is x / 2; create1@100
        // shows the end thumb starting at the right edge.
        bar.layout(0, 0, 200, 40);
        assertEquals(" create0@0 create1@100", events.toString());

        // the start thumb dragged past the end one stops on it
        bar.setThumbValue(RangeSeekBarView.THUMB_END, 50);
        events.setLength(0);
        drag(bar, 0, 180);
        // drag() sends one move at the midpoint, 90 px, seen as seek0@45; the release at 180 px
        // would be 90 but is clamped to the end thumb's 50 and reports only stop.
        assertEquals(" start0@0 seek0@45 stop0@50", events.toString());
        // both on one spot: a touch on the left takes the start thumb back, on the right the end thumb
        drag(bar, 99, 20);
        drag(bar, 101, 190);
        // Both thumbs sat at 50, which is 100 px. The touch at 99 px took the start thumb to 20
        // px, value 10, and the touch at 101 px took the end thumb to 190 px, value 95.
        assertEquals(10f, bar.getThumbValue(RangeSeekBarView.THUMB_START), 0.01);
        assertEquals(95f, bar.getThumbValue(RangeSeekBarView.THUMB_END), 0.01);
        // the end thumb can't go before the start one
        drag(bar, 190, 0);
        // The drag starts on the end thumb at 190 px and stops on the start thumb's value of 10
        // instead of reaching 0.
        assertEquals(10f, bar.getThumbValue(RangeSeekBarView.THUMB_END), 0.01);
    }

    @Test
    public void cutStartsOnTheKeyFrameBeforeItAndKeepsTheLastFrames() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File src = copy(new ByteArrayInputStream(clipBytes()), new File(dir, "clip.mp4"));
        // key frames every second: 1.5 s starts at 1 s
        TrimVideoUtils.startTrim(src, new File(dir, "a.mp4"), 1500, 2500);
        // 1500 to 2500 ms: the start moves back to the key frame at 1000 ms and the end stays at
        // 2500, giving 1.5 s and 15 frames.
        assertCut(new File(dir, "a.mp4"), 1.5, 15);
        TrimVideoUtils.startTrim(src, new File(dir, "b.mp4"), 2000, 3000);
        // 2000 ms is a key frame and 3000 ms is the clip's end, so this keeps exactly 1.0 s and 10
        // frames.
        assertCut(new File(dir, "b.mp4"), 1.0, 10);
        // A range of zero length has to throw IOException; reaching fail() means startTrim
        // returned normally.
        try {
            TrimVideoUtils.startTrim(src, new File(dir, "c.mp4"), 2000, 2000);
            fail("an empty range was cut");
        } catch (IOException expected) {
        }
    }

    /**
     * Seeds an AppData node before the drawer activity is built, then opens the creator through
     * the drawer's statusCreator menu item, using the intent the drawer started.
     */
    private static StatusCreator openFromDrawer() throws Exception {
        Fixtures.database("{'AppData': {'appData': {'appUrl': 'https://app.example/new',"
                + " 'promotionAppUrl': 'https://app.example/rate', 'versionCode': 1, 'isServerMaintainence': 0}}}");
        NvDrawerActivity home = Robolectric.buildActivity(NvDrawerActivity.class).setup().get();
        Fixtures.idle();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.statusCreator, 0);
        return Robolectric.buildActivity(StatusCreator.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    // the picker opens by itself; its answer is played with a 3 s length
    private static void pick(StatusCreator creator, Uri video) {
        // receiveResult finds the pending request by its intent, so the answer has to go back with
        // request.intent itself.
        ShadowActivity.IntentForResult request = shadowOf(creator).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        assertEquals("video/*", request.intent.getType());
        shadowOf(creator).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(video));
        Fixtures.idle();
        ShadowVideoView player = shadowOf((VideoView) creator.findViewById(R.id.videoLoader));
        assertEquals(video.toString(), player.getVideoURIString());
        player.setDuration(3000);
        // onPrepared gets null instead of a MediaPlayer, so the creator's prepared listener must
        // not use that argument; the length it sees is the shadow's 3000 ms.
        player.getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, creator.findViewById(R.id.rlProgress).getVisibility());
    }

    /**
     * A drag is three events at y = 10: down at from, a single move halfway, and up at to; the
     * thumb test counts on that single move for exactly one onSeek.
     */
    private static void drag(View bar, float from, float to) {
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, (from + to) / 2, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, to, 10, 0));
    }

    // a playable cut: the length in the movie header, whole frames from a key frame on
    private static void assertCut(File mp4, double seconds, int frames) throws Exception {
        MovieHeaderBox header = new IsoFile(mp4.getPath()).getMovieBox().getMovieHeaderBox();
        // Length in seconds is the header's duration divided by its timescale, checked to within
        // 0.01 s.
        assertEquals(seconds, (double) header.getDuration() / header.getTimescale(), 0.01);
        Track video = MovieCreator.build(mp4.getPath()).getTracks().get(0);
        assertEquals(frames, video.getSamples().size());
        // MP4 sync sample numbers start at 1, so this requires the first frame of the cut to be a
        // key frame.
        assertEquals(1, video.getSyncSamples()[0]);
    }

    private byte[] clipBytes() throws Exception {
        // getResource resolves the bare name against this class's package; the method is not
        // static only because it calls getClass().
        return Files.readAllBytes(Paths.get(getClass().getResource("clip.mp4").toURI()));
    }

    private static File copy(InputStream in, File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
        }
        try {
            in.close();
        } catch (RuntimeException e) {
            // Robolectric closes a content stream's descriptor only with java.io opened to it
        }
        return file;
    }
}
