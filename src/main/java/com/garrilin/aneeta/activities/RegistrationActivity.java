/*
 * Shows a swipeable pager of four feature slides above sign-up and login buttons, and only lets
 * either button navigate when a network is available. onCreate binds the views, applies the shared
 * typeface, fills the slide list, hands it to the pager adapter and links the circle indicator to
 * the pager. Navigation is wired to the ripple views' completion callbacks rather than to the
 * buttons' click listeners. When offline, a no-internet snackbar is shown instead. onResume
 * repeats the connectivity check each time the screen comes to the foreground.
 */
package com.garrilin.aneeta.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.Button;

import com.andexert.library.RippleView;
import com.garrilin.aneeta.R;
import com.garrilin.aneeta.adapters.RegistrationPagerAdapter;
import com.garrilin.aneeta.engine.ExamEngine;
import com.garrilin.aneeta.models.RegistrationImage;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class RegistrationActivity extends AppCompatActivity{
    /**
     * Holds this activity so the anonymous listeners below can pass it as the Intent context.
     */
    RegistrationActivity activity;
    RegistrationPagerAdapter pagerAdapter;
    /**
     * Filled once by setRegArray and passed to the pager adapter.
     */
    List<RegistrationImage> images= new ArrayList<>();
    ViewPager regViewPager;
    CirclePageIndicator indicator;
    Typeface typeface;
    Button signUpBtn,loginBtn;
    RippleView signUpRippleView,loginRippleView;
    /**
     * Starts true and is overwritten by the connectivity check in onResume.
     */
    boolean isNetworkConnect = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //Screen View is on always
        activity=this;
        regViewPager=(ViewPager)findViewById(R.id.reg_view_pager);
        indicator=(CirclePageIndicator)findViewById(R.id.reg_circle_indicator);
        typeface= ExamEngine.getInstance().getTypeFace(this);
        signUpBtn=findViewById(R.id.txt_sign_up);
        loginBtn=findViewById(R.id.txt_login);
        signUpRippleView=findViewById(R.id.sign_up_ripple_view);
        loginRippleView=findViewById(R.id.login_ripple_view);
        signUpBtn.setTypeface(typeface);
        loginBtn.setTypeface(typeface);
        // Must run before the adapter is built, so the pager has all four slides from its first
        // layout.
        setRegArray();
        pagerAdapter=new RegistrationPagerAdapter(this,images);
        regViewPager.setAdapter(pagerAdapter);
        // The indicator takes its page count from the pager's adapter, so it is attached only
        // after setAdapter.
        indicator.setViewPager(regViewPager);
        signUpRippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Connectivity is checked again at tap time, so a connection lost or regained
                // since onResume is taken into account.
                if(ExamEngine.isNetworkAvailable(RegistrationActivity.this)) {
                    Intent intent = new Intent(activity, SignUpActivity.class);
                    startActivity(intent);
                }else{
                    ExamEngine.getInstance().snackbarNoInternet(RegistrationActivity.this);
                }
            }
        });
        loginRippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                if(ExamEngine.isNetworkAvailable(RegistrationActivity.this)) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                }else{
                    ExamEngine.getInstance().snackbarNoInternet(RegistrationActivity.this);
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so an offline first launch shows the snackbar
        // at once.
        if (ExamEngine.isNetworkAvailable(this)) {
            isNetworkConnect = true;
        } else {
            ExamEngine.getInstance().snackbarNoInternet(this);
            isNetworkConnect = false;
        }
    }

    /**
     * The order of the adds is the slide order: Online Exam is page 0 and Soft Skills is page 3.
     */
    private void setRegArray() {
        RegistrationImage onlineExam=new RegistrationImage();
        onlineExam.setText("Online Exam");
        onlineExam.setImage(R.drawable.online_exam);
        images.add(onlineExam);
        RegistrationImage modelPapers=new RegistrationImage();
        modelPapers.setText("Model Question Papers");
        modelPapers.setImage(R.drawable.modal_question_papers);
        images.add(modelPapers);
        RegistrationImage learnToThink=new RegistrationImage();
        learnToThink.setText("Learn to Think");
        learnToThink.setImage(R.drawable.learn_to_think);
        images.add(learnToThink);
        RegistrationImage softSkills=new RegistrationImage();
        softSkills.setText("Soft Skills");
        softSkills.setImage(R.drawable.soft_skills);
        images.add(softSkills);
    }
}
