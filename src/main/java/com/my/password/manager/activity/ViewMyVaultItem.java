/*
 * Shows one stored login entry read-only. onCreate reads the entry id from the intent, loads it
 * with DatabaseHelper.getLogin, and copies its fields first into local strings and then into the
 * views. The visibility icon toggles masking of the password text through onClick and the
 * passwordVisible flag. If no login is found, every local stays null, so the fields show empty and
 * the favourite switch is off.
 */
package com.my.password.manager.activity;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import app.util.AdUtils;
import app.identity.model.DataModel;
import app.prefs.DatabaseHelper;
import app.prefs.AdBannerHelper;

import com.my.password.manager.R;

public class ViewMyVaultItem extends AppCompatActivity implements View.OnClickListener {
    public Intent intent;
    public ImageView closeButton, rightButton, passwordVisibilityIcon;

    public EditText nameInput, usernameInput, mobileInput, emailInput, noteInput, folderInput;
    public TextView passwordView;
    public Switch favouriteSwitch;
    public int cardId;
    /**
     * Starts false and is flipped by each tap on the visibility icon in onClick.
     */
    public boolean passwordVisible = false;

    @Override
    public void onBackPressed() {
        // Passes back handling to the dispatcher so its callbacks run before the default finish;
        // the close button uses it too.
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_my_vault_item);
        AdUtils.setupDecorView(getWindow().getDecorView(), this);

        TextView toolbarTitle = ((TextView) findViewById(R.id.toolbarTxt));

        RelativeLayout mainLayout = findViewById(R.id.reMain);

        AdBannerHelper adBannerHelper = new AdBannerHelper();

        adBannerHelper.applyFont(getApplicationContext(), mainLayout);

        toolbarTitle.setTypeface(toolbarTitle.getTypeface(), Typeface.BOLD);

        intent = getIntent();
        // The intent must carry extras; a missing "id" key gives 0.
        cardId = intent.getExtras().getInt("id");

        closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);

        rightButton = findViewById(R.id.btn_right);
        rightButton.setOnClickListener(this);

        DatabaseHelper myDB = new DatabaseHelper(ViewMyVaultItem.this);
        DataModel dataModel = myDB.getLogin(cardId);

        // These stay null when getLogin finds nothing, and setText(null) then shows an empty
        // field.
        String name = null, username = null,
                mobile = null, email = null, password = null, note = null, folder = null,
                favourite = null;
        if (dataModel != null) {
            name = dataModel.name;

            String category = dataModel.type;

            username = dataModel.username;

            mobile = dataModel.phone;

            email = dataModel.email;

            password = dataModel.password;

            note = dataModel.note;

            String itemType = dataModel.type;
            String uri = dataModel.url;
            folder = dataModel.folderPath;
            favourite = dataModel.fav;

        }

        nameInput = findViewById(R.id.etName);
        usernameInput = findViewById(R.id.etUsername);
        emailInput = findViewById(R.id.etEmail);
        mobileInput = findViewById(R.id.etMobile);
        passwordView = findViewById(R.id.etPassword);
        EditText uriInput = findViewById(R.id.etUri);
        folderInput = findViewById(R.id.etFolder);
        noteInput = findViewById(R.id.etNote);
        favouriteSwitch = findViewById(R.id.favourite);

        nameInput.setText(name);
        usernameInput.setText(username);
        mobileInput.setText(mobile);
        emailInput.setText(email);
        passwordView.setText(password);
        noteInput.setText(note);
        folderInput.setText(folder);
        // parseBoolean(null) is false, so a missing entry or a value other than "true" leaves the
        // switch off.
        favouriteSwitch.setChecked(Boolean.parseBoolean(favourite));

        RelativeLayout urlLayout = findViewById(R.id.btn_newUrl);

        //Password TextView Visibility
        passwordVisibilityIcon = findViewById(R.id.img_passVisibility);
        passwordVisibilityIcon.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_close) {
            onBackPressed();
        } else if (v.getId() == R.id.img_passVisibility) {
            // The first tap shows the password as plain text with the visible icon; the next tap
            // masks it and shows the crossed-out icon.
            if (!passwordVisible) {
                //Password
                passwordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordVisibilityIcon.setImageDrawable(getResources()
                        .getDrawable(R.drawable.ic_baseline_visibility_24));
                passwordVisible = true;
            } else {
                passwordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordVisibilityIcon.setImageDrawable(getResources()
                        .getDrawable(R.drawable.ic_baseline_visibility_off_24));
                passwordVisible = false;
            }
        }
    }

}
