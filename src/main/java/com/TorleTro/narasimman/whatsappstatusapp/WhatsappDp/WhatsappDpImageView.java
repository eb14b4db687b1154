/*
 * Shows one picture chosen from the list, with its uploader's name and avatar, and lets the user
 * download it, share it or open the uploader's panel and page. onCreate reads the launching
 * intent's extras into fields and starts two fetches of the same picture: Glide for display and
 * Volley for a Bitmap kept in dpImage, which sharing needs. downloadFile and shareImage each check
 * storage permission first, and downloadFile continues in startDownload once permission is
 * granted, either directly or through onRequestPermissionsResult. viewProfile adds a panel
 * fragment that cancelFragment later removes, so the two share profileFragment and must run in
 * that order.
 */
package com.TorleTro.narasimman.whatsappstatusapp.WhatsappDp;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.TorleTro.narasimman.whatsappstatusapp.ProfileViewFragment;
import com.TorleTro.narasimman.whatsappstatusapp.R;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.ByteArrayOutputStream;
import java.util.Random;

public class WhatsappDpImageView extends AppCompatActivity
{

    ImageView whatsappDpImageView;

    String imageurl;

    TextView whatsappDpImageTitle;
    /**
     * title becomes the download's file name once a random number is appended in onCreate; name is
     * shown under the bar and passed to the profile panel.
     */
    String title,name;
    /**
     * Request code for the read-permission prompt in CheckUserPermsions;
     * onRequestPermissionsResult acts only on code 1, which downloadFile uses.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    TextView tvSubTitle;
    ImageView profilePic;
    TextView tvActionBarTitle;
    FrameLayout flProfileViewFragment;
    ProfileViewFragment profileFragment;
    FragmentTransaction fragmentTransaction;
    String mcImageUrl,fbPageName,fbPageUrl;

    /**
     * Set by the Volley callback in onCreate and null until that fetch succeeds; shareImage
     * refuses to share while it is null.
     */
    Bitmap dpImage;

