/*
 * Fills a RecyclerView inside the package info dialog, with one row per blueprint that shows its
 * test name, test count and duration in minutes. The list passed in is the one kept and displayed,
 * with no filtering here, and every row's text uses the typeface from ExamEngine.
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
import com.garrilin.aneeta.models.Blueprint;

import java.util.ArrayList;
import java.util.List;

public class BluePrintAdapter extends RecyclerView.Adapter<BluePrintAdapter.BluePrintViewHolder> {

    Context context;
    LayoutInflater inflater;
    List<Blueprint> blueprints = new ArrayList<>();

    public BluePrintAdapter(Context context, List<Blueprint> blueprints) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.blueprints = blueprints;
    }

    @Override
    public BluePrintViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.blue_print_row, parent, false);
        return new BluePrintViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BluePrintViewHolder bluePrintViewHolder, int position) {
        Blueprint blueprint = blueprints.get(position);
        bluePrintViewHolder.testName.setText(blueprint.getTestName());
        // The count is joined to an empty string because TextView.setText(int) would treat a bare
        // int as a string resource id.
        bluePrintViewHolder.totalTest.setText("" + blueprint.getNoOfTest());

        // A duration of 90 shows as "90 mins".
        bluePrintViewHolder.duration.setText(blueprint.getDurationMinutes() + " mins");
    }

    @Override
    public int getItemCount() {
        return blueprints.size();
    }

    public class BluePrintViewHolder extends RecyclerView.ViewHolder {
        TextView testName, txtTotalquestion, txtTotalTest, totalTest, txtDuration, duration;
        /**
         * Each holder asks the engine for the typeface when it is created, and the constructor
         * then applies it to all six text views.
         */
        Typeface typeface = ExamEngine.getInstance().getTypeFace(context);

        public BluePrintViewHolder(View itemView) {
            super(itemView);

            testName = (TextView) itemView.findViewById(R.id.test_name);
            txtTotalquestion = (TextView) itemView.findViewById(R.id.txt_total_question);
            txtTotalTest = (TextView) itemView.findViewById(R.id.txt_total_test);
            totalTest = (TextView) itemView.findViewById(R.id.total_test);
            txtDuration = (TextView) itemView.findViewById(R.id.txt_duration);
            duration = (TextView) itemView.findViewById(R.id.duration);


            testName.setTypeface(typeface);
            txtTotalquestion.setTypeface(typeface);
            txtTotalTest.setTypeface(typeface);
            totalTest.setTypeface(typeface);
            txtDuration.setTypeface(typeface);
            duration.setTypeface(typeface);
        }
    }
}
