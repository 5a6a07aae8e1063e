/*
 * Shows one secure note read-only. onCreate takes the note id and its display name from the
 * launching intent and loads folder, note text and favourite through DatabaseHelper.getSecureNote.
 * It fills three EditTexts that are made non-clickable and non-focusable. The right toolbar button
 * and the custom-field row are hidden, and onClick only handles the close button.
 */
package com.my.password.manager.activity;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import app.identity.model.SecureNoteModel;
import app.prefs.DatabaseHelper;
import app.prefs.AdBannerHelper;
import app.util.AdUtils;

import com.my.password.manager.R;

public class View_sercurenote_details extends AppCompatActivity implements View.OnClickListener {

    public Intent intent;
    public TextView toolbarTitle;
    public int cardId;
    public EditText nameInput, folderInput, noteInput;
    public LinearLayout customFieldLayout;
    public Switch favouriteSwitch;
    public RelativeLayout mainLayout;

    @Override
    public void onBackPressed() {
        // Delegates to the dispatcher so registered back callbacks run before the default finish;
        // the close button calls this.
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_sercurenote_details);
        AdUtils.setupDecorView(getWindow().getDecorView(), this);

        toolbarTitle = findViewById(R.id.toolbarTxt);

        mainLayout = findViewById(R.id.reMain);
        AdBannerHelper adBannerHelper = new AdBannerHelper();

        adBannerHelper.applyFont(getApplicationContext(), mainLayout);

        toolbarTitle.setTypeface(toolbarTitle.getTypeface(), Typeface.BOLD);

        intent = getIntent();
        // The intent must carry extras; a missing "id" key gives 0.
        cardId = intent.getExtras().getInt("id");
        // The name comes from the intent, not the loaded note; getString returns null when the key
        // is absent, and setText then shows an empty field.
        String name = intent.getExtras().getString("name");

        DatabaseHelper myDB = new DatabaseHelper(View_sercurenote_details.this);

        // Its fields are read directly below with no null check, so a note must exist for the id.
        SecureNoteModel secureNoteModel = myDB.getSecureNote(cardId);

        String folder = secureNoteModel.folder;
        String fav = secureNoteModel.fav;
        String note = secureNoteModel.note;
        String customField = secureNoteModel.customField;
        String status = secureNoteModel.status;

        ImageView closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);

        ImageView rightButton = findViewById(R.id.btn_right);
        // Hidden because the note is only viewed here and no action is wired to this button.
        rightButton.setVisibility(View.GONE);

        TextView textView_name_clear = findViewById(R.id.name_clear);
        TextView textView_folder_clear = findViewById(R.id.folder_clear);
        TextView textView_note_clear = findViewById(R.id.note_clear);

        //Name Input
        nameInput = findViewById(R.id.etName);
        nameInput.setText(name);
        // Turning off clicks and focus keeps the field from being edited while its text stays
        // readable.
        nameInput.setClickable(false);
        nameInput.setFocusable(false);
        //Folder Input
        folderInput = findViewById(R.id.etFolder);
        folderInput.setText(folder);
        folderInput.setClickable(false);
        folderInput.setFocusable(false);
        //Note Input
        noteInput = findViewById(R.id.etNote);
        noteInput.setText(note);
        noteInput.setClickable(false);
        noteInput.setFocusable(false);

        //Favourite Switch
        favouriteSwitch = findViewById(R.id.favourite);
        // Shows the stored favourite ("true" or "false").
        favouriteSwitch.setChecked(Boolean.parseBoolean(fav));

        customFieldLayout = findViewById(R.id.btn_customField);
        // Custom fields are not shown on this screen.
        customFieldLayout.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        // Only the close button is registered with this listener.
        if (v.getId() == R.id.btn_close) {
            onBackPressed();
        }
    }
}
