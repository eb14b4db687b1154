package com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.main.recentscreen;

import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.data.local.FileHelper;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

/**
 * Loads the statuses WhatsApp keeps, newest first, for the Recent tab.
 */
public class RecentPicsPresenter {

    // Set by the constructor and again by field injection (see DaggerAppComponent).
    @Inject
    FileHelper fileHelper;

    /**
     * Holds one view at a time. attachView replaces any earlier view and nothing here clears it.
     */
    private RecentPicsView recentPicsView;

    @Inject
    public RecentPicsPresenter(FileHelper fileHelper) {
        this.fileHelper = fileHelper;
    }

    public void attachView(RecentPicsView recentPicsView) {
        this.recentPicsView = recentPicsView;
    }

    /**
     * attachView must come first; with no view attached this throws NullPointerException.
     */
    public void loadPics() {
        recentPicsView.showPics(fileHelper.getRecentPics());
    }

    public interface RecentPicsView {
        void showPics(List<File> pics);
    }
}
