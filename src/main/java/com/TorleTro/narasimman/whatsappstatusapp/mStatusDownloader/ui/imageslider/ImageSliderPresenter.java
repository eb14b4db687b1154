package com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.imageslider;

import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.data.local.FileHelper;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

/**
 * Loads the pictures of the list the slider pages through: the recent statuses or the saved
 * copies.
 */
public class ImageSliderPresenter {

    private final FileHelper fileHelper;
    /**
     * Held until attachView is called again. It is never cleared here.
     */
    private SliderView sliderView;

    @Inject
    public ImageSliderPresenter(FileHelper fileHelper) {
        this.fileHelper = fileHelper;
    }

    public void attachView(SliderView sliderView) {
        this.sliderView = sliderView;
    }

    /**
     * attachView must come first. The files are listed on the calling thread and passed straight
     * to the view.
     */
    public void loadPics(boolean savedList) {
        sliderView.showPics(savedList ? fileHelper.getSavedPics() : fileHelper.getRecentPics());
    }

    public interface SliderView {
        void showPics(List<File> pics);
    }
}
