/*
 * Lists internal exams in a RecyclerView. Each row has a collapsed heading (heading_drop) and an
 * expanded details panel (exam_details_row), and only one of the two is visible at a time. Binding
 * fills the texts, colors the heading by position, collapses the row and sets the holder as the
 * tag of its four buttons, so the four shared listeners can recover the bound exam. Expanding a
 * row through dropClick first collapses the row recorded in tempHolder, so a new expand closes the
 * last one. The two take-test buttons write exam, test and result details into fields of the
 * ExamEngine singleton and then hand off to the fragment, or they show a snackbar with the test's
 * availability window.
 */
package com.garrilin.aneeta.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.garrilin.aneeta.MainActivity;
import com.garrilin.aneeta.R;
import com.garrilin.aneeta.engine.ExamEngine;
import com.garrilin.aneeta.fragments.OrganizationHomeFragment;
import com.garrilin.aneeta.models.InternalExamList;

import java.util.ArrayList;
import java.util.List;

public class InternalExamAdapter extends RecyclerView.Adapter<InternalExamAdapter.InternalExamViewHolder>{

    Context context;
    LayoutInflater inflater;
    /**
     * Holder of the last expanded row. It is seeded with the holder first bound at position 0, so
     * the first expand has a row to collapse. It stays null until position 0 has been bound.
     */
    InternalExamViewHolder tempHolder;
    /**
     * The constructor replaces this list with its own argument, and getItemCount and every bind
     * read that same list.
     */
    List<InternalExamList> internalExamLists = new ArrayList<>();
    OrganizationHomeFragment organizationHomeFragment;

