/*
 * Sets RecentPicsPresenter's injected fileHelper field from a provider, either through the
 * MembersInjector pass or through the static single-field setter; create() wraps the constructor.
 */
package com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.main.recentscreen;

import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.data.local.FileHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Written by hand in the shape dagger 2.10 generates for RecentPicsPresenter's @Inject fields.
 */
public final class RecentPicsPresenter_MembersInjector implements MembersInjector<RecentPicsPresenter> {
    private final Provider<FileHelper> fileHelperProvider;

    public RecentPicsPresenter_MembersInjector(Provider<FileHelper> fileHelperProvider) {
        assert fileHelperProvider != null;
        this.fileHelperProvider = fileHelperProvider;
    }

    public static MembersInjector<RecentPicsPresenter> create(Provider<FileHelper> fileHelperProvider) {
        return new RecentPicsPresenter_MembersInjector(fileHelperProvider);
    }

    @Override
    public void injectMembers(RecentPicsPresenter instance) {
        // Null targets are refused before the provider is consulted.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Overwrites the value the constructor stored.
        instance.fileHelper = fileHelperProvider.get();
    }

    public static void injectFileHelper(
            RecentPicsPresenter instance, Provider<FileHelper> fileHelperProvider) {
        // Callable without an injector object and without the null check that injectMembers makes;
        // the provider is still asked before a null instance throws.
        instance.fileHelper = fileHelperProvider.get();
    }
}
