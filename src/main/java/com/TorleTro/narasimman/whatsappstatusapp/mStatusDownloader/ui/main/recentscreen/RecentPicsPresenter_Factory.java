/*
 * Produces RecentPicsPresenter objects. get() fetches a FileHelper, passes it to the presenter's
 * constructor, then runs the members injector on the result before returning it; create() wraps
 * the constructor.
 */
package com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.main.recentscreen;

import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.data.local.FileHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Written by hand in the shape dagger 2.10 generates for RecentPicsPresenter's @Inject
 * constructor.
 */
public final class RecentPicsPresenter_Factory implements Factory<RecentPicsPresenter> {
    /**
     * Runs after the constructor, so whatever it writes to the presenter's fields overrides the
     * constructor's assignment.
     */
    private final MembersInjector<RecentPicsPresenter> recentPicsPresenterMembersInjector;

    private final Provider<FileHelper> fileHelperProvider;

    public RecentPicsPresenter_Factory(
            MembersInjector<RecentPicsPresenter> recentPicsPresenterMembersInjector,
            Provider<FileHelper> fileHelperProvider) {
        assert recentPicsPresenterMembersInjector != null;
        this.recentPicsPresenterMembersInjector = recentPicsPresenterMembersInjector;
        assert fileHelperProvider != null;
        this.fileHelperProvider = fileHelperProvider;
    }

    @Override
    public RecentPicsPresenter get() {
        // Each call builds a separate presenter; the one a fragment attached itself to survives
        // only in that fragment's own field.
        return MembersInjectors.injectMembers(
                recentPicsPresenterMembersInjector, new RecentPicsPresenter(fileHelperProvider.get()));
    }

    public static Factory<RecentPicsPresenter> create(
            MembersInjector<RecentPicsPresenter> recentPicsPresenterMembersInjector,
            Provider<FileHelper> fileHelperProvider) {
        return new RecentPicsPresenter_Factory(recentPicsPresenterMembersInjector, fileHelperProvider);
    }
}
