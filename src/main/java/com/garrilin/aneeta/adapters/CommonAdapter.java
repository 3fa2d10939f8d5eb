/*
 * Lists Common items in a RecyclerView, each shown as "name - N Questions". Tapping a row with a
 * network copies the item's id, name and instruction data into the ExamEngine singleton, then
 * closes the dialog that hosts the list. Without a network it only shows the no-internet snackbar.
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
import com.garrilin.aneeta.activities.ExamTypeActivity;
import com.garrilin.aneeta.engine.ExamEngine;
import com.garrilin.aneeta.models.Common;

import java.util.ArrayList;
import java.util.List;

public class CommonAdapter extends RecyclerView.Adapter<CommonAdapter.CommonViewHolder> {

    Context context;
    LayoutInflater inflater;
    List<Common> commonList = new ArrayList<>();

    public CommonAdapter(Context context, List<Common> commonList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.commonList = commonList;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.common_row, parent, false);
        return new CommonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommonViewHolder commonViewHolder, int position) {
        Common common = commonList.get(position);
        commonViewHolder.common = common;

        // An item named "Physics" with 50 questions shows as "Physics - 50 Questions".
        commonViewHolder.name.setText(common.getName() + " - " + common.getTotalQuestions() + " Questions");

        // One listener instance serves every row, and the tag holds the holder, whose common field
        // the latest bind updated.
        commonViewHolder.row.setOnClickListener(rowClick);
        commonViewHolder.row.setTag(commonViewHolder);
    }

    /**
     * The same id goes into both examId and selectedId, and the name into both selectedName and
     * examTitle. Every engine field is written before the dialog is closed.
     */
    View.OnClickListener rowClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ExamEngine.isNetworkAvailable(context)) {
                CommonViewHolder commonViewHolder = (CommonViewHolder) v.getTag();
                ExamEngine.getInstance().examId = commonViewHolder.common.getId();
                ExamEngine.getInstance().selectedId = commonViewHolder.common.getId();
                ExamEngine.getInstance().selectedName = commonViewHolder.common.getName();
                ExamEngine.getInstance().examTitle = commonViewHolder.common.getName();
                ExamEngine.getInstance().instructionImageType = commonViewHolder.common.getInstructionType();
                ExamEngine.getInstance().examInstruction = commonViewHolder.common.getInstruction();
                // When the adapter's context is an ExamTypeActivity, that activity closes its own
                // dialog; for any other context the engine's disMissDialog is called with the
                // context.
                if (context instanceof ExamTypeActivity) {
                    ((ExamTypeActivity) context).disMissDialog();
                } else {
                    ExamEngine.getInstance().disMissDialog(context);
                }

            } else {
                ExamEngine.getInstance().snackbarNoInternet(context);
            }

        }
    };

    @Override
    public int getItemCount() {
        return commonList.size();
    }

    public class CommonViewHolder extends RecyclerView.ViewHolder {
        LinearLayout row;

        TextView name;
        Common common;
        /**
         * Runs once per holder, before the constructor body sets it on the name view.
         */
        Typeface typeface = ExamEngine.getInstance().getTypeFace(context);

        public CommonViewHolder(View itemView) {
            super(itemView);

            row = (LinearLayout) itemView.findViewById(R.id.ly_common_row);
            name = (TextView) itemView.findViewById(R.id.txt_name);
            name.setTypeface(typeface);
        }
    }
}
