/*
 * Binds PojoClass entries to custom_row rows that show a title and an image loaded with Glide, and
 * opens videoView with the entry's details when the image is tapped. The constructor stores the
 * caller's list reference, so callers change the rows by changing that list and calling
 * notifyDataSetChanged. Every view type is inflated from the same layout, so getItemViewType only
 * reports the value each entry carries.
 */
package com.TorleTro.narasimman.whatsappstatusapp.VideoStatus;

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
import com.TorleTro.narasimman.whatsappstatusapp.VideoStatus.VideoStatusAlll.videoView;
import com.bumptech.glide.Glide;

import java.util.List;

public class customAdapter extends RecyclerView.Adapter<customAdapter.ViewHolder> {
    private List<PojoClass> pojoClasses;
    Context context;
    String fromActivity;
    int count=4;


    public customAdapter(List<PojoClass> pojoClasses, Context context,String fromActivity) {
        this.pojoClasses = pojoClasses;
        this.context = context;
        this.fromActivity = fromActivity;
    }

    @Override
    public customAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        try {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_row, parent, false);
        }catch (Exception e){

        }
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the entry, but onCreateViewHolder inflates custom_row whatever the
        // type.
        return pojoClasses.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        PojoClass pojoClass = pojoClasses.get(position);
        holder.textView.setText(pojoClass.getTitle());
        // Glide loads through the context the caller passed to the constructor.
        Glide.with(context).load(pojoClass.getImageUrl()).into(holder.imageView);

        if(position==pojoClasses.size()-1) {
            Log.d("tag", String.valueOf(pojoClasses.size() - 1));
        }
        // The handler reads the list at position when tapped, not when bound, so it uses whatever
        // entry holds that index at that moment.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title, image URL and video URL must all be non-null to open the player;
                // otherwise a short toast reports the failure.
                if(pojoClasses.get(position).getTitle()!=null&&
                        pojoClasses.get(position).getImageUrl()!=null&&pojoClasses.get(position).getVideoUrl()!=null)
                {
                Intent intent = new Intent(context,videoView.class);
                    if(pojoClasses.get(position).getVideoUrl()!=null)
                        intent.putExtra("videoUrl", pojoClasses.get(position).getVideoUrl());
                    else
                        intent.putExtra("videoUrl", "");
                    if(pojoClasses.get(position).getTitle()!=null)
                        intent.putExtra("title", pojoClasses.get(position).getTitle());
                    else
                        intent.putExtra("title", "");
                    if(pojoClasses.get(position).getImageUrl()!=null)
                        intent.putExtra("imageUrl", pojoClasses.get(position).getImageUrl());
                    else
                        intent.putExtra("imageUrl", "");
                    // A missing name falls back to "App admin", while other missing extras become
                    // empty strings.
                    if(pojoClasses.get(position).getName()!=null)
                        intent.putExtra("name", pojoClasses.get(position).getName());
                    else
                        intent.putExtra("name","App admin");
                    if(pojoClasses.get(position).getMcImageUrl()!=null)
                        intent.putExtra("mcImageUrl",pojoClasses.get(position).getMcImageUrl());
                    else
                        intent.putExtra("mcImageUrl","");
                    if(pojoClasses.get(position).getFbPageName()!=null)
                        intent.putExtra("fbPageName",pojoClasses.get(position).getFbPageName());
                    else
                        intent.putExtra("fbPageName","");
                    if(pojoClasses.get(position).getFbPageUrl()!=null)
                        intent.putExtra("fbPageUrl",pojoClasses.get(position).getFbPageUrl());
                    else
                        intent.putExtra("fbPageUrl","");
                // The activity is started from the adapter's stored context, the one the caller
                // supplied.
                context.startActivity(intent);}
                else
                    Toast.makeText(context, "Can't load the video", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return pojoClasses.size();
    }

    /**
     * Looks up the title and image views once per row, so binding does not search the layout
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        TextView textView;
        ImageView imageView;
        View view;
        public ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.textView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            view = itemView;
        }
    }


}