    /**
     * The fragment receives the getResult and showInstructions calls made by the take-test
     * buttons.
     */
    public InternalExamAdapter(Context context, List<InternalExamList> internalExamLists, OrganizationHomeFragment organizationHomeFragment) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.internalExamLists = internalExamLists;
        this.organizationHomeFragment = organizationHomeFragment;
    }

    @Override
    public InternalExamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = inflater.inflate(R.layout.internal_exam_row, parent, false);
        InternalExamViewHolder viewHolder = new InternalExamViewHolder(rowView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(InternalExamViewHolder holder, int position) {

        // Headings alternate colors. Odd positions get secondary_text_white with a dark title. Even
        // positions get colorPrimary with a white title.
        if(position % 2 != 0){
            holder.heading_drop.setBackgroundColor(context.getResources().getColor(R.color.secondary_text_white));
            holder.title_dummy.setTextColor(Color.parseColor("#212121"));
        }
        else{
            holder.heading_drop.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            holder.title_dummy.setTextColor(context.getResources().getColor(R.color.white));
        }

        if(position == 0 && tempHolder == null){
            tempHolder = holder;
        }

        // Every bind resets the row to collapsed, so a reused holder that was expanded for an
        // earlier item comes back showing only its heading.
        holder.exam_details_row.setVisibility(View.GONE);
        holder.heading_drop.setVisibility(View.VISIBLE);

        InternalExamList internalExam = internalExamLists.get(position);
        // The listeners read the exam from holder.internalExam, so this field must match the row's
        // current position.
        holder.internalExam = internalExam;

        // Example: 50 questions and 90 minutes give "Total Questions : 50" and "Duration : 90
        // mins".
        holder.total_questions.setText("Total Questions : " + internalExam.getNoOfQuestions());
        holder.duration_minutes.setText("Duration : " + internalExam.getDurationMinutes() + " mins");
        holder.name.setText(internalExam.getExamName());

        // The exam name goes into name, title and title_dummy; title_dummy is the text whose color
        // alternates above.
        holder.title.setText(internalExam.getExamName());
        holder.title_dummy.setText(internalExam.getExamName());
        holder.desp.setText(internalExam.getDescription());
        holder.valid_till.setText("Valid : [ " + internalExam.getFromDate() + " - " + internalExam.getValidTill() + " ]");

        // Each button is tagged with the holder on every bind, because the listeners are shared by
        // all rows and find the exam only through this tag.
        holder.takeTest1.setOnClickListener(takeTestClick1);
        holder.takeTest1.setTag(holder);

        holder.takeTest2.setOnClickListener(takeTestClick2);
        holder.takeTest2.setTag(holder);

        holder.view_details.setOnClickListener(dropClick);
        holder.view_details.setTag(holder);

        holder.details.setOnClickListener(dropDownClick);
        holder.details.setTag(holder);

        // The number of test infos picks the button labels: none gives both take-test labels, one
        // gives the first button a results label, two gives both. Any other count leaves the labels
        // unchanged.
        switch (internalExam.getTestInfos().size()){

            case 0:

                holder.takeTest1.setText("Take Test 1");
                holder.takeTest2.setText("Take Test 2");
                break;

            case 1:

                holder.takeTest1.setText("Test 1 Results");
                holder.takeTest2.setText("Take Test 2");

                break;

            case 2:

                holder.takeTest1.setText("Test 1 Results");
                holder.takeTest2.setText("Test 2 Results");

                break;

        }

    }

    /**
     * Handles the first take-test button. With network access it records the exam id, test id and
     * exam name in ExamEngine, then picks a path by the number of test infos. One or more matches
     * the "Test 1 Results" label, so the results for the first test info are fetched. None leads
     * either to starting the test or to a snackbar.
     */
    View.OnClickListener takeTestClick1 = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Without network, the else branch casts context to MainActivity to show its snackbar,
            // so this adapter needs a MainActivity context.
            if(ExamEngine.isNetworkAvailable(context)){

                InternalExamViewHolder holder = (InternalExamViewHolder) view.getTag();

                ExamEngine.getInstance().examId = holder.internalExam.getId();
                ExamEngine.getInstance().testId = holder.internalExam.getTestId();
                ExamEngine.getInstance().examTitle = holder.internalExam.getExamName();

                if(holder.internalExam.getTestInfos().size() > 0){

                    // The result flag decides whether answers are shown: true clears hideAnswer
                    // and sets canSubjectButtonShown, while false only sets hideAnswer.
                    if(holder.internalExam.getResult()){
                        ExamEngine.getInstance().canSubjectButtonShown = true;
                        ExamEngine.getInstance().hideAnswer = false;
                    }
                    else{
                        ExamEngine.getInstance().hideAnswer = true;
                    }

                    ExamEngine.getInstance().resultDate = holder.internalExam.getResultDate();
                    // In the results path, the exam name stored above is replaced by the test
                    // name.
                    ExamEngine.getInstance().examTitle = holder.internalExam.getTestName();
                    ExamEngine.getInstance().infoIDStatus = false;
                    ExamEngine.getInstance().isInternalExam = true;
                    // Both testInfoId and infoId get the first test info's id; index 0 exists
                    // because the size was checked above.
                    ExamEngine.getInstance().testInfoId =  holder.internalExam.getTestInfos().get(0).getTestInfoId();
                    ExamEngine.getInstance().infoId = holder.internalExam.getTestInfos().get(0).getTestInfoId();

                    // All ExamEngine fields are written before the fragment is called, and the
                    // call itself passes only the test info id.
                    organizationHomeFragment.getResult( holder.internalExam.getTestInfos().get(0).getTestInfoId() );

                }
                else{

                    // With no test info yet, the exam's canTakeTest flag decides the path. True
                    // stores the instruction type and text in ExamEngine and asks the fragment to
                    // show them. False shows when the test is available.
                    if(holder.internalExam.getCanTakeTest()){

                        ExamEngine.getInstance().instructionImageType = holder.internalExam.getInstructionType();
                        ExamEngine.getInstance().examInstruction = holder.internalExam.getInstruction();
                        organizationHomeFragment.showInstructions(context);

                    }
                    else{

                        // ExamEngine.hoursAMPM converts the start and end times, which the
                        // availability snackbar then shows together with the from and valid-till
                        // dates.
                        String tempStartTime = ExamEngine.getInstance().hoursAMPM(holder.internalExam.getStartTime());
                        String tempEndTime = ExamEngine.getInstance().hoursAMPM(holder.internalExam.getEndTime());

                        ExamEngine.getInstance().snackbarTestAvailable(context, holder.internalExam.getFromDate(), holder.internalExam.getValidTill(), tempStartTime, tempEndTime);

                    }

                }

            }
            else{

                ((MainActivity)context).snackbarNoInternet();
            }

        }
    };

    /**
     * Mirrors takeTestClick1 for the second test: the results path needs more than one test info
     * and uses the one at index 1. With exactly one test info, this button takes the
     * start-or-snackbar path, which matches its "Take Test 2" label.
     */
    View.OnClickListener takeTestClick2 = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if(ExamEngine.isNetworkAvailable(context)){

                InternalExamViewHolder holder = (InternalExamViewHolder) view.getTag();

                ExamEngine.getInstance().examId = holder.internalExam.getId();
                ExamEngine.getInstance().testId = holder.internalExam.getTestId();
                ExamEngine.getInstance().examTitle = holder.internalExam.getExamName();

                if(holder.internalExam.getTestInfos().size() > 1){

                    if(holder.internalExam.getResult()){
                        ExamEngine.getInstance().canSubjectButtonShown = true;
                        ExamEngine.getInstance().hideAnswer = false;
                    }
                    else{
                        ExamEngine.getInstance().hideAnswer = true;
                    }

                    ExamEngine.getInstance().resultDate = holder.internalExam.getResultDate();
                    ExamEngine.getInstance().examTitle = holder.internalExam.getTestName();
                    ExamEngine.getInstance().infoIDStatus = false;
                    ExamEngine.getInstance().isInternalExam = true;
                    // Index 1 exists because the size is above one.
                    ExamEngine.getInstance().testInfoId =  holder.internalExam.getTestInfos().get(1).getTestInfoId();
                    ExamEngine.getInstance().infoId = holder.internalExam.getTestInfos().get(1).getTestInfoId();

                    organizationHomeFragment.getResult( holder.internalExam.getTestInfos().get(1).getTestInfoId() );

                }
                else{

                    if(holder.internalExam.getCanTakeTest()){

                        ExamEngine.getInstance().instructionImageType = holder.internalExam.getInstructionType();
                        ExamEngine.getInstance().examInstruction = holder.internalExam.getInstruction();
                        organizationHomeFragment.showInstructions(context);

                    }
                    else{

                        String tempStartTime = ExamEngine.getInstance().hoursAMPM(holder.internalExam.getStartTime());
                        String tempEndTime = ExamEngine.getInstance().hoursAMPM(holder.internalExam.getEndTime());

                        ExamEngine.getInstance().snackbarTestAvailable(context, holder.internalExam.getFromDate(), holder.internalExam.getValidTill(), tempStartTime, tempEndTime);

                    }

                }

            }
            else{

                ((MainActivity)context).snackbarNoInternet();
            }

        }
    };

    /**
     * Expands the tapped row. The previously recorded row is collapsed first, and only then is
     * this holder recorded; in the reverse order the collapse would hit this row and the previous
     * one would stay open. tempSetGONE reads tempHolder, so it relies on position 0 having been
     * bound.
     */
    View.OnClickListener dropClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            InternalExamViewHolder holder = (InternalExamViewHolder) view.getTag();

            tempSetGONE();
            temp(holder);

            holder.exam_details_row.setVisibility(View.VISIBLE);
            holder.heading_drop.setVisibility(View.GONE);

        }
    };

    /**
     * Collapses only the tapped row and leaves tempHolder as it is; if tempHolder is this row, a
     * later collapse of it changes nothing visible.
     */
    View.OnClickListener dropDownClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            InternalExamViewHolder holder = (InternalExamViewHolder) view.getTag();

            holder.exam_details_row.setVisibility(View.GONE);
            holder.heading_drop.setVisibility(View.VISIBLE);

        }
    };

    /**
     * Records the holder that dropClick just expanded, so the next tempSetGONE collapses it.
     */
    private void temp(InternalExamViewHolder temp){

        tempHolder = temp;

    }

    /**
     * Collapses the recorded row by hiding its details and showing its heading, the same state a
     * bind leaves.
     */
    private void tempSetGONE(){

        tempHolder.exam_details_row.setVisibility(View.GONE);
        tempHolder.heading_drop.setVisibility(View.VISIBLE);

    }

    @Override
    public int getItemCount() {
        return internalExamLists.size();
    }

    public class InternalExamViewHolder extends RecyclerView.ViewHolder{

        TextDrawable txtDrawable;
        /**
         * Field initializers run before the constructor body, so the typeface is ready when it is
         * applied to the eleven text views and buttons below.
         */
        Typeface typeface = ExamEngine.getInstance().getTypeFace(context);
        TextView total_questions, duration_minutes, name, desp, title, title_dummy, valid_till;
        LinearLayout examRow, exam_details_row, heading_drop, heading_drop_down;
        Button view_details, takeTest1, takeTest2, details;
        InternalExamList internalExam;

        public InternalExamViewHolder(View itemView) {
            super(itemView);

            duration_minutes = (TextView) itemView.findViewById(R.id.duration_minutes);
            total_questions = (TextView) itemView.findViewById(R.id.total_questions);
            name = (TextView) itemView.findViewById(R.id.question_name);
            desp = (TextView) itemView.findViewById(R.id.question_desp);
            examRow = (LinearLayout) itemView.findViewById(R.id.examRow);
            exam_details_row = (LinearLayout) itemView.findViewById(R.id.exam_details_row);
            heading_drop = (LinearLayout) itemView.findViewById(R.id.heading_drop);
            heading_drop_down = (LinearLayout) itemView.findViewById(R.id.heading_drop_down);
            title = (TextView) itemView.findViewById(R.id.title);
            title_dummy = (TextView) itemView.findViewById(R.id.title_dummy);
            // The view_details button is the view with id start_now_dummy, and its click runs
            // dropClick.
            view_details = (Button) itemView.findViewById(R.id.start_now_dummy);
            takeTest1 = (Button) itemView.findViewById(R.id.take_test_1);
            takeTest2 = (Button) itemView.findViewById(R.id.take_test_2);
            valid_till = (TextView) itemView.findViewById(R.id.valid_till);
            details = (Button) itemView.findViewById(R.id.details);

            details.setTypeface(typeface);
            duration_minutes.setTypeface(typeface);
            takeTest1.setTypeface(typeface);
            takeTest2.setTypeface(typeface);
            total_questions.setTypeface(typeface);
            name.setTypeface(typeface);
            title.setTypeface(typeface);
            title_dummy.setTypeface(typeface);
            view_details.setTypeface(typeface);
            desp.setTypeface(typeface);
            valid_till.setTypeface(typeface);

        }
    }
}
