/*
 * Shows one stored payment card read-only. onCreate reads the card id from the launching intent
 * and loads the card once through DatabaseHelper. It then fills disabled brand and month spinners
 * and the text fields, and chooses between a CreditCardView preview and one image joining photos
 * of both card sides. Opening a card whose month is still set rewrites its expiry in the database
 * as "MM/YY" and clears the month. onClick closes the screen or toggles masking of the security
 * code, with passwordVisible as its only state.
 */
package com.my.password.manager.activity;

import androidx.appcompat.app.AppCompatActivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import app.card.ui.CardListFragment;
import app.listeners.CardFlipHandler;
import app.prefs.DatabaseHelper;
import app.prefs.AdBannerHelper;
import app.identity.model.CardDataModel;
import app.config.RetryConfig;
import app.util.AdUtils;

import com.maxpilotto.creditcardview.CreditCardView;
import com.my.password.manager.R;

public class ViewCardDetails extends AppCompatActivity implements View.OnClickListener
        , AdapterView.OnItemSelectedListener {

    public RelativeLayout mainLayout;
    public Intent intent;
    public int cardId;
    public ImageView passwordVisibilityIcon;
    /**
     * Tracks whether the security code is currently unmasked; onClick flips it on each tap of the
     * visibility icon, and it starts false.
     */
    public boolean passwordVisible = false;

    public EditText nameInput, folderInput, noteInput, cardHolderNameInput,
            cardNumberInput, expirationYearInput, securityCodeInput;

    public Switch favouriteSwitch;
    /**
     * The stored cardBrand must equal one of these strings exactly for the spinner to preselect
     * it; index 0 is the placeholder entry.
     */
    public String[] brandOptions = {"-- Select --", "Visa", "Mastercard", "American Express", "Discover",
            "Diner Club", "JCB", "Maestro", "UnionPay", "Other"};
    /**
     * Each real entry begins with its two-digit month, which the expiry merge in onCreate takes as
     * the first two characters, so "03 - March" contributes "03".
     */
    public String[] expirationMonthOptions =
            {"-- Select --", "01 - January", "02 - February", "03 - March",
                    "04 - April", "05 - May", "06 - June", "07 - July", "08 - August",
                    "09 - September", "10 - October", "11 - November", "12 - December"};

    @Override
    public void onBackPressed() {
        // Routes back handling through the dispatcher so callbacks registered on it run before the
        // default finish; the close button also ends up here.
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_card_details);
        AdUtils.setupDecorView(getWindow().getDecorView(), this);

        TextView toolbarTitle = ((TextView) findViewById(R.id.toolbarTxt));

        mainLayout = findViewById(R.id.reMain);
        AdBannerHelper adBannerHelper = new AdBannerHelper();

        adBannerHelper.applyFont(getApplicationContext(), mainLayout);

        toolbarTitle.setTypeface(toolbarTitle.getTypeface(), Typeface.BOLD);

        intent = getIntent();
        // The launching intent must carry an extras bundle; getInt gives 0 when the "id" key is
        // missing.
        cardId = intent.getExtras().getInt("id");

        DatabaseHelper myDB = new DatabaseHelper(ViewCardDetails.this);
        // Every field below is filled from this one model, read before the expiry merge further
        // down changes the database.
        CardDataModel cardDataModel = myDB.getCard(cardId);

        //Brand Spinner
        Spinner brandSpinner = ((Spinner) findViewById(R.id.brandSpinner));
        ArrayAdapter<String> brandOptionsAdapter =
                new ArrayAdapter<String>(getApplicationContext(),
                        R.layout.spinner_item, brandOptions);
        brandSpinner.setAdapter(brandOptionsAdapter);
        // getPosition returns -1 when the stored brand is not one of brandOptions.
        int spinnerPosition = brandOptionsAdapter.getPosition(cardDataModel.cardBrand);
        brandSpinner.setSelection(spinnerPosition);
        // Disabling keeps the brand view-only; no selection listener is attached to either
        // spinner.
        brandSpinner.setEnabled(false);

        //Expiration Month Spinner
        Spinner expirationMonthSpinner = ((Spinner) findViewById(R.id.expirationMonthSpinner));
        ArrayAdapter<String> expirationMonthAdapter =
                new ArrayAdapter<String>(getApplicationContext(),
                        R.layout.spinner_item, expirationMonthOptions);
        expirationMonthSpinner.setAdapter(expirationMonthAdapter);
        // Matching needs the full stored label, e.g. "05 - May", not just "05".
        int expirationMonthPosition = expirationMonthAdapter.getPosition(cardDataModel.cardExpirationMonth);
        expirationMonthSpinner.setSelection(expirationMonthPosition);
        expirationMonthSpinner.setEnabled(false);

        ImageView closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);

        ImageView rightButton = findViewById(R.id.btn_right);
        rightButton.setOnClickListener(this);

        TextView textView_name_clear = findViewById(R.id.name_clear);
        TextView textView_folder_clear = findViewById(R.id.folder_clear);
        TextView textView_note_clear = findViewById(R.id.note_clear);

        //Name Input
        nameInput = findViewById(R.id.etName);
        nameInput.setText(cardDataModel.name);

        //Folder Input
        folderInput = findViewById(R.id.etFolder);
        folderInput.setText(cardDataModel.folder);

        //Note Input
        noteInput = findViewById(R.id.etNote);
        noteInput.setText(cardDataModel.note);

        //Card Holder Name Input
        cardHolderNameInput = findViewById(R.id.etCardHolderName);
        cardHolderNameInput.setText(cardDataModel.cardHolderName);

        //Card Number Input
        cardNumberInput = findViewById(R.id.etCardNumber);
        cardNumberInput.setText(cardDataModel.cardNumber);

        //Expiration Year Input
        expirationYearInput = findViewById(R.id.etExpirationYear);
        // The check below skips a month that is empty, starts with "--" as the placeholder entry
        // does, or holds the text "null"; isEmpty is tested first, so subSequence never runs on an
        // empty string.
        Log.e("ViewCardDetails", "initViews: ----> " + cardDataModel.cardExpirationMonth);
        // A selected month is merged with the year into "MM/YY" and saved back with an empty month
        if (!cardDataModel.cardExpirationMonth.isEmpty() &&
                !cardDataModel.cardExpirationMonth.subSequence(0, 2).equals("--") &&
                !cardDataModel.cardExpirationMonth.equals("null")) {
            CharSequence year;
            // Example: month "03 - March" with year "2027" gives "03/27"; Math.max keeps the start
            // index from going negative, so a one-character year "7" gives "03/7".
            year = cardDataModel.cardExpirationMonth.subSequence(0, 2) + "/" +
                    cardDataModel.cardExpirationYear.substring(
                            Math.max(cardDataModel.cardExpirationYear.length() - 2, 0));
            // Because the month is saved back as empty, later openings of the same card fail the
            // isEmpty check and show the stored "MM/YY" text through the else branch.
            myDB.UpdateCards(cardDataModel.id, "", String.valueOf(year));
            expirationYearInput.setText(year);
        } else {
            // Shown unchanged, which after an earlier merge is already the "MM/YY" string.
            expirationYearInput.setText(cardDataModel.cardExpirationYear);
        }

        //Security Code Input
        securityCodeInput = findViewById(R.id.etSecurityCode);
        securityCodeInput.setText(cardDataModel.securityCode);

        //Favourite Switch
        favouriteSwitch = findViewById(R.id.favourite);
        // parseBoolean is true only for "true" in any letter case; null or any other text leaves
        // the switch off.
        favouriteSwitch.setChecked(Boolean.parseBoolean(cardDataModel.fav));

        LinearLayout btn_custom_field = findViewById(R.id.btn_customField);

        TextView textView_cardholdername_clear = findViewById(R.id.cardholdername_clear);
        TextView textView_card_number_clear = findViewById(R.id.card_number_clear);
        TextView textView_brand_input_layout = findViewById(R.id.brand_input_layout);
        TextView textView_expiration_month_input_layout
                = findViewById(R.id.expiration_month_input_layout);
        TextView textView_expiration_year_clear = findViewById(R.id.expiration_year_clear);
        TextView textView_security_code_layout = findViewById(R.id.security_code_layout);

        //Security Code Visibility
        passwordVisibilityIcon = findViewById(R.id.img_passVisibility);
        // Taps on the icon are handled by the img_passVisibility branch of onClick.
        passwordVisibilityIcon.setOnClickListener(this);

        //Card
        CreditCardView creditCardView = (CreditCardView) findViewById(R.id.card);
        creditCardView.setFlipOnEdit(true);
        creditCardView.setFlipOnEditAnimation(new RetryConfig());
        // Area taps go to CardFlipHandler, which receives this activity, the card view and the
        // loaded card.
        creditCardView.setAreaClickListener(new CardFlipHandler(this, creditCardView, cardDataModel));

        ImageView imgCardImage = findViewById(R.id.imgCardImage);
        // The default of 1 means only an explicit 0 picks the photo path; the photos come from
        // static byte arrays on CardListFragment, not from this card's record.
        int isCamera = getIntent().getIntExtra("cameraCardImage", 1);
        Log.e("ViewCardDetails", "initViews: " + isCamera);
        // Both arrays must be present; otherwise the CreditCardView preview is used even when the
        // extra is 0.
        if (isCamera == 0 && CardListFragment.frontImage != null && CardListFragment.backImage != null) {
            imgCardImage.setVisibility(View.VISIBLE);
            creditCardView.setVisibility(View.GONE);

            // Draw the front and back images side by side into one bitmap
            Bitmap frontBitmap = BitmapFactory.decodeByteArray(CardListFragment.frontImage, 0,
                    CardListFragment.frontImage.length);
            Bitmap backBitmap = BitmapFactory.decodeByteArray(CardListFragment.backImage,
                    0, CardListFragment.backImage.length);
            // Canvas width is the front width plus the back width, e.g. front 600 and back 500
            // give 1100, and its height the taller one's; the back is drawn at x = front width.
            int maxHeight = frontBitmap.getHeight() > backBitmap.getHeight() ? frontBitmap.getHeight() :
                    backBitmap.getHeight();
            // The height is the taller of the two, e.g. 380 and 400 give 400; the new ARGB_8888
            // bitmap starts transparent, so space below the shorter image stays clear.
            Bitmap bigBitmap = Bitmap.createBitmap(frontBitmap.getWidth() + backBitmap.getWidth(),
                    maxHeight,
                    Bitmap.Config.ARGB_8888);
            Canvas comboImage = new Canvas(bigBitmap);

            comboImage.drawBitmap(frontBitmap, 0f, 0f, null);
            comboImage.drawBitmap(backBitmap, frontBitmap.getWidth(), 0f, null);
            // Glide displays the combined bitmap in imgCardImage, with iv_card set as the
            // placeholder.
            RequestBuilder<Drawable> imgLoad = Glide.with(getApplicationContext()).load(bigBitmap);
            imgLoad.placeholder(R.drawable.iv_card);
            imgLoad.into(imgCardImage);
        } else {
            imgCardImage.setVisibility(View.GONE);
            // The preview is filled from the loaded model and shown while the photo view stays
            // hidden.
            creditCardView.setHolder(cardDataModel.cardHolderName);
            creditCardView.setNumber(cardDataModel.cardNumber);
            creditCardView.setExpiry(cardDataModel.cardExpirationYear);
            creditCardView.setVisibility(View.VISIBLE);
        }

    }


    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_close) {
            onBackPressed();
        } else if (v.getId() == R.id.img_passVisibility) {
            // The first tap shows the code as plain text and switches to the visible icon; the
            // next tap masks it again and restores the crossed-out icon.
            if (!passwordVisible) {
                securityCodeInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordVisibilityIcon.setImageDrawable(getResources()
                        .getDrawable(R.drawable.ic_baseline_visibility_24));
                passwordVisible = true;
            } else {
                securityCodeInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordVisibilityIcon.setImageDrawable(getResources()
                        .getDrawable(R.drawable.ic_baseline_visibility_off_24));
                passwordVisible = false;
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

}
