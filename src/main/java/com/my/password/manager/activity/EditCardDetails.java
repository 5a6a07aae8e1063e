/*
 * Shows a form for editing one saved payment card, pre-filled from the database row whose id
 * arrives in the launching intent, and writes the edited values back to the "user_cards" table.
 * onCreate loads the row, fills the spinners and fields, and shows either a combined photo of the
 * card or a live CreditCardView tied to the input fields. Tapping the next button checks that a
 * name is given and, in mode 1, renders the card view's front and back into bitmaps. It then
 * starts SaveCardTask, which runs saveCard off the UI thread and closes the screen when the update
 * is done. cameraCardImageMode, frontImage and backImage are shared between onCreate, onClick and
 * saveCard, so the images must be captured before the task starts.
 */
package com.my.password.manager.activity;

import androidx.appcompat.app.AppCompatActivity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.maxpilotto.creditcardview.CreditCardView;
import com.my.password.manager.R;
import app.card.ui.CardListFragment;
import app.prefs.AdBannerHelper;
import app.prefs.DatabaseHelper;
import app.config.RetryConfig;
import app.listeners.CardFlipHandler;
import app.listeners.CardNumberTextWatcher;
import app.listeners.ExpiryDateWatcher;
import app.identity.model.CardDataModel;
import app.util.AdUtils;
import com.my.password.manager.util.Prefrncemanager;

import creditcard.model.CardField;

import java.io.ByteArrayOutputStream;

