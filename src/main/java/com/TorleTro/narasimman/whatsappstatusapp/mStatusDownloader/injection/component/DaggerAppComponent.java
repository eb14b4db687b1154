/*
 * Implements AppComponent by building the whole provider and members-injector graph once, in
 * initialize, when the component is created. Each inject call then passes its target to the
 * matching members injector, which fills its @Inject fields. The FileHelper provider is wrapped in
 * DoubleCheck, so one FileHelper is made lazily and shared by every presenter and by fileHelper().
 * Presenters and adapters come from unscoped factories, so each injection gets new instances.
 * Fields are assigned in dependency order, because each factory captures providers that must
 * already be set.
 */
package com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.injection.component;

import android.content.Context;

import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.data.local.FileHelper;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.injection.module.AppModule;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.injection.module.AppModule_ProvideContextFactory;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.injection.module.AppModule_ProvideFileHelperFactory;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.imageslider.ImageSliderActivity;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.imageslider.ImageSliderActivity_MembersInjector;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.imageslider.ImageSliderPresenter;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.imageslider.ImageSliderPresenter_Factory;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.imageslider.imagedetails.ImageDetailsFragment;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.imageslider.imagedetails.ImageDetailsFragment_MembersInjector;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.imageslider.imagedetails.ImageDetailsPresenter;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.imageslider.imagedetails.ImageDetailsPresenter_Factory;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.main.MainActivity;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.main.MainActivity_MembersInjector;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.main.MainPresenter;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.main.MainPresenter_Factory;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.main.recentscreen.RecentImageListAdapter;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.main.recentscreen.RecentImageListAdapter_Factory;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.main.recentscreen.RecentPicsFragment;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.main.recentscreen.RecentPicsFragment_MembersInjector;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.main.recentscreen.RecentPicsPresenter;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.main.recentscreen.RecentPicsPresenter_Factory;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.main.recentscreen.RecentPicsPresenter_MembersInjector;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.main.saved.SavedImageListAdapter;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.main.saved.SavedImageListAdapter_Factory;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.main.saved.SavedPicsFragment;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.main.saved.SavedPicsFragment_MembersInjector;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.main.saved.SavedPicsPresenter;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.main.saved.SavedPicsPresenter_Factory;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.main.saved.SavedPicsPresenter_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
    /**
     * Set only in initialize and never reassigned. One instance of this class is one singleton
     * scope.
     */
    private MembersInjector<MainActivity> mainActivityMembersInjector;
    private Provider<RecentPicsPresenter> recentPicsPresenterProvider;
    private Provider<SavedPicsPresenter> savedPicsPresenterProvider;
    private Provider<RecentImageListAdapter> recentImageListAdapterProvider;
    private Provider<SavedImageListAdapter> savedImageListAdapterProvider;
    private Provider<MainPresenter> mainPresenterProvider;
    private MembersInjector<RecentPicsFragment> recentPicsFragmentMembersInjector;
    private MembersInjector<SavedPicsFragment> savedPicsFragmentMembersInjector;
    private Provider<ImageSliderPresenter> imageSliderPresenterProvider;
    private MembersInjector<ImageSliderActivity> imageSliderActivityMembersInjector;
    private MembersInjector<ImageDetailsFragment> imageDetailsFragmentMembersInjector;
    private Provider<ImageDetailsPresenter> imageDetailsPresenterProvider;
    /**
     * Unscoped: each get() asks AppModule for the Context again.
     */
    private Provider<Context> provideContextProvider;
    private MembersInjector<RecentPicsPresenter> recentPicsPresenterMembersInjector;
    private MembersInjector<SavedPicsPresenter> savedPicsPresenterMembersInjector;
    /**
     * DoubleCheck-wrapped: the first get() creates the FileHelper and later calls return that same
     * instance.
     */
    private Provider<FileHelper> provideFileHelperProvider;

    private DaggerAppComponent(Builder builder) {
        // Checked only when Java assertions are enabled. The constructor is private and reached
        // only from Builder.build(), which has already rejected a missing module.
        assert builder != null;
        initialize(builder);
    }

    /**
     * Callers must chain appModule(...) and then build(). Building without a module throws
     * IllegalStateException.
     */
    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // The noOp members injector means MainPresenter gets no field injection after
        // construction, and its factory takes no other dependency.
        this.mainPresenterProvider = MainPresenter_Factory.create(MembersInjectors.<MainPresenter>noOp());
        this.mainActivityMembersInjector = MainActivity_MembersInjector.create(mainPresenterProvider);
        this.provideContextProvider = AppModule_ProvideContextFactory.create(builder.appModule);
        // Context must be assigned first because the FileHelper factory captures it. DoubleCheck
        // uses synchronized double-checked locking, so concurrent first calls still create one
        // FileHelper.
        this.provideFileHelperProvider =
                DoubleCheck.provider(
                        AppModule_ProvideFileHelperFactory.create(builder.appModule, provideContextProvider));
        // Fills RecentPicsPresenter's injected fields after construction with the shared
        // FileHelper.
        this.recentPicsPresenterMembersInjector =
                RecentPicsPresenter_MembersInjector.create(provideFileHelperProvider);
        // Each get() passes FileHelper to the constructor and then runs the members injector
        // above, so the presenter gets FileHelper both ways.
        this.recentPicsPresenterProvider =
                RecentPicsPresenter_Factory.create(recentPicsPresenterMembersInjector, provideFileHelperProvider);
        // The adapter needs only Context and has no field injection.
        this.recentImageListAdapterProvider =
                RecentImageListAdapter_Factory.create(
                        MembersInjectors.<RecentImageListAdapter>noOp(), provideContextProvider);
        // Needs both the presenter and adapter providers, so it must come after them; each
        // injection makes a new presenter and adapter.
        this.recentPicsFragmentMembersInjector =
                RecentPicsFragment_MembersInjector.create(
                        recentPicsPresenterProvider, recentImageListAdapterProvider);
        // Same wiring as the recent screen, using the saved-screen classes and the same shared
        // FileHelper.
        this.savedPicsPresenterMembersInjector =
                SavedPicsPresenter_MembersInjector.create(provideFileHelperProvider);
        this.savedPicsPresenterProvider =
                SavedPicsPresenter_Factory.create(savedPicsPresenterMembersInjector, provideFileHelperProvider);
        this.savedImageListAdapterProvider =
                SavedImageListAdapter_Factory.create(
                        MembersInjectors.<SavedImageListAdapter>noOp(), provideContextProvider);
        this.savedPicsFragmentMembersInjector =
                SavedPicsFragment_MembersInjector.create(
                        savedPicsPresenterProvider, savedImageListAdapterProvider);
        // Slider and details presenters get FileHelper only through their constructors, since
        // their members injectors are noOp.
        this.imageSliderPresenterProvider =
                ImageSliderPresenter_Factory.create(
                        MembersInjectors.<ImageSliderPresenter>noOp(), provideFileHelperProvider);
        this.imageSliderActivityMembersInjector =
                ImageSliderActivity_MembersInjector.create(imageSliderPresenterProvider);
        this.imageDetailsPresenterProvider =
                ImageDetailsPresenter_Factory.create(
                        MembersInjectors.<ImageDetailsPresenter>noOp(), provideFileHelperProvider);
        this.imageDetailsFragmentMembersInjector =
                ImageDetailsFragment_MembersInjector.create(imageDetailsPresenterProvider);
    }

    @Override
    public void inject(MainActivity mainActivity) {
        // Each inject call fills the target's fields with newly made presenters. Injecting the
        // same activity twice replaces them.
        mainActivityMembersInjector.injectMembers(mainActivity);
    }

    @Override
    public void inject(RecentPicsFragment recentPicsFragment) {
        recentPicsFragmentMembersInjector.injectMembers(recentPicsFragment);
    }

    @Override
    public void inject(SavedPicsFragment savedPicsFragment) {
        savedPicsFragmentMembersInjector.injectMembers(savedPicsFragment);
    }

    @Override
    public void inject(ImageSliderActivity imageSliderActivity) {
        imageSliderActivityMembersInjector.injectMembers(imageSliderActivity);
    }

    @Override
    public void inject(ImageDetailsFragment imageDetailsFragment) {
        imageDetailsFragmentMembersInjector.injectMembers(imageDetailsFragment);
    }

    @Override
    public FileHelper fileHelper() {
        // The first call may create the FileHelper. Every later call returns the instance already
        // given to the presenters.
        return provideFileHelperProvider.get();
    }

    /**
     * Collects the single required module. Only builder() can create it, because the constructor
     * is private.
     */
    public static final class Builder {
        private AppModule appModule;

        private Builder() {
        }

        public AppComponent build() {
            // A missing module fails here, at build time, naming the module class in the message.
            if (appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerAppComponent(this);
        }

        public Builder appModule(AppModule appModule) {
            // A null argument throws NullPointerException right away, so the mistake shows at the
            // call that passed it rather than at build().
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }
    }
}
