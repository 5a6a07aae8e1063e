/*
 * Guards a recovery flow with the security question stored in registration row 1. onCreate loads
 * the question and expected answer. Each press of the login button counts as an attempt and
 * compares the typed answer. On a match it opens a change screen chosen by the intent's type
 * extra, or, with no type, updates the stored password and opens PinActivity. After enough presses
 * an e-mail reset link appears, and focus changes on the answer field clear the error text.
 */
package com.my.password.manager.activity;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.LinearLayoutCompat;

import app.util.AdUtils;
import app.prefs.AdBannerHelper;
import app.prefs.DatabaseHelper;

import com.my.password.manager.R;
import com.my.password.manager.util.Prefrncemanager;

public class ForgotPassword extends AppCompatActivity implements View.OnClickListener,
        View.OnFocusChangeListener{

    public DatabaseHelper dbHelper;
    public TextView securityQuestionView,answerErrorView,resetEmailView;
    public EditText securityAnswerField;
    public String expectedAnswer,securityQuestion;
    /**
     * Counts login button presses, right or wrong. It is held only in this instance, so a new
     * instance starts again at 0.
     */
    public int attemptCount=0;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        AdUtils.setupDecorView(getWindow().getDecorView(), ForgotPassword.this);
        dbHelper=new DatabaseHelper(getApplicationContext());
        TextView toolbarText=(TextView) findViewById(R.id.toolbarTxt);
        TextView txt_submitText=(TextView) findViewById(R.id.txt_submit);
        resetEmailView=(TextView)findViewById(R.id.txt_resetPassEmail);
RelativeLayout mainLayout=(RelativeLayout)findViewById(R.id.reMain);
        new AdBannerHelper().applyFont(getApplicationContext(), mainLayout);
        toolbarText.setTypeface(toolbarText.getTypeface(), Typeface.BOLD);
        txt_submitText.setTypeface(txt_submitText.getTypeface(), Typeface.BOLD);
        resetEmailView.setTypeface(resetEmailView.getTypeface(),Typeface.BOLD);
        resetEmailView.setOnClickListener(this);
        // Starts hidden until onClick reveals it.
        resetEmailView.setVisibility(View.GONE);
        securityQuestionView=(TextView)findViewById(R.id.setSecurityQue);

        // The question and the expected answer both come from registration row 1.
        securityQuestion = dbHelper.getRegistration(1).securityQuestion;
        expectedAnswer = dbHelper.getRegistration(1).securityAnswer;

        securityQuestionView.setText(securityQuestion);
        ImageView closeButton=(ImageView)findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);
        LinearLayoutCompat loginButton=(LinearLayoutCompat)findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);

        securityAnswerField=(EditText)findViewById(R.id.etSecurityAnswer);
        securityAnswerField.setOnFocusChangeListener(this);
        answerErrorView=findViewById(R.id.SecurityAnswer_clear);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.btn_close:
                onBackPressed();
                break;

            case R.id.btn_login:

                attemptCount++;
                // offer the e-mail reset after a failed attempt
                if (attemptCount >= 2){
                    resetEmailView.setVisibility(View.VISIBLE);
                }


                // type is null when the activity is opened without the extra, which selects the
                // second branch. Any non-null value other than "P" leads to ChangeMasterPassword.
                String type = getIntent().getStringExtra("type");
                // equals is exact and case-sensitive, so "Blue" does not match "blue". A null
                // expected answer never matches.
                if(String.valueOf(securityAnswerField.getText()).equals(expectedAnswer) && type != null){
                    // from Settings: P changes the PIN, M the master password
                    startActivity(new Intent(getApplicationContext(), type.equals("P") ? ChangePassword.class : ChangeMasterPassword.class));
                    finish();
                }else if(String.valueOf(securityAnswerField.getText()).equals(expectedAnswer)){
                    DatabaseHelper dbHelper =new DatabaseHelper(getApplicationContext());
                    // With no type extra, the stored password is updated with an empty string
                    // before the PIN screen opens.
                    dbHelper.updatePassword("");
                    startActivity(new Intent(getApplicationContext(),PinActivity.class));
                    Toast.makeText(this, "correct", Toast.LENGTH_SHORT).show();
                    finish();
                }else{
                    Toast.makeText(this, "Wrong Answer", Toast.LENGTH_SHORT).show();
                    // The red error text stays until onFocusChange clears it.
                    answerErrorView.setText("Wrong answer.");
                    answerErrorView.setTextColor(Color.RED);
                }
                break;

            case R.id.txt_resetPassEmail:
                // Does not finish, so back returns to this question screen.
                startActivity(new Intent(getApplicationContext(),ResetPinByEmail.class));
                break;
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Runs when the answer field gains or loses focus and clears any earlier wrong-answer
        // message.
        switch (v.getId()){
            case R.id.etSecurityAnswer:
                answerErrorView.setText("");
                break;
        }
    }
}
