/*
 * Writes SavedPicsFragment's two injected fields. injectMembers sets the presenter first and then
 * the adapter, each from a fresh provider get(). The two static methods set one field each from a
 * supplied provider, and create() wraps the constructor.
 */
package com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.main.saved;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Written by hand in the shape dagger 2.10 generates for SavedPicsFragment's @Inject fields.
 */
public final class SavedPicsFragment_MembersInjector implements MembersInjector<SavedPicsFragment> {
    private final Provider<SavedPicsPresenter> savedPicsPresenterProvider;

    private final Provider<SavedImageListAdapter> savedImageListAdapterProvider;

    public SavedPicsFragment_MembersInjector(
            Provider<SavedPicsPresenter> savedPicsPresenterProvider,
            Provider<SavedImageListAdapter> savedImageListAdapterProvider) {
        assert savedPicsPresenterProvider != null;
        this.savedPicsPresenterProvider = savedPicsPresenterProvider;
        assert savedImageListAdapterProvider != null;
        this.savedImageListAdapterProvider = savedImageListAdapterProvider;
    }

    public static MembersInjector<SavedPicsFragment> create(
            Provider<SavedPicsPresenter> savedPicsPresenterProvider,
            Provider<SavedImageListAdapter> savedImageListAdapterProvider) {
        return new SavedPicsFragment_MembersInjector(
                savedPicsPresenterProvider, savedImageListAdapterProvider);
    }

    @Override
    public void injectMembers(SavedPicsFragment instance) {
        if (instance == null) {
            // Refuses a null fragment up front, so neither provider is called for it.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Running the pass again replaces both fields, but attachView is not repeated here, so a
        // new presenter has no view until the fragment attaches one.
        instance.savedPicsPresenter = savedPicsPresenterProvider.get();
        instance.savedImageListAdapter = savedImageListAdapterProvider.get();
    }

    public static void injectSavedPicsPresenter(
            SavedPicsFragment instance, Provider<SavedPicsPresenter> savedPicsPresenterProvider) {
        // No null check here: with a null instance, the provider's get() runs and then the
        // assignment throws NullPointerException.
        instance.savedPicsPresenter = savedPicsPresenterProvider.get();
    }

    public static void injectSavedImageListAdapter(
            SavedPicsFragment instance, Provider<SavedImageListAdapter> savedImageListAdapterProvider) {
        instance.savedImageListAdapter = savedImageListAdapterProvider.get();
    }
}
