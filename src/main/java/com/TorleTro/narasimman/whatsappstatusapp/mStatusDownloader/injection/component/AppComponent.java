/*
 * Dagger component in singleton scope, built from AppModule. Each inject overload fills the
 * @Inject fields of one of five screens: the main activity, the recent and saved fragments, the
 * image slider activity and the image details fragment. fileHelper() lets code outside those
 * screens get the shared FileHelper. DaggerAppComponent implements it, and its Builder must
 * receive an AppModule before build().
 */
package com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.injection.component;

import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.data.local.FileHelper;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.injection.module.AppModule;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.imageslider.ImageSliderActivity;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.imageslider.imagedetails.ImageDetailsFragment;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.main.MainActivity;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.main.recentscreen.RecentPicsFragment;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.main.saved.SavedPicsFragment;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class})
public interface AppComponent {
    void inject(MainActivity mainActivity);
    void inject(RecentPicsFragment recentPicsFragment);
    void inject(SavedPicsFragment savedPicsFragment);
    void inject(ImageSliderActivity imageSliderActivity);
    void inject(ImageDetailsFragment imageDetailsFragment);

    // Returns the same FileHelper that the presenters get, because its provider is scoped to the
    // component.
    FileHelper fileHelper();
}
