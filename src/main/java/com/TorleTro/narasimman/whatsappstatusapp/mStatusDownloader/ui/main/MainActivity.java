/*
 * Status saver entry screen. onCreate injects MainPresenter and reports whether both storage
 * permissions are held. The presenter then calls either showTabs, which installs a two-page
 * adapter, or requestStoragePermission. The permission reply is passed back by re-checking the
 * actual permission state, and a grant leads to showTabs, so the tabs appear only with both
 * permissions held.
 */
package com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.main;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.TorleTro.narasimman.whatsappstatusapp.R;
import com.TorleTro.narasimman.whatsappstatusapp.TamilStatusVideo.SlidingTabLayout;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.StatusDownloaderApplication;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.main.recentscreen.RecentPicsFragment;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.main.saved.SavedPicsFragment;

import javax.inject.Inject;

/**
 * Status saver home: a Recent tab (WhatsApp's statuses) and a Saved tab (the app's copies). The
 * tabs are filled only once the storage permission is granted.
 */
public class MainActivity extends AppCompatActivity implements MainPresenter.MainView {

    /**
     * Tags the permission request so onRequestPermissionsResult can tell its own reply apart.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 1;

    @Inject
    MainPresenter mainPresenter;

    SlidingTabLayout slidingTabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_saver_main);
        // Must run before attachView below, since mainPresenter is null until it is injected.
        StatusDownloaderApplication.get(this).getComponent().inject(this);

        TextView textView = (TextView) findViewById(R.id.tvActionBarTitle);
        textView.setText("Status Saver");

        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.status_saver_tabs);
        viewPager = (ViewPager) findViewById(R.id.status_saver_viewpager);

        mainPresenter.attachView(this);
        mainPresenter.onScreenCreated(hasStoragePermission());
    }

    /**
     * Both read and write must be granted; holding only one counts as having no permission.
     */
    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void showTabs() {
        // Each call builds a new adapter.
        viewPager.setAdapter(new StatusPagerAdapter(getSupportFragmentManager()));
        slidingTabLayout.setViewPager(viewPager);
    }

    @Override
    public void requestStoragePermission() {
        // Asks for both permissions at once; the user's answer arrives asynchronously in
        // onRequestPermissionsResult with REQUEST_STORAGE_PERMISSION.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            // Re-checks the permissions instead of reading grantResults, so a partial grant, such
            // as read without write, is passed on as false.
            mainPresenter.onStoragePermissionResult(hasStoragePermission());
        }
    }

    public void backPressed(View view) {
        super.onBackPressed();
    }

    /**
     * Recent at position 0, Saved at 1.
     */
    static class StatusPagerAdapter extends FragmentPagerAdapter {

        StatusPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls getItem only when no fragment exists yet for that position,
         * and keeps the pages it creates in the FragmentManager.
         */
        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 yields the Saved tab, which matches the count of 2.
            if (position == 0) {
                return new RecentPicsFragment();
            }
            return new SavedPicsFragment();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "RECENT" : "SAVED";
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
