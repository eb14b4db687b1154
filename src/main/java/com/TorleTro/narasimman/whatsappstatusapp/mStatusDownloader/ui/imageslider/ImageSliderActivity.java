/*
 * Full-screen pager over one list of status pictures. The list type and start page arrive as
 * intent extras. onCreate injects the presenter, wires the view and asks it to load; the presenter
 * answers synchronously through showPics. showPics installs an adapter that builds one
 * ImageDetailsFragment per page from the picture's path and the same list type.
 */
package com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.imageslider;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.TorleTro.narasimman.whatsappstatusapp.R;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.StatusDownloaderApplication;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.imageslider.imagedetails.ImageDetailsFragment;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

/**
 * Pages through the pictures of one list (EXTRA_LIST_TYPE: LIST_RECENT or LIST_SAVED), starting
 * at EXTRA_POSITION.
 */
public class ImageSliderActivity extends AppCompatActivity implements ImageSliderPresenter.SliderView {

    public static final String EXTRA_LIST_TYPE = "listType";
    public static final String EXTRA_POSITION = "position";
    public static final int LIST_RECENT = 0;
    public static final int LIST_SAVED = 1;

    @Inject
    ImageSliderPresenter imageSliderPresenter;

    ViewPager viewPager;
    int listType;
    int position;

    /**
     * Callers pass LIST_RECENT or LIST_SAVED; position is an index into the list the presenter
     * loads later in onCreate.
     */
    public static Intent getStartIntent(Context context, int listType, int position) {
        Intent intent = new Intent(context, ImageSliderActivity.class);
        intent.putExtra(EXTRA_LIST_TYPE, listType);
        intent.putExtra(EXTRA_POSITION, position);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_saver_slider);
        // Injection must come before attachView and loadPics below, since imageSliderPresenter
        // stays null until then.
        StatusDownloaderApplication.get(this).getComponent().inject(this);

        // A missing extra falls back to the recent list and the first page.
        listType = getIntent().getIntExtra(EXTRA_LIST_TYPE, LIST_RECENT);
        position = getIntent().getIntExtra(EXTRA_POSITION, 0);

        TextView textView = (TextView) findViewById(R.id.tvActionBarTitle);
        textView.setText(listType == LIST_SAVED ? "Saved Status" : "Recent Status");
        // Looked up before loadPics because showPics runs inside that call and needs the pager.
        viewPager = (ViewPager) findViewById(R.id.vpStatusSaverSlider);

        imageSliderPresenter.attachView(this);
        imageSliderPresenter.loadPics(listType == LIST_SAVED);
    }

    @Override
    public void showPics(List<File> pics) {
        viewPager.setAdapter(new SliderAdapter(getSupportFragmentManager(), pics, listType));
        // Set after the adapter so the pager has pages to move to; ViewPager clamps an index past
        // the last page to the last page.
        viewPager.setCurrentItem(position);
    }

    public void backPressed(View view) {
        super.onBackPressed();
    }

    /**
     * FragmentStatePagerAdapter keeps fragments only for nearby pages and saves the state of the
     * rest, so a long list does not hold every page in memory.
     */
    static class SliderAdapter extends FragmentStatePagerAdapter {
        private final List<File> pics;
        private final int listType;

        SliderAdapter(FragmentManager fm, List<File> pics, int listType) {
            super(fm);
            this.pics = pics;
            this.listType = listType;
        }

        @Override
        public Fragment getItem(int position) {
            return ImageDetailsFragment.newInstance(pics.get(position).getAbsolutePath(), listType);
        }

        @Override
        public int getCount() {
            return pics.size();
        }
    }
}
