/*
 * Shows a result question's options as images in a RecyclerView, loading each Option's name as the
 * image source through Picasso. Each row is coloured by whether the option was selected and
 * whether its answered status is set.
 */
package com.garrilin.aneeta.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garrilin.aneeta.R;
import com.garrilin.aneeta.models.Option;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ResultImageAdapter extends RecyclerView.Adapter<ResultImageAdapter.ResultImageHolder> {
    Context context;
    LayoutInflater inflater;
    List<Option> options = new ArrayList<>();

    /**
     * The caller's list is kept by reference, so the adapter must be notified after it changes.
     */
    public ResultImageAdapter(Context context, List<Option> options) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.options = options;
    }

    @Override
    public ResultImageHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.result_image_option,viewGroup,false);
        ResultImageHolder holder = new ResultImageHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ResultImageHolder resultImageOptionHolder, int i) {
        Option option = options.get(i);
        Picasso.with(context).load(option.getName()).into(resultImageOptionHolder.optionImage);
        // Any option with answered status true gets the correct background whether selected or
        // not, and a selected option without it gets the wrong background. One neither selected
        // nor answered gets the default; for example, selected true with answered false picks
        // option_wrong_bg. Every branch sets a background, so a recycled row never keeps the
        // previous option's colour.
        if (option.getSelectedOption() && option.getAnsweredStatus()) {
            resultImageOptionHolder.optionRow.setBackground(context.getResources().getDrawable(R.drawable.option_correct_bg));
        }
        else if (option.getSelectedOption() && !option.getAnsweredStatus()){
            resultImageOptionHolder.optionRow.setBackground(context.getResources().getDrawable(R.drawable.option_wrong_bg));
        }
        else if (!option.getSelectedOption() && option.getAnsweredStatus()) {
            resultImageOptionHolder.optionRow.setBackground(context.getResources().getDrawable(R.drawable.option_correct_bg));
        }
        else {
            resultImageOptionHolder.optionRow.setBackground(context.getResources().getDrawable(R.drawable.option_defalut_bg));
        }
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    /**
     * Caches the row container whose background is recoloured and the image view that Picasso
     * loads into.
     */
    public class ResultImageHolder extends RecyclerView.ViewHolder {
        LinearLayout optionRow;
        ImageView optionImage;


        public ResultImageHolder(View view) {
            super(view);
            optionRow = (LinearLayout) view.findViewById(R.id.option_row);
            optionImage = (ImageView) view.findViewById(R.id.option_image);
        }
    }
}
