/*
 * Turns the entries the fragment loads into picture cards, one per list element, and opens
 * WhatsappDpImageView when a card's picture is tapped. The list is held by reference, so the
 * fragment's clear and add calls show up here after it calls notifyDataSetChanged. The tap handler
 * copies the entry's fields into intent extras and never passes null: missing values become empty
 * text, or "App admin" for the name, which the viewer's onCreate relies on when it calls equals on
 * each extra.
 */
package com.TorleTro.narasimman.whatsappstatusapp.WhatsappDp;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.TorleTro.narasimman.whatsappstatusapp.R;
import com.TorleTro.narasimman.whatsappstatusapp.VideoStatus.PojoClass;
import com.bumptech.glide.Glide;

import java.util.List;

public class customAdapter extends RecyclerView.Adapter<customAdapter.ViewHolder> {

    private List<PojoClass> pojoClasses;
    Context context;
    int count = 4;
    /**
     * Stored as given; WhatsappDp_Actors passes an empty string.
     */
    String fromActivity;

    public customAdapter(List<PojoClass> pojoClasses, Context context, String fromActivity) {

        this.pojoClasses = pojoClasses;
        this.context = context;
        this.fromActivity = fromActivity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.whatsapp_dp_cardlayout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final PojoClass pojoClass = pojoClasses.get(position);
        // Glide loads the picture URL into the card's image view, replacing whatever the reused
        // holder showed before.
        Glide.with(context).load(pojoClass.getImageUrl()).into(holder.whatsappPhoto);
        holder.whatsappPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is fixed when the card is bound and read again on tap; an entry without
                // a picture URL gets a toast, and no screen opens.
                if (pojoClasses.get(position).getImageUrl() != null) {
                    Intent intent = new Intent(context, WhatsappDpImageView.class);
                    if (pojoClasses.get(position).getImageUrl() != null) {
                        intent.putExtra("imageUrl", pojoClasses.get(position).getImageUrl());
                    } else {
                        intent.putExtra("imageUrl", "");
                    }
                    if (pojoClasses.get(position).getTitle() != null) {
                        intent.putExtra("title", pojoClasses.get(position).getTitle());
                    } else {
                        intent.putExtra("title", "");
                    }
                    if (pojoClasses.get(position).getName() != null) {
                        intent.putExtra("name", pojoClasses.get(position).getName());
                    } else {
                        intent.putExtra("name", "App admin");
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

    @Override
    public int getItemCount() {
        // Follows the shared list's current size, which is 0 between a clear in the fragment and
        // the end of the next load.
        return pojoClasses.size();
    }

    /**
     * Looks up the card's image view once, when the card is inflated, so binding only sets the
     * image and the click listener.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView whatsappPhoto;
        View view;

        public ViewHolder(View itemView) {
            super(itemView);
            whatsappPhoto = (ImageView) itemView.findViewById(R.id.whatsappPhoto);
            view = itemView;
        }
    }
}
