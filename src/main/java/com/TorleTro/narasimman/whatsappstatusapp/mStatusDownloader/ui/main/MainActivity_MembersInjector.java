/*
 * Injects MainActivity's mainPresenter field. injectMembers rejects a null activity and then takes
 * one presenter from the provider. injectMainPresenter does the same assignment on a supplied
 * instance without the null check.
 */
package com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.main;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Written by hand in the shape dagger 2.10 generates for MainActivity's @Inject fields.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
    /**
     * Consulted on each injection; this class caches nothing.
     */
    private final Provider<MainPresenter> mainPresenterProvider;

    public MainActivity_MembersInjector(Provider<MainPresenter> mainPresenterProvider) {
        assert mainPresenterProvider != null;
        this.mainPresenterProvider = mainPresenterProvider;
    }

    public static MembersInjector<MainActivity> create(Provider<MainPresenter> mainPresenterProvider) {
        return new MainActivity_MembersInjector(mainPresenterProvider);
    }

    @Override
    public void injectMembers(MainActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // A direct field write, possible because mainPresenter is package-private and this class
        // shares its package.
        instance.mainPresenter = mainPresenterProvider.get();
    }

    public static void injectMainPresenter(
            MainActivity instance, Provider<MainPresenter> mainPresenterProvider) {
        instance.mainPresenter = mainPresenterProvider.get();
    }
}
