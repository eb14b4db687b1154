/*
 * Lets the user pick a video from another app, hands it to VideoTrimmerView to choose and cut a
 * part, and offers the cut file for sharing. The view reports back through two listener
 * interfaces: onVideoPrepared, onTrimStarted, getResult and onError switch the progress overlay
 * and the Share button, while cancelAction closes the screen and shareAction sends the file.
 * resultUri carries the cut file from getResult to sharing and is cleared whenever a new video is
 * picked. The output directory is set on the trimmer before the picker is opened.
 */
package com.TorleTro.narasimman.whatsappstatusapp.mStatusCreator;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.TorleTro.narasimman.whatsappstatusapp.R;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusCreator.interfaces.OnK4LVideoListener;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusCreator.interfaces.OnTrimVideoListener;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusCreator.view.VideoTrimmerView;

import java.io.File;

/**
 * Picks a video, lets the user cut a part of it in VideoTrimmerView and shares the new file.
 */
public class StatusCreator extends AppCompatActivity implements OnTrimVideoListener, OnK4LVideoListener {

    /**
     * Request code that onActivityResult checks, so only the picker's reply loads a video.
     */
    private static final int REQUEST_PICK_VIDEO = 101;
    /**
     * Must match the authority of the FileProvider declared for the app, or getUriForFile throws
     * IllegalArgumentException.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.TorleTro.narasimman.whatsappstatusapp.fileprovider";

    private VideoTrimmerView videoTrimmerView;
    private RelativeLayout rlProgress;
    private Button btnShare;
    // the last cut file, shared by shareAction
    private Uri resultUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_creator);
        TextView tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setText("Status creator");
        videoTrimmerView = findViewById(R.id.videoTrimmerView);
        rlProgress = findViewById(R.id.rlProgress);
        btnShare = findViewById(R.id.btnShare);

        videoTrimmerView.setOnTrimVideoListener(this);
        videoTrimmerView.setOnK4LVideoListener(this);
        // getExternalFilesDir returns null when shared storage is not available, so the app's
        // internal cache is used instead.
        File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = getCacheDir();
        }
        videoTrimmerView.setDestinationPath(dir.getPath());

        // A saved state means the activity is being recreated, for example after a rotation, so
        // the picker is opened only on a fresh start.
        if (savedInstanceState == null) {
            pickVideo(null);
        }
    }

    public void pickVideo(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("video/*");
        try {
            startActivityForResult(intent, REQUEST_PICK_VIDEO);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No app found to pick a video", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a reply without a URI leaves the current video and its result
        // untouched.
        if (requestCode == REQUEST_PICK_VIDEO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // Clearing the old result and hiding Share stops the previous cut from being shared
            // while the new video loads.
            resultUri = null;
            btnShare.setVisibility(View.GONE);
            videoTrimmerView.setVisibility(View.VISIBLE);
            // hidden again by onVideoPrepared or onError
            rlProgress.setVisibility(View.VISIBLE);
            videoTrimmerView.setVideoURI(data.getData());
        }
    }

    public void shareVideo(View view) {
        shareAction();
    }

    public void backPressed(View view) {
        super.onBackPressed();
    }

    @Override
    public void onVideoPrepared() {
        rlProgress.setVisibility(View.GONE);
    }

    @Override
    public void onTrimStarted() {
        btnShare.setVisibility(View.GONE);
        rlProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void getResult(Uri uri) {
        resultUri = uri;
        rlProgress.setVisibility(View.GONE);
        btnShare.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(String message) {
        rlProgress.setVisibility(View.GONE);
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void cancelAction() {
        finish();
    }

    @Override
    public void shareAction() {
        // The cut file sits in app storage, so it is shared as a FileProvider content URI, and the
        // read grant lets the chosen app open it.
        Uri contentUri = FileProvider.getUriForFile(this, FILE_PROVIDER_AUTHORITY, new File(resultUri.getPath()));
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Share status via"));
    }
}
