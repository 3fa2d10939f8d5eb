/*
 * Draws one numbered circle for each question id in a quiz's question palette. The constructor
 * reads every Answer record from the answer Realm, flattens the questions into realQuestionId, and
 * collects the ids whose answer value is above zero. Each bind checks the row's id against that
 * answered list to pick a filled or outlined circle. A tap asks QuestionListViewActivity to scroll
 * to that position. Both lists are built only in the constructor, so answers saved later do not
 * show until a new adapter is made.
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
import com.garrilin.aneeta.activities.QuestionListViewActivity;
import com.garrilin.aneeta.engine.RealmController;
import com.garrilin.aneeta.models.Question;
import com.garrilin.aneeta.realm_models.Answer;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class QuestionNoAdapter extends RecyclerView.Adapter<QuestionNoAdapter.QuestionNoViewHolder> {
    Context context;
    LayoutInflater inflater;
    List<Question> quizQuestions = new ArrayList<>();
    /**
     * Sub-question ids of stored answers whose value is above zero; an id can appear more than
     * once if several records carry it.
     */
    List<Integer> answeredQuestionId = new ArrayList<>();
    /**
     * Row order for the palette. Row n shows realQuestionId.get(n).
     */
    List<Integer> realQuestionId = new ArrayList<>();
    RealmResults<Answer> answerParams;
    Realm answerRealm;
    List<Integer> finalHashSet;

    public QuestionNoAdapter(Context context, List<Question> quizQuestions) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.quizQuestions = quizQuestions;
        // The Realm must be opened and queried before collectAnsweredQuestionIds runs, because
        // that method walks answerParams.
        answerRealm =RealmController.getInstance().getAnswerRealm(context);
        answerParams = RealmController.getInstance().findAllInRealm(answerRealm);
        convertQuestionsToIdList();

        collectAnsweredQuestionIds();


    }

    // Flattens the questions into question ids, expanding grouped questions into their sub-questions
    private void convertQuestionsToIdList() {
        realQuestionId.clear();

        if (quizQuestions != null) {
            for (int i = 0; i < quizQuestions.size(); i++) {
                Question question = quizQuestions.get(i);

                // Example: a group question with 3 sub-questions adds 3 ids and so 3 rows, while a
                // plain question adds one. A null question list leaves no rows.
                if (question.getGroupStatus()) {
                    for (int j = 0; j < question.getSubQuestions().size(); j++) {
                        realQuestionId.add(question.getSubQuestions().get(j).getQuestionId());
                    }
                } else {

                    realQuestionId.add(question.getQuestionId());
                }
            }

        }


    }

    // Collects the ids of the questions that have been answered
    private void collectAnsweredQuestionIds() {


        for (int i = 0; i < answerParams.size(); i++) {
            Answer answerObj = answerParams.get(i);
            // Only values above zero count as answered, so records holding 0 or less are treated
            // as unanswered.
            if (answerObj.getAnswer() > 0)
                answeredQuestionId.add(answerObj.getSubQuestionId());

        }

    }

    @Override
    public QuestionNoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.question_no_row, parent, false);
        QuestionNoViewHolder holder = new QuestionNoViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(QuestionNoViewHolder holder, int position) {
        holder.position = position;
        boolean answered =false;
        // Linear scan over every answered id on each bind, so bind cost grows with the number of
        // stored answers.
        for (int i=0;i<answeredQuestionId.size();i++)
        {
            // Row position indexes realQuestionId, which getItemCount() counts.
            if(realQuestionId.get(position).intValue()==answeredQuestionId.get(i).intValue())
            {
                answered =true;
                break;
            }



        }
        // Answered rows get a white number on a filled circle, and unanswered rows swap those two
        // colours. The label is position + 1, so row 0 shows "1".
        if (answered) {
            TextDrawable txtDrawable = TextDrawable.builder()
                    .beginConfig()

                    .textColor(Color.parseColor("#ffffff"))
                    .endConfig()
                    .buildRound("" + (position + 1), Color.parseColor("#0091EA"));
            holder.txtDrawable = txtDrawable;
        } else {
            TextDrawable txtDrawable = TextDrawable.builder()
                    .beginConfig()

                    .textColor(Color.parseColor("#0091EA"))
                    .endConfig()
                    .buildRound("" + (position + 1), Color.parseColor("#ffffff"));
            holder.txtDrawable = txtDrawable;
        }


        holder.numberImage.setImageDrawable(holder.txtDrawable);

        // The tag carries the holder, so rowClick can read the position stored during this bind.
        holder.linearLayout.setOnClickListener(rowClick);
        holder.linearLayout.setTag(holder);
    }

    View.OnClickListener rowClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Uses the position recorded at bind time. The context must be a
            // QuestionListViewActivity, or this cast throws.
            QuestionNoViewHolder holder = ((QuestionNoViewHolder) v.getTag());
            ((QuestionListViewActivity) context).scrollPosition(holder.position);
        }
    };

    @Override
    public int getItemCount() {
        // One row per flattened question id, which onBindViewHolder indexes by position.
        return realQuestionId.size();
    }

    public class QuestionNoViewHolder extends RecyclerView.ViewHolder {
        int position;
        ImageView numberImage;
        LinearLayout linearLayout;
        TextDrawable txtDrawable;

        public QuestionNoViewHolder(View itemView) {
            super(itemView);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.question_no_bg);
            numberImage = (ImageView) itemView.findViewById(R.id.question_no);
        }
    }
}
