/*
 * Builds RecentImageListAdapter instances for the injection graph. get() asks the Context
 * provider, calls the adapter's constructor, then runs the members injector over the new object
 * and returns it. create() is the static entry point that wires the two collaborators together.
 */
package com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.main.recentscreen;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Written by hand in the shape dagger 2.10 generates for RecentImageListAdapter's @Inject
 * constructor.
 */
public final class RecentImageListAdapter_Factory implements Factory<RecentImageListAdapter> {
    /**
     * Applied to every adapter right after its constructor returns, before get() hands the adapter
     * out.
     */
    private final MembersInjector<RecentImageListAdapter> recentImageListAdapterMembersInjector;

    private final Provider<Context> contextProvider;

    public RecentImageListAdapter_Factory(
            MembersInjector<RecentImageListAdapter> recentImageListAdapterMembersInjector,
            Provider<Context> contextProvider) {
        // These null checks run only when the JVM has assertions enabled; otherwise a null is
        // stored and fails at the first get().
        assert recentImageListAdapterMembersInjector != null;
        this.recentImageListAdapterMembersInjector = recentImageListAdapterMembersInjector;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public RecentImageListAdapter get() {
        // A new adapter on every call: contextProvider.get() is asked each time, and nothing here
        // caches the result.
        return MembersInjectors.injectMembers(
                recentImageListAdapterMembersInjector, new RecentImageListAdapter(contextProvider.get()));
    }

    public static Factory<RecentImageListAdapter> create(
            MembersInjector<RecentImageListAdapter> recentImageListAdapterMembersInjector,
            Provider<Context> contextProvider) {
        return new RecentImageListAdapter_Factory(recentImageListAdapterMembersInjector, contextProvider);
    }
}