public class EditCardDetails extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    public RelativeLayout mainLayout;
    public Intent intent;
    public TextView toolbarTitle;
    public EditText folderField;
    public EditText noteField;
    public EditText cardNumberField, cardHolderField;
    public EditText securityCodeField;
    public TextView nameError;
    public EditText nameField;
    public Switch favouriteSwitch;
    public TextWatcher expiryWatcher;
    /**
     * Not read or changed anywhere in this class; the card side is driven by the card view's own
     * flip handling.
     */
    public boolean isFront = true;
    /**
     * Tracks whether the security code is shown as plain text; onClick flips it each time the
     * visibility icon is tapped, starting from hidden.
     */
    public boolean passwordVisible = false;
    public ImageView passwordVisibilityIcon;
    public CreditCardView creditCardView;
    public RelativeLayout nextButtonLayout;
    /**
     * Read from the "cameraCardImage" extra, defaulting to 1 when absent. In mode 1 the card view
     * is rendered to bitmaps on save. Mode 0 with stored photos shows those photos instead of the
     * card view.
     */
    public int cameraCardImageMode;
    /**
     * Filled only in onClick when cameraCardImageMode is 1, and compressed by saveCard under the
     * same condition, so both bitmaps must be set before saveCard runs in that mode.
     */
    public Bitmap frontImage;
    public Bitmap backImage;
    public int cardId;
    public Spinner brandSpinner, expirationMonthSpinner;
    public EditText expiryYearField;


    /**
     * Index 0 is a placeholder. The stored brand must equal one label exactly for onCreate to find
     * its position, so "Visa" maps to index 1.
     */
    public String[] brandOptions = { "-- Select --", "Visa", "Mastercard", "American Express", "Discover", "Diner Club", "JCB", "Maestro", "UnionPay", "Other" };
    /**
     * The whole label is stored and matched, not just the month number, so a stored "03 - March"
     * selects index 3.
     */
    public String[] monthOptions = { "-- Select --","01 - January", "02 - February", "03 - March", "04 - April", "05 - May", "06 - June", "07 - July", "08 - August", "09 - September", "10 - October", "11 - November", "12 - December" };


    @Override
    public void onBackPressed() {


        getOnBackPressedDispatcher().onBackPressed();
    }


    /**
     * A new instance is needed for each save, because an AsyncTask instance can be executed only
     * once.
     */
    public class SaveCardTask extends AsyncTask<Void, Void, Void> {
        public ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog stays up while saveCard runs and is dismissed in onPostExecute on the UI
            // thread.
            progressDialog = new ProgressDialog(EditCardDetails.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Save the card details
            saveCard();

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            // Finish the activity
           onBackPressed();
        }
    }
    /**
     * Builds a CardDataModel from the current widget values and writes the editable columns into
     * the "user_cards" row with the same id. The image columns and card_type are included only in
     * mode 1.
     */
    public final void saveCard() {

        CardDataModel cardModel = new CardDataModel();
        cardModel.id = cardId;
        cardModel.name = String.valueOf(nameField.getText());
         cardModel.cardHolderName = String.valueOf(cardHolderField.getText());
         cardModel.cardNumber = String.valueOf(cardNumberField.getText());
        cardModel.cardBrand = String.valueOf(brandSpinner.getSelectedItem());
        cardModel.cardExpirationMonth = String.valueOf(expirationMonthSpinner.getSelectedItem());
        cardModel.cardExpirationYear = String.valueOf(expiryYearField.getText());
        cardModel.securityCode = String.valueOf(securityCodeField.getText());
        cardModel.folder = String.valueOf(folderField.getText());
        // Stored as "true" or "false", which onCreate turns back into the switch state with
        // Boolean.parseBoolean.
        cardModel.fav = String.valueOf(favouriteSwitch.isChecked());
        if (cameraCardImageMode == 1) {
            ByteArrayOutputStream frontStream = new ByteArrayOutputStream();
            // Quality 100 is passed, but PNG is lossless and ignores that value; the bytes go into
            // the car_front_image and car_back_image columns.
            frontImage.compress(Bitmap.CompressFormat.PNG, 100, frontStream);
            cardModel.cardFrontImage = frontStream.toByteArray();
            ByteArrayOutputStream backStream = new ByteArrayOutputStream();
            backImage.compress(Bitmap.CompressFormat.PNG, 100, backStream);
            cardModel.cardBackImage = backStream.toByteArray();
            cardModel.cardType = 1;
        }
        cardModel.note = String.valueOf(noteField.getText());
        cardModel.customField = null;
        cardModel.ownerId = Prefrncemanager.getRegId();
        cardModel.status = "0";

        DatabaseHelper dbHelper = new DatabaseHelper(this);
        // The update is attempted only when cardExists returns 0 for this id; any other return
        // value skips the write entirely.
        if (dbHelper.cardExists(cardModel.id) == 0) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("name", cardModel.name);

            values.put("card_holder_name", cardModel.cardHolderName);
            values.put("card_number", cardModel.cardNumber);
            values.put("card_brand", cardModel.cardBrand);
            values.put("card_expiration_month", cardModel.cardExpirationMonth);
            values.put("card_expiration_year", cardModel.cardExpirationYear);
            values.put("security_code", cardModel.securityCode);
            values.put("folder_path", cardModel.folder);
            values.put("fav", cardModel.fav);
            if (this.cameraCardImageMode == 1) {
                values.put("car_front_image", cardModel.cardFrontImage);
                values.put("car_back_image", cardModel.cardBackImage);
                values.put("card_type", cardModel.cardType);
            }
            values.put("note", cardModel.note);
            // The id is bound through the selection argument for the "?" placeholder; SQLite
            // treats "==" the same as "=".
            db.update("user_cards",values,"id"+"=="+"?",new String[]{String.valueOf(cardModel.id)});
            db.close();
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_card_details);

        View decorView = getWindow().getDecorView();


        AdUtils.setupDecorView(decorView,this);
        toolbarTitle = findViewById(R.id.toolbarTxt);

        mainLayout = findViewById(R.id.reMain);
        AdBannerHelper adBannerHelper = new AdBannerHelper();
        adBannerHelper.applyFont(getApplicationContext(), mainLayout);
        toolbarTitle.setTypeface(toolbarTitle.getTypeface(), Typeface.BOLD);

        intent = getIntent();
        // The launching intent must carry extras, or getExtras() returns null here. An extra with
        // no "id" key reads as 0.
        cardId = intent.getExtras().getInt("id");

        DatabaseHelper db_ = new DatabaseHelper(this);
        CardDataModel data = db_.getCard(cardId);


         brandSpinner = findViewById(R.id.editbrandSpinner);
        ArrayAdapter<String> brandadapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_item, brandOptions);

        brandSpinner.setAdapter(brandadapter);
        // getPosition returns -1 when the stored brand matches no label exactly.
        int selectedIndex = brandadapter.getPosition(data.cardBrand);
        brandSpinner.setSelection(selectedIndex);

        expirationMonthSpinner = findViewById(R.id.expirationMonthSpinner);
        ArrayAdapter<String> monthadapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_item, monthOptions);
        expirationMonthSpinner.setAdapter(monthadapter);
        int selectedMonthIndex = monthadapter.getPosition(data.cardExpirationMonth);
        expirationMonthSpinner.setSelection(selectedMonthIndex);



        ImageView btnClose = findViewById(R.id.btn_close);
        btnClose.setOnClickListener(this);

        nextButtonLayout = findViewById(R.id.relNextBtn);
        nextButtonLayout.setOnClickListener(this);

        nameError = findViewById(R.id.name_clear);

        TextView folderError = findViewById(R.id.folder_clear);
        TextView noteError = findViewById(R.id.note_clear);

        nameField = findViewById(R.id.etName);

        folderField = findViewById(R.id.etFolder);
        noteField = findViewById(R.id.etNote);

        cardHolderField = (EditText) findViewById(R.id.etCardHolderName);
        cardNumberField = (EditText) findViewById(R.id.etCardNumber);
        expiryYearField = (EditText) findViewById(R.id.etExpirationY);

        securityCodeField = (EditText) findViewById(R.id.etSecurityCode);
        favouriteSwitch = (Switch) findViewById(R.id.favourite);
        favouriteSwitch.setChecked(Boolean.parseBoolean(data.fav));
        LinearLayout customField = (LinearLayout)findViewById(R.id.btn_customField);
        TextView cardHolderError = (TextView)findViewById(R.id.cardholdername_clear);
        TextView cardNumberError = (TextView)findViewById(R.id.card_number_clear);
        TextView cardBrandError = (TextView)findViewById(R.id.brand_input_layout);
        TextView expirationMonthError = (TextView)findViewById(R.id.expiration_month_input_layout);
        TextView expirationYearError = (TextView)findViewById(R.id.expiration_year_clear);
        TextView securityCodeError = (TextView)findViewById(R.id.security_code_layout);

        passwordVisibilityIcon = (ImageView) findViewById(R.id.img_passVisibility);
        passwordVisibilityIcon.setOnClickListener(this);
        creditCardView = (CreditCardView) findViewById(R.id.card);
        creditCardView.setFlipOnEdit(true);
        creditCardView.setFlipOnEditAnimation(new RetryConfig());

         // The handler receives the loaded card data so it can act on taps on the card areas.
         creditCardView.setAreaClickListener(new CardFlipHandler(this, creditCardView, data));
        ImageView imgCardImageFront = (ImageView) findViewById(R.id.imgCardImageFront);
        cameraCardImageMode = getIntent().getIntExtra("cameraCardImage", 1);
        Log.e("EditCardDetails", "initViews: " + cameraCardImageMode);
        // Both stored photos must be present for the photo view. With mode 0 and either array
        // null, the else branch shows the card view instead.
        if (cameraCardImageMode == 0 && CardListFragment.frontImage!=null && CardListFragment.backImage != null) {
            imgCardImageFront.setVisibility(View.VISIBLE);
            creditCardView.setVisibility(View.GONE);
            Bitmap frontImage = BitmapFactory.decodeByteArray(CardListFragment.frontImage, 0, CardListFragment.frontImage.length);
            Bitmap backImage = BitmapFactory.decodeByteArray(CardListFragment.backImage, 0, CardListFragment.backImage.length);

            int height = 0;
            // Width is the front width plus the back width. For example, a front of 800 and a back
            // of 600 gives 800 + 600 = 1400. Height is the larger of the two images.
            if (frontImage.getHeight() > backImage.getHeight()) {
                height = frontImage.getHeight();
            } else {
                height = backImage.getHeight();
            }

            // Front and back images side by side
            Bitmap combinedImage = Bitmap.createBitmap(frontImage.getWidth() + backImage.getWidth(), height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(combinedImage);
            canvas.drawBitmap(frontImage, 0f, 0f, null);
            // The back is drawn starting at the front's width.
            canvas.drawBitmap(backImage, frontImage.getWidth(), 0f, null);

            // Glide shows the drawable placeholder until the combined bitmap is loaded into the
            // front image view.
            Glide.with(getApplicationContext()).load(combinedImage).placeholder(R.drawable.iv_card).into(imgCardImageFront);

        } else {
            imgCardImageFront.setVisibility(View.GONE);

            creditCardView.setHolder( data.cardHolderName);
            creditCardView.setNumber(data.cardNumber);
            creditCardView.setExpiry(data.cardExpirationYear);
            creditCardView.setVisibility(View.VISIBLE);
        }
         // Attached before the stored number is set, so the loaded number also passes through this
         // watcher.
         cardNumberField.addTextChangedListener(new CardNumberTextWatcher(cardNumberField));
        expiryWatcher = new ExpiryDateWatcher(this);
        // Called with an empty string, this attaches the expiry watcher for the first time. From
        // then on, the setText for the expiry field is seen by that watcher.
        setExpiryYear("");
         nameField.setText(data.name);
          folderField.setText(data.folder);
        noteField.setText(data.note);
        cardHolderField.setText(data.cardHolderName);
        cardNumberField.setText(data.cardNumber);
        expiryYearField.setText(data.cardExpirationYear);
        expiryYearField.setTextColor(Color.BLACK);
        securityCodeField.setText(data.securityCode);


        // Pairing comes after the fields are filled, linking each input to the matching area of
        // the card view.
        creditCardView.pairInput(CardField.HOLDER, cardHolderField);
        creditCardView.pairInput(CardField.NUMBER, cardNumberField);
        creditCardView.pairInput(CardField.EXPIRY, expiryYearField);
        creditCardView.pairInput(CardField.CVV, securityCodeField);

    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                onBackPressed();
                break;

            case R.id.relNextBtn:

                // The trim check rejects names of only spaces, for example "   ", which pass the
                // length check.
                if (nameField.getText().length() > 0 && !TextUtils.isEmpty(nameField.getText().toString().trim())) {

                    // Capture the front, flip the card and capture the back (a scanned card keeps its photos)
                    if (cameraCardImageMode == 1) {
                    creditCardView.setDrawingCacheEnabled(true);
                    // Editing a front field turns the card to its front (a CVV edit left it on its back)
                    creditCardView.setFlipOnEditAnimation(new RetryConfig(0, 0, 50));
                    // Setting the holder text to itself counts as an edit of a front field.
                    cardHolderField.setText(cardHolderField.getText());
                    // Captured before the flip below, so this bitmap holds the front face.
                    frontImage = Bitmap.createBitmap(creditCardView.getDrawingCache());

                    RetryConfig flipOnEditAnimation = new RetryConfig(1, 0L, 50.0f);
                    creditCardView.flip(flipOnEditAnimation);
                    // Taken after the flip, so the drawing cache now holds the back face for the
                    // second image.
                    backImage = Bitmap.createBitmap(creditCardView.getDrawingCache());
                    }
                    // Runs only after both captures, so saveCard finds both bitmaps set in mode 1.
                    new SaveCardTask().execute();

                } else {
                    nameError.setText("Name field is required.");
                    nameError.setTextColor(Color.RED);
                }

                break;

            case R.id.img_passVisibility:
                if (!passwordVisible) {
                    // Shows the security code as plain text and swaps to the visible icon; the
                    // else branch masks it again.
                    securityCodeField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordVisibilityIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_visibility_24));
                    passwordVisible = true;
                } else {
                    securityCodeField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordVisibilityIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_visibility_off_24));
                    passwordVisible = false;
                }
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Removing the watcher first keeps this programmatic text change from reaching it. The cursor
     * is then placed at the end, after the new text, before the watcher is re-attached.
     */
    public final void setExpiryYear(String text) {
        expiryYearField.removeTextChangedListener(expiryWatcher);
        expiryYearField.setText(text);
        expiryYearField.setSelection(text.length());
        expiryYearField.addTextChangedListener(expiryWatcher);

    }

}
