/*
 * Builds an ImageSliderPresenter on each get: it takes a FileHelper from the provider, calls the
 * constructor, then runs the members injector on the new instance and returns it.
 */
package com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.imageslider;

import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.data.local.FileHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Written by hand in the shape dagger 2.10 generates for ImageSliderPresenter's @Inject
 * constructor.
 */
public final class ImageSliderPresenter_Factory implements Factory<ImageSliderPresenter> {
    private final MembersInjector<ImageSliderPresenter> imageSliderPresenterMembersInjector;

    private final Provider<FileHelper> fileHelperProvider;

    public ImageSliderPresenter_Factory(
            MembersInjector<ImageSliderPresenter> imageSliderPresenterMembersInjector,
            Provider<FileHelper> fileHelperProvider) {
        assert imageSliderPresenterMembersInjector != null;
        this.imageSliderPresenterMembersInjector = imageSliderPresenterMembersInjector;
        assert fileHelperProvider != null;
        this.fileHelperProvider = fileHelperProvider;
    }

    @Override
    public ImageSliderPresenter get() {
        // There is no caching here: two get calls return two different presenters.
        return MembersInjectors.injectMembers(
                imageSliderPresenterMembersInjector, new ImageSliderPresenter(fileHelperProvider.get()));
    }

    public static Factory<ImageSliderPresenter> create(
            MembersInjector<ImageSliderPresenter> imageSliderPresenterMembersInjector,
            Provider<FileHelper> fileHelperProvider) {
        return new ImageSliderPresenter_Factory(imageSliderPresenterMembersInjector, fileHelperProvider);
    }
}
