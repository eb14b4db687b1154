/*
 * A subclass's constructor supplies five things: its layout, its site name, the site app's
 * package, a tutorial code, and whether a picture may stand in for a missing video. onCreate fills
 * the link box from the clipboard when the copied text contains the lowercased site name plus
 * ".com", then loads a banner and an interstitial. The download button passes the link to
 * MediaPageParser.download, which may ask for the storage permission first; when it is granted,
 * onRequestPermissionsResult runs the same download again. The right-corner icon launches the
 * site's own app.
 */
package com.TorleTro.narasimman.whatsappstatusapp;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.TorleTro.narasimman.whatsappstatusapp.TutorialActivity.TutorialActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

/**
 * The screen of the Instagram and Facebook downloaders: a post's link, filled from the clipboard,
 * whose media goes into the public Downloads folder; the guide and the site's own app.
 */
public abstract class PostDownloaderActivity extends AppCompatActivity {
    /**
     * Inflated in onCreate; it must contain tvActionBarTitle, etPostUrl and adView, which are
     * looked up without checks.
     */
    private final int layout;
    private final String site;
    private final String appPackage;
    /**
     * Passed unchanged to TutorialActivity as the int extra "fromActivity".
     */
    private final int tutorial;
    private final boolean imageFallback;
    private TextView tvActionBarTitle;
    private EditText etPostUrl;
    private InterstitialAd mInterstitialAd;

    protected PostDownloaderActivity(int layout, String site, String appPackage, int tutorial, boolean imageFallback) {
        this.layout = layout;
        this.site = site;
        this.appPackage = appPackage;
        this.tutorial = tutorial;
        this.imageFallback = imageFallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setText(site + " downloader");
        etPostUrl = findViewById(R.id.etPostUrl);
        // For "Facebook" the copied text must contain "facebook.com"; anything else leaves the box
        // empty.
        etPostUrl.setText(MediaPageParser.copiedLink(this, site.toLowerCase() + ".com"));
        intializeAdmobBanner();
        intializeIntertitialAdd();
    }

    public void downloadFile(View view) {
        // The box is read at click time, so a link the user edited wins over the one from the
        // clipboard; an empty box only shows a toast.
        MediaPageParser.download(this, etPostUrl.getText().toString(), site, imageFallback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because MediaPageParser asks for a single permission;
        // the retry passes a null view, which downloadFile never reads.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            downloadFile(null);
        }
    }

    public void GoToTutorial(View view) {
        Intent intent = new Intent(getApplicationContext(), TutorialActivity.class);
        intent.putExtra("fromActivity", tutorial);
        startActivity(intent);
    }

    public void onRightCornerIconPressed(View view) {
        try {
            // null when the site's app is not installed, and startActivity then throws
            Intent i = getPackageManager().getLaunchIntentForPackage(appPackage);
            startActivity(i);
        } catch (Exception e) {
            Toast.makeText(this, "Sorry, " + site + " App Not Found in your mobile", Toast.LENGTH_LONG).show();
        }
    }

    public void backPressed(View view) {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // isFinishing skips rotations and other recreations, so the ad appears only when the user
        // really leaves.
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

    public void intializeAdmobBanner() {
        // Initialises the ads SDK with the app id before the banner loads; the 0.5 volume plays ad
        // sound at half the app's level.
        MobileAds.initialize(this, getResources().getString(R.string.app_id));
        MobileAds.setAppVolume(0.5f);
        AdView mainPageBannerAd = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mainPageBannerAd.loadAd(adRequest);
    }
}
