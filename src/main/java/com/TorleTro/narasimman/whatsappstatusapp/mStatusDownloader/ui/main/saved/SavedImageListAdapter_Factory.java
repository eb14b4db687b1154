/*
 * Makes SavedImageListAdapter instances on demand. get() draws a Context from its provider,
 * constructs the adapter, lets the members injector finish it and returns it; create() is the
 * static wiring entry.
 */
package com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.main.saved;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Written by hand in the shape dagger 2.10 generates for SavedImageListAdapter's @Inject
 * constructor.
 */
public final class SavedImageListAdapter_Factory implements Factory<SavedImageListAdapter> {
    /**
     * Applied to each adapter after construction.
     */
    private final MembersInjector<SavedImageListAdapter> savedImageListAdapterMembersInjector;

    private final Provider<Context> contextProvider;

    public SavedImageListAdapter_Factory(
            MembersInjector<SavedImageListAdapter> savedImageListAdapterMembersInjector,
            Provider<Context> contextProvider) {
        // Checked only when assertions are enabled at run time; with them off, a null is kept and
        // surfaces at get().
        assert savedImageListAdapterMembersInjector != null;
        this.savedImageListAdapterMembersInjector = savedImageListAdapterMembersInjector;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public SavedImageListAdapter get() {
        // No caching: every call yields a distinct adapter and a fresh provider lookup.
        return MembersInjectors.injectMembers(
                savedImageListAdapterMembersInjector, new SavedImageListAdapter(contextProvider.get()));
    }

    public static Factory<SavedImageListAdapter> create(
            MembersInjector<SavedImageListAdapter> savedImageListAdapterMembersInjector,
            Provider<Context> contextProvider) {
        return new SavedImageListAdapter_Factory(savedImageListAdapterMembersInjector, contextProvider);
    }
}
