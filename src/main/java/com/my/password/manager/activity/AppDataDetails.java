/*
 * Save form filled from intent extras under the lower-case keys "name", "url", "password",
 * "username", "type" and "note", where the user can edit the login, password, website, folder,
 * favourite and note. Next re-reads the login, password and website, checks them in order, then
 * fills a DataModel, stores it through DatabaseHelper.addData, opens Home and finishes. The eye
 * icon switches password masking, and focus changes clear the matching error label.
 */
package com.my.password.manager.activity;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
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

public class AppDataDetails extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener {

    public ImageView closeButton, passVisibilityIcon;
    public RelativeLayout nextButton, newUrlButton;

    public EditText loginInput, passwordInput, websiteInput, uriInput, folderInput, favInput, noteInput;

    public TextView loginError;
    public TextView passwordError;
    public TextView websiteError;

    public RelativeLayout mainLayout;
    public TextView toolbarTitle;

    public boolean passwordVisible = false;

    public DataModel dataModel;

    public Intent intent;
    /**
     * Set from the intent in onCreate; Next overwrites username, password and url with the field
     * text, while name and type keep their received values.
     */
    public String name, url, password, username, type, note;

    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_data_details);

        AdUtils.setupDecorView(getWindow().getDecorView(), AppDataDetails.this);

        toolbarTitle = this.findViewById(R.id.toolbarTxt);

        mainLayout = findViewById(R.id.reMain);

        new AdBannerHelper().applyFont(getApplicationContext(), mainLayout);

        toolbarTitle.setTypeface(toolbarTitle.getTypeface(), Typeface.BOLD);

        dataModel = new DataModel();

        intent = getIntent();

        // getStringExtra returns null for a missing key, and name and type are saved unchanged, so
        // they can reach the DataModel as null.
        name = intent.getStringExtra("name");
        url = intent.getStringExtra("url");
        password = intent.getStringExtra("password");
        username = intent.getStringExtra("username");
        type = intent.getStringExtra("type");
        note = intent.getStringExtra("note");

        nextButton = findViewById(R.id.relNextBtn);
        nextButton.setOnClickListener(this);

        closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);

        newUrlButton = findViewById(R.id.btn_newUrl);
        newUrlButton.setOnClickListener(this);

        loginInput = (EditText) this.findViewById(R.id.etLogin);
        loginInput.setText(username);
        loginInput.setOnFocusChangeListener(this);

        passwordInput = (EditText) this.findViewById(R.id.etPassword);
        passwordInput.setText(password);
        passwordInput.setOnFocusChangeListener(this);

        websiteInput = (EditText) this.findViewById(R.id.etWebsite);
        websiteInput.setText(url);
        websiteInput.setOnFocusChangeListener(this);

        uriInput = (EditText) this.findViewById(R.id.etUri);
        // URI, folder and favourite start empty; folder and favourite are saved, the URI is not.
        uriInput.setText("");

        folderInput = (EditText) this.findViewById(R.id.etFolder);
        folderInput.setText("");

        favInput = (EditText) this.findViewById(R.id.etFav);
        favInput.setText("");

        noteInput = (EditText) this.findViewById(R.id.etNlote);
        noteInput.setText(note);

        websiteError = (TextView) findViewById(R.id.website_text_input_layout);
        loginError = (TextView) findViewById(R.id.login_text_input_layout);
        TextView uriError = (TextView) findViewById(R.id.uri_text_input_layout);
        passwordError = (TextView) findViewById(R.id.password_text_input_layout);
        TextView folderError = (TextView) findViewById(R.id.folder_text_input_layout);
        TextView favError = (TextView) findViewById(R.id.fav_text_input_layout);
        TextView noteError = (TextView) findViewById(R.id.note_text_input_layout);

        passVisibilityIcon = (ImageView) findViewById(R.id.img_passVisibility);
        passVisibilityIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relNextBtn:
                // Validation checks the current field text, so edits made in the form are checked.
                username = String.valueOf(loginInput.getText());
                password = String.valueOf(passwordInput.getText());
                url = String.valueOf(websiteInput.getText());
                // Only the first failing check writes its message. The length rule rejects up to 7
                // characters: "abc1234" (7) fails, and "abc12345" (8) passes on to the website
                // checks.
                if (username.isEmpty()) {
                    loginError.setText("Login field is required.");
                    loginError.setTextColor(Color.RED);
                } else if (password.isEmpty()) {
                    passwordError.setText("Password field is required.");
                    passwordError.setTextColor(Color.RED);
                } else if (password.length() <= 7) {
                    passwordError.setText("Password must be at least 8 characters long.");
                    passwordError.setTextColor(Color.RED);
                } else if (url.isEmpty()) {
                    websiteError.setText("Website field is required.");
                    websiteError.setTextColor(Color.RED);
                } else if (!Patterns.WEB_URL.matcher(url).matches()) {
                    websiteError.setText("Wrong url.");
                    websiteError.setTextColor(Color.RED);
                } else {
                    // name and type are the intent values; the rest are read from the fields.
                    dataModel.name = name;
                    dataModel.url = url;
                    dataModel.note = String.valueOf(noteInput.getText());
                    dataModel.password = String.valueOf(passwordInput.getText());
                    dataModel.username = String.valueOf(loginInput.getText());
                    dataModel.type = type;
                    // As in AppData, the owner id comes from Prefrncemanager at save time.
                    dataModel.ownerId = Prefrncemanager.getRegId();
                    dataModel.status = "0";
                    dataModel.authenticationKey = "";
                    // Folder and favourite come from their inputs, which onCreate empties, so they
                    // are stored as empty strings unless the user typed something.
                    dataModel.folderPath = String.valueOf(folderInput.getText());
                    dataModel.fav = String.valueOf(favInput.getText());

                    DatabaseHelper db = new DatabaseHelper(this);

                    db.addData(dataModel);
                    Toast.makeText(this, "Recored Inserted..!", Toast.LENGTH_SHORT).show();
                    // Finishing after starting Home means Back from Home does not reopen this
                    // form.
                    intent = new Intent(getApplicationContext(), Home.class);
                    startActivity(intent);
                    finish();
                }
                break;

            case R.id.btn_close:
                onBackPressed();
                break;

            case R.id.btn_newUrl:
                Toast.makeText(this, "New URI Click..!", Toast.LENGTH_SHORT).show();
                break;

            case R.id.img_passVisibility:
                // Same toggle as in AppData: the transformation method, eye drawable and
                // passwordVisible flag change together on every tap.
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

            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the website, login and password inputs are registered, and hasFocus is ignored, so
        // gaining or losing focus both clear the label.
        switch (v.getId()) {
            case R.id.etWebsite:
                websiteError.setText(null);
                break;

            case R.id.etLogin:
                loginError.setText(null);
                break;

            case R.id.etPassword:
                passwordError.setText(null);
                break;
        }
    }
}
