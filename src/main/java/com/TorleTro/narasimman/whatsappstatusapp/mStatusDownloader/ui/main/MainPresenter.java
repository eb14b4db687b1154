package com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.main;

import javax.inject.Inject;

/**
 * Decides whether the main screen shows its tabs or first asks for the storage permission.
 */
public class MainPresenter {

    private MainView mainView;

    @Inject
    public MainPresenter() {
    }

    public void attachView(MainView mainView) {
        this.mainView = mainView;
    }

    public void detachView() {
        mainView = null;
    }

    public void onScreenCreated(boolean hasStoragePermission) {
        if (mainView == null) {
            return;
        }
        if (hasStoragePermission) {
            mainView.showTabs();
        } else {
            mainView.requestStoragePermission();
        }
    }

    public void onStoragePermissionResult(boolean granted) {
        if (mainView == null) {
            return;
        }
        if (granted) {
            mainView.showTabs();
        } else {
            mainView.showPermissionDenied();
        }
    }

    public interface MainView {
        void showTabs();

        void requestStoragePermission();

        void showPermissionDenied();
    }
}
