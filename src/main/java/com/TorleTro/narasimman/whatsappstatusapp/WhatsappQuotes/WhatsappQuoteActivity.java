/*
 * Hosts five quote category tabs in a ViewPager linked to a SlidingTabLayout, and sets the title
 * bar text. An interstitial ad begins loading in onCreate, so that onDestroy can show it if it has
 * loaded by the time the activity is finishing.
 */
package com.TorleTro.narasimman.whatsappstatusapp.WhatsappQuotes;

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

public class WhatsappQuoteActivity extends AppCompatActivity {
    SlidingTabLayout slidingTabLayout;
    ViewPager viewPager;
    TextView toolbartitle;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp_quote);
        TextView tvActionBarTitle = (TextView)findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setText("Whatsapp Quotes");
        // Loading starts at creation to give the ad the whole visit to become ready before
        // onDestroy checks isLoaded.
        intializeAdmob();
        slidingTabLayout = (SlidingTabLayout)findViewById(R.id.tabs);
        viewPager = (ViewPager)findViewById(R.id.viewpager1);
        viewPager.setAdapter(new WhatsappQuoteAdapter(getSupportFragmentManager()));
        // ViewPager treats limits below 1 as 1, so one page on each side of the current one is
        // still kept.
        viewPager.setOffscreenPageLimit(0);
        // Must follow setAdapter, since the tab strip builds its tabs from the adapter's titles.
        slidingTabLayout.setViewPager(viewPager);
    }


    @Override
    protected void onDestroy() {
        // Shows the interstitial when the user leaves the screen, not when a rotation rebuilds
        // it, and only if loading finished by then; otherwise nothing is shown.
        if (isFinishing() && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("tag", "ad not loaded yet");
        }
        super.onDestroy();
    }

    public void intializeAdmob(){
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Takes a View so it can be bound as an onClick handler from the layout; it performs the
     * normal back action.
     */
    public void backPressed(View v){
        super.onBackPressed();
    }
}
