/*
 * Builds the Dagger AppComponent from an AppModule holding this application when the process
 * starts, and hands it to any code that has a Context. get casts the application context, so it
 * works only while this class is the app's declared Application, and getComponent returns null
 * until onCreate has run.
 */
package com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader;

import android.app.Application;
import android.content.Context;

import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.injection.component.AppComponent;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.injection.component.DaggerAppComponent;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.injection.module.AppModule;

/**
 * Builds the status downloader's component once; its screens inject themselves through
 * StatusDownloaderApplication.get(context).getComponent().
 */
public class StatusDownloaderApplication extends Application {

    private AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        appComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
    }

    public static StatusDownloaderApplication get(Context context) {
        return (StatusDownloaderApplication) context.getApplicationContext();
    }

    public AppComponent getComponent() {
        return appComponent;
    }
}
