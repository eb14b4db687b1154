/*
 * Supplies SavedPicsPresenter objects. get() obtains a FileHelper, hands it to the constructor,
 * runs the members injector over the new presenter and returns it; create() wraps the constructor.
 */
package com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.main.saved;

import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.data.local.FileHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Written by hand in the shape dagger 2.10 generates for SavedPicsPresenter's @Inject
 * constructor.
 */
public final class SavedPicsPresenter_Factory implements Factory<SavedPicsPresenter> {
    /**
     * Its writes come after the constructor's, so the field value it sets is the one the presenter
     * keeps.
     */
    private final MembersInjector<SavedPicsPresenter> savedPicsPresenterMembersInjector;

    private final Provider<FileHelper> fileHelperProvider;

    public SavedPicsPresenter_Factory(
            MembersInjector<SavedPicsPresenter> savedPicsPresenterMembersInjector,
            Provider<FileHelper> fileHelperProvider) {
        // Skipped entirely when assertions are disabled.
        assert savedPicsPresenterMembersInjector != null;
        this.savedPicsPresenterMembersInjector = savedPicsPresenterMembersInjector;
        assert fileHelperProvider != null;
        this.fileHelperProvider = fileHelperProvider;
    }

    @Override
    public SavedPicsPresenter get() {
        // A separate presenter per call; the one a fragment attached itself to is only the one
        // held in that fragment's field.
        return MembersInjectors.injectMembers(
                savedPicsPresenterMembersInjector, new SavedPicsPresenter(fileHelperProvider.get()));
    }

    public static Factory<SavedPicsPresenter> create(
            MembersInjector<SavedPicsPresenter> savedPicsPresenterMembersInjector,
            Provider<FileHelper> fileHelperProvider) {
        return new SavedPicsPresenter_Factory(savedPicsPresenterMembersInjector, fileHelperProvider);
    }
}
