/*
 * Sets ImageDetailsFragment's imageDetailsPresenter field from a provider. injectMembers throws
 * NullPointerException for a null fragment before it touches the provider. The static helper
 * assigns the field on a given fragment without that check.
 */
package com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.imageslider.imagedetails;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Written by hand in the shape dagger 2.10 generates for ImageDetailsFragment's @Inject fields.
 */
public final class ImageDetailsFragment_MembersInjector implements MembersInjector<ImageDetailsFragment> {
    /**
     * Queried once per injection and never cached here, so repeated injections may yield different
     * presenters.
     */
    private final Provider<ImageDetailsPresenter> imageDetailsPresenterProvider;

    public ImageDetailsFragment_MembersInjector(Provider<ImageDetailsPresenter> imageDetailsPresenterProvider) {
        assert imageDetailsPresenterProvider != null;
        this.imageDetailsPresenterProvider = imageDetailsPresenterProvider;
    }

    public static MembersInjector<ImageDetailsFragment> create(
            Provider<ImageDetailsPresenter> imageDetailsPresenterProvider) {
        return new ImageDetailsFragment_MembersInjector(imageDetailsPresenterProvider);
    }

    @Override
    public void injectMembers(ImageDetailsFragment instance) {
        // Checked first, so a null target fails with a clear message instead of failing inside the
        // assignment.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.imageDetailsPresenter = imageDetailsPresenterProvider.get();
    }

    /**
     * Reachable only from this package, because the field it writes is package-private.
     */
    public static void injectImageDetailsPresenter(
            ImageDetailsFragment instance, Provider<ImageDetailsPresenter> imageDetailsPresenterProvider) {
        instance.imageDetailsPresenter = imageDetailsPresenterProvider.get();
    }
}
