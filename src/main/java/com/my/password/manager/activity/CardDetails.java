/*
 * Screen for entering a payment card, where text fields and two spinners drive a CreditCardView
 * that shows the card as it is typed. Tapping next captures the rendered front and back as bitmaps
 * and stacks them into one PNG, which SaveCardTask writes to the manual-cards folder on a
 * background thread. When the write ends, saveCard stores the field values and both side images
 * through DatabaseHelper and the screen closes. Both captures must exist before the task starts,
 * because saveCard reads frontBitmap and backBitmap. onCreate may also show or load a Facebook
 * interstitial ad, gated by AdUtils and AutofillPrefs.
 */
package com.my.password.manager.activity;

import androidx.appcompat.app.AppCompatActivity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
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

import app.config.RetryConfig;
import app.ads.FacebookAdsManager;
import app.identity.model.CardDataModel;
import app.listeners.CardDetailsAdListener;
import app.listeners.CardExpiryTextWatcher;
import app.listeners.CardNumberTextWatcher;
import app.listeners.CreditCardSideListener;
import app.prefs.AdBannerHelper;
import app.prefs.AutofillPrefs;
import app.prefs.DatabaseHelper;
import app.prefs.ModelHolder;
import app.prefs.StoragePaths;
import app.util.AdUtils;

import com.maxpilotto.creditcardview.CreditCardView;
import com.my.password.manager.R;
import com.my.password.manager.util.Prefrncemanager;

import creditcard.model.CardField;
import creditcard.model.CardType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

/**
 * The activity is its own click and spinner-selection listener, so onClick and onItemSelected tell
 * their sources apart by view id or by comparing the adapter view.
 */
