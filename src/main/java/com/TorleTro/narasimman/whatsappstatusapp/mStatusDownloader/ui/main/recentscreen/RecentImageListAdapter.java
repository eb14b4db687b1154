package com.TorleTro.narasimman.whatsappstatusapp.mStatusDownloader.ui.main.recentscreen;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.TorleTro.narasimman.whatsappstatusapp.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Grid of the recent status pictures; a tap is handed to the OnPicClickListener with its position.
 */
public class RecentImageListAdapter extends RecyclerView.Adapter<RecentImageListAdapter.ViewHolder> {

    private final Context context;
    private List<File> pics = new ArrayList<File>();
    private OnPicClickListener onPicClickListener;

    @Inject
    public RecentImageListAdapter(Context context) {
        this.context = context;
    }

    public void setPics(List<File> pics) {
        this.pics = pics;
        notifyDataSetChanged();
    }

    public void setOnPicClickListener(OnPicClickListener onPicClickListener) {
        this.onPicClickListener = onPicClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_status_saver_image, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Glide.with(context).load(pics.get(position)).placeholder(R.drawable.placeholder_image).centerCrop().into(holder.ivStatusSaverPic);
        holder.ivStatusSaverPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's current position, so a changed list does not point elsewhere.
                int adapterPosition = holder.getAdapterPosition();
                if (onPicClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    onPicClickListener.onPicClicked(adapterPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return pics.size();
    }

    public interface OnPicClickListener {
        void onPicClicked(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivStatusSaverPic;

        public ViewHolder(View itemView) {
            super(itemView);
            ivStatusSaverPic = (ImageView) itemView.findViewById(R.id.ivStatusSaverPic);
        }
    }
}
