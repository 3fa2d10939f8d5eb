/*
 * Lists trial exams as expandable rows that use the same one-open-at-a-time accordion as the
 * package list, tracked through tempHolder. Each bind fills the question count, duration, name and
 * description, and labels both start buttons according to the exam's limit flag. Starting an exam
 * needs network and a limit that has not been exceeded. It then writes the exam id and title to
 * the ExamEngine singleton and calls getTrailExamQuestion on the hosting TrialExamListActivity.
 */
package com.garrilin.aneeta.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.garrilin.aneeta.R;
import com.garrilin.aneeta.activities.TrialExamListActivity;
import com.garrilin.aneeta.engine.ExamEngine;
import com.garrilin.aneeta.models.TrialExamDetails;

import java.util.ArrayList;
import java.util.List;

public class QuestionTypeAdapter extends RecyclerView.Adapter<QuestionTypeAdapter.QuestionTypeViewHolder> {

    List<TrialExamDetails> trialExamDetailses = new ArrayList<>();
    Context context;
    LayoutInflater inflater;
    /**
     * Holder whose details were last opened by dropClick; shared by all rows so opening one row
     * collapses the one opened before it.
     */
    QuestionTypeViewHolder tempHolder;


    public QuestionTypeAdapter(Context context, List<TrialExamDetails> trialExamDetailses) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.trialExamDetailses = trialExamDetailses;

    }

    @Override
    public QuestionTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.question_type_row, parent, false);
        QuestionTypeViewHolder holder = new QuestionTypeViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(QuestionTypeViewHolder holder, int position) {
        // Odd positions use secondary_text_white and even positions use colorPrimary, so heading
        // rows alternate; position 0 gets colorPrimary.
        if (position % 2 != 0) {
            holder.heading_drop.setBackgroundDrawable(context.getResources().getDrawable(R.color.secondary_text_white));
        } else {
            holder.heading_drop.setBackgroundDrawable(context.getResources().getDrawable(R.color.colorPrimary));
        }

        // The first bind of position 0 seeds tempHolder, so the first dropClick has a row to
        // collapse; tempSetGONE reads tempHolder without a null check.
        if (position == 0 && tempHolder == null) {
            tempHolder = holder;
        }

        // Recycled holders may have been left open, so each bind forces the collapsed state before
        // filling in data.
        holder.package_details_row.setVisibility(View.GONE);
        holder.heading_drop.setVisibility(View.VISIBLE);

        // The holder keeps the bound exam so viewClick can read its id, name and limit flag from
        // the clicked view's tag.
        TrialExamDetails type = trialExamDetailses.get(position);
        holder.type = type;
        holder.total_questions.setText("Total Questions : " + type.getNoOfQuestions());
        holder.duration_minutes.setText("Duration : " + type.getDurationMinutes() + " mins");
        holder.name.setText(type.getExamName());
        holder.title.setText(type.getExamName());
        holder.title_dummy.setText(type.getExamName());
        holder.desp.setText(type.getDescription());

        // The collapsed and expanded layouts each have their own start button, so both get the
        // same label to stay consistent.
        if (type.getLimitExceed()) {
            holder.start_now.setText("Limit Exceeded");
            holder.start_now_dummy.setText("Limit Exceeded");
        } else {
            holder.start_now.setText("Start Test");

            holder.start_now_dummy.setText("Start Test");
        }

        // Both start buttons share viewClick, and each is tagged with the holder it belongs to.
        holder.start_now.setOnClickListener(viewClick);
        holder.start_now.setTag(holder);

        holder.start_now_dummy.setOnClickListener(viewClick);
        holder.start_now_dummy.setTag(holder);

        // details_dummy in the collapsed heading opens the row, and details in the expanded
        // section closes it.
        holder.details_dummy.setOnClickListener(dropClick);
        holder.details_dummy.setTag(holder);

        holder.details.setOnClickListener(dropDownClick);
        holder.details.setTag(holder);
    }

    /**
     * Collapses the row tempHolder points to, records this holder, then expands it. Re-tapping the
     * open row leaves it open.
     */
    View.OnClickListener dropClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            QuestionTypeViewHolder holder = ((QuestionTypeViewHolder) v.getTag());
            tempSetGONE();
            temp(holder);
            holder.package_details_row.setVisibility(View.VISIBLE);
            holder.heading_drop.setVisibility(View.GONE);
        }
    };

    private void temp(QuestionTypeViewHolder holder) {
        tempHolder = holder;
    }

    private void tempSetGONE() {
        tempHolder.package_details_row.setVisibility(View.GONE);
        tempHolder.heading_drop.setVisibility(View.VISIBLE);
    }

    /**
     * Collapses only this row and leaves tempHolder unchanged, so a later open collapses it again
     * with no visible effect.
     */
    View.OnClickListener dropDownClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            QuestionTypeViewHolder holder = ((QuestionTypeViewHolder) v.getTag());
            holder.package_details_row.setVisibility(View.GONE);
            holder.heading_drop.setVisibility(View.VISIBLE);
        }
    };

    View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Offline taps show the snackbar whatever the limit flag is. Online taps on a
            // limit-exceeded exam do nothing, and only the button label signals it.
            if (ExamEngine.isNetworkAvailable(context)) {

                QuestionTypeViewHolder holder = ((QuestionTypeViewHolder) v.getTag());
                if (!holder.type.getLimitExceed()) {
                    // The id and title go to the singleton before getTrailExamQuestion is called.
                    // The cast requires the context to be a TrialExamListActivity.
                    ExamEngine.getInstance().examId = holder.type.getId();
                    ExamEngine.getInstance().examTitle = holder.type.getExamName();
                    ((TrialExamListActivity) context).getTrailExamQuestion();
                }

            } else {
                ExamEngine.getInstance().snackbarNoInternet(context);
            }
        }
    };


    @Override
    public int getItemCount() {
        return trialExamDetailses.size();
    }

    /**
     * The typeface initializer runs before the constructor body, so all the text views and buttons
     * get the font as soon as they are found.
     */
    public class QuestionTypeViewHolder extends RecyclerView.ViewHolder {
        LinearLayout packageRow, heading_drop, package_details_row, heading_drop_down;
        TextView duration_minutes, total_questions, name, title, title_dummy, desp;
        TextDrawable txtDrawable;
        Button details, details_dummy, start_now, start_now_dummy;
        Typeface typeface = ExamEngine.getInstance().getTypeFace(context);
        TrialExamDetails type;

        public QuestionTypeViewHolder(View itemView) {
            super(itemView);
            duration_minutes = (TextView) itemView.findViewById(R.id.duration_minutes);
            total_questions = (TextView) itemView.findViewById(R.id.total_questions);
            name = (TextView) itemView.findViewById(R.id.question_name);
            desp = (TextView) itemView.findViewById(R.id.question_desp);
            packageRow = (LinearLayout) itemView.findViewById(R.id.rv_package_row);
            package_details_row = (LinearLayout) itemView.findViewById(R.id.package_details_row);
            heading_drop = (LinearLayout) itemView.findViewById(R.id.heading_drop);
            heading_drop_down = (LinearLayout) itemView.findViewById(R.id.heading_drop_down);
            title = (TextView) itemView.findViewById(R.id.title);
            title_dummy = (TextView) itemView.findViewById(R.id.title_dummy);
            details_dummy = (Button) itemView.findViewById(R.id.details_dummy);
            details = (Button) itemView.findViewById(R.id.details);
            start_now_dummy = (Button) itemView.findViewById(R.id.start_now_dummy);
            start_now = (Button) itemView.findViewById(R.id.start_now);

            duration_minutes.setTypeface(typeface);
            total_questions.setTypeface(typeface);
            name.setTypeface(typeface);
            title.setTypeface(typeface);
            title_dummy.setTypeface(typeface);
            details.setTypeface(typeface);
            details_dummy.setTypeface(typeface);

            start_now.setTypeface(typeface);
            start_now_dummy.setTypeface(typeface);
            desp.setTypeface(typeface);
        }
    }
}
