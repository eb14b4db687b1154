package com.TorleTro.narasimman.whatsappstatusapp.NavigationDrawer;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.TorleTro.narasimman.whatsappstatusapp.AboutApp.AboutAppActivity;
import com.TorleTro.narasimman.whatsappstatusapp.AppDataEntity;
import com.TorleTro.narasimman.whatsappstatusapp.ClipBoardService;
import com.TorleTro.narasimman.whatsappstatusapp.Constants;
import com.TorleTro.narasimman.whatsappstatusapp.CustomDialogClass;
import com.TorleTro.narasimman.whatsappstatusapp.FbVideoDownloader.videodownloader.FbDownloadByUrlActivity;
import com.TorleTro.narasimman.whatsappstatusapp.InstagramDownloader.InstagramVideoDownloader;
import com.TorleTro.narasimman.whatsappstatusapp.Memes.MemeActivity;
import com.TorleTro.narasimman.whatsappstatusapp.ProductUpdate.UpdateActivity;
import com.TorleTro.narasimman.whatsappstatusapp.R;
import com.TorleTro.narasimman.whatsappstatusapp.TamilStatusVideo.TamilVideoStatus;
import com.TorleTro.narasimman.whatsappstatusapp.UserDetails;
import com.TorleTro.narasimman.whatsappstatusapp.WhatsappDp.WhatsappDp;
import com.TorleTro.narasimman.whatsappstatusapp.WhatsappQuotes.WhatsappQuoteActivity;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusCreator.StatusCreator;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.main.MainActivity;
import com.TorleTro.narasimman.whatsappstatusapp.myReceiver;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

public class NvDrawerActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        RewardedVideoAdListener {
    ImageView ivBackPressed;

    TextView tvApptitle;
    InterstitialAd mInterstitialAd;
    AdView mainPageBannerAd;

    AdRequest adRequest;
    private RelativeLayout rlpbEditvideoView;
    DrawerLayout drawer;
    int serverVersioncode;
    String promotionAppUrl = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView so vector drawables referenced from the layout can be
        // inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_nv_drawer);

        MobileAds.initialize(getApplicationContext(), this.getResources().getString(R.string.banner_ad));

        rlpbEditvideoView = findViewById(R.id.rlpbEditvideoView);

        if (rlpbEditvideoView != null) {
            rlpbEditvideoView.setVisibility(View.GONE);
        }

        MobileAds.setAppVolume(.5f);

