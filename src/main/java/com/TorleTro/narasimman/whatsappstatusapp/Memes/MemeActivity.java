/*
 * Shows two swipeable meme pages, images then videos, under a SlidingTabLayout strip. onCreate
 * gives the pager its MemeAdapter before handing the pager to the strip, because the strip reads
 * the adapter's count and titles once to build its tabs. The interstitial field is filled in
 * onCreate and read in onDestroy.
 */
package com.TorleTro.narasimman.whatsappstatusapp.Memes;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.TorleTro.narasimman.whatsappstatusapp.R;
import com.TorleTro.narasimman.whatsappstatusapp.TamilStatusVideo.SlidingTabLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Hosts the image and video meme tabs; an interstitial is requested on create and shown when the
 * screen is destroyed.
 */
public class MemeActivity extends AppCompatActivity {
    SlidingTabLayout slidingTabLayout;
    ViewPager viewPager;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meme);
        TextView tvActionBarTitle = (TextView) findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setText("Memes");
        intializeAdmob();
        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager1);
        // The adapter must be in place before setViewPager, which reads it through getAdapter().
        viewPager.setAdapter(new MemeAdapter(getSupportFragmentManager()));
        slidingTabLayout.setViewPager(viewPager);
    }

    /**
     * isFinishing tells a real exit from a configuration change such as rotation, which also
     * destroys the activity.
     */
    @Override
    protected void onDestroy() {
        // Shown only if loading finished during this visit.
        if (isFinishing() && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("tag", "ad not loaded yet");
        }
        super.onDestroy();
    }

    /**
     * Runs from onCreate; onDestroy reads mInterstitialAd without a null check, so this must have
     * run first.
     */
    public void intializeAdmob() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_ad));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void backPressed(View v) {
        super.onBackPressed();
    }

    /**
     * The two meme tabs: images first, videos second.
     */
    static class MemeAdapter extends FragmentStatePagerAdapter {

        MemeAdapter(FragmentManager fm) {
            super(fm);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow getItem's order: position 0 images, 1 videos; any other position gets
            // no title.
            switch (position) {
                case 0:
                    return "IMAGES";
                case 1:
                    return "VIDEOS";
                default:
                    return null;
            }
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentStatePagerAdapter calls getItem when it needs a new page, so each call
            // builds a fresh fragment; every position other than 0 gets the video page.
            if (position == 0) {
                return new imageFragment();
            }
            return new videoFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
