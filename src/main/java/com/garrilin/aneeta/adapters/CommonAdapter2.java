/*
 * Shows a list of Common items in a RecyclerView, one row per item, with the item's name in the
 * ExamEngine typeface. Each bound holder keeps its item and is set as the row's tag, so the single
 * shared click listener can get the item back. A tap with network access stores the item's id as
 * the ExamEngine testId and copies instruction data only for id 4. It then opens the dialog
 * ExamEngine picks for that id and dismisses ExamEngine's commonDialog. Without network it shows a
 * no-internet snackbar.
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
import com.garrilin.aneeta.engine.ExamEngine;
import com.garrilin.aneeta.activities.AvailablePackagesActivity;
import com.garrilin.aneeta.models.Common;

import java.util.ArrayList;
import java.util.List;

public class CommonAdapter2 extends RecyclerView.Adapter<CommonAdapter2.CommonViewHolder2>{

    Context context;
    LayoutInflater inflater;
    List<Common> commonList = new ArrayList<>();
    AvailablePackagesActivity availablePackagesActivity;

    public CommonAdapter2(Context context, List<Common> commonList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.commonList = commonList;
        this.availablePackagesActivity = availablePackagesActivity;
    }

    @Override
    public CommonViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = inflater.inflate(R.layout.common_row, parent, false);
        CommonViewHolder2 viewHolder = new CommonViewHolder2(rowView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CommonViewHolder2 holder, final int position) {

        // The holder keeps the bound item and is stored as the row's tag, and rowClick reads the
        // item back through that tag. Both must be set on every bind because holders are reused
        // for other positions.
        Common common = commonList.get(position);
        holder.common = common;

        holder.name.setText(common.getName());
        holder.row.setOnClickListener(rowClick);
        holder.row.setTag(holder);

    }

    View.OnClickListener rowClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (ExamEngine.isNetworkAvailable(context)) {
                CommonViewHolder2 holder = (CommonViewHolder2) view.getTag();
                ExamEngine.getInstance().testId = holder.common.getId();

                // Only id 4 copies its instruction type and text into ExamEngine; for other ids
                // those fields keep whatever an earlier tap left.
                if (holder.common.getId() == 4) {
                    ExamEngine.getInstance().instructionImageType = holder.common.getInstructionType();
                    ExamEngine.getInstance().examInstruction = holder.common.getInstruction();
                }
                ExamEngine.getInstance().showCorrectDialog(holder.common.getId(), context);
                ExamEngine.getInstance().commonDialog.dismiss();
            }
            else {
                ExamEngine.getInstance().snackbarNoInternet(context);
            }

        }
    };


    @Override
    public int getItemCount() {
        return commonList.size();
    }

    public class CommonViewHolder2 extends RecyclerView.ViewHolder{

        Common common;
        /**
         * Field initializers run before the constructor body, so the typeface is ready when the
         * constructor applies it to name.
         */
        Typeface typeface = ExamEngine.getInstance().getTypeFace(context);
        TextView name;
        LinearLayout row;

        public CommonViewHolder2(View itemView) {
            super(itemView);

            row = (LinearLayout) itemView.findViewById(R.id.ly_common_row);
            name = (TextView) itemView.findViewById(R.id.txt_name);
            name.setTypeface(typeface);
        }
    }

}
