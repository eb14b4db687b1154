// Stand-in for com.google.firebase.storage.StorageReference (Firebase Storage, which cannot be
// had here): a path below <files dir>/firebase-storage/. putFile copies the picked file there.
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the real Firebase StorageReference, putFile in this stub sends nothing to a server: it
 * copies the picked content into a local folder named firebase-storage under the app's files dir,
 * using the path segments as nested folders. The copy runs on the main thread, and the result
 * carries a file Uri for that local copy, not a remote URL.
 */
public class StorageReference {
    private final List<String> path;

    StorageReference(List<String> path) {
        this.path = path;
    }

    /** Accepts a single name or a slash path. */
    public StorageReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String name : pathString.split("/")) {
            if (!name.isEmpty()) {
                childPath.add(name);
            }
        }
        return new StorageReference(childPath);
    }

    /** Copies the file on the main thread later; the task then reports to its listeners. */
    public UploadTask putFile(final Uri uri) {
        final UploadTask task = new UploadTask();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                File copied;
                try {
                    copied = copy(uri);
                } catch (Exception e) {
                    task.fail(e);
                    return;
                }
                task.succeed(Uri.fromFile(copied));
            }
        });
        return task;
    }

    private File copy(Uri uri) throws Exception {
        Context context = context();
        File target = new File(context.getFilesDir(), "firebase-storage");
        for (String name : path) {
            target = new File(target, name);
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException(String.valueOf(uri));
        }
        try {
            File parent = target.getParentFile();
            if (!parent.isDirectory() && !parent.mkdirs()) {
                throw new FileNotFoundException("Can't create " + parent);
            }
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return target;
    }

    /** The running application; the one given to FirebaseApp.initializeApp if that fails. */
    private static Context context() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app != null) {
                return (Context) app;
            }
        } catch (Exception e) {
            // fall through to FirebaseApp
        }
        return FirebaseApp.getInstance().getApplicationContext();
    }
}
