/*
 * Collects a post (title, name, a song or meme image, an optional video, an "mc" image and
 * Facebook page fields) and publishes it to Firebase. The main and sub category spinners decide
 * which files are required by setting videoFlag and songImageFlag, and they point
 * mdatabaseReference at userData/<main>/<sub>. Each picked file is sent to Firebase Storage from
 * onActivityResult. Its success callback stores the download URL, marks its flag completed and
 * calls upload() once the other required file is done. upload() reads the newest numeric key
 * again, writes the record under the next key and resets the flags for the next post. Banner and
 * interstitial ads are set up in onCreate, and the interstitial is shown when the activity
 * finishes.
 */
package com.TorleTro.narasimman.whatsappstatusapp;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.util.ArrayList;

public class FirebaseDataUpload extends AppCompatActivity {
    ImageView ivPhotoUpload;
    EditText etTitle, etMcName, etFbPageName, etFbPageLink;
    Spinner spnMainCategory, spnSubCategory;
    private DatabaseReference mdatabaseReference;
    /**
     * The spinner position indexes this array, and indexes 0, 1 and 2 select the video, DP and
     * meme branches in both listeners and in upload(), so the order must not change.
     */
    String[] spnMainCategoryList = {"WhatsappVideo", "WhatsappDp", "WhatsappMeme"};
    String mainCategorySpinnerItem, subCategorySpinnerItem;
    VideoView videoView;
    Uri videoUri, songPhotoUri, mcPhotoUri;
    String videoUrl, photoUrl, mcPhotoUrl;
    /**
     * Upload states taken from Constants (NEEDED, UPLOAD_LOADING, UPLOAD_COMPLETED or NOT_NEEDED).
     * upload() blocks on the mc image only while it is loading, so that image is optional.
     */
    int videoFlag = 0, songImageFlag = 0, mcImageFlag = 0;
    /**
     * Numeric key of the newest record found by the last query; setFinalUploadReference rebuilds
     * it.
     */
    int lastKey;
    RelativeLayout rlprogressBar;
    /**
     * Record node the next write goes to: mdatabaseReference/<lastKey + 1>.
     */
    DatabaseReference finalUploadReference;
    LinearLayout llspnSubCategoryView, llTitleView, llSongImageView,
            llVideoView, llMcNameView, llFbPageView, llFbPageLinkView, llMcImageView;
    /**
     * Root node in the Realtime Database under which every category is stored.
     */
    String userData = "userData";
    TextView tvActionBarTitle;
    /**
     * Created in intializeAdmob from onCreate and read in onDestroy.
     */
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firebasedataupload);
        // The storage root is fetched before any picker can run, because each onActivityResult
        // branch builds its path from it.
        mStorageReference = FirebaseStorage.getInstance().getReference();
        setViewId();
        // The banner setup calls MobileAds.initialize, so it runs before the interstitial is
        // created and loaded.
        intializeAdmobBanner();
        intializeAdmob();
    }

    private void setViewId() {
        ivPhotoUpload = (ImageView) findViewById(R.id.ivPhotoUpload);
        etTitle = (EditText) findViewById(R.id.etTitle);
        etMcName = (EditText) findViewById(R.id.etMcName);
        etFbPageName = (EditText) findViewById(R.id.etFbPageName);
        etFbPageLink = (EditText) findViewById(R.id.etFbPageLink);
        rlprogressBar = (RelativeLayout) findViewById(R.id.rlprogressBar);
        videoView = (VideoView) findViewById(R.id.videoView);
        spnMainCategory = (Spinner) findViewById(R.id.spnMainCategory);
        spnSubCategory = (Spinner) findViewById(R.id.spnSubCategory);
        // Hidden until a main category is picked, because its list depends on that choice.
        spnSubCategory.setVisibility(View.GONE);
        llspnSubCategoryView = (LinearLayout) findViewById(R.id.llspnSubCategoryView);
        llTitleView = (LinearLayout) findViewById(R.id.llTitleView);
        llSongImageView = (LinearLayout) findViewById(R.id.llSongImageView);
        llVideoView = (LinearLayout) findViewById(R.id.llVideoView);
        llTitleView = (LinearLayout) findViewById(R.id.llTitleView);
        llMcNameView = (LinearLayout) findViewById(R.id.llMcNameView);
        llFbPageView = (LinearLayout) findViewById(R.id.llFbPageView);
        llFbPageLinkView = (LinearLayout) findViewById(R.id.llFbPageLinkView);
        llMcImageView = (LinearLayout) findViewById(R.id.llMcImageView);
        tvActionBarTitle = (TextView) findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setText("Whatsapp Data Upload");

        // Each category name is rendered in tvSpinnerItem of the spinner_adapter layout.
        spnMainCategory.setAdapter(new ArrayAdapter(FirebaseDataUpload.this, R.layout.spinner_adapter, R.id.tvSpinnerItem, spnMainCategoryList));
        spnMainCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {

                // Every section is shown first, and the chosen category then hides the ones it
                // does not use, so switching categories never leaves a section hidden from an
                // earlier choice.
                llSongImageView.setVisibility(View.VISIBLE);
                llVideoView.setVisibility(View.VISIBLE);
                llTitleView.setVisibility(View.VISIBLE);
                llMcNameView.setVisibility(View.VISIBLE);
                llFbPageView.setVisibility(View.VISIBLE);
                llFbPageLinkView.setVisibility(View.VISIBLE);
                llMcImageView.setVisibility(View.VISIBLE);

                mainCategorySpinnerItem = spnMainCategoryList[position];
                // Built fresh for each main-category pick. The inner listener reads it by
                // position, so it must be the same list that is given to the adapter below.
                final ArrayList<String> spnSubCategoryList = new ArrayList<>();
                // Video posts need both a video and a song image, so both flags start as needed
                // and upload() waits for each to be completed.
                if (mainCategorySpinnerItem == spnMainCategoryList[0]) {
                    videoFlag = Constants.VIDEO_NEEDED;
                    songImageFlag = Constants.IMAGE_NEEDED;
                    spnSubCategoryList.add("Actors");
                    spnSubCategoryList.add("All");
                    spnSubCategoryList.add("Bgm");
                    spnSubCategoryList.add("Sports");
                    spnSubCategoryList.add("Love");
                    spnSubCategoryList.add("Motivational");
                    spnSubCategoryList.add("Sad");
                    spnSubCategoryList.add("Sarcastic");
                    llFbPageView.setVisibility(View.GONE);
                    llFbPageLinkView.setVisibility(View.GONE);
                } else if (mainCategorySpinnerItem == spnMainCategoryList[1]) {
                    // DP posts need only an image, so the video and Facebook sections are hidden.
                    songImageFlag = Constants.IMAGE_NEEDED;
                    videoFlag = Constants.VIDEO_NOT_NEEDED;
                    spnSubCategoryList.add("All");
                    spnSubCategoryList.add("Sarcastic");
                    spnSubCategoryList.add("Love");
                    spnSubCategoryList.add("Sad");
                    spnSubCategoryList.add("Motivational");
                    llVideoView.setVisibility(View.GONE);
                    llFbPageView.setVisibility(View.GONE);
                    llFbPageLinkView.setVisibility(View.GONE);
                } else if (mainCategorySpinnerItem == spnMainCategoryList[2]) {
                    // Meme flags are left unchanged here; the subcategory listener sets them once
                    // imageMeme or videoMeme is picked.
                    spnSubCategoryList.add("imageMeme");
                    spnSubCategoryList.add("videoMeme");
                }
                spnSubCategory.setVisibility(View.VISIBLE);
                spnSubCategory.setAdapter(new ArrayAdapter(getApplicationContext(), R.layout.spinner_adapter, R.id.tvSpinnerItem, spnSubCategoryList));
                spnSubCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The name is read from the list captured at this main-category pick, so
                        // it always matches the current adapter.
                        subCategorySpinnerItem = spnSubCategoryList.get(position);
                        // All reads and writes for this post go to userData/<main>/<sub>, for
                        // example userData/WhatsappMeme/videoMeme.
                        mdatabaseReference = FirebaseDatabase.getInstance().getReference().child(userData).child(mainCategorySpinnerItem).child(subCategorySpinnerItem);
                        // A video post shows the video section again. videoMeme needs both an
                        // image and a video, while imageMeme needs only the image.
                        if (mainCategorySpinnerItem.equals(spnMainCategoryList[0])) {
                            llVideoView.setVisibility(View.VISIBLE);
                        } else if (mainCategorySpinnerItem.equals(spnMainCategoryList[2]) && subCategorySpinnerItem.equals(spnSubCategoryList.get(1))) {
                            songImageFlag = Constants.IMAGE_NEEDED;
                            videoFlag = Constants.VIDEO_NEEDED;
                            llVideoView.setVisibility(View.VISIBLE);
                        } else if (mainCategorySpinnerItem.equals(spnMainCategoryList[2]) && subCategorySpinnerItem.equals(spnSubCategoryList.get(0))) {
                            songImageFlag = Constants.IMAGE_NEEDED;
                            videoFlag = Constants.VIDEO_NOT_NEEDED;
                            llVideoView.setVisibility(View.GONE);
                        }
                        // The next upload goes under the key after the last existing one
                        Query query = mdatabaseReference.limitToLast(1);
                        // The key is fetched once here so finalUploadReference is ready; upload()
                        // queries again just before writing.
                        query.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                setFinalUploadReference(dataSnapshot);
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Points finalUploadReference at the key after the one in dataSnapshot, the newest child of
     * mdatabaseReference, or at key 1 when the node is empty. A key that is not a number makes
     * parseInt throw.
     */
    void setFinalUploadReference(DataSnapshot dataSnapshot) {
        lastKey = 0;
        // limitToLast(1) leaves at most one child, so this loop body runs zero times or once.
        for (DataSnapshot lastChild : dataSnapshot.getChildren()) {
            lastKey = Integer.parseInt(lastChild.getKey());
        }
        // Example: if the newest key under userData/WhatsappDp/Love is 7, the record goes to
        // userData/WhatsappDp/Love/8. Firebase orders keys that are 32-bit integers numerically,
        // so after key 9 the newest is found as 10.
        finalUploadReference = mdatabaseReference.child(String.valueOf(lastKey + 1));
    }

    void CheckUserPermsions() {
        // Below API 23 storage permission is granted at install, so there is nothing to request at
        // run time.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                // The answer arrives in onRequestPermissionsResult under
                // REQUEST_CODE_ASK_PERMISSIONS.
                requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_CODE_ASK_PERMISSIONS);
            }
        }
    }


    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // A grant opens no picker, so the user taps the upload button again. A denial only
                // shows a toast.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "External storage permission is not granted", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Other request codes go to the superclass handler.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private StorageReference mStorageReference;

    private void openSongImagePicker() {
        Intent intentImage = new Intent(Intent.ACTION_PICK);
        intentImage.setType("image/*");
        // Request code 11 routes the result to the song image branch of onActivityResult.
        startActivityForResult(intentImage, 11);
    }

    private void openvideoPicker() {
        Intent intentVideo = new Intent(Intent.ACTION_PICK);
        intentVideo.setType("video/*");
        // Request code 12 routes the result to the video branch of onActivityResult.
        startActivityForResult(intentVideo, 12);
    }

    private void openSongMcImagePicker() {
        Intent intentMCImage = new Intent(Intent.ACTION_PICK);
        intentMCImage.setType("image/*");
        // Request code 13 routes the result to the mc image branch of onActivityResult.
        startActivityForResult(intentMCImage, 13);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every branch needs a title, including the mc image, which is named from etMcName. If the
        // title was cleared while a picker was open, the pick is dropped with a toast.
        if (!etTitle.getText().toString().equals("")) {

            if (requestCode == 11 && data != null && resultCode == RESULT_OK) {
                // Marking the image as loading stops upload() from writing an older completed
                // image URL while this one is in flight.
                songImageFlag = Constants.IMAGE_UPLOAD_LOADING;
                songPhotoUri = data.getData();
                // The preview is loaded from the local URI, before the upload finishes.
                Glide.with(this).load(songPhotoUri).into(ivPhotoUpload);
                // The file is stored at User/<main>/<sub>/songImage/<title>, so a second pick with
                // the same title writes to the same path.
                StorageReference onlineStorageReferenceImage = mStorageReference.child("User").child(mainCategorySpinnerItem).child(subCategorySpinnerItem).child("songImage").child(etTitle.getText().toString());
                onlineStorageReferenceImage.putFile(songPhotoUri).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                        songImageFlag = Constants.IMAGE_UPLOAD_COMPLETED;
                        photoUrl = taskSnapshot.getDownloadUrl().toString();
                        // The mc image state is checked inside upload(), so only the video needs
                        // checking here.
                        if (videoFlag == Constants.VIDEO_UPLOAD_COMPLETED || videoFlag == Constants.VIDEO_NOT_NEEDED) {
                            upload();
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Toast.makeText(FirebaseDataUpload.this, "song Image upload failed,Reupload again", Toast.LENGTH_SHORT).show();
                        // Going back to IMAGE_NEEDED marks the image as still needed, which keeps
                        // upload() blocked until a new pick succeeds.
                        songImageFlag = Constants.IMAGE_NEEDED;
                    }
                });
            }

            if (requestCode == 12 && data != null && resultCode == RESULT_OK) {
                // LOADING blocks upload() until this file's callback sets the flag to completed or
                // back to needed.
                videoFlag = Constants.VIDEO_UPLOAD_LOADING;
                videoUri = data.getData();
                videoView.setVideoURI(videoUri);
                videoView.start();
                StorageReference onlineStorageReferenceVideo = mStorageReference.child("User").child(mainCategorySpinnerItem).child(subCategorySpinnerItem).child("video").child(etTitle.getText().toString());
                onlineStorageReferenceVideo.putFile(videoUri).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                        videoFlag = Constants.VIDEO_UPLOAD_COMPLETED;
                        videoUrl = taskSnapshot.getDownloadUrl().toString();
                        // Whichever of the two uploads finishes last calls upload(). If the image
                        // is still loading, its own callback does it.
                        if (songImageFlag == Constants.IMAGE_UPLOAD_COMPLETED) {
                            upload();
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Hides the progress bar shown by an earlier blocked upload() call.
                        rlprogressBar.setVisibility(View.GONE);
                        Toast.makeText(FirebaseDataUpload.this, "song Image upload failed,Reupload again", Toast.LENGTH_SHORT).show();
                        // Back to NEEDED, so the record waits for a new video pick.
                        videoFlag = Constants.VIDEO_NEEDED;
                    }
                });
            }

            if (requestCode == 13 && data != null && resultCode == RESULT_OK) {
                // While this image is loading, upload() refuses to write, so a record is not saved
                // without this image's URL.
                mcImageFlag = Constants.MC_IMAGE_UPLOAD_LOADING;
                mcPhotoUri = data.getData();
                // Stored at User/<main>/<sub>/mcImage/<mc name>, keyed by the name rather than the
                // title.
                StorageReference onlineStorageReferenceMcImage = mStorageReference.child("User").child(mainCategorySpinnerItem).child(subCategorySpinnerItem).child("mcImage").child(etMcName.getText().toString());
                onlineStorageReferenceMcImage.putFile(mcPhotoUri).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                        mcPhotoUrl = taskSnapshot.getDownloadUrl().toString();
                        mcImageFlag = Constants.MC_IMAGE_UPLOAD_COMPLETED;
                        // This needs a completed video, so for VIDEO_NOT_NEEDED categories this
                        // callback never calls upload(). A later submit or song image upload then
                        // saves the record.
                        if (songImageFlag == Constants.IMAGE_UPLOAD_COMPLETED && videoFlag == Constants.VIDEO_UPLOAD_COMPLETED)
                            upload();
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        rlprogressBar.setVisibility(View.GONE);
                        // 0 clears the in-progress state so upload() is no longer blocked by
                        // MC_IMAGE_UPLOAD_LOADING.
                        mcImageFlag = 0;
                    }
                });
            }
        } else
            Toast.makeText(getApplicationContext(), "Enter the Title for this upload", Toast.LENGTH_SHORT).show();
    }

    public void uploadSongImage(View v) {
        // The song image is named after the title, so a title is required before picking.
        if (!etTitle.getText().toString().equals("")) {
            if (ActivityCompat.checkSelfPermission(FirebaseDataUpload.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Without permission no picker opens; after granting, the user taps the button
                // again.
                CheckUserPermsions();
            } else {
                openSongImagePicker();
            }
        } else
            Toast.makeText(getApplicationContext(), "Enter the title for uploading image", Toast.LENGTH_SHORT).show();
    }

    /**
     * Manual submit. It writes only when the flags allow and otherwise just shows the progress
     * bar.
     */
    public void onsubmit(View v) {
        upload();
    }

    void upload() {
        // The title is read now, while the other text fields are read when the query answers.
        final String title = etTitle.getText().toString();
        // Example: a WhatsappDp post whose image is done and with no mc pick in flight has
        // songImageFlag IMAGE_UPLOAD_COMPLETED and videoFlag VIDEO_NOT_NEEDED, so the write goes
        // ahead.
        if (songImageFlag == Constants.IMAGE_UPLOAD_COMPLETED && (videoFlag == Constants.VIDEO_UPLOAD_COMPLETED || videoFlag == Constants.VIDEO_NOT_NEEDED) && mcImageFlag != Constants.MC_IMAGE_UPLOAD_LOADING) {
            rlprogressBar.setVisibility(View.VISIBLE);
            // The record goes under the key after the newest one at the time of this upload.
            Query query = mdatabaseReference.limitToLast(1);
            query.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(final DataSnapshot dataSnapshot) {
                    // Using this fresh snapshot chooses the key at write time, so records added
                    // since the subcategory pick move the key on.
                    setFinalUploadReference(dataSnapshot);
                    // Each field is a separate setValue write, and none is awaited before the
                    // success toast.
                    finalUploadReference.child("title").setValue(title);

                    // WhatsappVideo records carry both URLs and no Facebook fields.
                    if (mainCategorySpinnerItem == spnMainCategoryList[0]) {
                        finalUploadReference.child("imageUrl").setValue(photoUrl);
                        finalUploadReference.child("videoUrl").setValue(videoUrl);
                        finalUploadReference.child("name").setValue(etMcName.getText().toString());
                        // If no mc image was uploaded, mcPhotoUrl is null and setValue(null)
                        // stores no value at that child.
                        finalUploadReference.child("mcImageUrl").setValue(mcPhotoUrl);
                    } else if (mainCategorySpinnerItem == spnMainCategoryList[1]) {
                        finalUploadReference.child("imageUrl").setValue(photoUrl);
                        finalUploadReference.child("name").setValue(etMcName.getText().toString());
                        finalUploadReference.child("mcImageUrl").setValue(mcPhotoUrl);
                    } else if (mainCategorySpinnerItem == spnMainCategoryList[2]) {
                        // imageMeme records have no videoUrl; videoMeme records carry every field.
                        if (subCategorySpinnerItem.equals("imageMeme")) {
                            finalUploadReference.child("imageUrl").setValue(photoUrl);
                            finalUploadReference.child("name").setValue(etMcName.getText().toString());
                            finalUploadReference.child("fbPageName").setValue(etFbPageName.getText().toString());
                            finalUploadReference.child("fbPageUrl").setValue(etFbPageLink.getText().toString());
                            finalUploadReference.child("mcImageUrl").setValue(mcPhotoUrl);
                        } else {
                            finalUploadReference.child("imageUrl").setValue(photoUrl);
                            finalUploadReference.child("videoUrl").setValue(videoUrl);
                            finalUploadReference.child("name").setValue(etMcName.getText().toString());
                            finalUploadReference.child("fbPageName").setValue(etFbPageName.getText().toString());
                            finalUploadReference.child("fbPageUrl").setValue(etFbPageLink.getText().toString());
                            finalUploadReference.child("mcImageUrl").setValue(mcPhotoUrl);
                        }
                    }
                    // The next record needs its own files again: the song image always, the video
                    // when this one needed it.
                    songImageFlag = Constants.IMAGE_NEEDED;
                    if (videoFlag == Constants.VIDEO_UPLOAD_COMPLETED)
                        videoFlag = Constants.VIDEO_NEEDED;
                    // mcImageFlag and mcPhotoUrl are left as they are, so the next record reuses
                    // the same mc image URL unless another one is picked.
                    rlprogressBar.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "Uploaded your content successfully", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // The query was refused, so nothing was written and the flags stay completed,
                    // which lets a later submit retry.
                    rlprogressBar.setVisibility(View.GONE);
                    Toast.makeText(FirebaseDataUpload.this, "Upload failed, submit again", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Files are still missing or uploading. The progress bar stays up until an upload
            // callback calls upload() again and its query answers, or until a video or mc failure
            // hides it.
            rlprogressBar.setVisibility(View.VISIBLE);
        }
    }

    public void uploadVideo(View v) {
        // The video is stored under the title too, so the title is required first.
        if (!etTitle.getText().toString().equals("")) {
            if (ActivityCompat.checkSelfPermission(FirebaseDataUpload.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                CheckUserPermsions();
            } else {
                openvideoPicker();
            }
        } else
            Toast.makeText(getApplicationContext(), "Enter the title for uploading image", Toast.LENGTH_SHORT).show();
    }

    public void uploadMcImage(View v) {
        // The mc image is named after the mc name, so that field is required here; the title is
        // still checked when the result comes back.
        if (!etMcName.getText().toString().equals("")) {
            if (ActivityCompat.checkSelfPermission(FirebaseDataUpload.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                CheckUserPermsions();
            } else {
                openSongMcImagePicker();
            }
        } else
            Toast.makeText(getApplicationContext(), "Enter your name before uploading your image", Toast.LENGTH_SHORT).show();
    }

    public void backPressed(View v){
        // Runs the default back behavior from a button in the layout.
        super.onBackPressed();
    }
    @Override
    protected void onDestroy() {
        // The ad is shown only when the activity is really finishing, not on a configuration
        // change, and only if it has finished loading.
        if(isFinishing() && mInterstitialAd.isLoaded()){
            mInterstitialAd.show();
        }else{
            Log.d("","ad not loaded yet");
        }
        super.onDestroy();
    }

    public void intializeAdmob(){
        mInterstitialAd = new InterstitialAd(this);
        // The ad unit id comes from string resources.
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_ad));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void intializeAdmobBanner(){
        // Initializes the ads SDK with the app id from resources before the first ad request, and
        // plays ad audio at half volume.
        MobileAds.initialize(this, getResources().getString(R.string.app_id));
        MobileAds.setAppVolume(0.5f);
        AdView mainPageBannerAd= (AdView) findViewById(R.id.adView);
        AdRequest adRequest=new AdRequest.Builder().build();
        mainPageBannerAd.loadAd(adRequest);
    }
}
