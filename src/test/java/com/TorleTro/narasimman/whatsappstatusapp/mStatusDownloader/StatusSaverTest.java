/*
 * Tests the status downloader through Robolectric on real files under
 * Environment.getExternalStorageDirectory(). One test follows a status from the statuses folder
 * via the home screen into the Recent tab. There it is saved from the image slider, shared through
 * the FileProvider and its saved copy deleted, with the tabs rechecked after each return to
 * MainActivity. Another covers the storage permission request, and the last checks FileHelper's
 * listing and its answers for missing files.
 */
package com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.TorleTro.narasimman.whatsappstatusapp.Fixtures;
import com.TorleTro.narasimman.whatsappstatusapp.NavigationDrawer.NvDrawerActivity;
import com.TorleTro.narasimman.whatsappstatusapp.R;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.data.local.FileHelper;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.imageslider.ImageSliderActivity;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.main.MainActivity;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.main.recentscreen.RecentPicsFragment;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.main.saved.SavedPicsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {

    /**
     * Kept in this order because the permission test compares it with the request.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Writes a file under folder whose content is its own name, with the given modification time.
     * The content lets a saved copy be checked by reading it, and the time sets the newest-first
     * order.
     */
    private static File file(String folder, String name, long modified) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), folder + "/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        file.setLastModified(modified);
        return file;
    }

    /**
     * Fails with an AssertionError when no attached fragment is of the given tab type.
     */
    private static RecyclerView grid(MainActivity main, Class<? extends Fragment> tab) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.rvStatusSaverPics);
            }
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    /**
     * The click only starts the slider; the test builds that activity itself from the recorded
     * intent.
     */
    private static ImageSliderActivity tapFirst(RecyclerView grid) {
        grid.getChildAt(0).findViewById(R.id.ivStatusSaverPic).performClick();
        Intent slider = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(ImageSliderActivity.class, slider).setup().get();
    }

    /**
     * Pausing and resuming stands in for coming back from the slider, and the tab counts checked
     * afterwards depend on it.
     */
    private static void backTo(ActivityController<MainActivity> main) {
        main.pause().resume();
        Fixtures.idle();
    }

    @Test
    public void statusFromHomeShowsInRecentIsSavedSharedAndDeleted() throws Exception {
        // Granted up front so MainActivity fills its tabs without asking, unlike in the permission
        // test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        File status = file(FileHelper.STATUSES_FOLDER, "status.jpg", 1000);
        Fixtures.database("{'AppData': {'appData': {'versionCode': 1, 'isServerMaintainence': 0}}}");
        NvDrawerActivity home = Robolectric.buildActivity(NvDrawerActivity.class).setup().get();
        Fixtures.idle();
        home.findViewById(R.id.StatusDownloader).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, open).setup();
        Fixtures.idle();

        RecyclerView recent = grid(main.get(), RecentPicsFragment.class);
        assertEquals(1, recent.getChildCount());
        assertEquals(0, grid(main.get(), SavedPicsFragment.class).getChildCount());

        ImageSliderActivity slider = tapFirst(recent);
        // Opened from Recent, the slider hides delete; opened from Saved, it hides save instead.
        assertEquals(View.GONE, slider.findViewById(R.id.btnStatusSaverDelete).getVisibility());
        slider.findViewById(R.id.btnStatusSaverSave).performClick();
        File saved = new File(Environment.getExternalStorageDirectory(), FileHelper.SAVED_FOLDER + "/status.jpg");
        // The saved copy keeps the file name and the content written by file().
        assertEquals("status.jpg", new String(Files.readAllBytes(saved.toPath())));

        slider.findViewById(R.id.btnStatusSaverShare).performClick();
        // The chooser wraps the ACTION_SEND, whose stream is a FileProvider URI of this app ending
        // in the file name.
        Intent share = shadowOf(slider).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.TorleTro.narasimman.whatsappstatusapp.fileprovider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("status.jpg"));

        backTo(main);
        RecyclerView savedGrid = grid(main.get(), SavedPicsFragment.class);
        assertEquals(1, savedGrid.getChildCount());
        slider = tapFirst(savedGrid);
        assertEquals(View.GONE, slider.findViewById(R.id.btnStatusSaverSave).getVisibility());
        slider.findViewById(R.id.btnStatusSaverDelete).performClick();
        assertFalse(saved.exists());
        // Deleting removes only the saved copy; the original status stays, and the slider
        // finishes.
        assertTrue(status.exists());
        assertTrue(slider.isFinishing());

        backTo(main);
        assertEquals(0, grid(main.get(), SavedPicsFragment.class).getChildCount());
    }

    @Test
    public void withoutPermissionMainAsksAndFillsTabsOnceGranted() {
        // With no permission granted, setup ends in a request for both storage permissions and the
        // pager gets no adapter yet.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.status_saver_viewpager);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(STORAGE, request.requestedPermissions);
        assertNull(pager.getAdapter());

        // The grant goes into the shadow before the callback, so a permission check repeated
        // inside it passes too.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        main.onRequestPermissionsResult(request.requestCode, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void fileHelperListsOnlyPicturesNewestFirstAndReportsMissingFiles() throws Exception {
        FileHelper fileHelper = StatusDownloaderApplication.get(RuntimeEnvironment.getApplication()).getComponent().fileHelper();
        assertTrue(fileHelper.getRecentPics().isEmpty());
        File old = file(FileHelper.STATUSES_FOLDER, "old.jpg", 1000);
        File newest = file(FileHelper.STATUSES_FOLDER, "new.PNG", 3000);
        File middle = file(FileHelper.STATUSES_FOLDER, "middle.jpeg", 2000);
        file(FileHelper.STATUSES_FOLDER, "video.mp4", 4000);
        file(FileHelper.STATUSES_FOLDER, ".nomedia", 5000);
        // Only the three pictures come back, newest first. new.PNG shows the extension check
        // ignores case and middle.jpeg shows .jpeg counts, while video.mp4 and .nomedia are left
        // out even though they are newer.
        assertEquals(Arrays.asList(newest, middle, old), fileHelper.getRecentPics());

        File missing = new File(fileHelper.getStatusesFolder(), "gone.jpg");
        // A missing source gives null from savePic and a missing saved file gives false from
        // deletePic, and neither leaves anything in the saved folder.
        assertNull(fileHelper.savePic(missing));
        assertFalse(fileHelper.deletePic(new File(fileHelper.getSavedFolder(), "gone.jpg")));
        assertTrue(fileHelper.getSavedPics().isEmpty());
    }
}
