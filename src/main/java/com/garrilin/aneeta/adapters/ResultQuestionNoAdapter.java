/*
 * Shows one numbered round badge per question of a result, coloured by that question's answer
 * status, and opens that question's detail in ResultActivity when its badge is tapped. Each bind
 * stores the position and the drawable in the holder and tags the row with the holder. The single
 * shared click listener uses that tag to tell which question was chosen. Tapping without a network
 * shows the engine's no-internet snackbar instead.
 */
package com.garrilin.aneeta.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amulyakhare.textdrawable.TextDrawable;
import com.garrilin.aneeta.R;
import com.garrilin.aneeta.activities.ResultActivity;
import com.garrilin.aneeta.engine.ExamEngine;
import com.garrilin.aneeta.models.CorrectAnswer;

import java.util.ArrayList;
import java.util.List;

public class ResultQuestionNoAdapter extends RecyclerView.Adapter<ResultQuestionNoAdapter.ResultQuestionNoHolder> {
    Context context;
    LayoutInflater inflater;
    List<CorrectAnswer> results = new ArrayList<>();

    public ResultQuestionNoAdapter(Context context, List<CorrectAnswer> results) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.results = results;
    }

    @Override
    public ResultQuestionNoHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.question_no_row,viewGroup,false);
        ResultQuestionNoHolder holder = new ResultQuestionNoHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ResultQuestionNoHolder resultQuestionNoHolder, int i) {
        CorrectAnswer result = results.get(i);
        // The position is saved at bind time because the click listener reads it from the holder
        // rather than asking the RecyclerView.
        resultQuestionNoHolder.position = i;

        // Badges are numbered from 1, so position 0 shows "1" and position 9 shows "10".
        int number = i+1;
        // Statuses 0 and 1 draw white text on a coloured circle, while status 2 reverses this with
        // coloured text on a white circle. For any other status no case matches, and txtDrawable
        // keeps the value from the holder's previous bind, or null on a new holder.
        switch (result.getAnswerStatus()) {
            case 0:
                //correct answered
                resultQuestionNoHolder.txtDrawable = TextDrawable.builder()
                        .beginConfig()
                        .textColor(Color.parseColor("#ffffff"))
                        .endConfig()
                        .buildRound(""+number, Color.parseColor("#019002"));

                break;
            case 1:
                //wrong answered
                resultQuestionNoHolder.txtDrawable = TextDrawable.builder()
                        .beginConfig()
                        .textColor(Color.parseColor("#ffffff"))
                        .endConfig()
                        .buildRound(""+number, Color.parseColor("#FF0000"));
                break;
            case 2:
                //not answered
                resultQuestionNoHolder.txtDrawable = TextDrawable.builder()
                        .beginConfig()
                        .textColor(Color.parseColor("#0091EA"))
                        .endConfig()
                        .buildRound(""+number, Color.parseColor("#ffffff"));
                break;
        }
        // The drawable is rebuilt on every bind rather than reused, so the badge number always
        // matches the current position.
        resultQuestionNoHolder.numberImage.setImageDrawable(resultQuestionNoHolder.txtDrawable);
        resultQuestionNoHolder.linearLayout.setOnClickListener(rowClick);
        resultQuestionNoHolder.linearLayout.setTag(resultQuestionNoHolder);

    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    public class ResultQuestionNoHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout;
        ImageView numberImage;
        int position;
        TextDrawable txtDrawable;

        public ResultQuestionNoHolder(View view) {
            super(view);
            linearLayout = (LinearLayout) view.findViewById(R.id.question_no_bg);
            numberImage = (ImageView) view.findViewById(R.id.question_no);
        }
    }

    /**
     * The context must be a ResultActivity, since the cast inside fails otherwise. The network
     * check runs before the tag is read, so no detail is opened while offline.
     */
    View.OnClickListener rowClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ExamEngine.isNetworkAvailable(context)) {
                ResultQuestionNoHolder holder = (ResultQuestionNoHolder) v.getTag();
                ((ResultActivity) context).showQuestionDetail(holder.position);
            }
            else {
                ExamEngine.getInstance().snackbarNoInternet(context);
            }

        }
    };


}
