/*
 * RecyclerView adapter for one list of status pictures. It starts empty, and setPics swaps in a
 * new list and redraws every row. Each bound row loads its file with Glide; a tap opens
 * ImageSliderActivity with this adapter's list type and the row's position.
 */
package com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.main;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.TorleTro.narasimman.whatsappstatusapp.R;
import com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.imageslider.ImageSliderActivity;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of status pictures, shared by the Recent and Saved tabs; a tap opens the slider on that
 * list (ImageSliderActivity.LIST_RECENT or LIST_SAVED) at that picture.
 */
public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ViewHolder> {

    private final Context context;
    private final int listType;
    /**
     * Starts empty, so getItemCount returns zero before the first setPics call.
     */
    private List<File> pics = new ArrayList<File>();

    public ImageListAdapter(Context context, int listType) {
        this.context = context;
        this.listType = listType;
    }

    /**
     * Keeps the caller's list reference; notifyDataSetChanged rebinds every row because no finer
     * change is known.
     */
    public void setPics(List<File> pics) {
        this.pics = pics;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_status_saver_image, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // centerCrop fills the ImageView and crops whatever overflows; the placeholder shows until
        // loading ends.
        Glide.with(context).load(pics.get(position)).placeholder(R.drawable.placeholder_image).centerCrop().into(holder.ivStatusSaverPic);
        // The listener is set again on every bind because holders are recycled across positions.
        // The position is read from the holder at tap time rather than captured at bind time, so
        // it stays current if rows move.
        holder.ivStatusSaverPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from the tapped view's activity, not from the application context.
                v.getContext().startActivity(ImageSliderActivity.getStartIntent(v.getContext(), listType, holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return pics.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivStatusSaverPic;

        public ViewHolder(View itemView) {
            super(itemView);
            ivStatusSaverPic = (ImageView) itemView.findViewById(R.id.ivStatusSaverPic);
        }
    }
}
