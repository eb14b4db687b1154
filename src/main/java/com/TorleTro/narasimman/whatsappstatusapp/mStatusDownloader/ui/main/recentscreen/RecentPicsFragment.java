package com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.main.recentscreen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.TorleTro.narasimman.whatsappstatusapp.R;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.StatusDownloaderApplication;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.imageslider.ImageSliderActivity;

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

    RecyclerView recyclerView;
    TextView tvEmpty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusDownloaderApplication.get(getContext()).getComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_status_saver_pics, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rvStatusSaverPics);
        tvEmpty = (TextView) view.findViewById(R.id.tvStatusSaverEmpty);
        tvEmpty.setText("No recent statuses. View some statuses in WhatsApp first.");

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(recentImageListAdapter);
        recentImageListAdapter.setOnPicClickListener(new RecentImageListAdapter.OnPicClickListener() {
            @Override
            public void onPicClicked(int position) {
                startActivity(ImageSliderActivity.getStartIntent(getContext(), ImageSliderActivity.LIST_RECENT, position));
            }
        });
        recentPicsPresenter.attachView(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        recentPicsPresenter.loadPics();
    }

    @Override
    public void onDestroyView() {
        recentPicsPresenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void showPics(List<File> pics) {
        recentImageListAdapter.setPics(pics);
        tvEmpty.setVisibility(pics.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
