/*
 * Shows the Saved tab as a three-column grid and serves as the presenter's view. onCreate gets the
 * presenter and adapter from the application component and attaches itself. onCreateView puts the
 * kept adapter on a new RecyclerView, and every onResume calls loadPics, whose result comes
 * straight back through showPics into the adapter.
 */
package com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.main.saved;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.TorleTro.narasimman.whatsappstatusapp.R;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.StatusDownloaderApplication;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

/**
 * Saved tab: the app's saved copies. Reloaded on every resume, so a picture saved or deleted in
 * the slider shows when coming back.
 */
public class SavedPicsFragment extends Fragment implements SavedPicsPresenter.SavedPicsView {

    @Inject
    SavedPicsPresenter savedPicsPresenter;
    @Inject
    SavedImageListAdapter savedImageListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusDownloaderApplication.get(getContext()).getComponent().inject(this);
        // Must come after injection, since the presenter field is still null before it.
        savedPicsPresenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_status_saver_pics, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rvStatusSaverPics);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(savedImageListAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume follows onCreateView, so the adapter is already on the RecyclerView when the
        // new list reaches it.
        savedPicsPresenter.loadPics();
    }

    @Override
    public void showPics(List<File> pics) {
        savedImageListAdapter.setPics(pics);
    }
}
