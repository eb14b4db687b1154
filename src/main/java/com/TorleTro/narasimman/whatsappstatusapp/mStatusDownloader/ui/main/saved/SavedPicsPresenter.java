package com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.main.saved;

import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.data.local.FileHelper;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

/**
 * Loads the app's saved copies, newest first, for the Saved tab.
 */
public class SavedPicsPresenter {

    // Set by the constructor and again by field injection (see DaggerAppComponent).
    @Inject
    FileHelper fileHelper;

    /**
     * One view at a time; attachView replaces it and nothing clears it.
     */
    private SavedPicsView savedPicsView;

    @Inject
    public SavedPicsPresenter(FileHelper fileHelper) {
        this.fileHelper = fileHelper;
    }

    public void attachView(SavedPicsView savedPicsView) {
        this.savedPicsView = savedPicsView;
    }

    /**
     * attachView must have run; without a view this throws NullPointerException.
     */
    public void loadPics() {
        savedPicsView.showPics(fileHelper.getSavedPics());
    }

    public interface SavedPicsView {
        void showPics(List<File> pics);
    }
}
