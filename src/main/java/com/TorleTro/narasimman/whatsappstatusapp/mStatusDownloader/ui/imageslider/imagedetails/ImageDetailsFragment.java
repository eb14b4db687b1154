/*
 * One page of the image slider. newInstance stores the file path and list type as arguments, and
 * onCreate injects the presenter and rebuilds the File from them. onCreateView loads the picture
 * with Glide, shows either Save or Delete depending on the list type, and routes taps to the
 * presenter or to sharePic. The presenter reports back through showMessage and onPicDeleted, and
 * onPicDeleted ends the hosting activity.
 */
package com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.imageslider.imagedetails;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.TorleTro.narasimman.whatsappstatusapp.R;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.StatusDownloaderApplication;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.imageslider.ImageSliderActivity;
import com.bumptech.glide.Glide;

import java.io.File;

import javax.inject.Inject;

/**
 * One page of the slider: the picture with share, and save (recent list) or delete (saved list).
 */
public class ImageDetailsFragment extends Fragment implements ImageDetailsPresenter.DetailsView {

    /**
     * These argument keys are written by newInstance and read back in onCreate, so the two must
     * stay in step.
     */
    private static final String ARG_PATH = "path";
    private static final String ARG_LIST_TYPE = "listType";
    // Declared for the FileProvider in the manifest.
    private static final String FILE_PROVIDER_AUTHORITY = "com.TorleTro.narasimman.whatsappstatusapp.fileprovider";

    /**
     * Null until onCreate runs the component injection; every click handler relies on it.
     */
    @Inject
    ImageDetailsPresenter imageDetailsPresenter;

    /**
     * Built from the ARG_PATH argument, so it points at the same path after the fragment is
     * recreated.
     */
    File pic;
    int listType;

    /**
     * The data goes in the arguments bundle because the framework keeps arguments across fragment
     * recreation and rebuilds the fragment with its no-argument constructor.
     */
    public static ImageDetailsFragment newInstance(String path, int listType) {
        ImageDetailsFragment fragment = new ImageDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_PATH, path);
        bundle.putInt(ARG_LIST_TYPE, listType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusDownloaderApplication.get(getContext()).getComponent().inject(this);
        pic = new File(getArguments().getString(ARG_PATH));
        // Defaults to the recent list when the argument is absent, which shows Save and hides
        // Delete.
        listType = getArguments().getInt(ARG_LIST_TYPE, ImageSliderActivity.LIST_RECENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the pager adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_status_saver_image_details, container, false);
        ImageView ivStatusSaverImage = (ImageView) view.findViewById(R.id.ivStatusSaverImage);
        Button btnSave = (Button) view.findViewById(R.id.btnStatusSaverSave);
        Button btnShare = (Button) view.findViewById(R.id.btnStatusSaverShare);
        Button btnDelete = (Button) view.findViewById(R.id.btnStatusSaverDelete);

        // Glide loads off the main thread and shows the placeholder until the picture is ready.
        Glide.with(this).load(pic).placeholder(R.drawable.placeholder_image).into(ivStatusSaverImage);

        // Recent statuses can be saved, saved copies can be deleted.
        boolean savedList = listType == ImageSliderActivity.LIST_SAVED;
        btnSave.setVisibility(savedList ? View.GONE : View.VISIBLE);
        btnDelete.setVisibility(savedList ? View.VISIBLE : View.GONE);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageDetailsPresenter.savePic(pic);
            }
        });
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePic();
            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageDetailsPresenter.deletePic(pic);
            }
        });
        // Attached here rather than in onCreate, but still before any click can reach the
        // presenter, since clicks need a shown view.
        imageDetailsPresenter.attachView(this);
        return view;
    }

    void sharePic() {
        // getUriForFile throws IllegalArgumentException when the file lies outside the paths
        // configured for this authority. The content URI, together with the grant below, lets the
        // receiving app read the picture.
        Uri uri = FileProvider.getUriForFile(getContext(), FILE_PROVIDER_AUTHORITY, pic);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this grant the chosen app cannot open the content URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Share Image ..."));
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The presenter calls this only after a successful delete; finishing the activity closes every
     * page at once.
     */
    @Override
    public void onPicDeleted() {
        // Back to the Saved tab, which reloads its list on resume.
        getActivity().finish();
    }
}
