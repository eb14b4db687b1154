/*
 * Assigns SavedPicsPresenter's injected fileHelper from a provider, via the injectMembers pass or
 * the static injectFileHelper; create() wraps the constructor.
 */
package com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.main.saved;

import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.data.local.FileHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Written by hand in the shape dagger 2.10 generates for SavedPicsPresenter's @Inject fields.
 */
public final class SavedPicsPresenter_MembersInjector implements MembersInjector<SavedPicsPresenter> {
    private final Provider<FileHelper> fileHelperProvider;

    public SavedPicsPresenter_MembersInjector(Provider<FileHelper> fileHelperProvider) {
        assert fileHelperProvider != null;
        this.fileHelperProvider = fileHelperProvider;
    }

    public static MembersInjector<SavedPicsPresenter> create(Provider<FileHelper> fileHelperProvider) {
        return new SavedPicsPresenter_MembersInjector(fileHelperProvider);
    }

    @Override
    public void injectMembers(SavedPicsPresenter instance) {
        // A null presenter is refused before the provider is asked.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Replaces the FileHelper the constructor stored with a new provider result.
        instance.fileHelper = fileHelperProvider.get();
    }

    public static void injectFileHelper(
            SavedPicsPresenter instance, Provider<FileHelper> fileHelperProvider) {
        // Skips the null check that injectMembers performs; the provider is called even when the
        // instance then turns out to be null.
        instance.fileHelper = fileHelperProvider.get();
    }
}
