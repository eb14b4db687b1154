/*
 * Drives the upload screen under Robolectric against a database seeded through Fixtures, checking
 * where picked files and the resulting record end up. Each test seeds data, grants the storage
 * read permission, builds the activity, sets the category spinners and text fields, then uses
 * pick() to answer the picker that a button launches with a temp file. Stored bytes are read back
 * from a folder under the app's files dir, and the record is read from the database path for the
 * chosen categories.
 */
package com.TorleTro.narasimman.whatsappstatusapp;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirebaseDataUploadTest {

    /**
     * Where an uploaded object's bytes end up under the app's files dir; the tests check both the
     * file contents and its file URI, which the screen stores in the record as the URL.
     */
    private static File storage(String path) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "firebase-storage/" + path);
    }

    /** The user taps the button and picks a file of his own in the picker it opens. */
    private static void pick(FirebaseDataUpload screen, String button, String content) throws Exception {
        // The temp file sits in the activity's cache dir and holds known text, so the stored copy
        // can be compared against it; pick() then clicks the button and answers the picker it
        // opened with RESULT_OK and this file's URI.
        File file = File.createTempFile("picked", ".bin", screen.getCacheDir());
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        Fixtures.click(screen, button);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        // Without idling, the upload and database write would still be queued on the main looper
        // when the caller asserts.
        Fixtures.idle();
    }

    @Test
    public void videoWithPictureGoesToStorageAndOneRecordAfterTheLastKey() throws Exception {
        // Love already holds keys 2, 9 and 10, so the new record must take 11, the largest key
        // plus one, and not 4, which the count plus one would give; the Actors key 1 shows that
        // other sub-categories don't count.
        Fixtures.database("{'userData': {'WhatsappVideo': {'Actors': {'1': {'title': 'Old'}},"
                + " 'Love': {'2': {'title': 'Rain'}, '9': {'title': 'Sun'}, '10': {'title': 'Moon'}}}}}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        FirebaseDataUpload screen = Robolectric.buildActivity(FirebaseDataUpload.class).setup().get();
        Fixtures.idle();
        ((Spinner) screen.findViewById(R.id.spnSubCategory)).setSelection(4);
        // Idling after the selection lets the spinner's listener run; index 4 is the sub-category
        // whose data lives under WhatsappVideo/Love, as the asserted paths show.
        Fixtures.idle();
        ((EditText) screen.findViewById(R.id.etTitle)).setText("Love song");
        ((EditText) screen.findViewById(R.id.etMcName)).setText("Ravi");

        pick(screen, "Pick picture", "picture");
        // Still three entries: picking the picture alone stores it but writes no record.
        assertEquals(3, ((Map<?, ?>) Fixtures.read("userData/WhatsappVideo/Love")).size());
        // The video pick completes the pair and triggers the record write.
        pick(screen, "Pick video", "video");

        // Both files are named after the title, in the songImage and video folders of the chosen
        // categories.
        File picture = storage("User/WhatsappVideo/Love/songImage/Love song");
        File video = storage("User/WhatsappVideo/Love/video/Love song");
        assertEquals("picture", new String(Files.readAllBytes(picture.toPath()), StandardCharsets.UTF_8));
        assertEquals("video", new String(Files.readAllBytes(video.toPath()), StandardCharsets.UTF_8));
        // Key 11 is the largest existing key, 10, plus one.
        Map<?, ?> record = (Map<?, ?>) Fixtures.read("userData/WhatsappVideo/Love/11");
        assertEquals("Love song", record.get("title"));
        // imageUrl and videoUrl point at the stored copies, not at the picked temp files.
        assertEquals(Uri.fromFile(picture).toString(), record.get("imageUrl"));
        assertEquals(Uri.fromFile(video).toString(), record.get("videoUrl"));
        assertEquals("Ravi", record.get("name"));
        assertEquals("Uploaded your content successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onAFreshDatabaseVideoMemesInARowTakeKeysOneAndTwoEachWaitingForItsOwnVideo() throws Exception {
        // An empty database has no keys, so the first record gets key 1 and the next gets key 2.
        Fixtures.database("{}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        FirebaseDataUpload screen = Robolectric.buildActivity(FirebaseDataUpload.class).setup().get();
        Fixtures.idle();
        ((Spinner) screen.findViewById(R.id.spnMainCategory)).setSelection(2);
        Fixtures.idle();
        ((Spinner) screen.findViewById(R.id.spnSubCategory)).setSelection(1);
        Fixtures.idle();

        String[] titles = {"Goal celebration", "Penalty miss"};
        for (int key = 1; key <= titles.length; key++) {
            ((EditText) screen.findViewById(R.id.etTitle)).setText(titles[key - 1]);
            pick(screen, "Pick picture", "picture " + key);
            // No record exists at the next key until its video is picked.
            assertNull(Fixtures.read("userData/WhatsappMeme/videoMeme/" + key));
            pick(screen, "Pick video", "video " + key);
            Map<?, ?> record = (Map<?, ?>) Fixtures.read("userData/WhatsappMeme/videoMeme/" + key);
            assertEquals(titles[key - 1], record.get("title"));
            assertEquals(Uri.fromFile(storage("User/WhatsappMeme/videoMeme/songImage/" + titles[key - 1])).toString(),
                    record.get("imageUrl"));
            assertEquals(Uri.fromFile(storage("User/WhatsappMeme/videoMeme/video/" + titles[key - 1])).toString(),
                    record.get("videoUrl"));
        }
        // The second upload took key 2 and left record 1's title intact.
        assertEquals(titles[0], Fixtures.read("userData/WhatsappMeme/videoMeme/1/title"));
    }

    @Test
    public void pickingWithoutATitleIsRefused() throws Exception {
        Fixtures.database("{'userData': {'WhatsappVideo': {'Actors': {'1': {'title': 'Old'}}}}}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        FirebaseDataUpload screen = Robolectric.buildActivity(FirebaseDataUpload.class).setup().get();
        Fixtures.idle();
        // The title field is still empty, so the screen refuses the pick with a toast.
        Fixtures.click(screen, "Pick picture");
        assertEquals("Enter the title for uploading image", ShadowToast.getTextOfLatestToast());
        // No picker was started, so nothing can be uploaded.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
