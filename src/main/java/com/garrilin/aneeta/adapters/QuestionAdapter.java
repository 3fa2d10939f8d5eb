/*
 * Turns a list of Question objects into one display row per standalone question or per
 * sub-question, and binds each row in a RecyclerView to one of two layouts. The constructor reads
 * the saved answers once and builds totalQuestion, which then drives the item count, the view
 * types and every bind. Each bind rebuilds the option buttons, checks those matching a saved
 * answer and restores saved text. Every click or edit is reported to the QuestionListViewActivity
 * that the context must be, and option clicks are mirrored into the other language's group. The
 * parent dialog reads questions by the parent index stored in each row.
 */
package com.garrilin.aneeta.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amulyakhare.textdrawable.TextDrawable;
import com.garrilin.aneeta.R;
import com.garrilin.aneeta.activities.QuestionListViewActivity;
import com.garrilin.aneeta.engine.ExamEngine;
import com.garrilin.aneeta.engine.RealmController;
import com.garrilin.aneeta.models.Option;
import com.garrilin.aneeta.models.Question;
import com.garrilin.aneeta.models.QuestionModel;
import com.garrilin.aneeta.models.SubQuestion;
import com.garrilin.aneeta.realm_models.Answer;
import com.garrilin.aneeta.utils.ToggleableRadioButton;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * Question Adapter.
 */
