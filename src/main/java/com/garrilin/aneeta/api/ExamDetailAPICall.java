/*
 * Declares the exam, package, result and chart endpoints as a Retrofit interface. Retrofit.create
 * turns each method into a POST of the Gson-serialized body to the path joined to RetroFitEngine's
 * base URL, and the reply is parsed into the declared type. Nothing is sent until the returned
 * Call is executed or enqueued, and each Call can run only once.
 */
package com.garrilin.aneeta.api;

import com.garrilin.aneeta.fragments.ExamIDTestInfoID;
import com.garrilin.aneeta.models.AnswerResponse;
import com.garrilin.aneeta.models.BarChartRequest;
import com.garrilin.aneeta.models.ExamIdWithToken;
import com.garrilin.aneeta.models.ExamPackage;
import com.garrilin.aneeta.models.GraphModel;
import com.garrilin.aneeta.models.InternalExamList;
import com.garrilin.aneeta.models.PackageDetails;
import com.garrilin.aneeta.models.PackageWithToken;
import com.garrilin.aneeta.models.ResultResponse;
import com.garrilin.aneeta.models.SubjectWiseResultModel;
import com.garrilin.aneeta.models.TestInfoId;
import com.garrilin.aneeta.models.Token;
import com.garrilin.aneeta.models.TrialExamDetails;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ExamDetailAPICall {

    @POST("getAllPackage")
    Call<ExamPackage> getAllPackage(@Body Token token);

    @POST("postResult")
    Call<AnswerResponse> postResult(@Body ResultResponse resultResponse);

    /**
     * The cumulative and retest chart calls take the same BarChartRequest body and both parse into
     * GraphModel. Only the path differs.
     */
    @POST("getCumulativeTestDetails")
    Call<GraphModel> getCumulativeTestDetails(@Body BarChartRequest barChartRequest);

    @POST("getReTestDetails")
    Call<GraphModel> getReTestDetails(@Body BarChartRequest barChartRequest);

    @POST("getResultForTest")
    Call<AnswerResponse> getResultForTest(@Body TestInfoId testInfoId);

    /**
     * The reply parses into PackageDetails, which keeps every Package field and adds the available
     * test and subject lists.
     */
    @POST("getPackageDetails")
    Call<PackageDetails> getPackageDetails(@Body PackageWithToken packageWithToken);

    @POST("getSubjectWiseResults")
    Call<List<SubjectWiseResultModel>> getSubjectWiseResults(@Body ExamIDTestInfoID examIDTestInfoID);

    /**
     * A List result needs a JSON array at the top level. If the server sends an object there, Gson
     * fails and an enqueued call reports onFailure.
     */
    @POST("getTrialExam")
    Call<List<TrialExamDetails>> getTrialExam(@Body Token token);

    /**
     * getAllPackage, getExamPackage and getUserPackage all parse into ExamPackage. They differ in
     * path and in whether an exam id is sent with the token.
     */
    @POST("getExamPackage")
    Call<ExamPackage> getExamPackage(@Body ExamIdWithToken examIdWithToken);

    @POST("getUserPackage")
    Call<ExamPackage> getUserPackage(@Body Token token);

    @POST("getInternalExams")
    Call<List<InternalExamList>> getInternalExams(@Body Token token);
}
