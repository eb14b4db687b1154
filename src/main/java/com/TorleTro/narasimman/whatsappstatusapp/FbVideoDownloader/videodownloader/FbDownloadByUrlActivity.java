package com.TorleTro.narasimman.whatsappstatusapp.FbVideoDownloader.videodownloader;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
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
 * Downloads the video of a Facebook post from the post's link into the public Downloads folder.
 */
public class FbDownloadByUrlActivity extends AppCompatActivity {
    private TextView tvActionBarTitle;
    private EditText etPostUrl;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fb_download_by_url);
        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setText("Facebook downloader");
        etPostUrl = findViewById(R.id.etPostUrl);
        etPostUrl.setText(MediaPageParser.copiedLink(this, "facebook.com"));
        intializeAdmobBanner();
        intializeIntertitialAdd();
    }

    public void downloadFile(View view) {
        MediaPageParser.download(this, etPostUrl.getText().toString(), "Facebook", false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            downloadFile(null);
        }
    }

    public void GoToFacebookTutorial(View view) {
        Intent intent = new Intent(getApplicationContext(), TutorialActivity.class);
        intent.putExtra("fromActivity", Constants.FACEBOOK_ACTIVITY);
        startActivity(intent);
    }

    public void onRightCornerIconPressed(View view) {
        String apppackage = "com.facebook.katana";
        try {
            // null when Facebook is not installed, and startActivity then throws
            Intent i = getPackageManager().getLaunchIntentForPackage(apppackage);
            startActivity(i);
        } catch (Exception e) {
            Toast.makeText(this, "Sorry, Facebook App Not Found in your mobile", Toast.LENGTH_LONG).show();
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
