/*
 * Fills ImageSliderActivity's imageSliderPresenter field from a provider. injectMembers rejects a
 * null activity, and the static helper sets the same field on a given instance without that null
 * check.
 */
package com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.imageslider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Written by hand in the shape dagger 2.10 generates for ImageSliderActivity's @Inject fields.
 */
public final class ImageSliderActivity_MembersInjector implements MembersInjector<ImageSliderActivity> {
    /**
     * Nothing is cached here.
     */
    private final Provider<ImageSliderPresenter> imageSliderPresenterProvider;

    public ImageSliderActivity_MembersInjector(Provider<ImageSliderPresenter> imageSliderPresenterProvider) {
        assert imageSliderPresenterProvider != null;
        this.imageSliderPresenterProvider = imageSliderPresenterProvider;
    }

    public static MembersInjector<ImageSliderActivity> create(
            Provider<ImageSliderPresenter> imageSliderPresenterProvider) {
        return new ImageSliderActivity_MembersInjector(imageSliderPresenterProvider);
    }

    @Override
    public void injectMembers(ImageSliderActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Calls get on every injection, so each activity receives whatever instance the provider
        // returns at that moment.
        instance.imageSliderPresenter = imageSliderPresenterProvider.get();
    }

    /**
     * Works only because the field is package-private and this class shares the activity's
     * package.
     */
    public static void injectImageSliderPresenter(
            ImageSliderActivity instance, Provider<ImageSliderPresenter> imageSliderPresenterProvider) {
        instance.imageSliderPresenter = imageSliderPresenterProvider.get();
    }
}
