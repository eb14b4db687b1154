/*
 * Creates an ImageDetailsPresenter on every get. A FileHelper is taken from the provider and
 * passed to the constructor, then the members injector runs on the new object before it is
 * returned. create is a static alias for the constructor.
 */
package com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.imageslider.imagedetails;

import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.data.local.FileHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Written by hand in the shape dagger 2.10 generates for ImageDetailsPresenter's @Inject
 * constructor.
 */
public final class ImageDetailsPresenter_Factory implements Factory<ImageDetailsPresenter> {
    private final MembersInjector<ImageDetailsPresenter> imageDetailsPresenterMembersInjector;

    private final Provider<FileHelper> fileHelperProvider;

    public ImageDetailsPresenter_Factory(
            MembersInjector<ImageDetailsPresenter> imageDetailsPresenterMembersInjector,
            Provider<FileHelper> fileHelperProvider) {
        // These checks run only when assertions are enabled; otherwise a null provider shows up at
        // the first get.
        assert imageDetailsPresenterMembersInjector != null;
        this.imageDetailsPresenterMembersInjector = imageDetailsPresenterMembersInjector;
        assert fileHelperProvider != null;
        this.fileHelperProvider = fileHelperProvider;
    }

    @Override
    public ImageDetailsPresenter get() {
        return MembersInjectors.injectMembers(
                imageDetailsPresenterMembersInjector, new ImageDetailsPresenter(fileHelperProvider.get()));
    }

    public static Factory<ImageDetailsPresenter> create(
            MembersInjector<ImageDetailsPresenter> imageDetailsPresenterMembersInjector,
            Provider<FileHelper> fileHelperProvider) {
        return new ImageDetailsPresenter_Factory(imageDetailsPresenterMembersInjector, fileHelperProvider);
    }
}
