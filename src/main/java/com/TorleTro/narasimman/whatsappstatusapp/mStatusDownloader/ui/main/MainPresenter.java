/*
 * Routes permission state from MainView: it shows the tabs when permission is held, requests it
 * when it is not, and shows the tabs after a later grant.
 */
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

    public void onScreenCreated(boolean hasStoragePermission) {
        if (hasStoragePermission) {
            mainView.showTabs();
        } else {
            mainView.requestStoragePermission();
        }
    }

    /**
     * A refusal does nothing here, so the screen stays without tabs and this presenter makes no
     * second request.
     */
    public void onStoragePermissionResult(boolean granted) {
        if (granted) {
            mainView.showTabs();
        }
    }

    public interface MainView {
        void showTabs();

        void requestStoragePermission();
    }
}
