/*
 * Adapts AppModule.provideFileHelper to the Factory interface and pulls the Context argument from
 * another provider on each get call; create is a static shortcut to the constructor.
 */
package com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.injection.module;

import android.content.Context;

import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.data.local.FileHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Written by hand in the shape dagger 2.10 generates for AppModule.provideFileHelper.
 */
public final class AppModule_ProvideFileHelperFactory implements Factory<FileHelper> {
    private final AppModule module;

    /**
     * Resolved inside get, not when the factory is built.
     */
    private final Provider<Context> contextProvider;

    public AppModule_ProvideFileHelperFactory(AppModule module, Provider<Context> contextProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public FileHelper get() {
        // The Context is fetched first and then passed to the module; a null FileHelper becomes a
        // NullPointerException carrying this message.
        return Preconditions.checkNotNull(
                module.provideFileHelper(contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<FileHelper> create(AppModule module, Provider<Context> contextProvider) {
        return new AppModule_ProvideFileHelperFactory(module, contextProvider);
    }
}
