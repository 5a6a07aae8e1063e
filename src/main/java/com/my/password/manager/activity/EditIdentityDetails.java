/*
 * Shows a form for editing one saved identity, pre-filled from the database row whose id arrives
 * in the launching intent. onCreate loads the row and copies each column into its field, the title
 * spinner and the favourite switch. Tapping the next button requires a name that is not blank. It
 * then reads every field and updates the matching "user_identity" row directly on the UI thread
 * before closing the screen. Unlike the card editor, there are no images and no background task.
 */
package com.my.password.manager.activity;

import androidx.appcompat.app.AppCompatActivity;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import app.util.AdUtils;

import com.my.password.manager.R;
import app.prefs.AdBannerHelper;
import app.prefs.DatabaseHelper;
import app.identity.model.IdentityDataModel;
import com.my.password.manager.util.Prefrncemanager;

public class EditIdentityDetails extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    public Intent intent;
    public TextView toolbarTitle;
    public EditText folderField;
    public EditText noteField;
    public EditText firstNameField;
    public EditText middleNameField;
    public EditText lastNameField;
    public EditText usernameField;
    public EditText companyField;
    public EditText nationalInsuranceField;
    public EditText passportField;
    public EditText licenceField;
    public EditText emailField;
    public EditText phoneField;
    public EditText address1Field;
    public EditText address2Field;
    public EditText address3Field;
    public EditText cityField;
    public EditText countryField;
    public EditText postCodeField;
    public Switch favouriteSwitch;
    public TextView nameError;
    public EditText nameField;
    public RelativeLayout nextButtonLayout;
    public RelativeLayout mainLayout;
    /**
     * Set once in onCreate from the intent's "id" extra; onClick uses it to pick the row to
     * update.
     */
    public int identityId;
    public Spinner titleSpinner;

    /**
     * The stored title must equal one entry exactly to be preselected. For example, "Dr" is at
     * index 4, and index 0 is the placeholder.
     */
    public String[] titleOptions = { "-- Select --", "Mr", "Mrs", "Ms", "Dr" };


    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }


    @Override
    @SuppressLint("ResourceAsColor")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                onBackPressed();
                break;

            case R.id.relNextBtn:
                // The trim check rejects names made only of whitespace, which the length check
                // alone would accept.
                if (nameField.getText().length() > 0 && !TextUtils.isEmpty(nameField.getText().toString().trim())) {

                    String name = String.valueOf(nameField.getText());
                    // The chosen spinner label is saved as is, including "-- Select --" when no
                    // title was picked.
                    String title = String.valueOf(titleSpinner.getSelectedItem());
                    String firstname = String.valueOf(firstNameField.getText());
                    String middlename = String.valueOf(middleNameField.getText());
                    String lastname = String.valueOf(lastNameField.getText());
                    String user_name = String.valueOf(usernameField.getText());
                    String company = String.valueOf(companyField.getText());
                    String nation_in_sur_number = String.valueOf(nationalInsuranceField.getText());
                    String passport_number = String.valueOf(passportField.getText());
                    String lice_number = String.valueOf(licenceField.getText());
                    String email = String.valueOf(emailField.getText());
                    String phone = String.valueOf(phoneField.getText());
                    String address1 = String.valueOf(address1Field.getText());
                    String address2 = String.valueOf(address2Field.getText());
                    String address3 = String.valueOf(address3Field.getText());
                    String city = String.valueOf(cityField.getText());
                    String country = String.valueOf(countryField.getText());
                    String post_code = String.valueOf(postCodeField.getText());
                    String folder = String.valueOf(folderField.getText());
                    // Saved as "true" or "false", which onCreate reads back with
                    // Boolean.parseBoolean.
                    String fav = String.valueOf(favouriteSwitch.isChecked());
                    String note = String.valueOf(noteField.getText());

                    Prefrncemanager.getRegId();

                    DatabaseHelper db = new DatabaseHelper(this);
                    // The write runs only when identityExists returns 0 for this id; any other
                    // result skips it.
                    if(db.identityExists(identityId)==0) {
                        SQLiteDatabase _mydatabase = db.getWritableDatabase();
                        ContentValues values = new ContentValues();

                        values.put("name", name);
                        values.put("title", title);
                        values.put("first_name", firstname);
                        values.put("middle_name", middlename);
                        values.put("last_name", lastname);

                        values.put("username", user_name);
                        values.put("company", company);
                        values.put("national_insurance_number", nation_in_sur_number);
                        values.put("passport_number", passport_number);
                        values.put("licence_number", lice_number);

                        values.put("email", email);
                        values.put("phone", phone);
                        values.put("address1", address1);
                        values.put("address2", address2);
                        values.put("address3", address3);

                        values.put("city_town", city);
                        values.put("country", country);
                        values.put("postcode", post_code);
                        values.put("folder_path", folder);
                        values.put("fav", fav);

                        values.put("note", note);

                        // The where clause is built by string concatenation, so id 7 gives "id=7",
                        // with no selection arguments.
                        _mydatabase.update("user_identity", values, "id" + "=" + identityId, null);
                        _mydatabase.close();
                    }


                    // The screen closes whether or not the update branch ran, since this call sits
                    // outside that check.
                    onBackPressed();
                } else {
                    nameError.setText("Name field is required.");
                    nameError.setTextColor(Color.RED);
                }

                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_identity_details);

        View decorView = getWindow().getDecorView();


        AdUtils.setupDecorView(decorView,this);
        toolbarTitle = findViewById(R.id.toolbarTxt);

        mainLayout = findViewById(R.id.reMain);
        AdBannerHelper adBannerHelper = new AdBannerHelper();
        adBannerHelper.applyFont(getApplicationContext(), mainLayout);
        toolbarTitle.setTypeface(toolbarTitle.getTypeface(), Typeface.BOLD);

        intent = getIntent();
        // The intent must carry extras, or getExtras() returns null. A missing "id" key reads as
        // 0.
        identityId = intent.getExtras().getInt("id");
        DatabaseHelper db_ = new DatabaseHelper(this);
        IdentityDataModel data = db_.getIdentity(identityId);

        titleSpinner = findViewById(R.id.titleSpinner);
        titleSpinner.setOnItemSelectedListener(this);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_item, titleOptions);
        titleSpinner.setAdapter(adapter);
        // If the stored title matches no entry, getPosition returns -1.
        int selectedIndex = adapter.getPosition(data.title);
        titleSpinner.setSelection(selectedIndex);

        ImageView btnClose = findViewById(R.id.btn_close);
        btnClose.setOnClickListener(this);
        nextButtonLayout = findViewById(R.id.relNextBtn);
        nextButtonLayout.setOnClickListener(this);
        nameError = findViewById(R.id.name_clear);

        TextView folderError = findViewById(R.id.folder_clear);
        TextView noteError = findViewById(R.id.note_clear);
        nameField = (EditText) findViewById(R.id.etName);
        // Each field is filled from the column of the same meaning, and onClick writes the fields
        // back to those same columns.
        nameField.setText(data.name);

        folderField = (EditText) findViewById(R.id.etFolder);
        folderField.setText(data.folderPath);
        noteField = (EditText) findViewById(R.id.etNote);
        noteField.setText(data.note);

        firstNameField = (EditText) findViewById(R.id.etFirstName);
        firstNameField.setText(data.firstName);

        middleNameField = (EditText) findViewById(R.id.etMiddleName);
        middleNameField.setText(data.middleName);

        lastNameField = (EditText)findViewById(R.id.etLastName);
        lastNameField.setText(data.lastName);

        usernameField = (EditText)findViewById(R.id.etUsername);
        usernameField.setText(data.username);

        companyField = (EditText)findViewById(R.id.etCompany);
        companyField.setText(data.company);

        nationalInsuranceField = (EditText)findViewById(R.id.etNationalInsuranceNumber);
        nationalInsuranceField.setText(data.nationalInsuranceNumber);

        passportField = (EditText)findViewById(R.id.etPassportNumber);
        passportField.setText(data.passportNumber);

        licenceField = (EditText)findViewById(R.id.etlicenceNumber);
        licenceField.setText(data.licenceNumber);

        emailField = (EditText)findViewById(R.id.etemail);
        emailField.setText(data.email);

        phoneField = (EditText)findViewById(R.id.etPhone);
        phoneField.setText(data.phone);

        address1Field = (EditText)findViewById(R.id.etAddress1);
        address1Field.setText(data.address1);

        address2Field = (EditText)findViewById(R.id.etAddress2);
        address2Field.setText(data.address2);

        address3Field = (EditText)findViewById(R.id.etAddress3);
        address3Field.setText(data.address3);

        cityField = (EditText)findViewById(R.id.etCity);
        cityField.setText(data.cityTown);

        countryField = (EditText)findViewById(R.id.etCountry);
        countryField.setText(data.country);

        postCodeField = (EditText)findViewById(R.id.etPostCode);
        postCodeField.setText(data.postcode);

        // The spinner is looked up again with the same id as above, so the adapter and selection
        // set earlier stay in place.
        titleSpinner = (Spinner) findViewById(R.id.titleSpinner);
        favouriteSwitch = (Switch) findViewById(R.id.favourite);
        // A null or unrecognised stored value parses as false, leaving the switch off.
        favouriteSwitch.setChecked(Boolean.parseBoolean(data.fav));
        LinearLayout customField = (LinearLayout)findViewById(R.id.btn_customField);
        TextView titleError = (TextView)findViewById(R.id.first_name_clear);
        TextView firstNameError = (TextView)findViewById(R.id.middle_name_clear);
        TextView middleNameError = (TextView)findViewById(R.id.last_name_clear);
        TextView lastNameError = (TextView)findViewById(R.id.username_clear);
        TextView usernameError = (TextView)findViewById(R.id.company_clear);
        TextView companyError = (TextView)findViewById(R.id.national_insurance_number_clear);
        TextView nationalInsuranceError = (TextView)findViewById(R.id.passport_number_clear);
        TextView passportNumberError = (TextView)findViewById(R.id.licence_number_clear);
        TextView licenceNumberError = (TextView)findViewById(R.id.email_clear);
        TextView emailError = (TextView)findViewById(R.id.Phone_clear);
        TextView phoneError = (TextView)findViewById(R.id.Address_1_clear);
        TextView address1Error = (TextView)findViewById(R.id.Address_2_clear);
        TextView address2Error = (TextView)findViewById(R.id.Address_3_clear);
        TextView address3Error = (TextView)findViewById(R.id.City_clear);
        TextView cityError = (TextView)findViewById(R.id.country_clear);
        TextView countryError = (TextView)findViewById(R.id.post_code_clear);
        TextView postCodeError = (TextView)findViewById(R.id.folder_clear);
        TextView noteErr = (TextView)findViewById(R.id.note_clear);


    }
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
