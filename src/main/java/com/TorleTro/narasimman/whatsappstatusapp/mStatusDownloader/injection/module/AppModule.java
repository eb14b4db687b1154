/*
 * Supplies two bindings to the injection graph: the Context handed to the constructor, returned
 * unchanged, and a FileHelper that @Singleton lets a component with that scope create once and
 * reuse.
 */
package com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.injection.module;

import android.content.Context;

import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.data.local.FileHelper;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the application Context and the one FileHelper the status downloader screens share.
 */
@Module
public class AppModule {

    /**
     * Held for the module's lifetime and returned by every provideContext call.
     */
    private final Context context;

    public AppModule(Context context) {
        this.context = context;
    }

    @Provides
    public Context provideContext() {
        return context;
    }

    @Provides
    @Singleton
    public FileHelper provideFileHelper(Context context) {
        return new FileHelper();
    }
}
