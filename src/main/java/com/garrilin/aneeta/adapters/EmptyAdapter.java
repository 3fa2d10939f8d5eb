/*
 * Supplies a RecyclerView with exactly one row, which shows a fixed message in the ExamEngine
 * typeface whatever position is asked for.
 */
package com.garrilin.aneeta.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrilin.aneeta.R;
import com.garrilin.aneeta.engine.ExamEngine;

public class EmptyAdapter extends RecyclerView.Adapter<EmptyAdapter.EmptyViewHolder>{

    Context context;
    LayoutInflater inflater;
    String message;

    public EmptyAdapter(Context context, String message) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.message = message;
    }

    @Override
    public EmptyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = inflater.inflate(R.layout.empty_row, parent, false);
        EmptyViewHolder viewHolder = new EmptyViewHolder(rowView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(EmptyViewHolder holder, int position) {

        holder.emptyText.setText(message);

    }

    @Override
    public int getItemCount() {
        // The count is fixed at one, so the message row is the only item and onBindViewHolder only
        // sees position 0.
        return 1;
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder{

        TextView emptyText;
        /**
         * Field initializers run before the constructor body, so the typeface is loaded before it
         * is applied to emptyText; each new holder asks ExamEngine for it again.
         */
        Typeface typeface = ExamEngine.getInstance().getTypeFace(context);

        public EmptyViewHolder(View itemView) {
            super(itemView);

            emptyText = (TextView) itemView.findViewById(R.id.empty_text);
            emptyText.setTypeface(typeface);
        }
    }
}
