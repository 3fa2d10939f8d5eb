/*
 * Declares the account and history endpoints as a Retrofit interface. Login and sign-up both
 * answer with SignUpDetails, the object SessionManager.setPreferences stores. The other calls send
 * a token or a request model built around one.
 */
package com.garrilin.aneeta.api;

import com.garrilin.aneeta.models.ChangePassword;
import com.garrilin.aneeta.models.ExamId;
import com.garrilin.aneeta.models.FeedbackRequest;
import com.garrilin.aneeta.models.Login;
import com.garrilin.aneeta.models.Message;
import com.garrilin.aneeta.models.PaginatedHistoryRequest;
import com.garrilin.aneeta.models.PaginatedTestHistory;
import com.garrilin.aneeta.models.QuestionResponse;
import com.garrilin.aneeta.models.ReTestDetails;
import com.garrilin.aneeta.models.ResponseMsg;
import com.garrilin.aneeta.models.RetestResponse;
import com.garrilin.aneeta.models.SignUp;
import com.garrilin.aneeta.models.SignUpDetails;
import com.garrilin.aneeta.models.Token;
import com.garrilin.aneeta.models.UserDetails;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UserAPICall {

    @POST("getLoginDetails")
    Call<SignUpDetails> getLoginDetails(@Body Login login);

    @POST("getSignUpDetails")
    Call<SignUpDetails> getSignUpDetails(@Body SignUp signUp);

    @POST("getUserDetails")
    Call<UserDetails> getUserDetails(@Body Token token);

    @POST("changePassword")
    Call<ResponseMsg> changePassword(@Body ChangePassword changePassword);

    @POST("getFeedback")
    Call<Message> getFeedback(@Body FeedbackRequest feedbackRequest);

    /**
     * Pages are requested by number through PaginatedHistoryRequest. The reply's next_page_status
     * says whether another page follows.
     */
    @POST("getTestHistoryPagination")
    Call<PaginatedTestHistory> getTestHistoryPagination(@Body PaginatedHistoryRequest paginatedHistoryRequest);

    @POST("getReTestHistory")
    Call<RetestResponse> getReTestHistory(@Body ReTestDetails reTestDetails);

    /**
     * The reply is the same QuestionResponse the question calls use, for the exam id sent in
     * ExamId with the token.
     */
    @POST("getTrailExam")
    Call<QuestionResponse> getTrailExam(@Body ExamId examId);
}