public class CardDetails extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    public TextView toolbarTitle, nameError;
    public RelativeLayout mainLayout;
    public CreditCardView creditCard;
    public EditText nameInput;
    public EditText folderInput;
    public EditText noteInput;
    public EditText cardHolderInput;
    public EditText cardNumberInput;
    public Spinner brandSpinner;
    public Spinner expirationMonthSpinner;
    public EditText expiryYearInput;
    public EditText securityCodeInput;
    public ImageView passVisibilityIcon;
    public Switch favouriteSwitch;
    public TextWatcher expiryWatcher;
    public Bitmap frontBitmap, backBitmap;
    /**
     * False means the next tap on the visibility icon reveals the security code; onClick flips it
     * on each tap.
     */
    public boolean passwordVisible = false;

    /**
     * Index order matters: onItemSelected maps positions 1 to 8 to brand styles, and 0 (the
     * placeholder) and 9 (Other) fall to the generic style. saveCard stores the selected label
     * text, so an untouched spinner saves "-- Select --".
     */
    public String[] brands = {"-- Select --", "Visa", "Mastercard", "American Express", "Discover", "Diner Club", "JCB", "Maestro", "UnionPay", "Other"};
    /**
     * saveCard stores the whole label, such as "03 - March", not a month number.
     */
    public String[] months = {"-- Select --", "01 - January", "02 - February", "03 - March", "04 - April", "05 - May", "06 - June", "07 - July", "08 - August", "09 - September", "10 - October", "11 - November", "12 - December"};

    public boolean isBusy = false;

    /**
     * Writes one bitmap to a PNG file off the main thread behind a progress dialog, then saves the
     * database record and leaves the screen from onPostExecute.
     */
    public class SaveCardTask extends AsyncTask<Void, Void, Void> {
        public Bitmap bitmap;
        public ProgressDialog progressDialog;

        public SaveCardTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(CardDetails.this);
            progressDialog.setMessage("Doing something, please wait.");
            progressDialog.setCancelable(false);
            // Not cancelable, so the dialog is still showing when onPostExecute checks it, and
            // that check is what lets the save go ahead.
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... voids) {
            // mkdirs also creates any missing parent folders; its result is not checked, so a
            // failure shows up only as an IOException when the stream is opened.
            File rootDir = new File(StoragePaths.cardsDir);
            if (!rootDir.exists()) {
                rootDir.mkdirs();
            }
            File cardsDir = new File(StoragePaths.manualCardsDir);
            if (!cardsDir.exists()) {
                cardsDir.mkdirs();
            }
            // The name is card_ plus the current time in milliseconds, so each save gets its own
            // file.
            File file = new File(cardsDir, "card_" + System.currentTimeMillis() + ".png"); // the File to save to

            FileOutputStream out = null;

            try {
                out = new FileOutputStream(file);
                // PNG is lossless, so Android ignores the quality hint of 85 for this format.
                bitmap.compress(Bitmap.CompressFormat.PNG, 85, out);
                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Saving and closing happen only when the dialog is still showing. Both run on the
            // main thread after the file has been written.
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    saveCard();
                    onBackPressed();
                }
            }
        }
    }

    /**
     * Builds a CardDataModel from the current widget state and adds it through DatabaseHelper.
     * Spinner values are stored as display text, favourite as "true" or "false", cardType as 1 and
     * status as "0". frontBitmap and backBitmap must already be set by the next-button handler, or
     * the compress calls throw.
     */
    public final void saveCard() {
        CardDataModel cardDataModel=new CardDataModel();
        cardDataModel.name = String.valueOf(nameInput.getText());
        cardDataModel.cardHolderName = String.valueOf(cardHolderInput.getText());
        cardDataModel.cardNumber = String.valueOf(cardNumberInput.getText());
        cardDataModel.cardBrand = String.valueOf(brandSpinner.getSelectedItem());
        cardDataModel.cardExpirationMonth = String.valueOf(expirationMonthSpinner.getSelectedItem());
        cardDataModel.cardExpirationYear = String.valueOf(expiryYearInput.getText());
        cardDataModel.securityCode = String.valueOf(securityCodeInput.getText());
        cardDataModel.folder = String.valueOf(folderInput.getText());
        cardDataModel.fav = String.valueOf(favouriteSwitch.isChecked());
        cardDataModel.note = String.valueOf(noteInput.getText());
        cardDataModel.customField = null;
        ByteArrayOutputStream byteArrayOutputStreamFront=new ByteArrayOutputStream();
        // Each side is also encoded on its own at quality 100, so the record keeps the two sides
        // apart from the combined file on disk.
        frontBitmap.compress(Bitmap.CompressFormat.PNG,100,byteArrayOutputStreamFront);
        cardDataModel.cardFrontImage = byteArrayOutputStreamFront.toByteArray();
        ByteArrayOutputStream byteArrayOutputStreamBack=new ByteArrayOutputStream();
        backBitmap.compress(Bitmap.CompressFormat.PNG,100,byteArrayOutputStreamBack);
        cardDataModel.cardBackImage = byteArrayOutputStreamBack.toByteArray();
        cardDataModel.cardType = 1;
        cardDataModel.ownerId = Prefrncemanager.getRegId();
        cardDataModel.status = "0";
       new DatabaseHelper(CardDetails.this).addCard(cardDataModel);
    }

    @Override
    public void onBackPressed() {
        // Goes through the dispatcher so any registered back callbacks run. With none enabled, the
        // default behaviour finishes the activity.
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Runs before the filter below, so selections in both spinners are logged.
        Log.e("CardDetails", "onItemSelected: " + position + " ====> card.===> " + creditCard.getBrand() + "");
        // The month spinner shares this listener; its selections are only logged.
        if (adapterView != brandSpinner) return;
        // Position follows the brands array. For example, picking "Discover" gives position 4 and
        // the DefaultDiscover style. Each case passes its style resource with CardType.VISA.
        switch (position) {
            case 1:
                creditCard.setStyle(CardType.VISA, R.style.DefaultVisa);
                break;
            case 2:
                creditCard.setStyle(CardType.VISA, R.style.DefaultMastercard);
                break;
            case 3:
                creditCard.setStyle(CardType.VISA, R.style.DefaultAmex);
                break;
            case 4:
                creditCard.setStyle(CardType.VISA, R.style.DefaultDiscover);
                break;
            case 5:
                creditCard.setStyle(CardType.VISA, R.style.DefaultDiners);
                break;
            case 6:
                creditCard.setStyle(CardType.VISA, R.style.DefaultJcb);
                break;
            case 7:
                creditCard.setStyle(CardType.VISA, R.style.DefaultMaestro);
                break;
            case 8:
                creditCard.setStyle(CardType.VISA, R.style.DefaultUnionpay);
                break;
            default:
                creditCard.setStyle(CardType.VISA, R.style.DefaultGeneric);
                break;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onClick(View v) {
        // One handler serves the close button, the next button and the visibility icon.
        switch (v.getId()) {
            case R.id.btn_close:
                onBackPressed();
                break;
            case R.id.relNextBtn:
                // The name must be non-empty after trimming: "   " passes the length check but
                // fails the second one. If it fails, nothing is captured or saved.
                if (nameInput.getText().length() > 0 && !TextUtils.isEmpty(nameInput.getText().toString().trim())) {
                    // The drawing cache must be on for getDrawingCache to return the view's
                    // rendered image.
                    creditCard.setDrawingCacheEnabled(true);
                    // Editing a front field turns the card to its front (a CVV edit left it on its back)
                    creditCard.setFlipOnEditAnimation(new RetryConfig(0, 0, 50));
                    // Setting the holder text to its own value leaves the data unchanged but
                    // counts as an edit of a front field, so the capture on the next line shows
                    // the front.
                    cardHolderInput.setText(cardHolderInput.getText());
                    frontBitmap = Bitmap.createBitmap(creditCard.getDrawingCache());
                    // Flips the card so the second capture shows the back.
                    creditCard.flip(new RetryConfig(1, 0, 50));
                    backBitmap = Bitmap.createBitmap(creditCard.getDrawingCache());

                    int totalHeight = 0;

                    Bitmap bitmapCombined;
                    int width;

                    // totalHeight ends as the taller side plus the back's height. For example,
                    // with a 400 px front and a 380 px back it is 400 + 380 = 780, which fits the
                    // front at 0 to 400 and the back at 400 to 780.
                    if (frontBitmap.getHeight() > backBitmap.getHeight()) {
                        totalHeight = frontBitmap.getHeight();
                    } else {
                        totalHeight = backBitmap.getHeight();
                    }

                    totalHeight += backBitmap.getHeight();

                    // Width comes from the front only, and both sides are drawn from x = 0.
                    width = frontBitmap.getWidth();

                    // Stack both captured card sides into a single image
                    bitmapCombined = Bitmap.createBitmap(width, totalHeight, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmapCombined);
                    canvas.drawBitmap(frontBitmap, 0f, 0f, null);
                    // The back starts at the front's height, so it sits directly below the front.
                    canvas.drawBitmap(backBitmap, 0f, frontBitmap.getHeight(), null);
                    // Runs on the thread-pool executor. Saving the record and closing follow in
                    // onPostExecute.
                    new SaveCardTask(bitmapCombined).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    nameError.setText("Name field is required.");
                    nameError.setTextColor(Color.RED);
                }
                break;
            case R.id.img_passVisibility:
                // HideReturnsTransformationMethod shows the code as plain text and
                // PasswordTransformationMethod masks it. The icon is swapped to match each state.
                if (!passwordVisible) {
                    securityCodeInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passVisibilityIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_visibility_24));
                    passwordVisible = true;
                } else {
                    securityCodeInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passVisibilityIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_visibility_off_24));
                    passwordVisible = false;
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_details);

        AdUtils.setupDecorView(getWindow().getDecorView(), this);

        toolbarTitle = findViewById(R.id.toolbarTxt);
        mainLayout = (RelativeLayout) findViewById(R.id.reMain);

        AdBannerHelper adBannerHelper = new AdBannerHelper();
        // Applies the font to the whole main layout before the toolbar title is made bold on top
        // of it.
        adBannerHelper.applyFont(getApplicationContext(), mainLayout);

        toolbarTitle.setTypeface(toolbarTitle.getTypeface(), Typeface.BOLD);

        try {
            if (AdUtils.shouldShowAd()) {
                String platform = AutofillPrefs.getAdsPlatform();
                // The platform must equal "Facebook", ignoring case, and ModelHolder.fileItem must
                // be non-null, because the load branch reads its interstitialId.
                if (platform != null && !TextUtils.isEmpty(platform) && platform.equalsIgnoreCase("Facebook") && ModelHolder.fileItem != null) {
                    FacebookAdsManager facebookAdsManager = new FacebookAdsManager(this);
                    if (facebookAdsManager.getInterstitialAd() != null && facebookAdsManager.getInterstitialAd().isAdLoaded() && !facebookAdsManager.getInterstitialAd().isAdInvalidated()) {
                        // nextInt(5) returns 0 to 4, so a loaded ad is shown only on 1, about one
                        // opening in five.
                        int randomNumber = new Random().nextInt(5);
                        if (randomNumber == 1) {
                            facebookAdsManager.getInterstitialAd().show();
                            AdUtils.onInterstitialShown();
                        }
                        // The listener is attached whether or not the ad was shown this time.
                        facebookAdsManager.getInterstitialAd().buildLoadAdConfig().withAdListener(new CardDetailsAdListener(this, facebookAdsManager));
                    } else {
                        // With no usable ad loaded, this only starts a load; nothing is shown on
                        // this opening.
                        facebookAdsManager.loadInterstitialAd(this, ModelHolder.fileItem.interstitialId);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("InterstitialAdException", "showInterstitialAd: " + e.getMessage());
        }


        brandSpinner = (Spinner) findViewById(R.id.brandSpinner);
        brandSpinner.setOnItemSelectedListener(this);
        ArrayAdapter brandAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinner_item, brands);
        brandAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // This later setDropDownViewResource call is the one in effect, so dropdown rows use
        // spinner_item.
        brandAdapter.setDropDownViewResource(R.layout.spinner_item);
        brandSpinner.setAdapter(brandAdapter);

        expirationMonthSpinner = (Spinner) findViewById(R.id.expirationMonthSpinner);
        // Registers the same listener as the brand spinner; onItemSelected tells them apart.
        expirationMonthSpinner.setOnItemSelectedListener(this);
        ArrayAdapter monthAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinner_item, months);
        monthAdapter.setDropDownViewResource(R.layout.spinner_item);
        monthAdapter.setDropDownViewResource(R.layout.spinner_item);
        expirationMonthSpinner.setAdapter(monthAdapter);

        ImageView closeBtn = (ImageView) findViewById(R.id.btn_close);
        closeBtn.setOnClickListener(this);

        RelativeLayout relNext = (RelativeLayout) findViewById(R.id.relNextBtn);
        relNext.setOnClickListener(this);

        nameError = (TextView) findViewById(R.id.name_clear);
        TextView folderError = (TextView) findViewById(R.id.folder_clear);
        TextView noteError = (TextView) findViewById(R.id.note_clear);
        nameInput = (EditText) findViewById(R.id.etName);
        folderInput = (EditText) findViewById(R.id.etFolder);
        noteInput = (EditText) findViewById(R.id.etNote);
        cardHolderInput = (EditText) findViewById(R.id.etCardHolderName);
        cardNumberInput = (EditText) findViewById(R.id.etCardNumber);
        expiryYearInput = (EditText) findViewById(R.id.etExpirationYear);
        securityCodeInput = (EditText) findViewById(R.id.etSecurityCode);
        favouriteSwitch = (Switch) findViewById(R.id.favourite);
        LinearLayout btnCustomField = (LinearLayout) findViewById(R.id.btn_customField);

        TextView cardHolderNameError = (TextView) findViewById(R.id.cardholdername_clear);
        TextView cardNumberError = (TextView) findViewById(R.id.card_number_clear);
        TextView brandError = (TextView) findViewById(R.id.brand_input_layout);
        TextView expirationMonthError = (TextView) findViewById(R.id.expiration_month_input_layout);
        TextView expirationYearError = (TextView) findViewById(R.id.expiration_year_clear);
        TextView securityCodeError = (TextView) findViewById(R.id.security_code_layout);
        passVisibilityIcon = (ImageView) findViewById(R.id.img_passVisibility);
        passVisibilityIcon.setOnClickListener(this);


        creditCard = (CreditCardView) findViewById(R.id.card);
        // With flip-on-edit on, editing a paired field turns the card to the side that shows that
        // field.
        creditCard.setFlipOnEdit(true);

        creditCard.setFlipOnEditAnimation(new RetryConfig());

        creditCard.setAreaClickListener(new CreditCardSideListener(this));

        // Pairs each EditText with a card field, so typing in it updates the rendered card.
        creditCard.pairInput(CardField.HOLDER, cardHolderInput);
        creditCard.pairInput(CardField.NUMBER, cardNumberInput);
        creditCard.pairInput(CardField.EXPIRY, expiryYearInput);
        creditCard.pairInput(CardField.CVV, securityCodeInput);

        cardNumberInput.addTextChangedListener(new CardNumberTextWatcher(cardNumberInput));
        // The expiry watcher is stored but not attached here; setExpiryYear attaches it.
        expiryWatcher = new CardExpiryTextWatcher(this);

        // Clears the year field and, as a side effect, attaches expiryWatcher for the first time.
        setExpiryYear("");
    }

    /**
     * Detaches the watcher, sets the text, puts the cursor at its end and reattaches the watcher,
     * so setting the text from code does not fire the watcher. An empty string puts the cursor at
     * 0. A null str would throw at length().
     */
    public final void setExpiryYear(String str) {
        expiryYearInput.removeTextChangedListener(expiryWatcher);
        expiryYearInput.setText(str);
        expiryYearInput.setSelection(str.length());
        expiryYearInput.addTextChangedListener(expiryWatcher);
    }
}