public class QuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflating, resource lookups and Picasso. It is also cast to
     * QuestionListViewActivity by every click and text handler, so the adapter works only when it
     * is created with that activity as its context.
     */
    private Context context;

    /**
     * Created once from the context and reused for both row layouts and for the parent question
     * dialog.
     */
    private LayoutInflater inflater;

    /**
     * Kept by reference as given to the constructor. It is flattened once into totalQuestion and
     * read again by showParentQuestion through each row's parent position, so its entries must
     * keep their order while the adapter is in use.
     */
    private List<Question> questions = new ArrayList<>();

    /**
     * Display rows in order, one per standalone question or per sub-question. It is filled only in
     * the constructor, so later changes to questions are not shown until a new adapter is made.
     */
    private List<QuestionModel> totalQuestion = new ArrayList<>();

    /**
     * Shared typeface for text option buttons and the parent dialog; the holders fetch their own
     * copy for their fixed text views.
     */
    private Typeface typeface;

    /**
     * Saved answers, fetched once. Every bind of an option list scans all of them to decide which
     * buttons start checked, and descriptive rows scan them to restore text, so the cost of a bind
     * grows with the number of saved answers.
     */
    private RealmResults<Answer> answerParams;

    /**
     * The list is stored without copying. The flattening at the end must finish before the
     * RecyclerView asks for getItemCount, which reads only totalQuestion.
     */
    public QuestionAdapter(Context context, List<Question> pQuestions) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.questions = pQuestions;
        this.typeface = ExamEngine.getInstance().getTypeFace(context);
        // The answer realm and its query results are taken before any row is built, so the bind
        // code itself never queries the database.
        Realm realm = RealmController.getInstance().getAnswerRealm(context);
        answerParams = RealmController.getInstance().findAllInRealm(realm);
        convertToQuestionArray();
    }

    /**
     * Walks questions in order and appends rows to totalQuestion. A question whose getGroupStatus
     * is true adds one row per sub-question; any other question adds one row. For example, [plain,
     * group of three, plain] gives five rows, and rows two to four all carry parent position 1.
     * totalQuestion is never cleared here, so a second call would append every row again.
     */
    private void convertToQuestionArray() {
        for (int i = 0; i < questions.size(); i++) {
            // Logs the 1-based index of each source question at error level, one line per question
            // each time an adapter is created.
            Log.e("Question No", "" + (i + 1));
            Question question = questions.get(i);
            if (question.getGroupStatus()) {
                for (int j = 0; j < question.getSubQuestions().size(); j++) {
                    SubQuestion subQuestion = question.getSubQuestions().get(j);
                    QuestionModel questionModel = new QuestionModel();
                    // Group rows keep the group flag, so getItemViewType picks the sub-question
                    // layout for them.
                    questionModel.setGroupStatus(question.getGroupStatus());
                    // Outside year-test mode the year is copied. In year-test mode it is left
                    // unset, and the bind code hides the year in that mode anyway.
                    if (!ExamEngine.getInstance().isYearTest) {
                        questionModel.setYear(question.getYear());
                    }
                    // An index into questions, not into totalQuestion, so the parent dialog can
                    // show the full parent question from any of the group's rows.
                    questionModel.setParentPosition(i);
                    questionModel.setParentQuestionId(question.getParentQuestionId());
                    questionModel.setParentQuestionIcon(question.getParentImageIcon());
                    // The parent field doubles as a position marker: the first sub-question gets
                    // the real parent text or image URL, the last gets the literal "Last
                    // Question", and middle rows get null. Because j == 0 is tested first, a group
                    // with one sub-question gets only the parent text and no closing marker; in a
                    // group of two, the second row gets the marker.
                    if (j == 0) {
                        questionModel.setParentQuestion(question.getParentQuestion());
                    } else if ((j + 1) == question.getSubQuestions().size()) {
                        // Forcing the icon flag off matters because the bind code checks the icon
                        // flag before the marker. It therefore reaches the marker test instead of
                        // loading "Last Question" as an image URL.
                        questionModel.setParentQuestionIcon(false);
                        questionModel.setParentQuestion("Last Question");
                    } else {
                        // Null tells the bind code to hide the parent header and borders and to
                        // show only the button that opens the parent question in a dialog.
                        questionModel.setParentQuestion(null);
                    }
                    // Sub-question rows fill the sub-question id fields and leave the plain
                    // question id unset. Their click handlers report getSubQuestionId and
                    // getParentQuestionId.
                    questionModel.setSubQuestionId(subQuestion.getQuestionId());
                    questionModel.setSubQuestionIcon(subQuestion.getImageIcon());
                    questionModel.setSubQuestion(subQuestion.getQuestion());
                    // The options and their icon flag are copied only when getOptionImageIcon
                    // returns a non-null value; otherwise the row keeps the model's defaults for
                    // both.
                    if (null != subQuestion.getOptionImageIcon()) {
                        questionModel.setOptionIcon(subQuestion.getOptionImageIcon());
                        questionModel.setOptions(subQuestion.getOptions());
                    }
                    // Descriptive sub-questions start with an empty description and carry the
                    // maximum length that later becomes the text box's LengthFilter.
                    if (subQuestion.getDescriptive()) {
                        questionModel.setDescription("");
                        questionModel.setDescriptiveLength(subQuestion.getDescriptiveLength());
                    }
                    questionModel.setDescriptive(subQuestion.getDescriptive());
                    totalQuestion.add(questionModel);
                }
            } else {
                // A standalone question maps to exactly one row with the group flag false, which
                // gives view type 0.
                QuestionModel questionModel = new QuestionModel();
                questionModel.setGroupStatus(question.getGroupStatus());
                if (!ExamEngine.getInstance().isYearTest) {
                    questionModel.setYear(question.getYear());
                }
                if (question.getDescriptive()) {
                    questionModel.setDescription("");
                    questionModel.setDescriptiveLength(question.getDescriptiveLength());
                }
                questionModel.setQuestionId(question.getQuestionId());
                questionModel.setQuestionIcon(question.getImageIcon());
                questionModel.setQuestion(question.getQuestion());
                // Unlike sub-questions, the option icon flag and the options are copied
                // unconditionally here.
                questionModel.setOptionIcon(question.getOptionImageIcon());
                questionModel.setOptions(question.getOption());
                questionModel.setDescription("");
                questionModel.setDescriptive(question.getDescriptive());
                totalQuestion.add(questionModel);
            }
        }
        // Logs the row count; for the five-row example above this is 5, the same value
        // getItemCount returns.
        Log.e("Total Question Size", "" + totalQuestion.size());
    }

    /**
     * Returns 1 for rows from a grouped question and 0 for standalone rows. onCreateViewHolder and
     * onBindViewHolder switch on these same two values, so a new row type has to be added in all
     * three places.
     */
    @Override
    public int getItemViewType(int position) {
        QuestionModel questionModel = totalQuestion.get(position);
        if (questionModel.isGroupStatus()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a type other than 0 or 1, which getItemViewType never returns.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                // Inflated against parent with attachToRoot false, so the layout params come from
                // the RecyclerView while the RecyclerView adds the view itself.
                View optionView = inflater.inflate(R.layout.question_with_option, parent, false);
                viewHolder = new QuestionWithOptionHolder(optionView);
                break;
            case 1:
                View subQuestionView = inflater.inflate(R.layout.question_with_subquestion, parent, false);
                viewHolder = new QuestionWithSubQuestion(subQuestionView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Switches on the holder's own type, so each cast matches the class that
        // onCreateViewHolder created for that type.
        switch (holder.getItemViewType()) {
            case 0:
                QuestionWithOptionHolder optionHolder = (QuestionWithOptionHolder) holder;
                configOptionHolder(optionHolder, position);
                break;
            case 1:
                QuestionWithSubQuestion withSubQuestion = (QuestionWithSubQuestion) holder;
                configSubQuestionHolder(withSubQuestion, position);
                break;
        }

    }

    /**
     * Binds one grouped row. The background alternates by row position, not by question: odd
     * positions get layout_bg_light and even ones layout_bg_blue, so row 0 is blue and row 1
     * light. The number shown is the row position plus one, so position 4 reads "5)", and each
     * sub-question gets its own number.
     */
    private void configSubQuestionHolder(final QuestionWithSubQuestion holder, final int position) {
        if (position % 2 != 0) {
            holder.layoutsubQuestions.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_bg_light));
        } else {
            holder.layoutsubQuestions.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_bg_blue));
        }
        QuestionModel questionModel = totalQuestion.get(position);
        holder.questionNumber.setText((position + 1) + ")");
        // Stored so that the shared viewQuestion listener can read this row's parent position at
        // click time, through the holder kept in the button's tag.
        holder.questionModel = totalQuestion.get(position);
        // The year is shown in parentheses only outside year-test mode and only when it is above
        // zero; a year of 0 or less hides it.
        if (!ExamEngine.getInstance().isYearTest) {
            if (questionModel.getYear() > 0) {
                holder.year.setVisibility(View.VISIBLE);
                holder.year.setText("(" + questionModel.getYear() + ")");
            } else {
                holder.year.setVisibility(View.GONE);
            }
        } else {
            holder.year.setVisibility(View.GONE);
        }
        // The main language is always drawn first. The second-language views are then turned on
        // and filled only when the row's isTamilNeeded flag is set, and they are hidden otherwise.
        printQuestionForLanguageSubQuestion(questionModel, holder, true);
        if (questionModel.isTamilNeeded()) {
            holder.tamil_parent_question_background.setVisibility(View.VISIBLE);
            holder.tamil_question_row.setVisibility(View.VISIBLE);
            holder.tamilOptionGroup.setVisibility(View.VISIBLE);
            // Called after the three containers are made visible; it then shows or hides the parts
            // inside them to match this row.
            generateTamilSubQuestion(questionModel, holder);
        } else {
            holder.tamil_parent_question_background.setVisibility(View.GONE);
            holder.tamil_question_row.setVisibility(View.GONE);
            holder.tamilOptionGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the second-language views of a grouped row from the same model fields as the main
     * pass, with texts shown after a "Tamil Question =>" or "Tamil Answer =>" prefix. Unlike the
     * main pass, it does not touch the borders or the view-parent button, and its marker test
     * compares "Last Question" without trimming.
     */
    private void generateTamilSubQuestion(final QuestionModel questionModel, final QuestionWithSubQuestion holder) {
        if (questionModel.getParentQuestion() != null) {
            holder.tamil_parent_question_background.setVisibility(View.VISIBLE);
            if (questionModel.isParentQuestionIcon()) {
                holder.tamil_parent_question_text.setVisibility(View.GONE);
                holder.tamilParentQuestionImage.setVisibility(View.VISIBLE);
                Picasso.with(context).load(questionModel.getParentQuestion())
                        .placeholder(context.getResources().getDrawable(R.drawable.loading))
                        .error(context.getResources().getDrawable(R.drawable.error_loading))
                        .into(holder.tamilParentQuestionImage);
            } else {
                // On the last row the marker hides the whole parent background, so the marker
                // string never appears as parent text.
                if (questionModel.getParentQuestion().equals("Last Question")) {
                    holder.tamil_parent_question_background.setVisibility(View.GONE);
                } else {
                    holder.tamilParentQuestionImage.setVisibility(View.GONE);
                    holder.tamil_parent_question_text.setVisibility(View.VISIBLE);
                    holder.tamil_parent_question_text.setText("Tamil Question => " + questionModel.getParentQuestion());
                }
            }
        } else {
            holder.tamil_parent_question_background.setVisibility(View.GONE);
        }
        // The sub-question field holds an image URL when its icon flag is set, and the question
        // text otherwise.
        if (questionModel.isSubQuestionIcon()) {
            holder.tamil_sub_question_image.setVisibility(View.VISIBLE);
            holder.tamil_sub_question_text.setVisibility(View.GONE);
            Picasso.with(context).load(questionModel.getSubQuestion())
                    .placeholder(context.getResources().getDrawable(R.drawable.loading))
                    .error(context.getResources().getDrawable(R.drawable.error_loading))
                    .into(holder.tamil_sub_question_image);
        } else {
            holder.tamil_sub_question_image.setVisibility(View.GONE);
            holder.tamil_sub_question_text.setVisibility(View.VISIBLE);
            holder.tamil_sub_question_text.setText("Tamil Question =>" + questionModel.getSubQuestion());
        }
        // Image options: each option name is loaded as an image URL and shown as a drawable to the
        // right of the button, and no button text is set.
        if (questionModel.isOptionIcon()) {
            holder.tamilOptionGroup.setVisibility(View.VISIBLE);
            // A recycled holder still holds the buttons of its previous row, so the group is
            // emptied before the new buttons are added.
            holder.tamilOptionGroup.removeAllViews();
            for (int i = 0; i < questionModel.getOptions().size(); i++) {
                final Option option = questionModel.getOptions().get(i);
                final ToggleableRadioButton radioButton = new ToggleableRadioButton(context);
                radioButton.setTextColor(ContextCompat.getColorStateList(context, R.color.optionColor));
                Picasso.with(context).load(option.getName())
                        .placeholder(context.getResources().getDrawable(R.drawable.loading))
                        .error(context.getResources().getDrawable(R.drawable.error_loading))
                        .into(new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                // Bounds are fixed at 100 by 100 pixels whatever the bitmap size,
                                // because setCompoundDrawables uses a drawable's existing bounds
                                // instead of measuring it.
                                Drawable d = new BitmapDrawable(context.getResources(), bitmap);
                                int h = 100;
                                int w = 100;
                                d.setBounds(0, 0, w, h);
                                radioButton.setCompoundDrawables(null, null, d, null);
                                // Centers the button's content vertically against the drawable's
                                // height.
                                radioButton.setGravity(Gravity.CENTER_VERTICAL);
                            }

                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {
                                Drawable d = context.getResources().getDrawable(R.drawable.error_loading);
                                radioButton.setCompoundDrawables(null, null, d, null);
                                radioButton.setGravity(Gravity.CENTER_VERTICAL);
                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {
                                // Picasso holds targets weakly; the button keeps this one.
                                radioButton.setTag(this);
                                Drawable d = context.getResources().getDrawable(R.drawable.loading);
                                radioButton.setCompoundDrawables(null, null, d, null);
                                radioButton.setGravity(Gravity.CENTER_VERTICAL);
                            }
                        });
                // The button id is the option id. The RadioGroup tracks its checked child by this
                // id, and the mirroring methods find the matching button in the other group by it.
                radioButton.setId(option.getOptionId());
                radioButton.setButtonDrawable(R.drawable.radio_selecter);
                radioButton.setPadding(5, 10, 0, 10);
                holder.tamilOptionGroup.addView(radioButton);
                // A button starts checked when any saved answer's getAnswer equals its option id.
                // The match is on the option id alone, and the scan stops at the first hit.
                for (int j = 0; j < answerParams.size(); j++) {
                    Answer selectedAnswer = answerParams.get(j);
                    if (selectedAnswer.getAnswer() == option.getOptionId()) {
                        radioButton.setChecked(true);
                        break;
                    }
                }
                // A CompoundButton toggles before its click listener runs, so isChecked gives the
                // new state. When checked, the option id is sent; when the click unchecked it, 0
                // is sent for the same sub-question and parent. The descriptive text is always "".
                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (radioButton.isChecked()) {
                            ((QuestionListViewActivity) context).setAnswerForSubOption(option.getOptionId(),
                                    questionModel.getSubQuestionId(), questionModel.getParentQuestionId(),
                                    "", questionModel.isDescriptive());
                        } else {
                            ((QuestionListViewActivity) context).setAnswerForSubOption(0, questionModel.getSubQuestionId(), questionModel.getParentQuestionId(),
                                    "", questionModel.isDescriptive());
                        }
                        // The click came from the second-language group, so passing true sends the
                        // mirror to the main optionGroup.
                        changeAnswerSelectedForSQ(holder, option.getOptionId(), true, radioButton.isChecked());
                    }
                });
            }
        } else {
            holder.tamilOptionGroup.setVisibility(View.VISIBLE);
            holder.tamilOptionGroup.removeAllViews();
            // ch starts at 64 so that the first increment gives 'A'. The builder is then given A,
            // B and C for options 0, 1 and 2; a 27th option would get '[' after 'Z'.
            char ch = 64;
            for (int i = 0; i < questionModel.getOptions().size(); i++) {
                final Option option = questionModel.getOptions().get(i);
                final ToggleableRadioButton radioButton = new ToggleableRadioButton(context);
                TextDrawable.IShapeBuilder builder = TextDrawable.builder();
                ch = (char) (ch + 1);
                builder.buildRound(ch + "", Color.RED);
                radioButton.setCompoundDrawablePadding(10);
                radioButton.setButtonDrawable(R.drawable.radio_selecter);
                // Text options show the option name after the prefix.
                radioButton.setText("Tamil Answer =>" + option.getName());
                radioButton.setId(option.getOptionId());
                // Typeface, a 16 sp text size and the color apply here to text options; the image
                // branch above sets only the color.
                radioButton.setTypeface(typeface);
                radioButton.setTextSize(16.00f);
                radioButton.setTextColor(ContextCompat.getColorStateList(context, R.color.optionColor));
                radioButton.setPadding(5, 10, 0, 10);
                holder.tamilOptionGroup.addView(radioButton);
                // Same pre-check as the image branch, matching on the option id alone.
                for (int j = 0; j < answerParams.size(); j++) {
                    Answer selectedAnswer = answerParams.get(j);
                    if (selectedAnswer.getAnswer() == option.getOptionId()) {
                        radioButton.setChecked(true);
                        break;
                    }
                }
                // Same reporting rule as the image branch: the option id when the button is left
                // checked and 0 when the click unchecked it, followed by a mirror into the main
                // group.
                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (radioButton.isChecked()) {
                            ((QuestionListViewActivity) context).setAnswerForSubOption(option.getOptionId(),
                                    questionModel.getSubQuestionId(), questionModel.getParentQuestionId(),
                                    "", questionModel.isDescriptive());
                        } else {
                            ((QuestionListViewActivity) context).setAnswerForSubOption(0, questionModel.getSubQuestionId(), questionModel.getParentQuestionId(),
                                    "", questionModel.isDescriptive());
                        }
                        changeAnswerSelectedForSQ(holder, option.getOptionId(), true, radioButton.isChecked());
                    }
                });
            }
        }
    }

    // Mirrors a selection into the option group of the other language (true: optionGroup, false: tamilOptionGroup).
    private void changeAnswerSelectedForSQ(QuestionWithSubQuestion holder, Integer optionId, boolean isEnglish, boolean checked) {
        // When checked, only the button with the matching id is checked and the loop stops there.
        // The RadioGroup itself unchecks its previous choice. When false, every button in the
        // target group is unchecked.
        if (isEnglish) {
            RadioGroup group = holder.optionGroup;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Every child is cast to RadioButton; this adapter adds only ToggleableRadioButton
                // instances to these groups.
                RadioButton button = (RadioButton) group.getChildAt(i);
                if (checked) {
                    if (button.getId() == optionId) {
                        // setChecked does not fire the mirrored button's OnClickListener, so
                        // mirroring never reports a second answer or bounces back to the first
                        // group.
                        button.setChecked(true);
                        return;
                    }
                } else {
                    button.setChecked(false);
                }
            }

        } else {
            RadioGroup group = holder.tamilOptionGroup;
            for (int i = 0; i < group.getChildCount(); i++) {
                RadioButton button = (RadioButton) group.getChildAt(i);
                if (checked) {
                    if (button.getId() == optionId) {
                        button.setChecked(true);
                        return;
                    }
                } else {
                    button.setChecked(false);
                }
            }
        }
    }

    /**
     * Draws the main-language part of a grouped row: the parent header and borders, the
     * view-parent button, the sub-question, and then either the text box or the option buttons.
     * The parent field decides the layout. For a group of three rows, row one shows the top
     * border, row two shows no border, and row three shows the bottom border, with the view-parent
     * button on rows two and three.
     */
    private void printQuestionForLanguageSubQuestion(final QuestionModel questionModel, final QuestionWithSubQuestion holder, boolean isEnglish) {
        if ((questionModel.getParentQuestion() != null)) {
            // Hidden first for any non-null parent; only the marker branch turns it back on.
            holder.viewParentQuestion.setVisibility(View.GONE);
            if (questionModel.isParentQuestionIcon()) {
                holder.parentQuestion.setVisibility(View.GONE);
                holder.parentQuestionImage.setVisibility(View.VISIBLE);
                // The parent field is an image URL here, loaded with the same loading and error
                // drawables as every other image.
                Picasso.with(context).load(questionModel.getParentQuestion())
                        .placeholder(context.getResources().getDrawable(R.drawable.loading))
                        .error(context.getResources().getDrawable(R.drawable.error_loading))
                        .into(holder.parentQuestionImage);
                holder.questionBottomBorder.setVisibility(View.GONE);
                holder.questionTopBorder.setVisibility(View.VISIBLE);
                holder.viewParentQuestion.setVisibility(View.GONE);
            } else if (questionModel.getParentQuestion().trim().equals("Last Question")) {
                holder.questionBottomBorder.setVisibility(View.VISIBLE);
                holder.questionMiddleBorder.setVisibility(View.GONE);
                holder.questionTopBorder.setVisibility(View.GONE);
                holder.parentQuestion.setVisibility(View.GONE);
                holder.parentQuestionImage.setVisibility(View.GONE);
                holder.viewParentQuestion.setVisibility(View.VISIBLE);
            } else {
                holder.viewParentQuestion.setVisibility(View.GONE);
                holder.questionBottomBorder.setVisibility(View.GONE);
                holder.questionTopBorder.setVisibility(View.VISIBLE);
                holder.parentQuestion.setVisibility(View.VISIBLE);
                holder.parentQuestionImage.setVisibility(View.GONE);
                // isEnglish picks the plain or the prefixed text; the only call, from
                // configSubQuestionHolder, passes true.
                if (isEnglish) {
                    holder.parentQuestion.setText(questionModel.getParentQuestion());
                } else {
                    holder.parentQuestion.setText("Tamil Question =>" + questionModel.getParentQuestion());
                }
            }
        } else {
            // Middle rows hide every border and the parent header, and show only the view-parent
            // button.
            holder.questionMiddleBorder.setVisibility(View.GONE);
            holder.questionBottomBorder.setVisibility(View.GONE);
            holder.questionTopBorder.setVisibility(View.GONE);
            holder.parentQuestion.setVisibility(View.GONE);
            holder.parentQuestionImage.setVisibility(View.GONE);
            holder.viewParentQuestion.setVisibility(View.VISIBLE);
        }
        // One viewQuestion listener serves every row. The holder goes into the tag, so a click
        // reads the model that the holder shows at that moment, which stays correct when the
        // holder is recycled for another row.
        holder.viewParentQuestion.setOnClickListener(viewQuestion);
        holder.viewParentQuestion.setTag(holder);
        // Image sub-questions hide the text view, and text sub-questions hide the image.
        if (questionModel.isSubQuestionIcon()) {
            holder.questionImage.setVisibility(View.VISIBLE);
            holder.question.setVisibility(View.GONE);
            Picasso.with(context).load(questionModel.getSubQuestion())
                    .placeholder(context.getResources().getDrawable(R.drawable.loading))
                    .error(context.getResources().getDrawable(R.drawable.error_loading))
                    .into(holder.questionImage);
        } else {
            holder.questionImage.setVisibility(View.GONE);
            holder.question.setVisibility(View.VISIBLE);
            if (isEnglish) {
                holder.question.setText(questionModel.getSubQuestion());
            } else {
                holder.question.setText("Tamil Question =>" + questionModel.getSubQuestion());
            }
        }
        if (questionModel.isDescriptive()) {
            holder.description.setVisibility(View.VISIBLE);
            holder.optionGroup.setVisibility(View.GONE);
            // setFilters replaces any earlier filters, so a recycled box takes this row's limit. A
            // descriptive length of 0 accepts no typed text.
            holder.description.setFilters(new InputFilter[]{new InputFilter.LengthFilter(questionModel.getDescriptiveLength())});
            // Every edit sends the full current text with option id 0. The watcher is attached
            // before the stored text is restored below, so the restore also sends that text once.
            // The watcher of this holder's previous bind is removed first, so a recycled row
            // writes only to the question it shows, and the box is emptied before the new watcher
            // comes, so a row without a stored answer does not show the previous row's text.
            holder.description.removeTextChangedListener(holder.descriptionWatcher);
            holder.description.setText("");
            holder.descriptionWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    ((QuestionListViewActivity) context).setAnswerForSubOption(0, questionModel.getSubQuestionId(), questionModel.getParentQuestionId(), editable.toString(), questionModel.isDescriptive());
                }
            };
            holder.description.addTextChangedListener(holder.descriptionWatcher);
            // Each saved answer whose getSubQuestionId equals this row's sub-question id writes
            // its description, so with several matches the last one in the results stays in the
            // box.
            for (int j = 0; j < answerParams.size(); j++) {
                Answer selectedAnswer = answerParams.get(j);
                if (selectedAnswer.getSubQuestionId() == questionModel.getSubQuestionId()) {
                    holder.description.setText(selectedAnswer.getDescription());
                }
            }
        } else {
            // Image options in the main group. They are built like the second-language image
            // options, but their clicks mirror into tamilOptionGroup.
            if (questionModel.isOptionIcon()) {
                holder.optionGroup.setVisibility(View.VISIBLE);
                holder.description.setVisibility(View.GONE);
                holder.optionGroup.removeAllViews();
                for (int i = 0; i < questionModel.getOptions().size(); i++) {
                    final Option option = questionModel.getOptions().get(i);
                    final ToggleableRadioButton radioButton = new ToggleableRadioButton(context);
                    radioButton.setTextColor(ContextCompat.getColorStateList(context, R.color.optionColor));
                    Picasso.with(context).load(option.getName())
                            .placeholder(context.getResources().getDrawable(R.drawable.loading))
                            .error(context.getResources().getDrawable(R.drawable.error_loading))
                            .into(new Target() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                    Drawable d = new BitmapDrawable(context.getResources(), bitmap);
                                    int h = 100;
                                    int w = 100;
                                    d.setBounds(0, 0, w, h);
                                    radioButton.setCompoundDrawables(null, null, d, null);
                                    radioButton.setGravity(Gravity.CENTER_VERTICAL);
                                }

                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {
                                    Drawable d = context.getResources().getDrawable(R.drawable.error_loading);
                                    radioButton.setCompoundDrawables(null, null, d, null);
                                    radioButton.setGravity(Gravity.CENTER_VERTICAL);
                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {
                                    // Picasso holds targets weakly; the button keeps this one.
                                    radioButton.setTag(this);
                                    Drawable d = context.getResources().getDrawable(R.drawable.loading);
                                    radioButton.setCompoundDrawables(null, null, d, null);
                                    radioButton.setGravity(Gravity.CENTER_VERTICAL);
                                }
                            });
                    radioButton.setId(option.getOptionId());
                    radioButton.setButtonDrawable(R.drawable.radio_selecter);
                    radioButton.setPadding(5, 10, 0, 10);
                    holder.optionGroup.addView(radioButton);
                    // A button starts checked when any saved answer matches its option id, the
                    // same rule as in the second-language group.
                    for (int j = 0; j < answerParams.size(); j++) {
                        Answer selectedAnswer = answerParams.get(j);
                        if (selectedAnswer.getAnswer() == option.getOptionId()) {
                            radioButton.setChecked(true);
                            break;
                        }
                    }
                    radioButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reports the option id while the button stays checked and 0 once a
                            // click unchecks it.
                            if (radioButton.isChecked()) {
                                ((QuestionListViewActivity) context).setAnswerForSubOption(option.getOptionId(),
                                        questionModel.getSubQuestionId(), questionModel.getParentQuestionId(),
                                        "", questionModel.isDescriptive());
                            } else {
                                ((QuestionListViewActivity) context).setAnswerForSubOption(0, questionModel.getSubQuestionId(), questionModel.getParentQuestionId(),
                                        "", questionModel.isDescriptive());
                            }
                            // Passing false sends the mirror to tamilOptionGroup, the reverse of
                            // the second-language handlers.
                            changeAnswerSelectedForSQ(holder, option.getOptionId(), false, radioButton.isChecked());
                        }
                    });
                }
            } else {
                holder.optionGroup.setVisibility(View.VISIBLE);
                holder.description.setVisibility(View.GONE);
                holder.optionGroup.removeAllViews();
                // Letters start at 'A' for the first option, as in the second-language group.
                char ch = 64;
                for (int i = 0; i < questionModel.getOptions().size(); i++) {
                    final Option option = questionModel.getOptions().get(i);
                    final ToggleableRadioButton radioButton = new ToggleableRadioButton(context);
                    TextDrawable.IShapeBuilder builder = TextDrawable.builder();
                    ch = (char) (ch + 1);
                    builder.buildRound(ch + "", Color.RED);
                    radioButton.setCompoundDrawablePadding(10);
                    radioButton.setButtonDrawable(R.drawable.radio_selecter);
                    // isEnglish true shows the bare option name; false adds the "Tamil Answer =>"
                    // prefix.
                    if (isEnglish) {
                        radioButton.setText("" + option.getName());
                    } else {
                        radioButton.setText("Tamil Answer =>" + option.getName());
                    }
                    radioButton.setId(option.getOptionId());
                    radioButton.setTypeface(typeface);
                    radioButton.setTextSize(16.00f);
                    radioButton.setTextColor(ContextCompat.getColorStateList(context, R.color.optionColor));
                    radioButton.setPadding(5, 10, 0, 10);
                    holder.optionGroup.addView(radioButton);
                    for (int j = 0; j < answerParams.size(); j++) {
                        Answer selectedAnswer = answerParams.get(j);
                        if (selectedAnswer.getAnswer() == option.getOptionId()) {
                            radioButton.setChecked(true);
                            break;
                        }
                    }
                    radioButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (radioButton.isChecked()) {
                                ((QuestionListViewActivity) context).setAnswerForSubOption(option.getOptionId(),
                                        questionModel.getSubQuestionId(), questionModel.getParentQuestionId(),
                                        "", questionModel.isDescriptive());
                            } else {
                                ((QuestionListViewActivity) context).setAnswerForSubOption(0, questionModel.getSubQuestionId(), questionModel.getParentQuestionId(),
                                        "", questionModel.isDescriptive());
                            }
                            changeAnswerSelectedForSQ(holder, option.getOptionId(), false, radioButton.isChecked());
                        }
                    });
                }
            }
        }
    }

    /**
     * Shared by the view-parent button of every grouped row. It relies on the tag that each bind
     * sets to the holder.
     */
    private View.OnClickListener viewQuestion = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            QuestionWithSubQuestion holder = (QuestionWithSubQuestion) v.getTag();
            QuestionModel questionModel = holder.questionModel;
            // Opens the dialog for the parent question at the stored index into questions.
            showParentQuestion(questionModel.getParentPosition());
        }
    };

    /**
     * Shows the whole parent question in a dialog with an Ok button that closes it. It calls
     * setTamilNeed(true) on the source question before checking isTamilNeed, so the
     * second-language block below is always shown here, and the flag stays set on that Question
     * after the dialog closes.
     */
    private void showParentQuestion(int position) {
        // Inflated without a parent view because the dialog, not a list, hosts this layout.
        View questionLayout = inflater.inflate(R.layout.question_view, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setView(questionLayout);
        alert.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // cancel dismisses the dialog.
                dialogInterface.cancel();
            }
        });
        TextView question = (TextView) questionLayout.findViewById(R.id.view_question_text);
        ImageView questionImage = (ImageView) questionLayout.findViewById(R.id.view_question_image);
        RelativeLayout tamil_question_group = (RelativeLayout) questionLayout.findViewById(R.id.tamil_question_group);
        TextView tamil_question = (TextView) questionLayout.findViewById(R.id.tamil_view_question_text);
        ImageView tamil_question_image = (ImageView) questionLayout.findViewById(R.id.tamil_view_question_image);
        question.setTypeface(typeface);
        tamil_question.setTypeface(typeface);
        // The position comes from a row's parent position, so it indexes questions directly. It
        // stays in range only while questions keeps the entries that the constructor flattened.
        Question selectedQuestion = questions.get(position);
        selectedQuestion.setTamilNeed(true);
        // With the parent icon flag set, the parent field is an image URL; the same URL is loaded
        // into both images.
        if (selectedQuestion.getParentImageIcon()) {
            question.setVisibility(View.GONE);
            questionImage.setVisibility(View.VISIBLE);
            Picasso.with(context).load(selectedQuestion.getParentQuestion())
                    .placeholder(context.getResources().getDrawable(R.drawable.loading))
                    .error(context.getResources().getDrawable(R.drawable.error_loading))
                    .into(questionImage);

        } else {
            question.setVisibility(View.VISIBLE);
            questionImage.setVisibility(View.GONE);
            question.setText(selectedQuestion.getParentQuestion());
        }
        if (selectedQuestion.isTamilNeed()) {
            tamil_question_group.setVisibility(View.VISIBLE);
            if (selectedQuestion.getParentImageIcon()) {
                tamil_question.setVisibility(View.GONE);
                tamil_question_image.setVisibility(View.VISIBLE);
                Picasso.with(context).load(selectedQuestion.getParentQuestion())
                        .placeholder(context.getResources().getDrawable(R.drawable.loading))
                        .error(context.getResources().getDrawable(R.drawable.error_loading))
                        .into(tamil_question_image);

            } else {
                tamil_question.setVisibility(View.VISIBLE);
                tamil_question_image.setVisibility(View.GONE);
                // The second-language text is the same parent text behind a prefix.
                tamil_question.setText("Tamil Question =>" + selectedQuestion.getParentQuestion());
            }
        } else {
            tamil_question_group.setVisibility(View.GONE);
        }
        // The dialog is built anew on each click, so nothing from an earlier dialog is reused.
        alert.show();
    }

    /**
     * Binds one standalone row with the same alternating background, numbering and year rules as
     * the grouped rows: odd positions are light and even ones blue, the number is the position
     * plus one, and the year shows only outside year-test mode when it is above zero.
     */
    private void configOptionHolder(final QuestionWithOptionHolder holder, final int position) {
        if (position % 2 != 0) {
            holder.layoutQuestions.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_bg_light));
        } else {
            holder.layoutQuestions.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_bg_blue));
        }
        QuestionModel questionModel = totalQuestion.get(position);
        // Stored on the holder so the holder can report the model it currently shows.
        holder.questionModel = questionModel;
        holder.questionNumber.setText((position + 1) + ")");
        if (!ExamEngine.getInstance().isYearTest) {
            if (questionModel.getYear() > 0) {
                holder.year.setVisibility(View.VISIBLE);
                holder.year.setText("(" + questionModel.getYear() + ")");
            } else {
                holder.year.setVisibility(View.GONE);
            }
        } else {
            holder.year.setVisibility(View.GONE);
        }
        // The main language is drawn first, with isEnglish true.
        printQuestionForLanguage(questionModel, holder, true);
        if (questionModel.isTamilNeeded()) {
            // Both the text and the image are made visible here, and generateTamilQuestion then
            // hides whichever one the row does not use.
            holder.tamilQuestion.setVisibility(View.VISIBLE);
            holder.tamilOptionGroup.setVisibility(View.VISIBLE);
            holder.tamilQuestionImage.setVisibility(View.VISIBLE);
            generateTamilQuestion(questionModel, holder);
        } else {
            holder.tamilQuestion.setVisibility(View.GONE);
            holder.tamilOptionGroup.setVisibility(View.GONE);
            holder.tamilQuestionImage.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the second-language question and option group of a standalone row, with prefixed
     * texts. Clicks report through setAnswerForOptionQuestion with the question id, and then
     * mirror into the main group.
     */
    private void generateTamilQuestion(final QuestionModel questionModel, final QuestionWithOptionHolder holder) {
        if (questionModel.isQuestionIcon()) {
            holder.tamilQuestion.setVisibility(View.GONE);
            holder.tamilQuestionImage.setVisibility(View.VISIBLE);
            Picasso.with(context).load(questionModel.getQuestion())
                    .placeholder(context.getResources().getDrawable(R.drawable.loading))
                    .error(context.getResources().getDrawable(R.drawable.error_loading))
                    .into(holder.tamilQuestionImage);
        } else {
            holder.tamilQuestion.setVisibility(View.VISIBLE);
            holder.tamilQuestionImage.setVisibility(View.GONE);
            holder.tamilQuestion.setText("Tamil Question => " + questionModel.getQuestion());
        }
        if (questionModel.isOptionIcon()) {
            holder.tamilOptionGroup.setVisibility(View.VISIBLE);
            holder.tamilOptionGroup.removeAllViews();
            for (int i = 0; i < questionModel.getOptions().size(); i++) {
                final Option option = questionModel.getOptions().get(i);
                final ToggleableRadioButton radioButton = new ToggleableRadioButton(context);
                // Image option buttons here use questionColor as their text color, while the
                // grouped rows use optionColor.
                radioButton.setTextColor(ContextCompat.getColorStateList(context, R.color.questionColor));
                Picasso.with(context).load(option.getName())
                        .placeholder(context.getResources().getDrawable(R.drawable.loading))
                        .error(context.getResources().getDrawable(R.drawable.error_loading))
                        .into(new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                Drawable d = new BitmapDrawable(context.getResources(), bitmap);
                                int h = 100;
                                int w = 100;
                                d.setBounds(0, 0, w, h);
                                radioButton.setCompoundDrawables(null, null, d, null);
                                radioButton.setGravity(Gravity.CENTER_VERTICAL);
                            }

                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {
                                Drawable d = context.getResources().getDrawable(R.drawable.error_loading);
                                radioButton.setCompoundDrawables(null, null, d, null);
                                radioButton.setGravity(Gravity.CENTER_VERTICAL);
                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {
                                // Picasso holds targets weakly; the button keeps this one.
                                radioButton.setTag(this);
                                Drawable d = context.getResources().getDrawable(R.drawable.loading);
                                radioButton.setCompoundDrawables(null, null, d, null);
                                radioButton.setGravity(Gravity.CENTER_VERTICAL);
                            }
                        });
                radioButton.setId(option.getOptionId());
                radioButton.setPadding(0, 10, 0, 10);
                radioButton.setButtonDrawable(R.drawable.radio_selecter);
                // Here the pre-check runs before the button joins the group, and the button is
                // added only after its listener is set.
                for (int j = 0; j < answerParams.size(); j++) {
                    Answer selectedAnswer = answerParams.get(j);
                    if (selectedAnswer.getAnswer() == option.getOptionId()) {
                        radioButton.setChecked(true);
                        break;
                    }
                }
                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the option id when the button is left checked and 0 when the
                        // click unchecked it, both under this question's id.
                        if (radioButton.isChecked()) {
                            ((QuestionListViewActivity) context).setAnswerForOptionQuestion(option.getOptionId(), questionModel.getQuestionId(),
                                    "", questionModel.isDescriptive());
                        } else {
                            ((QuestionListViewActivity) context).setAnswerForOptionQuestion(0, questionModel.getQuestionId(),
                                    "", questionModel.isDescriptive());
                        }
                        // Passing true mirrors the change into the main optionGroup.
                        changeAnswerSelected(holder, option.getOptionId(), true, radioButton.isChecked());
                    }
                });
                holder.tamilOptionGroup.addView(radioButton);
            }
        } else {
            holder.tamilOptionGroup.setVisibility(View.VISIBLE);
            holder.tamilOptionGroup.removeAllViews();
            // Letters again start at 'A'; in standalone rows they are given to the builder with
            // green instead of red.
            char ch = 64;
            for (int i = 0; i < questionModel.getOptions().size(); i++) {
                final Option option = questionModel.getOptions().get(i);
                final ToggleableRadioButton radioButton = new ToggleableRadioButton(context);
                TextDrawable.IShapeBuilder builder = TextDrawable.builder();
                ch = (char) (ch + 1);
                builder.buildRound(String.valueOf(ch), Color.GREEN);
                radioButton.setButtonDrawable(R.drawable.radio_selecter);
                radioButton.setText("Tamil Answer =>" + option.getName());
                radioButton.setId(option.getOptionId());
                radioButton.setTypeface(typeface);
                radioButton.setTextSize(16.00f);
                radioButton.setTextColor(ContextCompat.getColorStateList(context, R.color.optionColor));
                radioButton.setPadding(5, 10, 0, 10);
                for (int j = 0; j < answerParams.size(); j++) {
                    Answer selectedAnswer = answerParams.get(j);
                    if (selectedAnswer.getAnswer() == option.getOptionId()) {
                        radioButton.setChecked(true);
                        break;
                    }
                }
                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (radioButton.isChecked()) {
                            ((QuestionListViewActivity) context).setAnswerForOptionQuestion(option.getOptionId(), questionModel.getQuestionId(),
                                    "", questionModel.isDescriptive());
                        } else {
                            ((QuestionListViewActivity) context).setAnswerForOptionQuestion(0, questionModel.getQuestionId(),
                                    "", questionModel.isDescriptive());
                        }
                        changeAnswerSelected(holder, option.getOptionId(), true, radioButton.isChecked());
                    }
                });
                holder.tamilOptionGroup.addView(radioButton);
            }
        }
    }

    // Mirrors a selection into the option group of the other language (true: optionGroup, false: tamilOptionGroup).
    private void changeAnswerSelected(QuestionWithOptionHolder holder, int selectId, boolean isEnglish, boolean checked) {
        // Same rule as changeAnswerSelectedForSQ. When checked, only the button whose id equals
        // selectId is checked and the loop stops; if no id matches, nothing changes. When
        // unchecked, every button in the target group is cleared.
        if (isEnglish) {
            RadioGroup group = holder.optionGroup;
            for (int i = 0; i < group.getChildCount(); i++) {
                RadioButton button = (RadioButton) group.getChildAt(i);
                if (checked) {
                    if (button.getId() == selectId) {
                        button.setChecked(true);
                        return;
                    }
                } else {
                    button.setChecked(false);
                }
            }
        } else {
            RadioGroup group = holder.tamilOptionGroup;
            for (int i = 0; i < group.getChildCount(); i++) {
                RadioButton button = (RadioButton) group.getChildAt(i);
                if (checked) {
                    if (button.getId() == selectId) {
                        button.setChecked(true);
                        return;
                    }
                } else {
                    button.setChecked(false);
                }
            }
        }
    }

    /**
     * Draws the main-language part of a standalone row: the question as text, or as an image
     * loaded from the question field, followed by either a length-limited text box or a rebuilt
     * option group. Its only call, from configOptionHolder, passes isEnglish true.
     */
    private void printQuestionForLanguage(final QuestionModel questionModel, final QuestionWithOptionHolder holder, boolean isEnglish) {
        if (questionModel.isQuestionIcon()) {
            holder.question.setVisibility(View.GONE);
            holder.questionImage.setVisibility(View.VISIBLE);
            Picasso.with(context).load(questionModel.getQuestion())
                    .placeholder(context.getResources().getDrawable(R.drawable.loading))
                    .error(context.getResources().getDrawable(R.drawable.error_loading))
                    .into(holder.questionImage);
        } else {
            holder.question.setVisibility(View.VISIBLE);
            holder.questionImage.setVisibility(View.GONE);
            if (isEnglish) {
                holder.question.setText(questionModel.getQuestion());
            } else {
                holder.question.setText("Tamil Question => " + questionModel.getQuestion());
            }
        }
        if (questionModel.isDescriptive()) {
            holder.description.setVisibility(View.VISIBLE);
            holder.optionGroup.setVisibility(View.GONE);
            // Replaces any earlier filters, so a recycled box gets this question's length limit.
            holder.description.setFilters(new InputFilter[]{new InputFilter.LengthFilter(questionModel.getDescriptiveLength())});
            // Follows the same remove, clear, attach and restore order as the grouped rows, so a
            // recycled box neither keeps nor writes another question's text. The new watcher
            // reports every edit with option id 0 under this question id.
            holder.description.removeTextChangedListener(holder.descriptionWatcher);
            holder.description.setText("");
            holder.descriptionWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    ((QuestionListViewActivity) context).setAnswerForOptionQuestion(0, questionModel.getQuestionId(),
                            editable.toString(), questionModel.isDescriptive());
                }
            };
            holder.description.addTextChangedListener(holder.descriptionWatcher);
            // The restore compares a saved answer's getSubQuestionId with this standalone
            // question's id. As in the grouped rows, the last match wins and fires the watcher
            // once.
            for (int j = 0; j < answerParams.size(); j++) {
                Answer selectedAnswer = answerParams.get(j);
                if (selectedAnswer.getSubQuestionId() == questionModel.getQuestionId()) {
                    holder.description.setText(selectedAnswer.getDescription());
                }
            }
        } else {
            // Image options in the main group; their clicks mirror into tamilOptionGroup.
            if (questionModel.isOptionIcon()) {
                holder.optionGroup.setVisibility(View.VISIBLE);
                holder.description.setVisibility(View.GONE);
                holder.optionGroup.removeAllViews();
                for (int i = 0; i < questionModel.getOptions().size(); i++) {
                    final Option option = questionModel.getOptions().get(i);
                    final ToggleableRadioButton radioButton = new ToggleableRadioButton(context);
                    radioButton.setTextColor(ContextCompat.getColorStateList(context, R.color.questionColor));
                    Picasso.with(context).load(option.getName())
                            .placeholder(context.getResources().getDrawable(R.drawable.loading))
                            .error(context.getResources().getDrawable(R.drawable.error_loading))
                            .into(new Target() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                    Drawable d = new BitmapDrawable(context.getResources(), bitmap);
                                    int h = 100;
                                    int w = 100;
                                    d.setBounds(0, 0, w, h);
                                    radioButton.setCompoundDrawables(null, null, d, null);
                                    radioButton.setGravity(Gravity.CENTER_VERTICAL);
                                }

                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {
                                    Drawable d = context.getResources().getDrawable(R.drawable.error_loading);
                                    radioButton.setCompoundDrawables(null, null, d, null);
                                    radioButton.setGravity(Gravity.CENTER_VERTICAL);
                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {
                                    // Picasso holds targets weakly; the button keeps this one.
                                    radioButton.setTag(this);
                                    Drawable d = context.getResources().getDrawable(R.drawable.loading);
                                    radioButton.setCompoundDrawables(null, null, d, null);
                                    radioButton.setGravity(Gravity.CENTER_VERTICAL);
                                }
                            });
                    radioButton.setId(option.getOptionId());
                    radioButton.setPadding(0, 10, 0, 10);
                    radioButton.setButtonDrawable(R.drawable.radio_selecter);
                    // A button starts checked when any saved answer matches its option id, and the
                    // scan stops at the first hit.
                    for (int j = 0; j < answerParams.size(); j++) {
                        Answer selectedAnswer = answerParams.get(j);
                        if (selectedAnswer.getAnswer() == option.getOptionId()) {
                            radioButton.setChecked(true);
                            break;
                        }
                    }
                    radioButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reports the option id, or 0 after an uncheck, under this question's
                            // id.
                            if (radioButton.isChecked()) {
                                ((QuestionListViewActivity) context).setAnswerForOptionQuestion(option.getOptionId(), questionModel.getQuestionId(),
                                        "", questionModel.isDescriptive());
                            } else {
                                ((QuestionListViewActivity) context).setAnswerForOptionQuestion(0, questionModel.getQuestionId(),
                                        "", questionModel.isDescriptive());
                            }
                            changeAnswerSelected(holder, option.getOptionId(), false, radioButton.isChecked());
                        }
                    });
                    // Added last, after its id, its checked state and its listener are set.
                    holder.optionGroup.addView(radioButton);
                }
            } else {
                holder.optionGroup.setVisibility(View.VISIBLE);
                holder.description.setVisibility(View.GONE);
                holder.optionGroup.removeAllViews();
                // Letters start at 'A' for the first option.
                char ch = 64;
                for (int i = 0; i < questionModel.getOptions().size(); i++) {
                    final Option option = questionModel.getOptions().get(i);
                    final ToggleableRadioButton radioButton = new ToggleableRadioButton(context);
                    TextDrawable.IShapeBuilder builder = TextDrawable.builder();
                    ch = (char) (ch + 1);
                    builder.buildRound(String.valueOf(ch), Color.GREEN);
                    radioButton.setButtonDrawable(R.drawable.radio_selecter);
                    // isEnglish true shows the bare option name.
                    if (isEnglish) {
                        radioButton.setText("" + option.getName());
                    } else {
                        radioButton.setText("Tamil Answer =>" + option.getName());
                    }
                    radioButton.setId(option.getOptionId());
                    radioButton.setTypeface(typeface);
                    radioButton.setTextSize(16.00f);
                    radioButton.setTextColor(ContextCompat.getColorStateList(context, R.color.optionColor));
                    radioButton.setPadding(5, 10, 0, 10);
                    for (int j = 0; j < answerParams.size(); j++) {
                        Answer selectedAnswer = answerParams.get(j);
                        if (selectedAnswer.getAnswer() == option.getOptionId()) {
                            radioButton.setChecked(true);
                            break;
                        }
                    }
                    radioButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (radioButton.isChecked()) {
                                ((QuestionListViewActivity) context).setAnswerForOptionQuestion(option.getOptionId(), questionModel.getQuestionId(),
                                        "", questionModel.isDescriptive());
                            } else {
                                ((QuestionListViewActivity) context).setAnswerForOptionQuestion(0, questionModel.getQuestionId(),
                                        "", questionModel.isDescriptive());
                            }
                            changeAnswerSelected(holder, option.getOptionId(), false, radioButton.isChecked());
                        }
                    });
                    holder.optionGroup.addView(radioButton);
                }
            }
        }
    }

    /**
     * Counts display rows, not source questions; the three-question example in
     * convertToQuestionArray gives 5.
     */
    @Override
    public int getItemCount() {
        return totalQuestion.size();
    }

    /**
     * Holder for standalone rows. It is an inner class so that it can read the adapter's context.
     * Its view fields are filled by ButterKnife.bind in the constructor, while questionModel and
     * descriptionWatcher are replaced on every bind.
     */
    public class QuestionWithOptionHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.question_number)
        TextView questionNumber;
        @BindView(R.id.question_text)
        TextView question;
        @BindView(R.id.year)
        TextView year;
        @BindView(R.id.question_image)
        ImageView questionImage;
        @BindView(R.id.option_radio_group)
        RadioGroup optionGroup;
        @BindView(R.id.description)
        EditText description;
        @BindView(R.id.layout_questions)
        LinearLayout layoutQuestions;
        @BindView(R.id.tamil_question_text)
        TextView tamilQuestion;
        @BindView(R.id.tamil_question_image)
        ImageView tamilQuestionImage;
        @BindView(R.id.tamil_option_radio_group)
        RadioGroup tamilOptionGroup;
        /**
         * Fetched per holder and applied once to the fixed text views in the constructor.
         */
        Typeface typeface;
        /**
         * Model of the row most recently bound to this holder.
         */
        public QuestionModel questionModel;
        /**
         * The watcher added at the last descriptive bind, kept so that the next bind can remove it
         * before adding its own. It is null until then, and removing null has no effect.
         */
        TextWatcher descriptionWatcher;

        public QuestionWithOptionHolder(View itemView) {
            super(itemView);
            // The view fields are null until bind runs, so it must come before the typeface calls
            // below.
            ButterKnife.bind(this, itemView);
            typeface = ExamEngine.getInstance().getTypeFace(context);
            year.setTypeface(typeface);
            questionNumber.setTypeface(typeface);
            question.setTypeface(typeface);
            description.setTypeface(typeface);
        }
    }

    /**
     * Holder for grouped rows, with separate views for the parent and the sub-question in both
     * languages, plus the three borders and the view-parent button. As with the standalone holder,
     * views are bound once and the model and watcher change per bind.
     */
    public class QuestionWithSubQuestion extends RecyclerView.ViewHolder {
        @BindView(R.id.question_text)
        TextView parentQuestion;
        @BindView(R.id.year)
        TextView year;
        @BindView(R.id.tamil_parent_question_text)
        TextView tamil_parent_question_text;
        @BindView(R.id.view_parent_question)
        Button viewParentQuestion;
        @BindView(R.id.question_number)
        TextView questionNumber;
        @BindView(R.id.sub_question_text)
        TextView question;
        @BindView(R.id.tamil_sub_question_text)
        TextView tamil_sub_question_text;
        @BindView(R.id.sub_question_image)
        ImageView questionImage;
        @BindView(R.id.question_image)
        ImageView parentQuestionImage;
        @BindView(R.id.tamil_sub_question_image)
        ImageView tamil_sub_question_image;
        @BindView(R.id.tamil_question_image)
        ImageView tamilParentQuestionImage;
        @BindView(R.id.option_radio_group)
        RadioGroup optionGroup;
        @BindView(R.id.tamil_option_radio_group)
        RadioGroup tamilOptionGroup;
        @BindView(R.id.description)
        EditText description;
        @BindView(R.id.layout_subquestions)
        LinearLayout layoutsubQuestions;
        @BindView(R.id.parent_question_background)
        RelativeLayout parent_question_background;
        @BindView(R.id.tamil_parent_question_background)
        RelativeLayout tamil_parent_question_background;
        @BindView(R.id.tamil_question_row)
        RelativeLayout tamil_question_row;
        @BindView(R.id.question_bottom_border)
        View questionBottomBorder;
        @BindView(R.id.question_top_border)
        View questionTopBorder;
        @BindView(R.id.question_middle_border)
        View questionMiddleBorder;

        /**
         * typeface is set on the number, sub-question text, button, year, second-language
         * sub-question text and box; robotoTypeFace, from getRobotoTypeFace, is set on the two
         * parent texts.
         */
        Typeface typeface, robotoTypeFace;
        /**
         * Read by the shared viewQuestion listener through the button's tag to find the parent
         * position.
         */
        QuestionModel questionModel;
        /**
         * Watcher from the last descriptive bind, removed before each new one is attached.
         */
        TextWatcher descriptionWatcher;

        public QuestionWithSubQuestion(View itemView) {
            super(itemView);
            // Binding must come before the typeface calls, because the fields are null until then.
            ButterKnife.bind(this, itemView);
            typeface = ExamEngine.getInstance().getTypeFace(context);
            robotoTypeFace = ExamEngine.getInstance().getRobotoTypeFace(context);
            questionNumber.setTypeface(typeface);
            question.setTypeface(typeface);
            parentQuestion.setTypeface(robotoTypeFace);
            tamil_parent_question_text.setTypeface(robotoTypeFace);
            tamil_sub_question_text.setTypeface(typeface);
            viewParentQuestion.setTypeface(typeface);
            year.setTypeface(typeface);
            description.setTypeface(typeface);
        }
    }

}
