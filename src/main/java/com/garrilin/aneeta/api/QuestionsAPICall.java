/*
 * Declares the question endpoints as a Retrofit interface. Every question set comes back as a
 * QuestionResponse, and the year, subject, topic and trails lookups each return a list of Common
 * entries.
 */
package com.garrilin.aneeta.api;

import com.garrilin.aneeta.models.Common;
import com.garrilin.aneeta.models.GetQuestion;
import com.garrilin.aneeta.models.InternalExamDetails;
import com.garrilin.aneeta.models.PackageWithToken;
import com.garrilin.aneeta.models.PreviousResultRequest;
import com.garrilin.aneeta.models.QuestionResponse;
import com.garrilin.aneeta.models.ReTestDetails;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface QuestionsAPICall {

    /**
     * PreviousResultRequest is a ReTestDetails, so this sends the token along with the TestInfoId
     * fields.
     */
    @POST("getContinueTest")
    Call<QuestionResponse> getContinueTest(@Body PreviousResultRequest previousResultRequest);

    /**
     * The model, year-wise, subject-wise and topic-wise calls share the GetQuestion body. Any
     * field left null is dropped by Gson's default settings.
     */
    @POST("getModelQuestion")
    Call<QuestionResponse> getModelQuestion(@Body GetQuestion getQuestion);

    @POST("getYearWiseQuestion")
    Call<QuestionResponse> getYearWiseQuestion(@Body GetQuestion getQuestion);

    @POST("getSubjectWiseQuestion")
    Call<QuestionResponse> getSubjectWiseQuestion(@Body GetQuestion getQuestion);

    @POST("getTopicWiseQuestion")
    Call<QuestionResponse> getTopicWiseQuestion(@Body GetQuestion getQuestion);

    /**
     * These four lookups differ only in path: they send the same PackageWithToken body and get the
     * same List<Common> result.
     */
    @POST("getYear")
    Call<List<Common>> getYear(@Body PackageWithToken packageWithToken);

    @POST("getSubjects")
    Call<List<Common>> getSubjects(@Body PackageWithToken packageWithToken);

    @POST("getTopic")
    Call<List<Common>> getTopic(@Body PackageWithToken packageWithToken);

    @POST("getTrails")
    Call<List<Common>> getTrails(@Body PackageWithToken packageWithToken);

    @POST("getReTestQuestion")
    Call<QuestionResponse> getReTestQuestion(@Body ReTestDetails reTestDetails);

    @POST("getInternalExamQuestions")
    Call<QuestionResponse> getInternalExamQuestions(@Body InternalExamDetails internalExamDetails);
}
