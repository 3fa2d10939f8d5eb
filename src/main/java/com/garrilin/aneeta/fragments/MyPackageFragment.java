/*
 * Lists exam packages in a RecyclerView. On every resume it fetches either all of the user's
 * packages or the packages of one exam, chosen by ExamEngine.isAllPackage. Both request bodies are
 * built once in onCreateView from the user token and exam id held on ExamEngine, and onAttach
 * assumes a DetailActivity host and sets its title. The two fetch methods share one flow: show a
 * non-cancellable dialog, store the reply on ExamEngine.examPackage, bind a PackageAdapter or an
 * EmptyAdapter, then dismiss the dialog, with timeouts retried on a cloned call.
 */
package com.garrilin.aneeta.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.garrilin.aneeta.R;
import com.garrilin.aneeta.activities.DetailActivity;
import com.garrilin.aneeta.adapters.EmptyAdapter;
import com.garrilin.aneeta.adapters.PackageAdapter;
import com.garrilin.aneeta.api.ExamDetailAPICall;
import com.garrilin.aneeta.classes.AddtoCart;
import com.garrilin.aneeta.engine.ExamEngine;
import com.garrilin.aneeta.engine.RetroFitEngine;
import com.garrilin.aneeta.models.ExamIdWithToken;
import com.garrilin.aneeta.models.ExamPackage;
import com.garrilin.aneeta.models.Package;
import com.garrilin.aneeta.models.Token;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyPackageFragment extends Fragment implements AddtoCart{

    /**
     * Set in onAttach, which runs before onCreateView, so the typeface, layout manager and dialog
     * built there have a context.
     */
    DetailActivity activity;
    /**
     * Replaced by the list from each successful reply, and the PackageAdapter is built on that
     * same list.
     */
    List<Package> packages = new ArrayList<>();
    PackageAdapter packageAdapter;
    ExamIdWithToken examIdWithToken;
    ExamPackage examPackage;
    Token token;
    ProgressDialog progDialog;
    RecyclerView packageView;
    LinearLayoutManager layoutManager;
    Typeface typeface;

    public MyPackageFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_package, container, false);

        typeface = ExamEngine.getInstance().getTypeFace(activity);

        packageView = (RecyclerView) view.findViewById(R.id.my_package_list);
        layoutManager = new LinearLayoutManager(activity);
        packageView.setLayoutManager(layoutManager);

        progDialog = new ProgressDialog(activity);
        progDialog.setMessage("Loading...");
        progDialog.setIndeterminate(false);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setCancelable(false);

        // Built once per view, so a token or exam id changed on ExamEngine is picked up only when
        // the view is created again, not on a later resume.
        token = new Token();
        examIdWithToken = new ExamIdWithToken();
        examIdWithToken.setToken(ExamEngine.getInstance().userToken);
        examIdWithToken.setExamId(ExamEngine.getInstance().examId);
        token.setToken(ExamEngine.getInstance().userToken);
        // Set each time the view is created and never cleared in this class.
        ExamEngine.getInstance().isMyPackage = true;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ExamEngine.isNetworkAvailable(activity)) {
            // Read on every resume; the dashboard's My Packages tile sets it to true before
            // opening DetailActivity, and when it is false the current exam's packages are loaded.
            if(ExamEngine.getInstance().isAllPackage){
                getAllUserPackages(token);
            }else{
                getExamPackage(examIdWithToken);
            }
        }else{
            ExamEngine.getInstance().snackbarNoInternet(activity);
        }
    }

    public void getExamPackage(ExamIdWithToken examIdWithToken){
        // The dialog cannot be cancelled, so the screen stays blocked until a callback dismisses
        // it.
        progDialog.show();
        Call<ExamPackage> call = RetroFitEngine.getRetrofit().create(ExamDetailAPICall.class).getExamPackage(examIdWithToken);
        call.enqueue(new Callback<ExamPackage>() {
            // Retry count for this request; with socketTimeOutRetries of 1, one timeout is retried
            // (0 < 1) and a second one gives up (1 < 1 is false), which allows at most two
            // attempts.
            int retries;
            @Override
            public void onResponse(Call<ExamPackage> call, Response<ExamPackage> response) {
                examPackage = response.body();
                // A null body, which Retrofit gives for a non-success status, leaves the current
                // adapter in place and only dismisses the dialog.
                if(examPackage != null) {
                    ExamEngine.getInstance().examPackage = examPackage;
                    packages = ExamEngine.getInstance().examPackage.getPackages();
                    // An empty list binds an EmptyAdapter that shows a single message instead of a
                    // PackageAdapter.
                    if(packages.size()>0) {
                        // The fragment itself is passed to the adapter as the AddtoCart listener
                        // for the rows.
                        packageAdapter = new PackageAdapter(activity, packages, MyPackageFragment.this);
                        packageView.setAdapter(packageAdapter);
                    }else{
                        EmptyAdapter emptyAdapter = new EmptyAdapter(activity, "No Package Available");
                        packageView.setAdapter(emptyAdapter);
                    }

                }
                progDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ExamPackage> call, Throwable t) {
                // Offline failures, non-timeout failures and the last timeout dismiss the dialog
                // and show the message; String.valueOf prints "null" when the message is missing.
                if(ExamEngine.isNetworkAvailable(activity)){
                    // Retry the same request when it timed out
                    if(String.valueOf(t.getMessage()).trim().equals(ExamEngine.getInstance().socketTimeOutMessage) && retries++ < ExamEngine.getInstance().socketTimeOutRetries){
                        // Cloned because a Call runs only once. The dialog is left showing, and
                        // since it cannot be cancelled, the screen stays blocked until an attempt
                        // ends without a timeout or the retries run out.
                        call.clone().enqueue(this);
                    }else{
                        progDialog.dismiss();
                        Toast.makeText(activity, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    progDialog.dismiss();
                    Toast.makeText(activity, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                }
                Log.e("Errors", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Follows the same flow as getExamPackage, but sends only the user token and calls
     * getUserPackage instead.
     */
    public void getAllUserPackages(Token token){
        progDialog.show();
        Call<ExamPackage> call = RetroFitEngine.getRetrofit().create(ExamDetailAPICall.class).getUserPackage(token);
        call.enqueue(new Callback<ExamPackage>() {
            int retries;
            @Override
            public void onResponse(Call<ExamPackage> call, Response<ExamPackage> response) {
                examPackage = response.body();
                if(examPackage != null) {
                    ExamEngine.getInstance().examPackage = examPackage;
                    packages = ExamEngine.getInstance().examPackage.getPackages();
                    if(packages.size()>0) {
                        packageAdapter = new PackageAdapter(activity, packages, MyPackageFragment.this);
                        packageView.setAdapter(packageAdapter);
                    }else{
                        EmptyAdapter emptyAdapter = new EmptyAdapter(activity, "No Package Available");
                        packageView.setAdapter(emptyAdapter);
                    }

                }
                progDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ExamPackage> call, Throwable t) {
                if(ExamEngine.isNetworkAvailable(activity)){
                    // Retry the same request when it timed out
                    if(String.valueOf(t.getMessage()).trim().equals(ExamEngine.getInstance().socketTimeOutMessage) && retries++ < ExamEngine.getInstance().socketTimeOutRetries){
                        // Uses the same cloned retry as getExamPackage, and the Log.e below still
                        // runs for each timeout that is retried.
                        call.clone().enqueue(this);
                    }else{
                        progDialog.dismiss();
                        Toast.makeText(activity, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    progDialog.dismiss();
                    Toast.makeText(activity, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
                }
                Log.e("Errors", String.valueOf(t.getMessage()));
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host other than DetailActivity makes this cast throw ClassCastException; the title is
        // set as soon as the fragment attaches.
        activity = (DetailActivity) context;
        activity.setTitle("My Package");
    }

    @Override
    public void addPackage(int packageId) {

    }
}
