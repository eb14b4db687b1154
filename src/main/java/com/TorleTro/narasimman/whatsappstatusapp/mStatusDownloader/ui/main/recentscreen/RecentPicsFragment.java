/*
 * Hosts the Recent tab's three-column picture grid and acts as the presenter's view. onCreate
 * pulls the presenter and adapter from the application component and attaches itself. onCreateView
 * puts that same adapter on a fresh RecyclerView. Each onResume asks the presenter to load, and
 * the presenter calls straight back into showPics, which hands the file list to the adapter.
 */
package com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.main.recentscreen;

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
 * Recent tab: the statuses WhatsApp keeps. Reloaded on every resume, so a status seen meanwhile
 * shows up when coming back.
 */
public class RecentPicsFragment extends Fragment implements RecentPicsPresenter.RecentPicsView {

    @Inject
    RecentPicsPresenter recentPicsPresenter;
    @Inject
    RecentImageListAdapter recentImageListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before attachView, since both fields stay null until the component
        // fills them.
        StatusDownloaderApplication.get(getContext()).getComponent().inject(this);
        recentPicsPresenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_status_saver_pics, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rvStatusSaverPics);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // The adapter lives as long as the fragment, so a rebuilt view reattaches the same adapter
        // along with its last list.
        recyclerView.setAdapter(recentImageListAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        recentPicsPresenter.loadPics();
    }

    @Override
    public void showPics(List<File> pics) {
        recentImageListAdapter.setPics(pics);
    }
}
