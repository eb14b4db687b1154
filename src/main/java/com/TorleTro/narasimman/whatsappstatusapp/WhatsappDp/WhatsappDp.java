/*
 * Hosts a toolbar titled "Whatsapp Images" and a ViewPager whose tabs come from WhatsappDpAdapter,
 * linked to a SlidingTabLayout. An interstitial ad is requested in onCreate and shown when the
 * activity is destroyed while finishing, if it has loaded by then.
 */
package com.TorleTro.narasimman.whatsappstatusapp.WhatsappDp;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.TorleTro.narasimman.whatsappstatusapp.R;
import com.TorleTro.narasimman.whatsappstatusapp.TamilStatusVideo.SlidingTabLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class WhatsappDp extends AppCompatActivity  {
    TextView toolbartitle;
    InterstitialAd mInterstitialAd;
    SlidingTabLayout slidingTabLayout;
    ViewPager viewPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp_dp);


        // Runs before anything else, because onDestroy reads mInterstitialAd and needs it
        // assigned.
        intializeAdmob();

        TextView textView=(TextView)findViewById(R.id.tvActionBarTitle);
        textView.setText("Whatsapp Images");


        //Tab Layout initialization
        slidingTabLayout= (SlidingTabLayout) findViewById(R.id.tabs);
        viewPager=(ViewPager)findViewById(R.id.viewpager1);
        viewPager.setAdapter(new WhatsappDpAdapter(getSupportFragmentManager()));
        slidingTabLayout.setViewPager(viewPager);

    }
    /**
     * Click handler for a back button in the layout; it behaves like the system back key.
     */
    public void backPressed(View view)
    {
        super.onBackPressed();
    }
    protected void onDestroy() {
        // isFinishing is false when the activity is destroyed for recreation, such as a rotation,
        // so the ad shows only when the user leaves the screen.
        if (isFinishing() && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("","ad not loaded yet");
        }
        super.onDestroy();
    }
    /**
     * Initializes the Mobile Ads SDK with the app id string resource, sets app ad volume to half,
     * and starts loading the interstitial, which loads in the background.
     */
    public void intializeAdmob()
    {
        //Initiate the Admob Background Ad
        MobileAds.initialize(this, getResources().getString(R.string.app_id));
        MobileAds.setAppVolume(0.5f);


        //Interstitial ad initialization
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_ad));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