        mainPageBannerAd = (AdView) findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        mainPageBannerAd.loadAd(adRequest);
        intializeAdmob();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Whatsapp status App");
        // setDisplayOptions(int) replaces every display flag, so the title set above is not
        // displayed; the visible title comes from tvApptitle in the custom view.
        getSupportActionBar().setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.app_bar);

        Intent svc = new Intent(this, ClipBoardService.class);
        svc.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startService(svc);


        ImageView backButton = (ImageView) findViewById(R.id.ivBackPressed);
        tvApptitle = (TextView) findViewById(R.id.tvActionBarTitle);

        tvApptitle.setText("Whatsapp status App");

        //-----------Repeating alarm that triggers myReceiver-----------

        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent2 = new Intent(getApplicationContext(), myReceiver.class);
        intent2.setAction("com.alraby.alam");
        intent2.putExtra("msg", "alarm time");
        PendingIntent pi = PendingIntent.getBroadcast(getApplicationContext(), 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
        // Fires immediately, then every 6,000,000 ms, i.e. every 100 minutes, waking the device.
        // The PendingIntent is the same on each onCreate (request code 0, same action), so the
        // alarm is replaced rather than added again.
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 6000000, pi);


        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        if (!isNetworkAvailable()) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(NvDrawerActivity.this);
            alertDialog.setTitle("No internet connection");
            // The dialog cannot be dismissed; Ok finishes the activity. The rest of onCreate still
            // runs, including the Firebase query.
            alertDialog.setCancelable(false);
            alertDialog.setMessage("This app will not work without internet connection\n" +
                    "Turn on your internet connection");

            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            alertDialog.show();
        }


        FirebaseApp.initializeApp(getApplicationContext());

        //Create firebase reference
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();
        // Only the first child under AppData is read.
        Query appDataQuery = databaseReference.child("AppData").limitToFirst(1);

        appDataQuery.addListenerForSingleValueEvent(new ValueEventListener(){

            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                for(DataSnapshot snapshot : dataSnapshot.getChildren()){
                    AppDataEntity appDataEntity = snapshot.getValue(AppDataEntity.class);

                    // Kept in a field for the rating dialog in onBackPressed and also stored
                    // through UserDetails.
                    promotionAppUrl = appDataEntity.getPromotionAppUrl();
                    UserDetails.setAppUrl(NvDrawerActivity.this,promotionAppUrl);

                    // The maintenance screen takes precedence; the version check runs only when
                    // the server is not in maintenance.
                    if(appDataEntity.getIsServerMaintainence() == Constants.SERVER_MAINTAINENCE) {
                        Intent intent = new Intent(getApplicationContext(), UpdateActivity.class);
                        intent.putExtra("from",Constants.SERVER_MAINTAINENCE);
                        startActivity(intent);
                    }
                    else {
                        updateApp(appDataEntity.getVersionCode(),appDataEntity.getAppUrl());
                    }

                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

    }

    private void updateApp(double versionCode,String appUrl) {

        try{

            double currentVersion = 0;

            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(),0);
                // If the package lookup fails, currentVersion stays 0, so any positive server
                // version opens the update screen.
                currentVersion = pInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // The installed integer versionCode is compared against the server's double.
            if (currentVersion < versionCode) {

                Intent intent = new Intent(getApplicationContext(), UpdateActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("from", Constants.APP_UPDATE);
                intent.putExtra("appUrl",appUrl);
                startActivity(intent);
            }

        }catch (Exception e) {

        }

    }

    private void updateAppDialog() {



    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
           // The back button leaves the activity only once isUserRated returns true; until then
           // each press shows the rating dialog. promotionAppUrl is still "" if AppData has not
           // arrived yet.
           if(!UserDetails.isUserRated(getApplicationContext())) {
               CustomDialogClass customDialogClass = new CustomDialogClass(this,promotionAppUrl);
               customDialogClass.show();
           }
           else {
               super.onBackPressed();
           }

        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.tamilStatusVideo) {
            startActivity(new Intent(getApplicationContext(), TamilVideoStatus.class));
        } else if (id == R.id.whatsappDp) {
            startActivity(new Intent(getApplicationContext(), WhatsappDp.class));
        } else if (id == R.id.statusDownloader) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        } else if (id == R.id.instaDownloader) {
            startActivity(new Intent(getApplicationContext(), InstagramVideoDownloader.class));
        } else if (id == R.id.fbDownloader) {
            startActivity(new Intent(getApplicationContext(), FbDownloadByUrlActivity.class));
        }else if (id == R.id.Memesnav) {
            startActivity(new Intent(getApplicationContext(),MemeActivity.class));
        }else if (id == R.id.statusCreator) {
            startActivity(new Intent(getApplicationContext(), StatusCreator.class));
        }else if (id == R.id.HelpUs) {
            startActivity(new Intent(getApplicationContext(), AboutAppActivity.class));
        }

        // The drawer is closed for every item, including ids with no matching screen, and
        // returning true marks the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public void video(View view) {
        startActivity(new Intent(getApplicationContext(), TamilVideoStatus.class));
    }

    public void image(View view) {
        startActivity(new Intent(getApplicationContext(), WhatsappDp.class));
    }

    public void StatusDownloader(View view) {
        rlpbEditvideoView.setVisibility(View.VISIBLE);
        startActivity(new Intent(getApplicationContext(), MainActivity.class));

    }

    @Override
    protected void onDestroy() {
        // The interstitial is shown only when the activity is really finishing and the ad has
        // loaded. mInterstitialAd is created in onCreate, so it is set here.
        if (isFinishing() && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("", "ad not loaded yet");
        }

        super.onDestroy();
    }

    //Interstitial ad
    public void intializeAdmob() {
        mInterstitialAd = new InterstitialAd(this);

        mInterstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_ad));

        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    public void openMemesActivity(View view) {
        startActivity(new Intent(getApplicationContext(), MemeActivity.class));
    }

    public void openWhatsappQuoteActivity(View view) {
        startActivity(new Intent(getApplicationContext(), WhatsappQuoteActivity.class));
    }

    public void backPressed(View view) {
        if(drawer != null) {
            // Despite the name, this opens the drawer; drawer is null only before onCreate assigns
            // it.
            drawer.openDrawer(Gravity.LEFT);
        }
    }

    public void instaDownloader(View view) {
        startActivity(new Intent(getApplicationContext(), InstagramVideoDownloader.class));
    }

    public void openFbDownloaderActivity(View view) {
        startActivity(new Intent(getApplicationContext(), FbDownloadByUrlActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the overlay that StatusDownloader shows before launching MainActivity, so it is
        // gone when the user returns.
        if (rlpbEditvideoView != null) {
            rlpbEditvideoView.setVisibility(View.GONE);
        }
    }


    private boolean isNetworkAvailable() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // Returns false when there is no active network or the connectivity lookup throws.
            if (activeNetwork != null && activeNetwork.isConnected()) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

}
