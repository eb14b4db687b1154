/*
 * Runs a screen that sets a custom action bar title and icon, loads a banner ad and an
 * interstitial ad in onCreate, and offers handlers that open a download web page, launch the
 * YouTube app, open the tutorial or go back. The interstitial loaded at creation is shown from
 * onDestroy only when the activity is finishing and the ad has finished loading. Each public
 * handler takes a single View, which is the signature a layout's android:onClick attribute needs.
 */
package com.TorleTro.narasimman.whatsappstatusapp.YoutubeVideoDownloader;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.TorleTro.narasimman.whatsappstatusapp.Constants;
import com.TorleTro.narasimman.whatsappstatusapp.R;
import com.TorleTro.narasimman.whatsappstatusapp.TutorialActivity.TutorialActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class YoutubeVideoDownloaderActivity extends AppCompatActivity {
    private TextView tvActionBarTitle;
    private ImageView ivRightIcon;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_video_downloader);
        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setText("Youtube video downloader");
        ivRightIcon =findViewById(R.id.ivRightIcon);
        ivRightIcon.setImageResource(R.drawable.youtube_white);
        intializeAdmobBanner();
        // onDestroy calls mInterstitialAd.isLoaded(), so the ad object must be created here in
        // onCreate before the activity can be destroyed.
        intializeIntertitialAdd();
    }

    public void GoToYoutubeDownloaderPage(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://pickvideo.net/youtube-video-downloader"));
        startActivity(intent);
    }

    public void backPressed(View view) {
        // Calls the framework back behaviour directly, so the handler behaves like the system back
        // key.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // isFinishing() is false when the activity is destroyed only to be recreated, for example
        // on rotation, so the ad appears only when the screen is really closing. isLoaded() is
        // false while the request is still pending or after it failed.
        if (isFinishing() && mInterstitialAd.isLoaded()) {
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
    public void intializeAdmobBanner(){
        // The Mobile Ads SDK is initialized with the app id before the banner request.
        // setAppVolume(0.5f) sets ad audio to half of the app's volume.
        MobileAds.initialize(this, getResources().getString(R.string.app_id));
        MobileAds.setAppVolume(0.5f);
        AdView mainPageBannerAd = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mainPageBannerAd.loadAd(adRequest);
    }
    public void onRightCornerIconPressed(View view) {
        String apppackage="com.google.android.youtube";
        try{
            // getLaunchIntentForPackage returns null when the package is not installed, and
            // starting that fails. Any exception from these two calls is caught and shown as the
            // toast.
            Intent i = getPackageManager().getLaunchIntentForPackage(apppackage);
            startActivity(i);
        }catch (Exception e){
            Toast.makeText(this, "Sorry, Youtube App Not Found in your mobile", Toast.LENGTH_LONG).show();
        }
    }
    public void GoToYoutubeTutorial(View view){
        Intent intent = new Intent(getApplicationContext(), TutorialActivity.class);
        // Tells TutorialActivity which screen opened it; the receiver must use the same key and
        // number.
        intent.putExtra("fromActivity",Constants.YOUTUBE_ACITIVITY);
        startActivity(intent);
    }
}
