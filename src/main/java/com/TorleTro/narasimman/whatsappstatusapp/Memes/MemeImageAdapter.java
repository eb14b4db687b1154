/*
 * Binds a list of meme image posts (PojoClass) to rows of meme_image_adapter. Each row shows the
 * post image and the poster's avatar and name, plus a trending rank when fromActivity is
 * "memeActivity". The adapter keeps the caller's list object itself, so a caller that changes that
 * list and then notifies the adapter sees the new rows. Tapping an image starts
 * WhatsappDpImageView with the post's fields as string extras, and any null field is replaced by a
 * fallback value.
 */
package com.TorleTro.narasimman.whatsappstatusapp.Memes;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.TorleTro.narasimman.whatsappstatusapp.R;
import com.TorleTro.narasimman.whatsappstatusapp.VideoStatus.PojoClass;
import com.TorleTro.narasimman.whatsappstatusapp.WhatsappDp.WhatsappDpImageView;
import com.bumptech.glide.Glide;

import java.util.List;

public class MemeImageAdapter extends RecyclerView.Adapter<MemeImageAdapter.ViewHolder> {

    private List<PojoClass> pojoClasses;
    Context context;
    /**
     * onBindViewHolder compares this to "memeActivity" to decide whether the rank subtitle is
     * shown; equals is called on it, so it must be non-null.
     */
    String fromActivity;
    int count = 4;

    public MemeImageAdapter(List<PojoClass> pojoClasses, Context context, String fromActivity) {
        this.pojoClasses = pojoClasses;
        this.context = context;
        this.fromActivity = fromActivity;
    }

    /**
     * Looks up every row view once by id, so binding does not search the view tree again for each
     * item.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView, profilePic;
        TextView textView, tvname, tvSubTitle;
        View view;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.whatsappPhoto);
            textView = itemView.findViewById(R.id.whatsappPhotoTitle);
            tvname = itemView.findViewById(R.id.tvname);
            tvSubTitle = itemView.findViewById(R.id.tvSubTitle);
            profilePic = itemView.findViewById(R.id.profilePic);
            view = itemView;
        }
    }

    @Override
    public MemeImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.meme_image_adapter, parent, false);
        MemeImageAdapter.ViewHolder holder = new MemeImageAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MemeImageAdapter.ViewHolder holder, final int position) {
        final PojoClass pojoClass = pojoClasses.get(position);
        // The title is set but then hidden, so the row shows no caption; the title still reaches
        // the viewer through the click extras.
        holder.textView.setText(pojoClass.getTitle());
        holder.textView.setVisibility(View.GONE);

        Glide.with(context).load(pojoClass.getImageUrl()).into(holder.imageView);

        // A null or empty avatar URL falls back to the bundled app icon. Both branches set an
        // image, so a recycled row never keeps an earlier poster's avatar.
        if (pojoClass.getMcImageUrl() != null && !pojoClass.getMcImageUrl().isEmpty()) {
            Glide.with(context).load(pojoClass.getMcImageUrl()).into(holder.profilePic);
        } else {
            holder.profilePic.setImageResource(R.drawable.whatsappstausappicon);
        }

        try {
            // A null or empty name shows "App Admin" in place of the poster's name.
            if (pojoClass.getName() != null && !pojoClass.getName().isEmpty()) {
                holder.tvname.setText(pojoClass.getName());
            } else {
                holder.tvname.setText("App Admin");
            }
        } catch (NullPointerException e) {
            holder.tvname.setText("App Admin");
        }

        // The rank is one-based from the adapter position: position 0 shows "#Trending No-1" and
        // position 4 shows "#Trending No-5". The subtitle is only made visible here; this branch
        // never hides it.
        if (fromActivity.equals("memeActivity")) {
            String trendingRank = String.valueOf(position + 1);
            holder.tvSubTitle.setText("#Trending No-" + trendingRank);
            holder.tvSubTitle.setVisibility(View.VISIBLE);
        }

        // The listener reads the list again at the position captured when the row was bound, so it
        // uses whatever item sits at that index at tap time.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an image URL the viewer is not opened, and a short toast is shown
                // instead.
                if (pojoClasses.get(position).getImageUrl() != null) {
                    Intent intent = new Intent(context, WhatsappDpImageView.class);
                    intent.putExtra("imageUrl", pojoClasses.get(position).getImageUrl());
                    intent.putExtra("fileName", pojoClasses.get(position).getFilename());
                    // Each optional field falls back to a non-null string so the viewer always
                    // gets a value for every extra. The name fallback here is spelled "App admin",
                    // unlike the "App Admin" shown on the row.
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
                    Toast.makeText(context, "Can't load the Image", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * The row count is the list size, so an empty list shows no rows.
     */
    @Override
    public int getItemCount() {
        return pojoClasses.size();
    }
}
