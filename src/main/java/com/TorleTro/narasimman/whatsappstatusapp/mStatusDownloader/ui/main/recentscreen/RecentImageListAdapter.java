/*
 * Recent-tab adapter: an ImageListAdapter fixed to ImageSliderActivity.LIST_RECENT and built from
 * an injected Context, adding nothing else to the shared grid adapter.
 */
package com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.main.recentscreen;

import android.content.Context;

import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.imageslider.ImageSliderActivity;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.main.ImageListAdapter;

import javax.inject.Inject;

/**
 * Grid of the recent status pictures.
 */
public class RecentImageListAdapter extends ImageListAdapter {

    @Inject
    public RecentImageListAdapter(Context context) {
        super(context, ImageSliderActivity.LIST_RECENT);
    }
}
