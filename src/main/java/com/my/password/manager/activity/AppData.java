/*
 * Second step of adding a login: it receives the site name and URL from AddPassword, shows them in
 * the toolbar and a label, and collects login, email, mobile, password and note. Next requires a
 * login and a password, then fills one DataModel, stores it through DatabaseHelper.addData, opens
 * Home and finishes. The eye icon switches the password between masked and plain text, tracked by
 * passwordVisible.
 */
package com.my.password.manager.activity;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.identity.model.DataModel;
import app.prefs.AdBannerHelper;
import app.prefs.DatabaseHelper;
import app.util.AdUtils;

import com.my.password.manager.R;
import com.my.password.manager.util.Prefrncemanager;

public class AppData extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener{
    public ImageView closeButton, passVisibilityIcon;
    public RelativeLayout nextButton;

    public EditText loginInput;
    public EditText emailInput;
    public EditText mobileInput;
    public EditText passwordInput;
    public EditText noteInput;

    public TextView loginError;
    public TextView passwordError;

    /**
     * Starts false, matching a masked field, so the first tap on the eye icon reveals the
     * password.
     */
    public boolean passwordVisible = false;

    /**
     * Created once in onCreate and filled only when Next passes validation.
     */
    public DataModel dataModel;

    public Intent intent;
    public TextView toolbarTitle, urlText;
    public String name, url;

    public RelativeLayout mainLayout;

    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_app_data);

        AdUtils.setupDecorView(getWindow().getDecorView(), AppData.this);

        dataModel = new DataModel();
        intent = getIntent();
        // Reads the "Name" and "Url" extras that AddPassword puts; the keys are case-sensitive.
        name = intent.getExtras().getString("Name");
        url = intent.getExtras().getString("Url");

        DatabaseHelper db = new DatabaseHelper(this);

        toolbarTitle = this.findViewById(R.id.toolbarTxt);

        mainLayout = findViewById(R.id.reMain);

        new AdBannerHelper().applyFont(getApplicationContext(), mainLayout);

        toolbarTitle.setTypeface(toolbarTitle.getTypeface(), Typeface.BOLD);

        urlText = this.findViewById(R.id.txt_url);
        nextButton = findViewById(R.id.relNextBtn);
        closeButton = findViewById(R.id.btn_close);

        toolbarTitle.setText(name);
        urlText.setText(url);

        nextButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        loginInput = (EditText) this.findViewById(R.id.etLogin);
        loginInput.setOnFocusChangeListener(this);
        emailInput = (EditText) this.findViewById(R.id.etEmail);
        emailInput.setOnFocusChangeListener(this);
        mobileInput = (EditText) this.findViewById(R.id.etMobile);
        mobileInput.setOnFocusChangeListener(this);
        passwordInput = (EditText) this.findViewById(R.id.etPassword);
        passwordInput.setOnFocusChangeListener(this);
        noteInput = (EditText) this.findViewById(R.id.etNlote);

        loginError = (TextView) findViewById(R.id.login_text_input_layout);
        TextView noteError = (TextView) findViewById(R.id.note_text_input_layout);
        passwordError = (TextView) findViewById(R.id.password_text_input_layout);

        passVisibilityIcon = (ImageView) findViewById(R.id.img_passVisibility);
        passVisibilityIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;

        switch (v.getId()) {
            case R.id.btn_close:
                onBackPressed();
                break;

            case R.id.img_passVisibility:
                // Each tap flips the transformation method, the eye drawable and the flag
                // together, so all three stay in step.
                if (!passwordVisible) {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passVisibilityIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_visibility_24));
                    passwordVisible = true;
                } else {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passVisibilityIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_visibility_off_24));
                    passwordVisible = false;
                }
                break;

            case R.id.relNextBtn:
                String usernameVal = String.valueOf(loginInput.getText());
                String password = String.valueOf(passwordInput.getText());
                // Only login and password are required and there is no length rule here; empty
                // email, mobile and note are stored as empty strings.
                if (usernameVal.length() == 0) {
                    loginError.setText("Login field is required.");
                    loginError.setTextColor(Color.RED);
                } else if (password.length() == 0) {
                    passwordError.setText("Password field is required.");
                    passwordError.setTextColor(Color.RED);
                } else {
                    // name and url come from the previous screen, not from an input on this one.
                    dataModel.name = name;
                    dataModel.url = url;
                    dataModel.note = String.valueOf(noteInput.getText());
                    dataModel.password = String.valueOf(passwordInput.getText());
                    dataModel.phone = String.valueOf(mobileInput.getText());
                    dataModel.email = String.valueOf(emailInput.getText());
                    dataModel.username = String.valueOf(loginInput.getText());
                    // New entries from this screen get type "myVault", status "0", and empty
                    // authenticationKey, folderPath and fav.
                    dataModel.type = "myVault";
                    // The owner id is read from Prefrncemanager at save time, not when the screen
                    // opens.
                    dataModel.ownerId = Prefrncemanager.getRegId();
                    dataModel.status = "0";
                    dataModel.authenticationKey = "";
                    dataModel.folderPath = "";
                    dataModel.fav = "";

                    DatabaseHelper db = new DatabaseHelper(this);

                    db.addData(dataModel);
                    Toast.makeText(this, "Recored Inserted..!", Toast.LENGTH_SHORT).show();
                    // finish() removes this form, so Back from Home does not return to the
                    // filled-in fields.
                    intent = new Intent(getApplicationContext(), Home.class);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // As on the first screen, hasFocus is ignored, so either focus change empties the label.
        switch (v.getId()) {
            case R.id.etLogin:
                loginError.setText(null);
                break;

            case R.id.etPassword:
                passwordError.setText(null);
                break;
        }

    }
}
