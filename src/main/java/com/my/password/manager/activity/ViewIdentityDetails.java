/*
 * Shows one stored identity read-only. onCreate takes the record id from the intent's "id" extra
 * and loads the identity once through DatabaseHelper. It preselects a disabled title spinner and
 * copies each stored field into its EditText. The only action handled is the close button, which
 * goes through onBackPressed to the back dispatcher; the spinner's selection callbacks are empty.
 */
package com.my.password.manager.activity;

import androidx.appcompat.app.AppCompatActivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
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
import app.identity.model.IdentityDataModel;
import app.prefs.DatabaseHelper;
import app.prefs.AdBannerHelper;

import com.my.password.manager.R;

public class ViewIdentityDetails extends AppCompatActivity implements View.OnClickListener
        , AdapterView.OnItemSelectedListener {
    public RelativeLayout mainLayout;
    public Intent intent;
    /**
     * Holds the id of the identity on show, read from the "id" extra in onCreate.
     */
    public int cardId;

    public EditText nameInput, folderInput, noteInput, firstNameInput, middleNameInput, lastNameInput,
            usernameInput, companyInput, nationalInsuranceNumberInput, passportNumberInput,
            licenceNumberInput, emailInput, phoneInput, address1Input, address2Input, address3Input,
            cityInput, countryInput, postCodeInput;

    public Switch favouriteSwitch;
    public Spinner titleSpinner;
    /**
     * The stored title must match an entry exactly, e.g. "Dr" preselects position 4; any other
     * text makes getPosition return -1.
     */
    public String[] titleOptions = {"-- Select --", "Mr", "Mrs", "Ms", "Dr"};

    @Override
    public void onBackPressed() {
        // Delegates to the dispatcher so registered back callbacks run before the default finish;
        // the close button calls this too.
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_identity_details);
        AdUtils.setupDecorView(getWindow().getDecorView(), this);

        TextView toolbarTitle = ((TextView) findViewById(R.id.toolbarTxt));

        mainLayout = findViewById(R.id.reMain);

        AdBannerHelper adBannerHelper = new AdBannerHelper();

        adBannerHelper.applyFont(getApplicationContext(), mainLayout);

        toolbarTitle.setTypeface(toolbarTitle.getTypeface(), Typeface.BOLD);

        intent = getIntent();
        // The intent must carry extras; a missing "id" key gives 0.
        cardId = intent.getExtras().getInt("id");

        // Every field below reads from this model without a null check, so a model must exist for
        // the id.
        IdentityDataModel identityDataModel = new DatabaseHelper(ViewIdentityDetails.this).getIdentity(cardId);

        //Title Spinner
        titleSpinner = findViewById(R.id.titleSpinner);
        // Selection events from the title spinner arrive at onItemSelected and onNothingSelected,
        // both of which do nothing.
        titleSpinner.setOnItemSelectedListener(this);
        ArrayAdapter<String> titleOptionsAdapter = new ArrayAdapter<String>(getApplicationContext(),
                R.layout.spinner_item, titleOptions);
        titleSpinner.setAdapter(titleOptionsAdapter);
        int spinnerPosition = titleOptionsAdapter.getPosition(identityDataModel.title);
        titleSpinner.setSelection(spinnerPosition);
        // Disabling keeps the title view-only once the stored value is preselected.
        titleSpinner.setEnabled(false);

        ImageView closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);

        TextView textView_name_clear = findViewById(R.id.name_clear);
        TextView textView_folder_clear = findViewById(R.id.folder_clear);
        TextView textView_note_clear = findViewById(R.id.note_clear);

        //Name Input
        nameInput = findViewById(R.id.etName);
        nameInput.setText(identityDataModel.name);

        //Folder Input
        folderInput = findViewById(R.id.etFolder);
        // The folder field shows the model's folderPath.
        folderInput.setText(identityDataModel.folderPath);

        //Note Input
        noteInput = findViewById(R.id.etNote);
        noteInput.setText(identityDataModel.note);

        //First Name Input
        firstNameInput = findViewById(R.id.etFirstName);
        firstNameInput.setText(identityDataModel.firstName);

        //Middle Name Input
        middleNameInput = findViewById(R.id.etMiddleName);
        middleNameInput.setText(identityDataModel.middleName);

        //Last Name Input
        lastNameInput = findViewById(R.id.etLastName);
        lastNameInput.setText(identityDataModel.lastName);

        //Username Input
        usernameInput = findViewById(R.id.etUsername);
        usernameInput.setText(identityDataModel.username);

        //Company Input
        companyInput = findViewById(R.id.etCompany);
        companyInput.setText(identityDataModel.company);

        //National Insurance Number Input
        nationalInsuranceNumberInput = findViewById(R.id.etNationalInsuranceNumber);
        nationalInsuranceNumberInput.setText(identityDataModel.nationalInsuranceNumber);

        //Passport Number Input
        passportNumberInput = findViewById(R.id.etPassportNumber);
        passportNumberInput.setText(identityDataModel.passportNumber);

        //Licence Number Input
        licenceNumberInput = findViewById(R.id.etlicenceNumber);
        licenceNumberInput.setText(identityDataModel.licenceNumber);

        //Email Input
        emailInput = findViewById(R.id.etemail);
        emailInput.setText(identityDataModel.email);

        //Phone Input
        phoneInput = findViewById(R.id.etPhone);
        phoneInput.setText(identityDataModel.phone);

        //Address 1 Input
        address1Input = findViewById(R.id.etAddress1);
        address1Input.setText(identityDataModel.address1);

        //Address 2 Input
        address2Input = findViewById(R.id.etAddress2);
        address2Input.setText(identityDataModel.address2);

        //Address 3 Input
        address3Input = findViewById(R.id.etAddress3);
        address3Input.setText(identityDataModel.address3);

        //City Input
        cityInput = findViewById(R.id.etCity);
        // The city field shows the model's cityTown value.
        cityInput.setText(identityDataModel.cityTown);

        //Country Input
        countryInput = findViewById(R.id.etCountry);
        countryInput.setText(identityDataModel.country);

        //Post Code Input
        postCodeInput = findViewById(R.id.etPostCode);
        // The post code field is filled from the model's postcode field.
        postCodeInput.setText(identityDataModel.postcode);

        titleSpinner = findViewById(R.id.titleSpinner);

        //Favourite Switch
        favouriteSwitch = findViewById(R.id.favourite);
        // parseBoolean is true only for "true" in any letter case; null or other text leaves the
        // switch off.
        favouriteSwitch.setChecked(Boolean.parseBoolean(identityDataModel.fav));

        LinearLayout btn_custom_field = findViewById(R.id.btn_customField);

        TextView textView_first_name_clear = findViewById(R.id.first_name_clear);
        TextView textView_middle_name_clear = findViewById(R.id.middle_name_clear);
        TextView textView_last_name_clear = findViewById(R.id.last_name_clear);
        TextView textView_username_clear = findViewById(R.id.username_clear);
        TextView textView_company_clear = findViewById(R.id.company_clear);
        TextView textView_national_insurance_number_clear =
                findViewById(R.id.national_insurance_number_clear);
        TextView textView_passport_number_clear = findViewById(R.id.passport_number_clear);
        TextView textView_licence_number_clear = findViewById(R.id.licence_number_clear);
        TextView textView_email_clear = findViewById(R.id.email_clear);
        TextView textView_phone_clear = findViewById(R.id.Phone_clear);
        TextView textView_address_1_clear = findViewById(R.id.Address_1_clear);
        TextView textView_address_2_clear = findViewById(R.id.Address_2_clear);
        TextView textView_address_3_clear = findViewById(R.id.Address_3_clear);
        TextView textView_city_clear = findViewById(R.id.City_clear);
        TextView textView_country_clear = findViewById(R.id.country_clear);
        TextView textView_post_code_clear = findViewById(R.id.post_code_clear);
        textView_folder_clear = findViewById(R.id.folder_clear);
        textView_note_clear = findViewById(R.id.note_clear);

    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View v) {
        // Only the close button is registered with this listener, so it is the only branch.
        if (v.getId() == R.id.btn_close) {
            onBackPressed();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