    String imageTitleText;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_whatsapp_dp_image_view);

        whatsappDpImageView = (ImageView) findViewById(R.id.whatsappDpImageView);
        tvSubTitle = findViewById(R.id.tvSubTitle);

        tvSubTitle = findViewById(R.id.tvSubTitle);
        profilePic = findViewById(R.id.profilePic);
        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        flProfileViewFragment = findViewById(R.id.flProfileViewFragment);

        MobileAds.initialize(this, getResources().getString(R.string.app_id));
        AdView mainPageBannerAd = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mainPageBannerAd.loadAd(adRequest);

        intializeAdmob();
        tvActionBarTitle.setText("Image Downloader");

        // Every extra read below must be present as a string; customAdapter puts all six, using
        // empty text or a default where an entry lacks a value.
        final Intent intent = getIntent();
        try {
            intent.getStringExtra("activity");
        }catch (Exception e)
        {
        }

        // An empty imageUrl leaves imageurl null, which startDownload tests before building a
        // request.
        if(!intent.getStringExtra("imageUrl").equals("")) {
            imageurl = intent.getStringExtra("imageUrl");
            Glide.with(this).load(imageurl).into(whatsappDpImageView);
        }
        else
        {
            Toast.makeText(this,"Can't get Image url from the database",Toast.LENGTH_SHORT).show();
        }

        // Falls back to the same "App admin" label that customAdapter uses for a missing name.
        if(!intent.getStringExtra("name").equals("")) {
            name = intent.getStringExtra("name");
        }
        else
        {
            name = "App admin";
        }
        tvSubTitle.setText(name);
        if(!intent.getStringExtra("title").equals("")) {
            title = intent.getStringExtra("title");
        }
        else
        {
            title = "Whatsapp status app file";
        }
        // Random suffix keeps downloaded file names apart
        Random random = new Random();
        int min =1;
        int max = 999;
        // nextInt(999) gives 0 to 998, so the suffix runs from 1 to 999; a title "Sunset" becomes,
        // for example, "Sunset42".
        int randomFilename = random.nextInt((max - min) + 1) + min;
        title = title + String.valueOf(randomFilename);

        // An empty mcImageUrl is what viewProfile later treats as having no uploader details.
        if(!intent.getStringExtra("mcImageUrl").equals("")) {
            mcImageUrl = intent.getStringExtra("mcImageUrl");
            Glide.with(this).load(mcImageUrl).into(profilePic);
        }
        else
        {
            mcImageUrl = "";
        }
        // Empty strings rather than null are stored, so viewProfile can call equals on these
        // fields.
        if(!intent.getStringExtra("fbPageName").equals("")) {
            fbPageName = intent.getStringExtra("fbPageName");
        }
        else
        {
            fbPageName = "";
        }
        if(!intent.getStringExtra("fbPageUrl").equals("")) {
            fbPageUrl = intent.getStringExtra("fbPageUrl");
        }
        else
        {
            fbPageUrl = "";
        }


        // Volley fetches the picture again as a full-size RGB_565 bitmap, since 0 and 0 mean no
        // resize limit; the result goes only to dpImage for sharing, and a failure is just
        // printed, leaving dpImage null.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        ImageRequest imageRequest = new ImageRequest(imageurl, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                dpImage = response;
            }
        }, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
        requestQueue.add(imageRequest);
    }



    /**
     * Asks only on API 23 and later, where storage permission is granted at run time; the answer
     * comes back under code 123, which onRequestPermissionsResult does not act on, so the user
     * taps share again after granting.
     */
    void CheckUserPermsions() {

        if (Build.VERSION.SDK_INT >= 23) {

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            REQUEST_CODE_ASK_PERMISSIONS);

            }

        }
    }

    public void downloadFile(View view) {

        // The two results are summed: PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the
        // sum is 0 only when both are granted; one denied gives -1 and the prompt appears.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) + ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Code 1 routes the answer to onRequestPermissionsResult, which starts the download if
            // granted.
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        } else {
            startDownload();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Only the first result, the write permission, decides; an empty array, as when
                // the prompt is cancelled, falls through to the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startDownload();
                } else {

                    Toast.makeText(this, "You cannot Download the video without giving file storage access permission", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }



    private void startDownload() {
        // imageurl stays null when the entry had no picture address.
        if (imageurl == null) {
            Toast.makeText(this,"Can't get Image url from the database",Toast.LENGTH_SHORT).show();
            return;
        }
        // The system DownloadManager fetches the URL itself in the background, apart from the
        // Glide and Volley copies; the file lands in the public Downloads folder under title, and
        // a notification stays after it completes.
        Uri uri = Uri.parse(imageurl);
       DownloadManager.Request req = new DownloadManager.Request(uri);
        req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,title);
        req.allowScanningByMediaScanner();
        req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.enqueue(req);

    }


    public void backPressed(View view) {
        // Runs the activity's normal back handling, so a layout button can close this screen.
        super.onBackPressed();
    }


    /**
     * Inserts the bitmap into the shared media store so other apps can read it through a content
     * Uri, or gives null when the media store refuses it. Every share adds another "Title" image
     * to the gallery. The JPEG written into the byte stream is never read.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return path == null ? null : Uri.parse(path);
    }

    /**
     * When read permission is missing, this tap only prompts through CheckUserPermsions; the user
     * must tap again to share.
     */
    public void shareImage(View view)
    {
        if(ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            CheckUserPermsions();
        }
        else
        {
            // dpImage stays null until the Volley fetch from onCreate returns, so an early tap
            // gets the wait message.
            if(dpImage != null) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                Uri imageUri = getImageUri(this, dpImage);
                if (imageUri == null) {
                    Toast.makeText(this,"Can't save the image for sharing",Toast.LENGTH_SHORT).show();
                    return;
                }
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Download this app to get more whatsapp profile pictures and status videos\nApp Link: https://app-link.example/download");
                try {
                    // The chooser lets the user pick the receiving app; ActivityNotFoundException
                    // is caught and only printed.
                    startActivity(Intent.createChooser(shareIntent, "Share Image ..."));
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                }
            }
            else
            {
                Toast.makeText(this,"Downloading Content,try after 5 seconds",Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void intializeAdmob()
    {

    }

    public void viewProfile(View view)
    {
        // mcImageUrl is the sign that uploader details exist; name, fbPageName and fbPageUrl were
        // all set to non-null text in onCreate, so each goes into the fragment's arguments as it
        // is.
        if(!mcImageUrl.equals("")) {
            flProfileViewFragment.setVisibility(View.VISIBLE);
            profileFragment = new ProfileViewFragment();
            Bundle data = new Bundle();
            if (!mcImageUrl.equals(""))
                data.putString("mcImageUrl", mcImageUrl);
            else
                data.putString("mcImageUrl", "");
            if (!name.equals(""))
                data.putString("name", name);
            else
                data.putString("name", "");
            if (!fbPageName.equals(""))
                data.putString("fbPageName", fbPageName);
            else
                data.putString("fbPageName", "");
            if (!fbPageUrl.equals(""))
                data.putString("fbPageUrl", fbPageUrl);
            else
                data.putString("fbPageUrl", "");
            profileFragment.setArguments(data);
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // Each call adds a new fragment to the container under the tag "profileView" and keeps
            // only the newest in profileFragment, which is the one cancelFragment removes.
            fragmentTransaction.add(R.id.flProfileViewFragment, profileFragment, "profileView");
            fragmentTransaction.commit();
        }
        else
        {
            Toast.makeText(getApplicationContext(),"No details available for this uploader", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the container and removes the panel in a transaction of its own, since the one that
     * viewProfile committed cannot be reused. It throws if viewProfile has not run first.
     */
    public void cancelFragment(View view) {
        flProfileViewFragment.setVisibility(View.GONE);
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.remove(profileFragment);
        fragmentTransaction.commit();
    }

    public void goToFbPage(View view) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Opens fbPageUrl with whichever app handles ACTION_VIEW for it.
        intent.setData(Uri.parse(fbPageUrl));
        startActivity(intent);
    }
}
