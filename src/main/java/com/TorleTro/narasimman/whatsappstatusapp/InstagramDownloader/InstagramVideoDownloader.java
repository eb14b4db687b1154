package com.TorleTro.narasimman.whatsappstatusapp.InstagramDownloader;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.TorleTro.narasimman.whatsappstatusapp.Constants;
import com.TorleTro.narasimman.whatsappstatusapp.MediaPageParser;
import com.TorleTro.narasimman.whatsappstatusapp.R;
import com.TorleTro.narasimman.whatsappstatusapp.TutorialActivity.TutorialActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

/**
 * Downloads the video of an Instagram post (its picture when it has no video) from the post's
 * link into the public Downloads folder.
 */
public class InstagramVideoDownloader extends AppCompatActivity {
    private TextView tvActionBarTitle;
    private EditText etPostUrl;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instagram_video_downloader);
        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setText("Instagram downloader");
        etPostUrl = findViewById(R.id.etPostUrl);
        pasteCopiedLink();
        intializeAdmobBanner();
        intializeIntertitialAdd();
    }

    /**
     * Fills the link field with the copied text when it is an Instagram link, as ClipBoardService
     * tests it.
     */
    private void pasteCopiedLink() {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            String copied = clipboardManager.getPrimaryClip().getItemAt(0).getText().toString();
            if (copied.contains("instagram.com")) {
                etPostUrl.setText(copied.trim());
            }
        } catch (Exception e) {
            // nothing or no text copied
        }
    }

    public void downloadFile(View view) {
        if (etPostUrl.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Paste the link of the Instagram post first", Toast.LENGTH_SHORT).show();
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            fetchMedia();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                fetchMedia();
            } else {
                Toast.makeText(this, "You cannot Download the file without giving file storage access permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void fetchMedia() {
        MediaPageParser.fetchMediaUrl(etPostUrl.getText().toString(), true, new MediaPageParser.Callback() {
            @Override
            public void onMediaFound(String mediaUrl, boolean isVideo) {
                startDownload(mediaUrl, isVideo);
            }

            @Override
            public void onNoMedia() {
                Toast.makeText(InstagramVideoDownloader.this, "No video or image found at this link", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure() {
                Toast.makeText(InstagramVideoDownloader.this, "Could not open the link, check it and your internet connection", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void startDownload(String mediaUrl, boolean isVideo) {
        String fileName = "Instagram_" + System.currentTimeMillis() + (isVideo ? ".mp4" : ".jpg");
        try {
            DownloadManager.Request req = new DownloadManager.Request(Uri.parse(mediaUrl));
            req.setTitle(fileName);
            req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            req.allowScanningByMediaScanner();
            req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            downloadManager.enqueue(req);
            Toast.makeText(this, "Downloading " + fileName + " to Downloads", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(this, "Could not start the download", Toast.LENGTH_LONG).show();
        }
    }

    public void GoToInstagramTutorial(View view) {
        Intent intent = new Intent(getApplicationContext(), TutorialActivity.class);
        intent.putExtra("fromActivity", Constants.INSTAGRAM_ACTIVITY);
        startActivity(intent);
    }

    public void onRightCornerIconPressed(View view) {
        String apppackage = "com.instagram.android";
        try {
            // null when Instagram is not installed, and startActivity then throws
            Intent i = getPackageManager().getLaunchIntentForPackage(apppackage);
            startActivity(i);
        } catch (Exception e) {
            Toast.makeText(this, "Sorry, Instagram App Not Found in your mobile", Toast.LENGTH_LONG).show();
        }
    }

    public void backPressed(View view) {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("", "ad not loaded yet");
        }
        super.onDestroy();
    }

    public void intializeIntertitialAdd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_ad));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void intializeAdmobBanner() {
        MobileAds.initialize(this, getResources().getString(R.string.app_id));
        MobileAds.setAppVolume(0.5f);
        AdView mainPageBannerAd = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mainPageBannerAd.loadAd(adRequest);
    }
}
