/*
 * Fills RecentPicsFragment's two injected fields from providers. injectMembers is the full pass,
 * setting the presenter and then the adapter with one get() on each provider. The static
 * injectRecentPicsPresenter and injectRecentImageListAdapter each set a single field from a given
 * provider, and create() wraps the constructor.
 */
package com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.main.recentscreen;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Written by hand in the shape dagger 2.10 generates for RecentPicsFragment's @Inject fields.
 */
public final class RecentPicsFragment_MembersInjector implements MembersInjector<RecentPicsFragment> {
    private final Provider<RecentPicsPresenter> recentPicsPresenterProvider;

    private final Provider<RecentImageListAdapter> recentImageListAdapterProvider;

    public RecentPicsFragment_MembersInjector(
            Provider<RecentPicsPresenter> recentPicsPresenterProvider,
            Provider<RecentImageListAdapter> recentImageListAdapterProvider) {
        assert recentPicsPresenterProvider != null;
        this.recentPicsPresenterProvider = recentPicsPresenterProvider;
        assert recentImageListAdapterProvider != null;
        this.recentImageListAdapterProvider = recentImageListAdapterProvider;
    }

    public static MembersInjector<RecentPicsFragment> create(
            Provider<RecentPicsPresenter> recentPicsPresenterProvider,
            Provider<RecentImageListAdapter> recentImageListAdapterProvider) {
        return new RecentPicsFragment_MembersInjector(
                recentPicsPresenterProvider, recentImageListAdapterProvider);
    }

    @Override
    public void injectMembers(RecentPicsFragment instance) {
        if (instance == null) {
            // A null target fails fast here, before any provider is asked.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each call asks the providers anew, so injecting the same fragment twice replaces both
        // objects with whatever the providers return at that point.
        instance.recentPicsPresenter = recentPicsPresenterProvider.get();
        instance.recentImageListAdapter = recentImageListAdapterProvider.get();
    }

    public static void injectRecentPicsPresenter(
            RecentPicsFragment instance, Provider<RecentPicsPresenter> recentPicsPresenterProvider) {
        // Unlike injectMembers, there is no null check: with a null instance, the provider's get()
        // still runs first, and then the field write throws NullPointerException.
        instance.recentPicsPresenter = recentPicsPresenterProvider.get();
    }

    public static void injectRecentImageListAdapter(
            RecentPicsFragment instance, Provider<RecentImageListAdapter> recentImageListAdapterProvider) {
        instance.recentImageListAdapter = recentImageListAdapterProvider.get();
    }
}
