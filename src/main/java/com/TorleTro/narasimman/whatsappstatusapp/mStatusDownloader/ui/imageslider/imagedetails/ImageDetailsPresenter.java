/*
 * Turns Save and Delete taps into FileHelper calls and reports each outcome to the attached
 * DetailsView as a message.
 */
package com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.imageslider.imagedetails;

import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.data.local.FileHelper;

import java.io.File;

import javax.inject.Inject;

/**
 * Saves a recent status into the app's folder or deletes a saved copy.
 */
public class ImageDetailsPresenter {

    private final FileHelper fileHelper;
    private DetailsView detailsView;

    @Inject
    public ImageDetailsPresenter(FileHelper fileHelper) {
        this.fileHelper = fileHelper;
    }

    /**
     * Must be called before savePic or deletePic, which use detailsView without a null check.
     */
    public void attachView(DetailsView detailsView) {
        this.detailsView = detailsView;
    }

    public void savePic(File pic) {
        File copy = fileHelper.savePic(pic);
        // FileHelper.savePic returns null both for a missing picture and for a failed copy, so
        // both cases show the same failure text.
        detailsView.showMessage(copy != null ? "Status saved" : "Could not save the status");
    }

    public void deletePic(File pic) {
        if (fileHelper.deletePic(pic)) {
            detailsView.showMessage("Status deleted");
            // Runs after the success message, so the toast is queued before the view reacts to the
            // deletion.
            detailsView.onPicDeleted();
        } else {
            detailsView.showMessage("Could not delete the status");
        }
    }

    public interface DetailsView {
        void showMessage(String message);

        void onPicDeleted();
    }
}
