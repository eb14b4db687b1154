/*
 * Binds quote items into rows built from whatsapp_quote_single_row, each showing getQuote().
 * Tapping a row's text opens QuoteViewActivity with the quote under the "quote" extra that
 * activity reads. The adapter keeps the caller's list itself, so the owner edits it and then calls
 * notifyDataSetChanged.
 */
package com.TorleTro.narasimman.whatsappstatusapp.WhatsappQuotes.category;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.TorleTro.narasimman.whatsappstatusapp.R;
import com.TorleTro.narasimman.whatsappstatusapp.VideoStatus.PojoClass;

import java.util.List;

public class WhatsappQuoteListAdapter extends RecyclerView.Adapter<WhatsappQuoteListAdapter.ViewHolder> {
    private List<PojoClass> pojoClasses;
    Context context;
    int count = 4;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView whatsappQuote;

        public ViewHolder(View itemView) {
            super(itemView);
            whatsappQuote = (TextView) itemView.findViewById(R.id.whatsappQuote);
            view = itemView;
        }
    }

    // Pass in the quote list and context into the constructor
    public WhatsappQuoteListAdapter(List<PojoClass> pojoClasses, Context context) {
        this.pojoClasses = pojoClasses;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the custom layout
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.whatsapp_quote_single_row, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final PojoClass pojoClass = pojoClasses.get(position);
        holder.whatsappQuote.setText(pojoClass.getQuote());
        holder.whatsappQuote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the item up again at tap time using the position captured at bind time. A
                // null quote gets a toast instead of opening the detail screen.
                if (pojoClasses.get(position).getQuote() != null) {
                    Intent intent = new Intent(context, QuoteViewActivity.class);
                    intent.putExtra("quote", pojoClasses.get(position).getQuote());
                    // Starts the activity from the context given to the constructor, not from the
                    // row's view.
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "Can't load the quote", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the shared list's current size, so clearing it in the fragment empties the view
        // after notifyDataSetChanged.
        return pojoClasses.size();
    }
}
