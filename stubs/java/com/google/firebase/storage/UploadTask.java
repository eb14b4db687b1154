// Stand-in for com.google.firebase.storage.UploadTask (Firebase Storage, which cannot be had
// here): the result of StorageReference.putFile. Listeners run on the main thread, also when
// they are added after the copy has finished.
package com.google.firebase.storage;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub keeps only success and failure listeners, both run on the main thread. The real
 * UploadTask also has progress listeners, pause, resume and cancel, and the rest of the Task
 * methods, none of which exist here.
 */
public class UploadTask {
    private final List<OnSuccessListener<? super TaskSnapshot>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private TaskSnapshot result;
    private Exception failure;

    UploadTask() {
    }

    public synchronized UploadTask addOnSuccessListener(final OnSuccessListener<? super TaskSnapshot> listener) {
        if (result != null) {
            final TaskSnapshot done = result;
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(done);
                }
            });
        } else if (failure == null) {
            successListeners.add(listener);
        }
        return this;
    }

    public synchronized UploadTask addOnFailureListener(final OnFailureListener listener) {
        if (failure != null) {
            final Exception done = failure;
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(done);
                }
            });
        } else if (result == null) {
            failureListeners.add(listener);
        }
        return this;
    }

    // Called on the main thread by StorageReference.putFile.
    void succeed(Uri downloadUrl) {
        List<OnSuccessListener<? super TaskSnapshot>> listeners;
        TaskSnapshot snapshot = new TaskSnapshot(downloadUrl);
        synchronized (this) {
            result = snapshot;
            listeners = new ArrayList<>(successListeners);
            successListeners.clear();
            failureListeners.clear();
        }
        for (OnSuccessListener<? super TaskSnapshot> listener : listeners) {
            listener.onSuccess(snapshot);
        }
    }

    void fail(Exception e) {
        List<OnFailureListener> listeners;
        synchronized (this) {
            failure = e;
            listeners = new ArrayList<>(failureListeners);
            successListeners.clear();
            failureListeners.clear();
        }
        for (OnFailureListener listener : listeners) {
            listener.onFailure(e);
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static class TaskSnapshot {
        private final Uri downloadUrl;

        TaskSnapshot(Uri downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public Uri getDownloadUrl() {
            return downloadUrl;
        }
    }
}
