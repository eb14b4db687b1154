/*
 * Saved-tab adapter: an ImageListAdapter fixed to ImageSliderActivity.LIST_SAVED and built from an
 * injected Context. It adds nothing else, so all grid behaviour sits in the base class.
 */
package com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.main.saved;

import android.content.Context;

import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.imageslider.ImageSliderActivity;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.main.ImageListAdapter;

import javax.inject.Inject;

/**
 * Grid of the saved status pictures.
 */
public class SavedImageListAdapter extends ImageListAdapter {

    @Inject
    public SavedImageListAdapter(Context context) {
        super(context, ImageSliderActivity.LIST_SAVED);
    }
}
