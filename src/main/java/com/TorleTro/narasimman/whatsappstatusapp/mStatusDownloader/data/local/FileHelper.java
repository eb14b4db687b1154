package com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.data.local;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Reads the statuses WhatsApp keeps on external storage and keeps the app's saved copies of them.
 * Only pictures are listed; both lists are newest first (by lastModified).
 */
public class FileHelper {

    // Where WhatsApp keeps the statuses the user has already seen.
    public static final String STATUSES_FOLDER = "WhatsApp/Media/.Statuses";
    // Where this app keeps the statuses the user saved.
    public static final String SAVED_FOLDER = "WhatsappStatusApp/Saved";

    /**
     * Matched against the end of the lower-cased name, so ".JPG" counts too. Any other file,
     * videos included, is left out of both lists.
     */
    private static final String[] PIC_EXTENSIONS = {".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp"};

    public File getStatusesFolder() {
        // Resolved on every call from the external storage root, so the path follows that root as
        // it is at the time.
        return new File(Environment.getExternalStorageDirectory(), STATUSES_FOLDER);
    }

    public File getSavedFolder() {
        return new File(Environment.getExternalStorageDirectory(), SAVED_FOLDER);
    }

    public List<File> getRecentPics() {
        return listPics(getStatusesFolder());
    }

    public List<File> getSavedPics() {
        return listPics(getSavedFolder());
    }

    /**
     * Copies the picture into the saved folder under its own name, replacing an earlier copy.
     * Returns the copy, or null when the picture is missing or the copy failed.
     */
    public File savePic(File pic) {
        // Also false for a directory, so only regular files are copied.
        if (!pic.isFile()) {
            return null;
        }
        File folder = getSavedFolder();
        // mkdirs also creates missing parents. An existing folder needs no call.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return null;
        }
        // Reusing the source name means a second save overwrites the first copy instead of adding
        // another.
        File copy = new File(folder, pic.getName());
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(pic);
            out = new FileOutputStream(copy);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            close(in);
            close(out);
            // Removes the partial file so a failed save leaves no broken picture in the saved
            // list.
            copy.delete();
            return null;
        }
        // Errors from close are only logged, and the copy is still returned.
        close(in);
        close(out);
        return copy;
    }

    /**
     * Deletes a saved copy; false when the file is missing or could not be deleted.
     */
    public boolean deletePic(File pic) {
        return pic.isFile() && pic.delete();
    }

    private boolean isPic(File file) {
        // Locale.US keeps the lower-casing independent of the device language.
        String name = file.getName().toLowerCase(Locale.US);
        for (String extension : PIC_EXTENSIONS) {
            if (name.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    private List<File> listPics(File folder) {
        List<File> pics = new ArrayList<File>();
        // listFiles gives null when the folder is missing or cannot be read. An empty list is
        // returned then.
        File[] files = folder.listFiles();
        if (files == null) {
            return pics;
        }
        for (File file : files) {
            if (file.isFile() && isPic(file)) {
                pics.add(file);
            }
        }
        Collections.sort(pics, new Comparator<File>() {
            @Override
            public int compare(File first, File second) {
                // Newest first.
                long a = first.lastModified();
                long b = second.lastModified();
                // Compares explicitly because subtracting the longs and casting to int could
                // overflow and flip the order. Equal times keep their listFiles order, since
                // Collections.sort is stable.
                return a < b ? 1 : (a > b ? -1 : 0);
            }
        });
        return pics;
    }

    private void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
