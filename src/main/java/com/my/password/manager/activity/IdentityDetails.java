/*
 * Collects one identity record from a form, validates it when the next button is pressed, and
 * inserts it as a row in the user_identity table before leaving the screen. onCreate inflates the
 * layout, applies the font, may show or preload a Facebook interstitial, fills the title spinner
 * and binds every input field. onClick checks the name, email and phone rules and only then calls
 * saveIdentity, which reads the fields bound in onCreate, so onCreate must have run before any
 * save. The close button and a successful save both leave through onBackPressed.
 */
package com.my.password.manager.activity;

import androidx.appcompat.app.AppCompatActivity;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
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

import app.ads.FacebookAdsManager;
import app.listeners.IdentityDetailsAdListener;
import app.prefs.AdBannerHelper;
import app.prefs.AutofillPrefs;
import app.prefs.DatabaseHelper;
import app.prefs.ModelHolder;
import app.util.AdUtils;

import com.my.password.manager.R;
import com.my.password.manager.util.Prefrncemanager;

import java.util.Random;

/**
 * The activity is its own click and spinner listener, so it passes itself as this to the button
 * and spinner setters in onCreate.
 */
public class IdentityDetails extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    public TextView toolbarText;
    public RelativeLayout mainLayout;
    public Spinner titleSpinner;
    /**
     * All of these are assigned in onCreate, and saveIdentity reads each one, so a field left
     * unbound there would fail at save time.
     */
    public EditText firstNameInput, middleNameInput, lastNameInput, usernameInput, companyInput, passportNumberInput, licenceNumberInput, cityInput, countryInput,
            postCodeInput, emailInput, phoneInput, address1Input, address2Input, address3Input, folderInput, noteInput, nameInput, nationalInsuranceInput;

    public Switch favouriteSwitch;

    /**
     * These three labels are kept as fields because onClick writes red error messages into them;
     * the other clear labels are only local to onCreate.
     */
    public TextView nameClearText, emailClearText, phoneClearText;
    /**
     * Index 0 is a placeholder, and saveIdentity stores whatever string is selected, so a spinner
     * left untouched saves "-- Select --" as the title.
     */
    public String[] titleOptions = {"-- Select --", "Mr", "Mrs", "Ms", "Dr"};

    /**
     * Reads every input as a string, maps each one to a user_identity column in a ContentValues,
     * and inserts a single row. Empty inputs are stored as empty strings, not nulls, and no field
     * other than those checked in onClick is validated here.
     */
    public final void saveIdentity() {
        String name = String.valueOf(nameInput.getText());
        String title = String.valueOf(titleSpinner.getSelectedItem());

        String first_name = String.valueOf(firstNameInput.getText());
        String middle_name = String.valueOf(middleNameInput.getText());
        String last_name = String.valueOf(lastNameInput.getText());
        String username = String.valueOf(usernameInput.getText());
        String company = String.valueOf(companyInput.getText());
        String national_insurance_number = String.valueOf(nationalInsuranceInput.getText());
        String passport_number = String.valueOf(passportNumberInput.getText());
        String licence_number = String.valueOf(licenceNumberInput.getText());
        String email = String.valueOf(emailInput.getText());
        String phone = String.valueOf(phoneInput.getText());

        String address1 = String.valueOf(address1Input.getText());
        String address2 = String.valueOf(address2Input.getText());
        String address3 = String.valueOf(address3Input.getText());
        String city = String.valueOf(cityInput.getText());
        String country = String.valueOf(countryInput.getText());
        String post_code = String.valueOf(postCodeInput.getText());
        String folder = String.valueOf(folderInput.getText());

        // The favourite flag is stored as the text "true" or "false" rather than as a number.
        String favourite = String.valueOf(favouriteSwitch.isChecked());
        String note = String.valueOf(noteInput.getText());
        // Links the new row to the current user through the id held by Prefrncemanager.
        int Reg_id = Prefrncemanager.getRegId();
        DatabaseHelper databaseHelper = new DatabaseHelper(IdentityDetails.this);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("title", title);
        cv.put("first_name", first_name);
        cv.put("middle_name", middle_name);
        cv.put("last_name", last_name);
        cv.put("username", username);
        cv.put("company", company);
        cv.put("national_insurance_number", national_insurance_number);
        cv.put("passport_number", passport_number);
        cv.put("licence_number", licence_number);
        cv.put("email", email);
        cv.put("phone", phone);

        cv.put("address1", address1);
        cv.put("address2", address2);
        cv.put("address3", address3);
        cv.put("city_town", city);
        cv.put("country", country);
        cv.put("postcode", post_code);
        cv.put("folder_path", folder);
        cv.put("fav", favourite);
        cv.put("note", note);
        // The cast selects the String overload of put, because a bare null would match several put
        // overloads and not compile.
        cv.put("custom_field", (String) null);
        cv.put("owner_id", Reg_id);
        // Every newly saved identity starts with status "0".
        cv.put("status", "0");

        // The row id that insert returns is not read, and the database is closed right after this
        // single write, since each save opens its own helper.
        db.insert("user_identity", null, cv);
        db.close();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before any findViewById call below, or those lookups return
        // null.
        setContentView(R.layout.activity_identity_details);

        AdUtils.setupDecorView(getWindow().getDecorView(), IdentityDetails.this);

        toolbarText = (TextView) findViewById(R.id.toolbarTxt);
        mainLayout = findViewById(R.id.reMain);
        AdBannerHelper adBannerHelper = new AdBannerHelper();
        adBannerHelper.applyFont(getApplicationContext(), mainLayout);
        toolbarText.setTypeface(toolbarText.getTypeface(),Typeface.BOLD);
        try {
            // Any exception in the ad block is caught and only logged, so an ad failure never
            // stops the form from being set up.
            if (AdUtils.shouldShowAd()) {
                String adsplatform = AutofillPrefs.getAdsPlatform();

                // Only the Facebook platform is handled, and the name is compared ignoring case,
                // so "facebook" also matches.
                if (adsplatform != null && !TextUtils.isEmpty(adsplatform) && adsplatform.equalsIgnoreCase("Facebook")) {
                    // Ads need ModelHolder.fileItem, because it supplies the interstitial id used
                    // when loading.
                    if (ModelHolder.fileItem != null){
                        FacebookAdsManager adsManager = new FacebookAdsManager(IdentityDetails.this);

                        // An ad is only shown when it is loaded and not invalidated; otherwise the
                        // else branch starts a load for a later visit.
                        if (adsManager.getInterstitialAd() != null && adsManager.getInterstitialAd().isAdLoaded() && !adsManager.getInterstitialAd().isAdInvalidated()) {
                            // Show the loaded interstitial about one time in five
                            int number = new Random().nextInt(5);

                            if (number == 1){
                                adsManager.getInterstitialAd().show();
                                // Lets AdUtils record that an interstitial was just shown.
                                AdUtils.onInterstitialShown();
                            }
                            adsManager.getInterstitialAd().buildLoadAdConfig().withAdListener(new IdentityDetailsAdListener(this, adsManager));
                        }
                        else {
                            // Starts loading an interstitial with the configured id.
                            adsManager.loadInterstitialAd(IdentityDetails.this, ModelHolder.fileItem.interstitialId);
                        }
                    }
                }
            }
        }
        catch (Exception e){
            Log.e("InterstitialAdException", "showInterstitialAd: " + e.getMessage());
        }

        titleSpinner = findViewById(R.id.titleSpinner);
        titleSpinner.setOnItemSelectedListener(this);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_item, titleOptions);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // This call replaces the resource set on the line above, so the dropdown rows use
        // spinner_item, the same layout as the closed spinner.
        adapter.setDropDownViewResource(R.layout.spinner_item);
        titleSpinner.setAdapter(adapter);

        ImageView buttonClose = findViewById(R.id.btn_close);
        // The close and next buttons both route to onClick, which tells them apart by view id.
        buttonClose.setOnClickListener(this);

        RelativeLayout nextBtn = findViewById(R.id.relNextBtn);
        nextBtn.setOnClickListener(this);

        nameClearText = findViewById(R.id.name_clear);
        TextView folderClearText = findViewById(R.id.folder_clear);
        TextView noteClearText = findViewById(R.id.note_clear);

        nameInput = findViewById(R.id.etName);
        folderInput = findViewById(R.id.etFolder);
        noteInput = findViewById(R.id.etNote);

        firstNameInput = findViewById(R.id.etFirstName);
        middleNameInput = findViewById(R.id.etMiddleName);
        lastNameInput = findViewById(R.id.etLastName);
        usernameInput = findViewById(R.id.etUsername);
        companyInput = findViewById(R.id.etCompany);
        nationalInsuranceInput = findViewById(R.id.etNationalInsuranceNumber);
        passportNumberInput = findViewById(R.id.etPassportNumber);
        licenceNumberInput = findViewById(R.id.etlicenceNumber);
        emailInput = findViewById(R.id.etemail);
        phoneInput = findViewById(R.id.etPhone);

        address1Input = findViewById(R.id.etAddress1);
        address2Input = findViewById(R.id.etAddress2);
        address3Input = findViewById(R.id.etAddress3);
        cityInput = findViewById(R.id.etCity);
        countryInput = findViewById(R.id.etCountry);
        postCodeInput = findViewById(R.id.etPostCode);

        titleSpinner = findViewById(R.id.titleSpinner);
        favouriteSwitch = findViewById(R.id.favourite);

        LinearLayout custom_field_btn = findViewById(R.id.btn_customField);

        TextView firstNameClearText = findViewById(R.id.first_name_clear);
        TextView middleNameClearText = findViewById(R.id.middle_name_clear);
        TextView lastNameClearText = findViewById(R.id.last_name_clear);
        TextView usernameClearText = findViewById(R.id.username_clear);
        TextView companyClearText = findViewById(R.id.company_clear);
        TextView nationalInsuranceClearText = findViewById(R.id.national_insurance_number_clear);
        TextView passportNumberClearText = findViewById(R.id.passport_number_clear);
        TextView licenceNumberClearText = findViewById(R.id.licence_number_clear);
        emailClearText = findViewById(R.id.email_clear);
        phoneClearText = findViewById(R.id.Phone_clear);
        TextView address1ClearText = findViewById(R.id.Address_1_clear);
        TextView address2ClearText = findViewById(R.id.Address_2_clear);
        TextView address3ClearText = findViewById(R.id.Address_3_clear);
        TextView cityClearText = findViewById(R.id.City_clear);
        TextView countryClearText = findViewById(R.id.country_clear);
        TextView postCodeClearText = findViewById(R.id.post_code_clear);
        folderClearText = findViewById(R.id.folder_clear);
        noteClearText = findViewById(R.id.note_clear);

    }

    /**
     * Used both by the close button and after a successful save to finish the screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                onBackPressed();
                break;
            case R.id.relNextBtn:
                // The name is required: the trim means a name of only spaces, such as "   ", is
                // treated as empty and shows the error without saving.
                if (nameInput.getText().length() <= 0 || TextUtils.isEmpty(nameInput.getText().toString().trim())) {
                    nameClearText.setText("Name field is required.");
                    nameClearText.setTextColor(Color.RED);
                    break;
                }
                else {
                    // Email is optional; it is matched against Patterns.EMAIL_ADDRESS only when
                    // something was typed.
                    if (!emailInput.getText().toString().isEmpty()){
                        if (!Patterns.EMAIL_ADDRESS.matcher(emailInput.getText()).matches()) {
                            emailClearText.setText("Wrong email address.");
                            emailClearText.setTextColor(Color.RED);
                            break;
                        }
                        else {
                            // Phone is optional, but if present its length must be exactly 10
                            // characters. For example, "0123456789" passes, while "012345678" (9
                            // characters) or "+441234567890" (13) fails; every character counts,
                            // including spaces and the plus sign.
                            if (phoneInput.getText().toString().isEmpty() || (phoneInput.getText().length() > 9 && phoneInput.getText().length() < 11)) {
                                saveIdentity();
                                onBackPressed();
                                break;
                            }
                            else {
                                phoneClearText.setText("Wrong phone number.");
                                phoneClearText.setTextColor(Color.RED);
                                break;
                            }
                        }
                    }
                    else {
                        // With no email entered, the same ten-character phone rule applies.
                        if (!phoneInput.getText().toString().isEmpty()){
                            if (phoneInput.getText().length() > 9 && phoneInput.getText().length() < 11) {
                                saveIdentity();
                                onBackPressed();
                                break;
                            }
                            else {
                                phoneClearText.setText("Wrong phone number.");
                                phoneClearText.setTextColor(Color.RED);
                                break;
                            }
                        }
                        else {
                            // With both email and phone empty, only the name rule has applied, so
                            // the identity is saved directly.
                            saveIdentity();
                            onBackPressed();
                            break;
                        }
                    }
                }
        }
    }

    /**
     * Selection changes are ignored here because saveIdentity reads the selected title directly
     * from the spinner at save time.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    /**
     * Nothing to reset; the spinner always has an adapter item to fall back on when saving.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
