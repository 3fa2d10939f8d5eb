/*
 * Lists a result question's text options in a RecyclerView, prefixing each with a letter taken
 * from its position. Row backgrounds follow the same selection and answered-status rules as
 * ResultImageAdapter.
 */
package com.garrilin.aneeta.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrilin.aneeta.R;
import com.garrilin.aneeta.models.Option;

import java.util.ArrayList;
import java.util.List;

public class ResultOptionAdapter extends RecyclerView.Adapter<ResultOptionAdapter.ResultOptionHolder> {
    Context context;
    LayoutInflater inflater;
    /**
     * Shared by all binds and recomputed from the position each time, so the value set in the
     * constructor is never shown.
     */
    char optionLabel;
    List<Option> options = new ArrayList<>();

    public ResultOptionAdapter(Context context, List<Option> options) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.options = options;
        optionLabel = '@';
    }

    @Override
    public ResultOptionHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.result_option,viewGroup,false);
        ResultOptionHolder holder = new ResultOptionHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ResultOptionHolder resultOptionHolder, int i) {
        Option option = options.get(i);
        // label follows the option's position: A, B, C, ...
        optionLabel = (char) ('A' + i);
        // For i = 2 and name "x" the text becomes " (C) x", with a leading space before the
        // bracket.
        resultOptionHolder.optionText.setText(" (" + optionLabel + ") " + option.getName());
        // An option whose answered status is true is painted correct even when unselected, and
        // only a selected option lacking that status is painted wrong. Every branch sets a
        // background, so recycled rows are fully repainted.
        if (option.getSelectedOption() && option.getAnsweredStatus()) {
            resultOptionHolder.optionRow.setBackground(context.getResources().getDrawable(R.drawable.option_correct_bg));
        }
        else if (option.getSelectedOption() && !option.getAnsweredStatus()){
            resultOptionHolder.optionRow.setBackground(context.getResources().getDrawable(R.drawable.option_wrong_bg));
        }
        else if (!option.getSelectedOption() && option.getAnsweredStatus()) {
            resultOptionHolder.optionRow.setBackground(context.getResources().getDrawable(R.drawable.option_correct_bg));
        }
        else {
            resultOptionHolder.optionRow.setBackground(context.getResources().getDrawable(R.drawable.option_defalut_bg));
        }
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    /**
     * Finds the row container and text view once per inflated row; onBindViewHolder only changes
     * their text and background.
     */
    public class ResultOptionHolder extends RecyclerView.ViewHolder {
        LinearLayout optionRow;
        TextView optionText;
        Typeface typeface;

        public ResultOptionHolder(View view) {
            super(view);
            optionRow = (LinearLayout) view.findViewById(R.id.option_row);
            optionText = (TextView) view.findViewById(R.id.option_text);
        }
    }
}
