/*
 * Shows a form for one secure note and writes it to the user_securenote table. onCreate may first
 * show or load a Facebook interstitial, then reads the launch intent. With no extras the form is
 * blank and editable. In view mode the fields are filled from DatabaseHelper and locked, and
 * otherwise they are filled and editable. onClick saves through the next button, updating the row
 * when noteMode is exactly "edit" and inserting a new row otherwise, then closes through
 * onBackPressed. noteMode and noteId, both set in onCreate, are the state the two methods share.
 */
package com.my.password.manager.activity;

import androidx.appcompat.app.AppCompatActivity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import app.ads.FacebookAdsManager;
import app.identity.model.SecureNoteModel;
import app.listeners.CardDetailsAdListener;
import app.prefs.AdBannerHelper;
import app.prefs.AutofillPrefs;
import app.prefs.DatabaseHelper;
import app.prefs.ModelHolder;
import app.util.AdUtils;

import com.my.password.manager.R;
import com.my.password.manager.util.Prefrncemanager;

import java.util.Random;

/**
 * Screen for creating, viewing or editing one secure note. Field noteMode holds the mode: "false" when
 * started without extras, otherwise the "view" extra, which decides read-only display versus save
 * behaviour.
 */
public class SecureNote extends AppCompatActivity implements View.OnClickListener {
    /**
     * Row id of the note being shown or edited, taken from the "id" extra. It stays 0 for a new
     * note, and Bundle.getInt also yields 0 when extras exist without an "id" key.
     */
    public int noteId;
    public RelativeLayout mainLayout;
    public TextView toolbarText;
    public TextView nameErrorText;
    /**
     * Required field: onClick refuses to save while it is empty or holds only whitespace.
     */
    public EditText nameEditText;
    public EditText folderEditText;
    public EditText noteEditText;
    /**
     * Saved as the string "true" or "false" and restored with Boolean.parseBoolean, so saving and
     * loading must keep that text form.
     */
    public Switch favouriteSwitch;
    public LinearLayout customFieldLayout;
    public Intent launchIntent;
    public String noteMode = null;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        this.setContentView(R.layout.activity_secure_note);
        AdUtils.setupDecorView(this.getWindow().getDecorView(), this);
        toolbarText = findViewById(R.id.toolbarTxt);
        mainLayout = findViewById(R.id.reMain);
        AdBannerHelper adBannerHelper = new AdBannerHelper();
        adBannerHelper.applyFont(getApplicationContext(), mainLayout);
        toolbarText.setTypeface(toolbarText.getTypeface(), Typeface.BOLD);
        // The whole ad block sits in a try, so an ad failure is only logged and the note form
        // below is still set up.
        try {
            if (AdUtils.shouldShowAd()) {
                String str = AutofillPrefs.getAdsPlatform();
                // Ads run only when the platform is Facebook, in any letter case, and
                // ModelHolder.fileItem is present to supply the interstitial id.
                if (str != null && !TextUtils.isEmpty(str) && str.equalsIgnoreCase("Facebook") && ModelHolder.fileItem != null) {
                    FacebookAdsManager facebookAdsManager = new FacebookAdsManager(this);
                    // A fresh ad is loaded when none exists, when it has not finished loading, or
                    // when it was invalidated. Only an ad that is loaded and still valid reaches
                    // the show branch.
                    if (facebookAdsManager.getInterstitialAd() == null || !facebookAdsManager.getInterstitialAd().isAdLoaded() || facebookAdsManager.getInterstitialAd().isAdInvalidated()) {
                        facebookAdsManager.loadInterstitialAd(this, ModelHolder.fileItem.interstitialId);
                    } else {
                        // Show the loaded interstitial roughly one time in five
                        if ((new Random()).nextInt(5) == 1) {
                            facebookAdsManager.getInterstitialAd().show();
                            AdUtils.onInterstitialShown();
                        }
                        // The listener is attached whether or not the random draw showed the ad.
                        facebookAdsManager.getInterstitialAd().buildLoadAdConfig().withAdListener(new CardDetailsAdListener(this, facebookAdsManager));
                    }
                }
            }
        } catch (Exception e) {
            Log.e("InterstitialAdException", "showInterstitialAd: " + e.toString());
        }
        this.launchIntent = this.getIntent();
        // No extras means a blank note to create. noteMode becomes "false", so a save later takes the
        // insert branch in onClick.
        if (this.launchIntent.getExtras() == null) {
            this.noteMode = "false";
            this.findViewById(R.id.btn_close).setOnClickListener(this);
            this.findViewById(R.id.relNextBtn).setOnClickListener(this);
            this.nameErrorText = this.findViewById(R.id.name_clear);
            TextView folderClear = this.findViewById(R.id.folder_clear);
            TextView noteClear = this.findViewById(R.id.note_clear);
            this.nameEditText = this.findViewById(R.id.etName);
            this.folderEditText = this.findViewById(R.id.etFolder);
            this.noteEditText = this.findViewById(R.id.etNote);
            this.favouriteSwitch = this.findViewById(R.id.favourite);
            this.customFieldLayout = this.findViewById(R.id.btn_customField);
        } else {
            // With extras present, "view" must be supplied. A missing "view" leaves noteMode null and the
            // equals call below throws.
            this.noteId = this.launchIntent.getExtras().getInt("id");
            // The displayed name comes from the "name" extra, not from the stored row, so callers
            // must pass it in both view and edit modes.
            String name = this.launchIntent.getExtras().getString("name");
            this.noteMode = this.launchIntent.getExtras().getString("view");
            // Exactly "view" gives the read-only layout. Any other value, such as "edit", takes
            // the editable branch.
            if (this.noteMode.equals("view")) {
                int id = this.noteId;
                // The row is looked up by noteId, and it supplies folder, fav and note but not the
                // name.
                SecureNoteModel obj = new DatabaseHelper(this).getSecureNote(id);
                String folder = obj.folder;
                String fav = obj.fav;
                String note = obj.note;
                String cusField = obj.customField;
                String status = obj.status;
                this.findViewById(R.id.btn_close).setOnClickListener(this);
                // Hiding the next button leaves no way to save in this mode, so only close gets a
                // listener.
                this.findViewById(R.id.relNextBtn).setVisibility(View.GONE);
                this.nameErrorText = this.findViewById(R.id.name_clear);
                TextView folderClear = this.findViewById(R.id.folder_clear);
                TextView noteClear = this.findViewById(R.id.note_clear);
                EditText nameEdit = this.nameEditText = this.findViewById(R.id.etName);
                nameEdit.setText(name);
                // Turning off clicks and focus keeps the keyboard from opening, which makes the
                // field read-only while its text stays visible.
                nameEdit.setClickable(false);
                nameEdit.setFocusable(false);
                EditText folderEdit = this.folderEditText = this.findViewById(R.id.etFolder);
                folderEdit.setText(folder);
                folderEdit.setClickable(false);
                folderEdit.setFocusable(false);
                EditText noteEdit = this.noteEditText = this.findViewById(R.id.etNote);
                noteEdit.setText(note);
                noteEdit.setClickable(false);
                noteEdit.setFocusable(false);
                Switch favouriteToggle = this.favouriteSwitch = this.findViewById(R.id.favourite);
                // View mode shows the stored fav value ("true" or "false").
                favouriteToggle.setChecked(Boolean.parseBoolean(fav));
                LinearLayout customFieldButton = this.customFieldLayout = this.findViewById(R.id.btn_customField);
                // The custom field button is hidden, so the read-only screen offers nothing to
                // edit.
                customFieldButton.setVisibility(View.GONE);
            } else {
                int id = this.noteId;
                SecureNoteModel storedNote = new DatabaseHelper(this).getSecureNote(id);
                String folder = storedNote.folder;
                String storedFav = storedNote.fav;
                String note = storedNote.note;
                String cusField = storedNote.customField;
                String status = storedNote.status;
                this.findViewById(R.id.btn_close).setOnClickListener(this);
                // Save is enabled here. Whether onClick updates or inserts depends on noteMode
                // being exactly "edit".
                this.findViewById(R.id.relNextBtn).setOnClickListener(this);
                this.nameErrorText = this.findViewById(R.id.name_clear);
                TextView folderClear = this.findViewById(R.id.folder_clear);
                TextView noteClear = this.findViewById(R.id.note_clear);
                EditText nameEdit = this.nameEditText = this.findViewById(R.id.etName);
                nameEdit.setText(name);
                EditText folderEdit = this.folderEditText = this.findViewById(R.id.etFolder);
                folderEdit.setText(folder);
                EditText noteEdit = this.noteEditText = this.findViewById(R.id.etNote);
                noteEdit.setText(note);
                Switch favouriteToggle = this.favouriteSwitch = this.findViewById(R.id.favourite);
                favouriteToggle.setChecked(Boolean.parseBoolean(storedFav));
                // Unlike view mode, the custom field layout stays visible, but this code sets no
                // click listener on it.
                this.customFieldLayout = this.findViewById(R.id.btn_customField);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not call super; the dispatcher's fallback closes the screen.
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onClick(View clickedView) {
        // Only relNextBtn and btn_close act; any other id falls to default and does nothing.
        switch (clickedView.getId()) {
            default:
                break;
            case R.id.relNextBtn:
                // Both tests are needed for a non-blank name. The length test rejects "", and the
                // trim test rejects "   ", which has length 3 but trims to empty.
                if ((this.nameEditText.getText().length() > 0) && (!TextUtils.isEmpty(this.nameEditText.getText().toString().trim()))) {
                    // Only "edit" updates an existing row. "false" from a blank launch, or any
                    // other value, inserts a new row in the branch below.
                    if (this.noteMode.equals("edit")) {
                        int id = this.noteId;
                        String name = String.valueOf(this.nameEditText.getText());
                        String folder = String.valueOf(this.folderEditText.getText());
                        String fav = String.valueOf(this.favouriteSwitch.isChecked());
                        String note = String.valueOf(this.noteEditText.getText());
                        Prefrncemanager.getRegId();
                        DatabaseHelper database = new DatabaseHelper(this);
                        // The update runs only when secureNoteExists returns 0. Otherwise nothing
                        // is written, yet the screen still closes at the onBackPressed call below.
                        if (database.secureNoteExists(id) == 0) {
                            SQLiteDatabase sqLiteDatabase = database.getWritableDatabase();
                            ContentValues values = new ContentValues();
                            values.put("name", name);
                            values.put("folder_path", folder);
                            values.put("fav", fav);
                            values.put("note", note);
                            // Only name, folder_path, fav and note change, so custom_field,
                            // owner_id and status keep their stored values. The row is matched on
                            // the integer noteId, for example "id=7".
                            sqLiteDatabase.update("user_securenote", values, "id=" + id, null);
                            sqLiteDatabase.close();
                        }
                    } else {
                        String name = String.valueOf(this.nameEditText.getText());
                        String folder = String.valueOf(this.folderEditText.getText());
                        String fav = String.valueOf(this.favouriteSwitch.isChecked());
                        String note = String.valueOf(this.noteEditText.getText());
                        // custom_field is stored as SQL NULL for new notes, because ContentValues
                        // keeps a null String value as null.
                        String customField = null;
                        int userId = Prefrncemanager.getRegId();
                        DatabaseHelper database = new DatabaseHelper(this);
                        SQLiteDatabase sqLiteDatabase = database.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        values.put("name", name);
                        values.put("folder_path", folder);
                        values.put("fav", fav);
                        values.put("note", note);
                        values.put("custom_field", customField);
                        // The note is tied to the current user's id from Prefrncemanager, and
                        // status starts at "0".
                        values.put("owner_id", Integer.valueOf(userId));
                        values.put("status", "0");
                        sqLiteDatabase.insert("user_securenote", null, values);
                        sqLiteDatabase.close();
                    }
                    // Both save paths close the screen right after writing, and the database
                    // handle is already closed by then.
                    onBackPressed();
                    break;
                }
                // Reached only when the name check fails. The screen stays open and shows the
                // message in red in nameErrorText.
                this.nameErrorText.setText("Name field is required.");
                this.nameErrorText.setTextColor(Color.RED);
                break;
            case R.id.btn_close:
                // Close leaves without saving any edits.
                onBackPressed();
                break;
        }
    }
}
