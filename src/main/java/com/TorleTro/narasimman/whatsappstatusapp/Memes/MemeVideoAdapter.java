/*
 * Binds a list of meme video posts (PojoClass) to meme_video_adapter rows. Each row shows a
 * preview image, title, poster avatar and name, plus a trending rank when fromActivity is
 * "memeActivity". Each item's stored view type is reported to RecyclerView, but every type is
 * given the same layout. Tapping the preview starts the videoView activity with the post's fields
 * as extras, but only when title, image URL and video URL are all present; otherwise only a toast
 * is shown.
 */
package com.TorleTro.narasimman.whatsappstatusapp.Memes;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.TorleTro.narasimman.whatsappstatusapp.R;
import com.TorleTro.narasimman.whatsappstatusapp.VideoStatus.PojoClass;
import com.TorleTro.narasimman.whatsappstatusapp.VideoStatus.VideoStatusAlll.videoView;
import com.bumptech.glide.Glide;

import java.util.List;

public class MemeVideoAdapter extends RecyclerView.Adapter<MemeVideoAdapter.ViewHolder> {

    private List<PojoClass> pojoClasses;
    Context context;
    String fromActivity;
    int count = 4;

    public MemeVideoAdapter(List<PojoClass> pojoClasses, Context context, String fromActivity) {
        this.pojoClasses = pojoClasses;
        this.context = context;
        this.fromActivity = fromActivity;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivVideoView, profilePic;
        TextView tvTitle, tvname, tvSubTitle;
        View view;

        public ViewHolder(View itemView) {

            super(itemView);

            tvname = itemView.findViewById(R.id.tvname);
            tvSubTitle = itemView.findViewById(R.id.tvSubTitle);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            ivVideoView = itemView.findViewById(R.id.ivVideoView);
            profilePic = itemView.findViewById(R.id.profilePic);
            view = itemView;
        }
    }

    @Override
    public MemeVideoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The row is inflated with attachToRoot false, so RecyclerView does the attaching. The
        // viewType argument is not used, so every type gets this one layout.
        View view = null;
        try {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.meme_video_adapter, parent, false);
        } catch (Exception e) {
            view = null;
        }
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return pojoClasses.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final PojoClass pojoClass = pojoClasses.get(position);
        holder.tvTitle.setText(pojoClass.getTitle());

        // A null or empty avatar URL falls back to the app icon. Both branches set an image, so a
        // recycled row never keeps a previous poster's avatar.
        if (pojoClass.getMcImageUrl() != null && !pojoClass.getMcImageUrl().isEmpty()) {
            Glide.with(context).load(pojoClass.getMcImageUrl()).into(holder.profilePic);
        } else {
            holder.profilePic.setImageResource(R.drawable.whatsappstausappicon);
        }
        // The preview still comes from imageUrl. This is the view that receives the tap listener
        // below.
        Glide.with(context).load(pojoClass.getImageUrl()).into(holder.ivVideoView);

        try {
            // A null or empty name is shown as "App Admin".
            if (pojoClass.getName() != null && !pojoClass.getName().isEmpty()) {
                holder.tvname.setText(pojoClass.getName());
            } else {
                holder.tvname.setText("App Admin");
            }
        } catch (NullPointerException e) {
            holder.tvname.setText("App Admin");
        }

        // Logs the last index when the final row is bound; for a list of 10 items it logs 9.
        if (position == pojoClasses.size() - 1) {
            Log.d("tag", String.valueOf(pojoClasses.size() - 1));
        }

        // The rank is position + 1, so position 2 reads "#Trending No-3". The subtitle is only
        // made visible here, never hidden.
        if (fromActivity.equals("memeActivity")) {
            String trendingRank = String.valueOf(position + 1);
            holder.tvSubTitle.setText("#Trending No-" + trendingRank);
            holder.tvSubTitle.setVisibility(View.VISIBLE);
        }

        holder.ivVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title, image URL and video URL must all be non-null. If any is null, nothing is
                // started and a toast is shown. The filename is passed without a null check.
                if (pojoClasses.get(position).getTitle() != null && pojoClasses.get(position).getImageUrl() != null && pojoClasses.get(position).getVideoUrl() != null) {
                    Intent intent = new Intent(context, videoView.class);
                    intent.putExtra("videoUrl", pojoClasses.get(position).getVideoUrl());
                    intent.putExtra("fileName", pojoClasses.get(position).getFilename());
                    intent.putExtra("imageUrl", pojoClasses.get(position).getImageUrl());
                    // Optional fields fall back to non-null strings, and the name fallback is "App
                    // admin". Each lookup reads the list at the position captured when the row was
                    // bound.
                    if (pojoClasses.get(position).getName() != null) {
                        intent.putExtra("name", pojoClasses.get(position).getName());
                    } else {
                        intent.putExtra("name", "App admin");
                    }
                    if (pojoClasses.get(position).getTitle() != null) {
                        intent.putExtra("title", pojoClasses.get(position).getTitle());
                    } else {
                        intent.putExtra("title", "");
                    }
                    if (pojoClasses.get(position).getMcImageUrl() != null) {
                        intent.putExtra("mcImageUrl", pojoClasses.get(position).getMcImageUrl());
                    } else {
                        intent.putExtra("mcImageUrl", "");
                    }
                    if (pojoClasses.get(position).getFbPageName() != null) {
                        intent.putExtra("fbPageName", pojoClasses.get(position).getFbPageName());
                    } else {
                        intent.putExtra("fbPageName", "");
                    }
                    if (pojoClasses.get(position).getFbPageUrl() != null) {
                        intent.putExtra("fbPageUrl", pojoClasses.get(position).getFbPageUrl());
                    } else {
                        intent.putExtra("fbPageUrl", "");
                    }
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "Can't load the video", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return pojoClasses.size();
    }
}
