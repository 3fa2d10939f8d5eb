/*
 * Shows the outcome of a submitted test held in ExamEngine's shared answerResponse. The outcome
 * appears as a pie chart of correct, wrong, unanswered and descriptive counts, a five-column grid
 * of question numbers, and a dialog for each question's answer. onCreate reads that response,
 * writes the user test and subject test ids back to ExamEngine and SessionManager, deletes the
 * locally stored Answer records, and decides which sections and buttons are visible. Menu items
 * open history, graph and subject-wise screens, or ask Retrofit for a retest. A retest response
 * with no messages is stored on ExamEngine before this screen is replaced by the question list.
 * ExamEngine flags set elsewhere (trial, internal, infoIDStatus) choose the menu and the
 * navigation targets, and onBackPressed resets some of them.
 */
package com.garrilin.aneeta.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrilin.aneeta.R;
import com.garrilin.aneeta.adapters.ResultImageAdapter;
import com.garrilin.aneeta.adapters.ResultOptionAdapter;
import com.garrilin.aneeta.adapters.ResultQuestionNoAdapter;
import com.garrilin.aneeta.api.QuestionsAPICall;
import com.garrilin.aneeta.classes.ChartDecimalRemover;
import com.garrilin.aneeta.classes.CustomTypefaceSpan;
import com.garrilin.aneeta.classes.SessionManager;
import com.garrilin.aneeta.engine.ExamEngine;
import com.garrilin.aneeta.engine.RealmController;
import com.garrilin.aneeta.engine.RetroFitEngine;
import com.garrilin.aneeta.models.AnswerResponse;
import com.garrilin.aneeta.models.BarDetails;
import com.garrilin.aneeta.models.ChartDetails;
import com.garrilin.aneeta.models.CorrectAnswer;
import com.garrilin.aneeta.models.CorrectAnswerResponse;
import com.garrilin.aneeta.models.CumulativeDetails;
import com.garrilin.aneeta.models.QuestionResponse;
import com.garrilin.aneeta.models.ReTestDetails;
import com.garrilin.aneeta.realm_models.Answer;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResultActivity extends AppCompatActivity {
    RecyclerView resultView;
    /**
     * Holds the bar groups of the most recent buildChart call; it starts empty and is replaced as
     * a whole, never appended to.
     */
    List<BarDetails> barDetailses = new ArrayList<>();
    Realm answerRealm;
    /**
     * Assigned inside the clearing transaction in onCreate, so it is the live result of a query
     * whose rows were just removed.
     */
    RealmResults<Answer> answersParams;
    TextView nDescription;
    TextView message;
    Typeface robotoTypeFace, typeface;
    /**
     * Starts as an empty QuestionResponse in onCreate and is overwritten by each retest response
     * body, which can be null.
     */
    QuestionResponse questionResponse;
    SessionManager sessionManager;
    ActionBar actionBar;
    /**
     * Spinner for the retest request, built in onCreate as non-cancelable so the user cannot close
     * it while the request runs; the callbacks and onDestroy dismiss it.
     */
    ProgressDialog progDialog;
    ResultQuestionNoAdapter resultAdapter;
    GridLayoutManager gridLayoutManager;
    /**
     * Same object as ExamEngine's answerResponse, but assigned only after getCounts has started,
     * so getCounts reads ExamEngine directly instead of this field.
     */
    AnswerResponse answerResponse;
    CorrectAnswerResponse correctAnswerResponse;
    TextView questionText;
    ImageView questionImage;
    TextView solution;
    Button subjectResultValidation;
    LinearLayout answer_details;
    LinearLayout result_details;
    Button feedback;
    PieChart pieChart;
    RecyclerView optionRecyclerView;
    Typeface headTypeface;
    LinearLayout parentSubQuestionRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_result);
        headTypeface = ExamEngine.getInstance().getHeadTypeFace(ResultActivity.this);

        // The title is the exam title followed by " Result", with the head typeface spanned over
        // every character, e.g. a title "Physics" becomes "Physics Result".
        SpannableString s = new SpannableString(ExamEngine.getInstance().examTitle+ " Result");
        s.setSpan(new CustomTypefaceSpan("", headTypeface), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        actionBar = getSupportActionBar();
        actionBar.setTitle(s);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        // Keeps the display awake while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        answer_details = (LinearLayout) findViewById(R.id.answer_details);
        result_details = (LinearLayout) findViewById(R.id.result_details);
        message=(TextView)findViewById(R.id.message);
        pieChart = (PieChart) findViewById(R.id.pie_chart);
        // Starts filling the pie chart; the chart is drawn after onCreate returns, so it does not
        // depend on the fields assigned further down.
        getCounts();
        feedback = (Button) findViewById(R.id.feedback);
        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Feedback needs the network; offline the user only gets the no-internet snackbar.
                if (ExamEngine.isNetworkAvailable(ResultActivity.this)) {
                    Intent intent = new Intent(ResultActivity.this, FeedbackActivity.class);
                    startActivity(intent);
                } else {
                    ExamEngine.getInstance().snackbarNoInternet(ResultActivity.this);
                }
            }
        });

        answerResponse = ExamEngine.getInstance().answerResponse;

        // The subject-wise button is allowed only when the test id is one of 0, 1, 4 or 5 and the
        // marks are above zero. For example, test id 4 with 0 marks hides it, and test id 2 with
        // 30 marks also hides it. The flag is kept on ExamEngine and read back when the button is
        // set up below.
        if ((answerResponse.getTestId() == 1 || answerResponse.getTestId() == 4
                || answerResponse.getTestId() == 5 || answerResponse.getTestId() == 0)
                && answerResponse.getMarks() > 0) {
            ExamEngine.getInstance().canSubjectButtonShown = true;
        } else {
            ExamEngine.getInstance().canSubjectButtonShown = false;
        }

        // When results are out, the answer grid is shown. Otherwise only a message built from the
        // result date appears, and the question grid stays hidden.
        if (answerResponse.getResult()) {
            answer_details.setVisibility(View.VISIBLE);
            result_details.setVisibility(View.GONE);
        } else {
            answer_details.setVisibility(View.GONE);
            result_details.setVisibility(View.VISIBLE);
            message.setText(" Answers will be announced on "+answerResponse.getResultDate()+".");
        }

        // testInfoId is the value reTestForQuestion sends when infoIDStatus is false.
        ExamEngine.getInstance().testInfoId = answerResponse.getUserTestId();

        typeface = ExamEngine.getInstance().getTypeFace(ResultActivity.this);
        questionResponse = new QuestionResponse();
        sessionManager = new SessionManager();
        resultView = (RecyclerView) findViewById(R.id.result_view);
        // Five question numbers per row, scrolling vertically.
        gridLayoutManager = new GridLayoutManager(ResultActivity.this, 5, GridLayoutManager.VERTICAL, false);
        resultView.setLayoutManager(gridLayoutManager);
        answerRealm = RealmController.getInstance().getAnswerRealm(ResultActivity.this);
        // Clear the locally stored answers
        answerRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Realm allows deletes only inside a write transaction, so the query and clear run
                // in executeTransaction; the query has no filter, so every stored Answer is
                // removed, not just this test's.
                answersParams = realm.where(Answer.class).findAll();
                answersParams.clear();
            }
        });

        // Built here and shown only by reTestForQuestion, so onDestroy can always dismiss a
        // non-null dialog.
        progDialog = new ProgressDialog(this);
        progDialog.setMessage("Loading...");
        progDialog.setIndeterminate(false);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setCancelable(false);

        ExamEngine.getInstance().userTestId = answerResponse.getUserTestId();
        // For a retest result, the subject test id is the retest id; for an ordinary test it is
        // the same as the user test id.
        if (answerResponse.getRetest()) {
            ExamEngine.getInstance().subjectTestID = answerResponse.getRetestId();
        } else {
            ExamEngine.getInstance().subjectTestID = answerResponse.getUserTestId();
        }
        // Persists the user test id through SessionManager in addition to the in-memory copy on
        // ExamEngine.
        sessionManager.setUserTestId(ResultActivity.this, ExamEngine.getInstance().userTestId);
        // showQuestionDetail indexes the same getQuestionAnswer list that backs this adapter, so a
        // grid position maps straight to its CorrectAnswer.
        resultAdapter = new ResultQuestionNoAdapter(ResultActivity.this, answerResponse.getQuestionAnswer());
        resultView.setAdapter(resultAdapter);
        subjectResultValidation = (Button) findViewById(R.id.subject_wise_validation);
        // Uses the flag computed above from the test id and marks.
        if (ExamEngine.getInstance().canSubjectButtonShown) {
            subjectResultValidation.setVisibility(View.VISIBLE);
        } else {
            subjectResultValidation.setVisibility(View.GONE);
        }
        subjectResultValidation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subject-wise screen is opened only with a network connection.
                if (ExamEngine.isNetworkAvailable(ResultActivity.this)) {
                    startSubjectWiseResultActivity();
                } else {
                    ExamEngine.getInstance().snackbarNoInternet(ResultActivity.this);
                }
            }
        });

        subjectResultValidation.setTypeface(typeface);
        message.setTypeface(typeface);
    }

    @Override
    protected void onDestroy() {
        // A request still in flight then finds its spinner already gone.
        progDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Starts the subject-wise chart screen without finishing this one, so Back returns here.
     */
    private void startSubjectWiseResultActivity() {
        Intent intent = new Intent(ResultActivity.this, SubjectWiseResultChartActivity.class);
        startActivity(intent);
    }

    /**
     * Fills the pie chart from ExamEngine's answerResponse. The AsyncTask does no background work;
     * its onPostExecute runs on the main thread, which is where chart views may be changed.
     */
    private void getCounts() {

        final AnswerResponse answerResponse = ExamEngine.getInstance().answerResponse;

        final AsyncTask task = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                ArrayList<Entry> entries = new ArrayList<>();
                ArrayList xVals = new ArrayList();
                // Each slice uses the index of its label. They are added in the order Correct,
                // Wrong, Unanswered, then Descriptive, and the colour list below follows the same
                // order: green, red, holo blue, cyan. For example, 12 correct, 5 wrong and 3
                // skipped give the three labels "Correct(12)", "Wrong(5)" and "Unanswered(3)".
                entries.add(new Entry(answerResponse.getCorrectQuestion(), 0));
                xVals.add("Correct(" + answerResponse.getCorrectQuestion() + ")");
                entries.add(new Entry(answerResponse.getWrongQuestion(), 1));
                xVals.add("Wrong(" + answerResponse.getWrongQuestion() + ")");
                entries.add(new Entry(answerResponse.getSkippedQuestion(), 2));
                xVals.add("Unanswered(" + answerResponse.getSkippedQuestion() + ")");
                // The descriptive slice is added only when its count is present and non-zero; with
                // three slices, the fourth colour in the list goes unused.
                if (answerResponse.getDescriptives() != null && answerResponse.getDescriptives() != 0) {
                    entries.add(new Entry(answerResponse.getDescriptives(), 3));
                    xVals.add("Descriptive(" + answerResponse.getDescriptives() + ")");
                }
                // The empty label keeps the data set from adding a name of its own next to the
                // slice labels.
                PieDataSet pieDataSet = new PieDataSet(entries, "");
                pieDataSet.setSliceSpace(3);
                pieDataSet.setSelectionShift(5);
                // The DecimalFormat pattern has no fraction digits, so a slice value such as 12.0
                // prints as "12" and 1234 prints as "1,234".
                pieDataSet.setValueFormatter(new ChartDecimalRemover(new DecimalFormat("###,###,###")));
                // The labels with counts are kept off the slices themselves.
                pieChart.setDrawSliceText(false);

                ArrayList<Integer> colors = new ArrayList<>();
                colors.add(Color.GREEN);
                colors.add(Color.RED);
                colors.add(ColorTemplate.getHoloBlue());
                colors.add(Color.CYAN);
                // The labels and the entries share indices, so label i names the slice at index i.
                PieData data = new PieData(xVals, pieDataSet);
                data.setValueTextSize(10f);
                // Colours are applied to the slices in list order.
                pieDataSet.setColors(colors);
                pieChart.setData(data);
                // The description shows total and obtained marks on two lines, e.g. "Total : 100
                // \n Obtained : 42".
                String MyDescription = "Total : " + answerResponse.getTotalMarks() + " \n Obtained : " + answerResponse.getMarks();
                pieChart.setDescription(MyDescription);
                // Animates the slices in along the Y axis over 2000 ms.
                pieChart.animateY(2000);
                pieChart.setExtraOffsets(5, 10, 5, 5);

            }
        };
        task.execute();

    }

    /**
     * Opens the answer dialog for a grid position. The position must be a valid index into
     * ExamEngine's question-answer list, or the get call throws.
     */
    public void showQuestionDetail(int position) {
        CorrectAnswer answer = ExamEngine.getInstance().answerResponse.getQuestionAnswer().get(position);
        showAnswerDialog(answer);
    }

    /**
     * Builds and shows a dialog for one answer, then fills its views; views of a dialog that is
     * already showing can still be changed. Each call inflates a fresh layout and reassigns the
     * view fields, so those fields always point at the newest dialog.
     */
    private void showAnswerDialog(CorrectAnswer answer) {
        View view = LayoutInflater.from(ResultActivity.this).inflate(R.layout.result_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(ResultActivity.this);
        builder.setView(view);
        builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel closes the dialog; nothing else in this screen changes.
                dialog.cancel();
            }
        });
        builder.show();

        questionText = (TextView) view.findViewById(R.id.question_text);
        solution = (TextView) view.findViewById(R.id.solution);
        nDescription = (TextView) view.findViewById(R.id.description);
        questionImage = (ImageView) view.findViewById(R.id.question_image);
        parentSubQuestionRow = (LinearLayout) view.findViewById(R.id.sub_question_row);
        optionRecyclerView = (RecyclerView) view.findViewById(R.id.option_recycler_view);
        solution.setText(answer.getSolution());
        // The description view gets the body typeface in both branches; only the non-grouped
        // branch writes text into it.
        nDescription.setTypeface(typeface);
        // A grouped question shows its parent question from ExamEngine's data, as an image
        // through Picasso or as text, plus one sub-question row holding the question itself.
        if (answer.getGroupStatus()) {
            optionRecyclerView.setVisibility(View.GONE);
            parentSubQuestionRow.setVisibility(View.VISIBLE);
            if (answer.getParentImageIcon()) {
                questionText.setVisibility(View.GONE);
                questionImage.setVisibility(View.VISIBLE);
                Picasso.with(ResultActivity.this)
                        .load(answer.getParentQuestion())
                        .placeholder(getResources().getDrawable(R.drawable.loading))
                        .error(getResources().getDrawable(R.drawable.error_loading))
                        .into(questionImage);
            } else {
                questionText.setVisibility(View.VISIBLE);
                questionImage.setVisibility(View.GONE);
                questionText.setText(answer.getParentQuestion());
            }
            // Inflated fresh for each dialog and added to that dialog's own container, so the
            // container holds exactly this one row.
            View subQuestionRow = LayoutInflater.from(ResultActivity.this).inflate(R.layout.sub_question_child, null);
            ImageView subQuestionImage = (ImageView) subQuestionRow.findViewById(R.id.question_image);
            TextView subQuestionText = (TextView) subQuestionRow.findViewById(R.id.question_text);
            TextView subQuestionDescription = (TextView) subQuestionRow.findViewById(R.id.description);
            subQuestionDescription.setTypeface(typeface);
            ImageView subQuestionImages = (ImageView) subQuestionRow.findViewById(R.id.question_image);
            RecyclerView subOptionView = (RecyclerView) subQuestionRow.findViewById(R.id.option_view);
            subQuestionImage.setVisibility(View.GONE);
            // The sub-question follows the same rule as the parent: an image flag loads the
            // question through Picasso, otherwise it is shown as text.
            if (answer.getImageIcon()) {
                subQuestionImages.setVisibility(View.VISIBLE);
                subQuestionText.setVisibility(View.GONE);
                Picasso.with(ResultActivity.this)
                        .load(answer.getQuestion())
                        .placeholder(getResources().getDrawable(R.drawable.loading))
                        .error(getResources().getDrawable(R.drawable.error_loading))
                        .into(subQuestionImages);
            } else {
                subQuestionImages.setVisibility(View.GONE);
                subQuestionText.setVisibility(View.VISIBLE);
                subQuestionText.setText(answer.getQuestion());
            }


            // A descriptive answer shows its written description instead of options. Otherwise the
            // options appear as a two-column image grid when they are images, or as a one-column
            // text list.
            if (answer.getDescriptive()) {
                subQuestionDescription.setText(answer.getDescription());
                subQuestionDescription.setVisibility(View.VISIBLE);
                subOptionView.setVisibility(View.GONE);
            } else {
                if (answer.getOptionImageIcon()) {
                    subOptionView.setVisibility(View.VISIBLE);
                    subQuestionDescription.setVisibility(View.GONE);
                    subOptionView.setLayoutManager(new GridLayoutManager(ResultActivity.this, 2));
                    subOptionView.setAdapter(new ResultImageAdapter(ResultActivity.this, answer.getOption()));

                } else {
                    subOptionView.setVisibility(View.VISIBLE);
                    subQuestionDescription.setVisibility(View.GONE);
                    subOptionView.setLayoutManager(new LinearLayoutManager(ResultActivity.this));
                    subOptionView.setAdapter(new ResultOptionAdapter(ResultActivity.this, answer.getOption()));

                }
            }
            parentSubQuestionRow.addView(subQuestionRow);
        } else {
            // For a single, ungrouped question the sub-question container stays hidden and the
            // dialog's own option list is used.
            optionRecyclerView.setVisibility(View.VISIBLE);
            parentSubQuestionRow.setVisibility(View.GONE);
            // An image question loads its question value through Picasso, with a loading
            // placeholder and an error drawable; otherwise the question is set as text.
            if (answer.getImageIcon()) {
                questionText.setVisibility(View.GONE);
                questionImage.setVisibility(View.VISIBLE);
                Picasso.with(ResultActivity.this)
                        .load(answer.getQuestion())
                        .placeholder(getResources().getDrawable(R.drawable.loading))
                        .error(getResources().getDrawable(R.drawable.error_loading))
                        .into(questionImage);
            } else {
                questionText.setVisibility(View.VISIBLE);
                questionImage.setVisibility(View.GONE);
                questionText.setText(answer.getQuestion());
            }

            // Same choice as in the grouped branch: a description, two-column image options, or a
            // text option list.
            if (answer.getDescriptive()) {

                nDescription.setText(answer.getDescription());
                nDescription.setVisibility(View.VISIBLE);
                optionRecyclerView.setVisibility(View.GONE);
            } else {
                if (answer.getOptionImageIcon()) {
                    nDescription.setVisibility(View.GONE);
                    optionRecyclerView.setVisibility(View.VISIBLE);
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
                    optionRecyclerView.setLayoutManager(gridLayoutManager);
                    ResultImageAdapter resultImageAdapter = new ResultImageAdapter(this, answer.getOption());
                    optionRecyclerView.setAdapter(resultImageAdapter);
                } else {
                    nDescription.setVisibility(View.GONE);
                    optionRecyclerView.setVisibility(View.VISIBLE);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                    optionRecyclerView.setLayoutManager(linearLayoutManager);
                    ResultOptionAdapter resultOptionAdapter = new ResultOptionAdapter(this, answer.getOption());
                    optionRecyclerView.setAdapter(resultOptionAdapter);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Asks for the history screen and clears the trial and internal flags before the default
        // handling finishes this screen.
        ExamEngine.getInstance().showHistoryActivity = true;
        ExamEngine.getInstance().isTrialExam = false;
        ExamEngine.getInstance().isInternalExam = false;

        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (!ExamEngine.getInstance().isTrialExam && !ExamEngine.getInstance().isInternalExam) {
            getMenuInflater().inflate(R.menu.result_menu, menu);
        } else {
            getMenuInflater().inflate(R.menu.overall_menu, menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up goes to the test history, or to the retest history when infoIDStatus is set, and this
        // screen is finished so it does not stay under the new one.
        if (id == android.R.id.home) {
            if (!ExamEngine.getInstance().infoIDStatus) {
                Intent i = new Intent(ResultActivity.this, MyTestHistoryActivity.class);
                finish();
                startActivity(i);
            } else {
                Intent i = new Intent(ResultActivity.this, MyRetestHistoryActivity.class);
                finish();
                startActivity(i);
            }
        }
        // A retest needs the network; offline the user gets the snackbar and no request is sent.
        if (id == R.id.re_test) {
            if (!ExamEngine.isNetworkAvailable(ResultActivity.this)) {
                ExamEngine.getInstance().snackbarNoInternet(ResultActivity.this);
            } else {
                reTestForQuestion();
            }
        }
        if (id == R.id.progress_graph) {
            if (!ExamEngine.isNetworkAvailable(ResultActivity.this)) {
                ExamEngine.getInstance().snackbarNoInternet(ResultActivity.this);
            } else {
                // Both graph items open GraphChartActivity; the only difference between them is
                // this flag on ExamEngine, false here and true for the result chart.
                ExamEngine.getInstance().cumulativeGraph = false;
                Intent intent = new Intent(ResultActivity.this, GraphChartActivity.class);
                startActivity(intent);
            }
        }
        if (id == R.id.result_chart) {
            if (!ExamEngine.isNetworkAvailable(ResultActivity.this)) {
                ExamEngine.getInstance().snackbarNoInternet(ResultActivity.this);
            } else {
                ExamEngine.getInstance().cumulativeGraph = true;
                Intent intent = new Intent(ResultActivity.this, GraphChartActivity.class);
                startActivity(intent);
            }
        }
        // Each id is tested on its own, and every case still falls through to the superclass
        // handler.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills a combined bar-and-line chart from cumulative details. The first pass counts chart
     * details across all bar groups to size the label array; for example, groups with 3 and 2
     * details give 5 labels.
     */
    private void buildChart(CombinedChart combinedChart, CumulativeDetails cumulativeDetails) {
        barDetailses = cumulativeDetails.getBarDetails();

        int length = 0;
        for (int i = 0; i < barDetailses.size(); i++) {
            Toast.makeText(ResultActivity.this, "i am in" + barDetailses.size(), Toast.LENGTH_SHORT).show();
            for (int j = 0; j < barDetailses.get(i).getChartDetails().size(); j++) {

                length++;
            }
        }
        int l = 0;
        String[] xV = new String[length];

        // Labels are written in group order, one per chart detail; each is the group's test name
        // with "1" appended.
        for (int i = 0; i < barDetailses.size(); i++) {
            for (int j = 0; j < barDetailses.get(i).getChartDetails().size(); j++) {
                if (barDetailses.get(i).getTestName() != null) {
                    xV[l] = barDetailses.get(i).getTestName() + "1";
                    l++;
                }
            }
        }

        // The combined data is created with the labels so that bar and line entries can refer to
        // them by x index.
        CombinedData data = new CombinedData(xV);
        for (int i = 0; i < barDetailses.size(); i++) {
            for (int j = 0; j < barDetailses.get(i).getChartDetails().size(); j++) {
                Toast.makeText(ResultActivity.this, "i am in", Toast.LENGTH_SHORT).show();
                data.setData(generateLineData(barDetailses.get(i).getChartDetails()));
                data.setData(generateBarData(barDetailses.get(i).getChartDetails()));
            }
        }

        // invalidate() makes the chart redraw with the new data.
        combinedChart.setData(data);
        combinedChart.invalidate();
    }

    /**
     * Builds two lines over the same x indices: correct counts in dark green and wrong counts in
     * dark red. For example, correct counts 4, 6 and 8 give points at x 0, 1 and 2 with values 4,
     * 6 and 8.
     */
    private LineData generateLineData(List<ChartDetails> chartDetails) {

        LineData d = new LineData();

        ArrayList<Entry> entries = new ArrayList<>();
        for (int i = 0; i < chartDetails.size(); i++) {
            entries.add(new Entry(chartDetails.get(i).getCorrectAnswer(), i));
        }

        LineDataSet correctData = new LineDataSet(entries, "Correct Line");
        correctData.setColor(Color.rgb(0, 102, 0));
        correctData.setLineWidth(2.5f);
        correctData.setCircleColor(Color.rgb(0, 102, 0));
        correctData.setCircleSize(5f);
        correctData.setFillColor(Color.rgb(0, 102, 0));
        // Cubic drawing smooths each line between points, and the values are printed beside them
        // in the line's colour.
        correctData.setDrawCubic(true);
        correctData.setDrawValues(true);
        correctData.setValueTextSize(10f);
        correctData.setValueTextColor(Color.rgb(0, 102, 0));

        // Both lines use the right axis, so their scale is separate from the bar totals on the
        // left axis.
        correctData.setAxisDependency(YAxis.AxisDependency.RIGHT);
        d.addDataSet(correctData);

        ArrayList<Entry> entriesWrong = new ArrayList<>();
        for (int i = 0; i < chartDetails.size(); i++) {
            entriesWrong.add(new Entry(chartDetails.get(i).getWrongAnswer(), i));
        }

        LineDataSet wrongData = new LineDataSet(entriesWrong, "Wrong Line");
        wrongData.setColor(Color.rgb(153, 0, 0));
        wrongData.setLineWidth(2.5f);
        wrongData.setCircleColor(Color.rgb(153, 0, 0));
        wrongData.setCircleSize(5f);
        wrongData.setFillColor(Color.rgb(153, 0, 0));
        wrongData.setDrawCubic(true);
        wrongData.setDrawValues(true);
        wrongData.setValueTextSize(10f);
        wrongData.setValueTextColor(Color.rgb(153, 0, 0));
        wrongData.setAxisDependency(YAxis.AxisDependency.RIGHT);
        d.addDataSet(wrongData);

        return d;
    }

    /**
     * Builds one dark blue bar per chart detail with its total question count at the same x index
     * the lines use, plotted against the left axis.
     */
    private BarData generateBarData(List<ChartDetails> chartDetails) {

        BarData d = new BarData();
        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();

        for (int i = 0; i < chartDetails.size(); i++) {

            entries.add(new BarEntry(chartDetails.get(i).getTotalQuestion(), i));
        }

        BarDataSet set = new BarDataSet(entries, "Bar DataSet");
        set.setColor(Color.rgb(0, 0, 153));
        set.setValueTextColor(Color.rgb(0, 0, 153));
        set.setValueTextSize(12f);
        d.addDataSet(set);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);

        return d;
    }

    /**
     * Asks the server for retest questions. It sends the user token plus testInfoId from onCreate,
     * or ExamEngine's infoId when infoIDStatus is set. The spinner is shown before the request is
     * queued.
     */
    public void reTestForQuestion() {
        ReTestDetails reTestDetails = new ReTestDetails();
        reTestDetails.setToken(ExamEngine.getInstance().userToken);
        if (!ExamEngine.getInstance().infoIDStatus) {
            reTestDetails.setTestInfoId(ExamEngine.getInstance().testInfoId);
        } else {
            reTestDetails.setTestInfoId(ExamEngine.getInstance().infoId);
        }
        progDialog.show();
        RetroFitEngine.getRetrofit().create(QuestionsAPICall.class).getReTestQuestion(reTestDetails).enqueue(new Callback<QuestionResponse>() {
            // Counts timeout retries; the same callback object is queued again, so the count is
            // kept across attempts.
            int retries;
            @Override
            public void onResponse(Call<QuestionResponse> call, Response<QuestionResponse> response) {

                // A null body leaves the user with no message; the spinner is still dismissed
                // below.
                questionResponse = response.body();
                if (questionResponse != null) {
                    // An empty message list is treated as success; otherwise the list's text is
                    // shown as a toast and the user stays here.
                    if (questionResponse.getMessage().size() == 0) {
                        ExamEngine.getInstance().questionResponse = questionResponse;
                        startQuestionViewActivity();
                    } else {
                        Toast.makeText(ResultActivity.this, questionResponse.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    }
                }
                progDialog.dismiss();

            }

            @Override
            public void onFailure(Call<QuestionResponse> call, Throwable t) {
                if (ExamEngine.isNetworkAvailable(ResultActivity.this)) {
                    // Retry the request when it timed out
                    if (String.valueOf(t.getMessage()).trim().equals(ExamEngine.getInstance().socketTimeOutMessage) && retries++ < ExamEngine.getInstance().socketTimeOutRetries) {
                        // The message is compared first, so only timeouts increase the count; with
                        // a limit of 2, the request is sent up to three times. clone() is needed
                        // because a Retrofit Call can run only once. The spinner stays up while a
                        // retry is pending.
                        call.clone().enqueue(this);
                    } else {
                        progDialog.dismiss();
                        Toast.makeText(ResultActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // Offline there is no retry, even for a timeout; the spinner closes and the
                    // error text is shown.
                    progDialog.dismiss();
                    Toast.makeText(ResultActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();

                }
                // Logged on every failure, including the ones that are retried.
                Log.e("Errors", String.valueOf(t.getMessage()));

            }
        });
    }

    /**
     * Clears inHistory and replaces this screen with the question list, which reads the retest
     * questions stored on ExamEngine just before this call.
     */
    private void startQuestionViewActivity() {
        ExamEngine.getInstance().inHistory = false;
        Intent intent = new Intent(ResultActivity.this, QuestionListViewActivity.class);
        finish();
        startActivity(intent);
    }

}
