/*
 * Plays one streamed status video and offers download, share and an uploader panel. onCreate loads
 * a banner, copies seven string extras into fields and shows the uploader's name and picture, then
 * starts playback when a video address is present. downloadFile requires both storage permissions;
 * with them, or after the grant comes back to onRequestPermissionsResult, startDownload queues the
 * video with DownloadManager. viewProfile puts a ProfileViewFragment holding the uploader's fields
 * into the frame, and cancelFragment hides the frame and removes the fragment.
 */
package com.TorleTro.narasimman.whatsappstatusapp.VideoStatus.VideoStatusAlll;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.TorleTro.narasimman.whatsappstatusapp.ProfileViewFragment;
import com.TorleTro.narasimman.whatsappstatusapp.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

/**
 * Plays one status video and lets the user download it to the public Downloads folder, share its
 * address, or open the uploader's profile panel. Reads the extras "videoUrl", "title", "name",
 * "mcImageUrl", "fbPageName", "fbPageUrl" and "fileName"; a missing one counts as empty.
 */
public class videoView extends AppCompatActivity {

    VideoView videoView;
    TextView tvSubTitle, tvActionBarTitle;
    ImageView profilePic;
    FrameLayout flProfileViewFragment;
    /**
     * Set only in viewProfile and removed in cancelFragment; null until the panel has been opened
     * once.
     */
    ProfileViewFragment profileFragment;
    /**
     * Filled once in onCreate from the launching intent, never null after that, so the equals
     * checks below are safe from null.
     */
    String videoUrl, title, name, mcImageUrl, fbPageName, fbPageUrl, fileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);

        videoView = (VideoView) findViewById(R.id.videoView);
        tvSubTitle = (TextView) findViewById(R.id.tvSubTitle);
        profilePic = (ImageView) findViewById(R.id.profilePic);
        tvActionBarTitle = (TextView) findViewById(R.id.tvActionBarTitle);
        flProfileViewFragment = (FrameLayout) findViewById(R.id.flProfileViewFragment);
        tvActionBarTitle.setText("Video Status");

        MobileAds.initialize(this, getResources().getString(R.string.app_id));
        AdView bannerAd = (AdView) findViewById(R.id.adView);
        bannerAd.loadAd(new AdRequest.Builder().build());

        videoUrl = extra("videoUrl");
        title = extra("title");
        name = extra("name");
        mcImageUrl = extra("mcImageUrl");
        fbPageName = extra("fbPageName");
        fbPageUrl = extra("fbPageUrl");
        fileName = extra("fileName");

        // The fallback name is also what viewProfile later passes to the panel.
        if (name.equals("")) {
            name = "App admin";
        }
        tvSubTitle.setText(name);
        if (!mcImageUrl.equals("")) {
            Glide.with(this).load(mcImageUrl).into(profilePic);
        }

        if (!videoUrl.equals("")) {
            MediaController mediaController = new MediaController(this);
            // Anchoring to the player places the play and seek controls over it.
            mediaController.setAnchorView(videoView);
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(Uri.parse(videoUrl));
            videoView.start();
        } else {
            Toast.makeText(this, "Can't get Video url from the database", Toast.LENGTH_SHORT).show();
        }
    }

    private String extra(String key) {
        // getStringExtra gives null both for a missing key and for a value that is not a String;
        // both become "".
        String value = getIntent().getStringExtra(key);
        return value != null ? value : "";
    }

    public void downloadFile(View view) {
        // Both permissions must be granted (PERMISSION_GRANTED is 0).
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) + ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Code 1 ties the answer to onRequestPermissionsResult; since a denial is -1, one
            // denial makes the sum above -1 and two make -2, so any denial ends up here.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        } else {
            startDownload();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // Only the first result, the write permission, decides; grantResults[1] for the read
            // permission is not checked.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startDownload();
            } else {
                Toast.makeText(this, "You cannot Download the video without giving file storage access permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The system DownloadManager saves the video as Downloads/<fileName or title>.mp4 and keeps
     * going after this screen closes.
     */
    private void startDownload() {
        // For example, fileName "clip" gives Downloads/clip.mp4; with no fileName, title "Sunset"
        // gives Sunset.mp4; with neither, the fixed default name is used.
        String baseName = !fileName.equals("") ? fileName : (!title.equals("") ? title : "Whatsapp status app file");
        // The DownloadManager.Request constructor accepts only http and https addresses and throws
        // IllegalArgumentException for others, including an empty videoUrl.
        DownloadManager.Request req = new DownloadManager.Request(Uri.parse(videoUrl));
        req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, baseName + ".mp4");
        // Lets the media scanner index the saved file so gallery apps can list it.
        req.allowScanningByMediaScanner();
        req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.enqueue(req);
    }

    /**
     * A streamed video can't be attached, so its address is shared as text.
     */
    public void shareVideo(View view) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The shared text is the title, a line break and the video address, then fixed promotion
        // lines.
        shareIntent.putExtra(Intent.EXTRA_TEXT, title + "\n" + videoUrl + "\n\nDownload this app to get more whatsapp profile pictures and status videos\nApp Link: https://app-link.example/download");
        try {
            startActivity(Intent.createChooser(shareIntent, "Share Video ..."));
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    public void viewProfile(View view) {
        // No uploader picture means no uploader details.
        if (mcImageUrl.equals("")) {
            Toast.makeText(getApplicationContext(), "No details available for this uploader", Toast.LENGTH_SHORT).show();
            return;
        }
        // The frame is made visible before the fragment goes in; replace swaps out any panel
        // already in the frame.
        flProfileViewFragment.setVisibility(View.VISIBLE);
        profileFragment = new ProfileViewFragment();
        Bundle data = new Bundle();
        data.putString("mcImageUrl", mcImageUrl);
        data.putString("name", name);
        data.putString("fbPageName", fbPageName);
        data.putString("fbPageUrl", fbPageUrl);
        profileFragment.setArguments(data);
        // commit is asynchronous, so the panel appears on a later pass of the main thread.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.flProfileViewFragment, profileFragment, "profileView")
                .commit();
    }

    public void cancelFragment(View view) {
        flProfileViewFragment.setVisibility(View.GONE);
        // Expects viewProfile to have run, since profileFragment is assigned only there.
        getSupportFragmentManager().beginTransaction().remove(profileFragment).commit();
    }

    public void goToFbPage(View view) {
        // Opens the page address in whatever app handles ACTION_VIEW for it; startActivity throws
        // ActivityNotFoundException when none does.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fbPageUrl)));
    }

    public void backPressed(View view) {
        super.onBackPressed();
    }
}
