/*
 * Binds TutorialEntity items to rows of the tutorial_item_adapter layout for a RecyclerView. Each
 * row hides its caption text, loads the entry's image with Glide, and shows the title only when it
 * is present. The list is held by reference, so the owner changes it and then calls
 * notifyDataSetChanged.
 */
package com.TorleTro.narasimman.whatsappstatusapp.TutorialActivity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.TorleTro.narasimman.whatsappstatusapp.R;
import com.bumptech.glide.Glide;

import java.util.List;

public class TutorialAdapter extends RecyclerView.Adapter<TutorialAdapter.ViewHolder> {

    private List<TutorialEntity> pojoClasses;
    Context context;
    int count = 4;
    String fromActivity;

    public TutorialAdapter(List<TutorialEntity> pojoClasses, Context context, String fromActivity) {
        this.pojoClasses = pojoClasses;
        this.context = context;
        this.fromActivity = fromActivity;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tutorial_item_adapter, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position comes from the RecyclerView and is below getItemCount, which reads the size of
        // the same list.
        final TutorialEntity pojoClass = pojoClasses.get(position);

        holder.textView.setText(pojoClass.getText());
        // The caption is set and then always hidden, so getText never appears on screen.
        holder.textView.setVisibility(View.GONE);

        // Glide ties the request to context and cancels any earlier load into this recycled
        // ImageView before starting the new one.
        Glide.with(context).load(pojoClass.getImageUrl()).into(holder.imageView);

        try {
            {
                // Both branches set visibility, so a recycled row that showed a title does not
                // keep it for an entry without one.
                if(pojoClass.getTitle()!=null&&!pojoClass.getTitle().isEmpty()) {
                    holder.tvname.setVisibility(View.VISIBLE);
                    holder.tvname.setText(pojoClass.getTitle());
                }else {
                    holder.tvname.setVisibility(View.GONE);
                }
            }
        } catch (NullPointerException e) {

            holder.tvname.setText("App Admin");
        }

    }


    @Override
    public int getItemCount() {
        return pojoClasses.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView, profilePic;

        TextView textView;
        TextView tvname, tvSubTitle;
        View view;

        public ViewHolder(View v) {
            super(v);
            // These lookups run once per inflated row, and rebinding reuses the same references.
            imageView = (ImageView) v.findViewById(R.id.whatsappPhoto);
            textView = (TextView) v.findViewById(R.id.whatsappPhotoTitle);
            tvname = (TextView) v.findViewById(R.id.tvname);
            tvSubTitle = (TextView) v.findViewById(R.id.tvSubTitle);
            profilePic = (ImageView) v.findViewById(R.id.profilePic);
            view = v;

        }
    }

}
