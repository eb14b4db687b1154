/*
 * Hosts the Tamil status video tabs. onCreate sets the title, starts loading an interstitial ad,
 * and connects a ViewPager backed by TamilStatusVideoAdapter to a SlidingTabLayout. The ad loaded
 * at start is shown from onDestroy, and only when the activity is finishing and the ad has
 * finished loading.
 */
package com.TorleTro.narasimman.whatsappstatusapp.TamilStatusVideo;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.TorleTro.narasimman.whatsappstatusapp.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class TamilVideoStatus extends AppCompatActivity {

    ViewPager viewPager;
    SlidingTabLayout slidingTabLayout;
    TextView toolbartitle;
    InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tamil_video_status);

        TextView tvActionBarTitle = (TextView) findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setText("Tamil Status Video");
        intializeAdmob();

        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager1);
        //Adding adapter to pager

        viewPager.setAdapter(new TamilStatusVideoAdapter(getSupportFragmentManager()));
        // ViewPager raises any limit below 1 to 1, so one page on each side of the current one is
        // still kept alive.
        viewPager.setOffscreenPageLimit(0);
        slidingTabLayout.setViewPager(viewPager);
    }

    @Override
    protected void onDestroy() {

        // isFinishing is false when the activity is destroyed for a configuration change, so
        // rotating the screen does not show the ad.
        if (isFinishing() && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("tag", "ad not loaded yet");
        }
        super.onDestroy();
    }
    public void intializeAdmob(){
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_ad));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    public void backPressed(View view) {
        super.onBackPressed();
    }


}
