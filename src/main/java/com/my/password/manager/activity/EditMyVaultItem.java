/*
 * Loads one vault entry by the integer id passed in the launching intent, fills the edit fields
 * with it, and on the next button writes the edited fields back to the data table. onCreate reads
 * the id before initViews, which needs it for the getLogin lookup. onClick then reuses the same
 * id, plus the url kept from that lookup, for the update. The activity also toggles password
 * masking and returns to Home after saving.
 */
package com.my.password.manager.activity;

import androidx.appcompat.app.AppCompatActivity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import app.util.AdUtils;
import app.identity.model.DataModel;
import app.prefs.AdBannerHelper;
import app.prefs.DatabaseHelper;

import com.my.password.manager.R;

public class EditMyVaultItem extends AppCompatActivity implements View.OnClickListener{

    public ImageView closeButton;
    public ImageView passVisibilityIcon;
    public RelativeLayout nextButton;
    public TextView nameView,usernameView,emailView,mobileView,
    passwordView,folderView,noteView;
    public Intent intent;
    /**
     * Holds the stored URL loaded in initViews. No field here edits it, so saving writes it back
     * as it was loaded.
     */
    public String url;
    public Switch favouriteSwitch;
    public TextView toolbarText;
    /**
     * Row id of the entry being edited. onCreate sets it from the "id" extra, and it is used both
     * to load the row and to update it.
     */
    public int vaultItemId;
    /**
     * Tracks which transformation the toggle last applied. It starts false, so the first tap
     * switches the password to plain text.
     */
    public boolean passwordVisible =false;
    public RelativeLayout mainLayout;

    @Override
    public void onBackPressed() {
        // Routes back presses through the dispatcher so that any registered callbacks run before
        // the default back handling.
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.relNextBtn:
                // Collects the current text of each field as a String. The favourite switch
                // becomes "true" or "false" through String.valueOf.
                DataModel model=new DataModel();
                model.name=String.valueOf(nameView.getText());
                model.url=url;
                model.username=String.valueOf(usernameView.getText());
                model.phone=String.valueOf(mobileView.getText());
                model.email=String.valueOf(emailView.getText());
                model.password=String.valueOf(passwordView.getText());
                model.note=String.valueOf(noteView.getText());
                model.folderPath=String.valueOf(folderView.getText());
                model.fav=String.valueOf(favouriteSwitch.isChecked());
                DatabaseHelper dbHelper = new DatabaseHelper(EditMyVaultItem.this);

                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // Checks only that the id exists. The cursor decides whether the update runs, and
                // its column is never read.
                String selection = "select id from data WHERE id= ? ";
                String selectionArgs[] = new String[]{String.valueOf(vaultItemId)};
                final Cursor cursor = db.rawQuery(selection, selectionArgs);
                // only existing items are updated
                if(cursor.moveToFirst()){
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("name",model.name);
                    contentValues.put("url",model.url);
                    contentValues.put("username",model.username);
                    contentValues.put("phone",model.phone);
                    contentValues.put("email",model.email);
                    contentValues.put("password",model.password);
                    contentValues.put("note",model.note);
                    contentValues.put("folder_path",model.folderPath);
                    contentValues.put("fav",model.fav);

                    String updateSelection = "id = ?";
                    String[] updateSelectionArgs = { String.valueOf(vaultItemId) };
                    // Overwrites all nine columns of the matching row, including url, with the
                    // values collected above.
                    db.update("data", contentValues, updateSelection, updateSelectionArgs);
                }
                // The cursor and database are closed whether or not a row matched.
                cursor.close();
                db.close();
                // Home starts whether the update ran or no row matched. Finishing keeps back
                // navigation from returning to this edit screen.
                startActivity(new Intent(getApplicationContext(),Home.class));
                finish();
                break;

            case R.id.btn_close:
                onBackPressed();
                break;

            case R.id.img_passVisibility:
                // Plain text is shown when currently masked and masking is restored otherwise,
                // with the icon swapped to match each state.
                if(!passwordVisible){
                    passwordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passVisibilityIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_visibility_24));
                    passwordVisible=true;
                }else{
                    passwordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passVisibilityIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_visibility_off_24));
                    passwordVisible=false;
                }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_my_vault_item);
        AdUtils.setupDecorView(getWindow().getDecorView(), EditMyVaultItem.this);
        toolbarText = (TextView)findViewById(R.id.toolbarTxt);
        mainLayout=(RelativeLayout)findViewById(R.id.reMain);
        new AdBannerHelper().applyFont(getApplicationContext(), mainLayout);
        toolbarText.setTypeface(toolbarText.getTypeface(), Typeface.BOLD);
        intent = getIntent();
        // getExtras must not be null, so the launching intent needs extras. If the "id" key is
        // absent, getInt returns 0.
        vaultItemId = intent.getExtras().getInt("id");
        // Runs after vaultItemId is set, since it loads the entry by that id.
        initViews();

    }

    private void initViews(){

        closeButton=(ImageView) findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);

        nextButton=(RelativeLayout)findViewById(R.id.relNextBtn);
        nextButton.setOnClickListener(this);

        DatabaseHelper db = new DatabaseHelper(EditMyVaultItem.this);
        // getLogin may return null, and the else branch below then leaves every field blank.
        DataModel dataModel = db.getLogin(vaultItemId);
        Log.e("EditMyVaultItem", "initViews: "+dataModel );
        String name,username,phone,email,password,note,type,ownerId,authenticationKey,folderPath,fav,status;
        if (dataModel!= null){
            name=dataModel.name;
            url=dataModel.url;
            username=dataModel.username;
            phone=dataModel.phone;
            email=dataModel.email;
            password=dataModel.password;
            note=dataModel.note;
            type=dataModel.type;
            ownerId=String.valueOf(dataModel.ownerId);
            authenticationKey=dataModel.authenticationKey;
            folderPath=dataModel.folderPath;
            fav=dataModel.fav;
            status=dataModel.status;
        }else {
            name = null;
            username = null;
            phone = null;
            email = null;
            password = null;
            note = null;
            folderPath = null;
            fav = null;
        }

        nameView=(TextView)findViewById(R.id.etName);
        usernameView=(TextView)findViewById(R.id.etUsername);
        emailView=(TextView)findViewById(R.id.etEmail);
        mobileView=(TextView)findViewById(R.id.etMobile);
        passwordView=(TextView)findViewById(R.id.etPassword);
        TextView urlView=(TextView) findViewById(R.id.etUri);
        folderView=(TextView) findViewById(R.id.etFolder);
        noteView=(TextView) findViewById(R.id.etNote);
        favouriteSwitch=(Switch)findViewById(R.id.favourite);


        nameView.setText(name);
        mobileView.setText(phone);
        emailView.setText(email);
        usernameView.setText(username);
        passwordView.setText(password);
        noteView.setText(note);
        folderView.setText(folderPath);
        // parseBoolean returns true only for "true", ignoring case. A null or any other stored
        // value leaves the switch off, and saving stores "false".
        favouriteSwitch.setChecked(Boolean.parseBoolean(fav));
        RelativeLayout btnNewUrl=(RelativeLayout)findViewById(R.id.btn_newUrl);

        passVisibilityIcon=(ImageView)findViewById(R.id.img_passVisibility);

        // All three click targets share this listener and are told apart by id in onClick.
        passVisibilityIcon.setOnClickListener(this);

    }
}
