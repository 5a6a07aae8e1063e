/*
 * Lets the user review and complete a card record built from scanned text and images, then saves
 * it. onCreate links the form fields to a CreditCardView preview and draws the front and back
 * images side by side. It then scans each line of the intent's profile list for a 16-digit number
 * and a slash date, writing new matches into the number and expiry fields. The popup icons offer
 * the detected list for manual picking, and the brand spinner restyles the preview. The Next
 * button copies every field into a CardDataModel, stores it through DatabaseHelper and leaves the
 * screen; once the expiry watcher exists, setExpiryYear detaches it around each programmatic
 * write.
 */
package com.my.password.manager.activity;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.identity.model.CardDataModel;
import app.listeners.CardReaderExpiryWatcher;
import app.listeners.CardReaderNumberWatcher;
import app.listeners.CardReaderSideListener;
import app.prefs.DatabaseHelper;

import app.config.RetryConfig;
import app.util.AdUtils;

import com.bumptech.glide.Glide;
import com.maxpilotto.creditcardview.CreditCardView;
import com.my.password.manager.R;
import com.my.password.manager.util.Prefrncemanager;

import creditcard.model.CardField;
import creditcard.model.CardType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * One activity instance is the click listener for every tappable view and the selection listener
 * for both spinners, so each callback tells its sources apart by view id or by the parent spinner.
 */
public class CardReaderInfoActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener{

    public AppCompatImageView btn_close;
    public static final String TAG = CardReaderInfoActivity.class.getName();
    public ImageView passVisibilityImage;

    public EditText nameEditText,cardHolderNameEditText,cardNumberEditText,expirationYearEditText, securityCodeEditText,noteEditText;
    public CreditCardView card;
    public TextView clearText;
    /**
     * Distinct card-number strings seen while scanning the profile text, in first-seen order; the
     * contains check keeps duplicates out.
     */
    public List<String> cardNumberCandidates = new ArrayList<>();
    /**
     * Distinct expiry strings from the same scan, kept in the same way as the number candidates.
     */
    public List<String> expiryCandidates = new ArrayList<>();
    public boolean isInitial = true;

    /**
     * onItemSelected maps positions in this array to card styles, so inserting or reordering a
     * brand shifts every case there.
     */
    public String[] items = {"-- Select --", "Visa", "Mastercard", "American Express", "Discover", "Diner Club", "JCB", "Maestro", "UnionPay", "Other"};
    /**
     * Position 0 is a placeholder, and the chosen label itself, for example "03 - March", is what
     * gets saved as the expiration month.
     */
    public String[] expdate = {"-- Select --","01 - January", "02 - February", "03 - March", "04 - April", "05 - May", "06 - June", "07 - July","08 - August", "09 - September", "10 - October", "11 - November", "12 - December"};
    public ImageView cardHolderPopupImage,cardNumberPopupImage,expiryYearPopupImage;
    /**
     * Starts false, so the first tap on the eye icon reveals the security code and the next tap
     * masks it again.
     */
    public boolean isPasswordVisible = false;
    public Spinner item,monthSpinner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_reader_info);
        AdUtils.setupDecorView(getWindow().getDecorView(), this);

        btn_close = findViewById(R.id.btn_close);
        btn_close.setOnClickListener(this);

        nameEditText = (EditText) findViewById(R.id.etName);
        clearText = findViewById(R.id.name_clear);
        cardHolderNameEditText = (EditText) findViewById(R.id.etCardHolderName);
        cardHolderPopupImage = (ImageView) findViewById(R.id.imgCardHolderNamePopup);

        this.cardNumberEditText = (EditText) findViewById(R.id.etCardNumber);
        cardNumberPopupImage = (ImageView) findViewById(R.id.imgCardNumberPopup);

        expirationYearEditText = (EditText) findViewById(R.id.etExpirationYear);
        expiryYearPopupImage = (ImageView) findViewById(R.id.imgCardExpiryYearPopup);
        securityCodeEditText = (EditText) findViewById(R.id.etSecurityCode);
        expiryYearPopupImage = (ImageView) findViewById(R.id.imgCardExpiryYearPopup);
        cardHolderPopupImage.setOnClickListener(this);
        cardNumberPopupImage.setOnClickListener(this);
        expiryYearPopupImage.setOnClickListener(this);

        item = (Spinner) findViewById(R.id.brandSpinner);
        item.setOnItemSelectedListener(this);
        ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(),R.layout.spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // This call replaces the drop-down resource set on the line above, so the drop-down rows
        // also use spinner_item.
        adapter.setDropDownViewResource(R.layout.spinner_item);
        item.setAdapter(adapter);

        monthSpinner = findViewById(R.id.expirationMonthSpinner);
        monthSpinner.setOnItemSelectedListener(this);
        ArrayAdapter adapter_spinner = new ArrayAdapter(getApplicationContext(),R.layout.spinner_item, expdate);
        adapter_spinner.setDropDownViewResource(R.layout.spinner_item);
        adapter_spinner.setDropDownViewResource(R.layout.spinner_item);
        monthSpinner.setAdapter(adapter_spinner);
        CreditCardView cardView = findViewById(R.id.card);
        this.card = cardView;
        cardView.setFlipOnEdit(true);
        this.card.setFlipOnEditAnimation(new RetryConfig());


        this.card.setAreaClickListener(new CardReaderSideListener(this));
        // Pairs each EditText with one field of the preview card, including the CVV.
        this.card.pairInput(CardField.HOLDER, this.cardHolderNameEditText);
        this.card.pairInput(CardField.NUMBER, this.cardNumberEditText);
        this.card.pairInput(CardField.EXPIRY, this.expirationYearEditText);
        this.card.pairInput(CardField.CVV, this.securityCodeEditText);
        {
            try {
                // getStringArrayListExtra returns null when the launching intent has no extra
                // under the key.
                this.profileData = getIntent().getStringArrayListExtra("profile_data_key");
                this.detectedData = getIntent().getStringArrayListExtra("detect_data_key");
                Log.e(TAG, "generateProfile: check list===> " + (this.profileData != null ? this.profileData.size() : 0));
                getIntent().getStringExtra("profile_pic_key");

                ImageView imgCardImage = (ImageView) findViewById(R.id.imgCardImage);
                // Both byte arrays come from static fields on CardReaderActivity; if either is
                // null or fails to decode, the exception jumps to the catch and only the preview
                // is left out.
                Bitmap frontBitmap = BitmapFactory.decodeByteArray(CardReaderActivity.frontImageBytes, 0, CardReaderActivity.frontImageBytes.length);
                Bitmap backBitmap = BitmapFactory.decodeByteArray(CardReaderActivity.backImageBytes, 0, CardReaderActivity.backImageBytes.length);
                // The combined width is the front width plus the back width and the height the
                // larger of the two, so with a 600px front and 500px back the bitmap is 1100px wide
                // and the back starts at x=600.
                int maxHeight = frontBitmap.getHeight() > backBitmap.getHeight() ? frontBitmap.getHeight() : backBitmap.getHeight();
                // Front and back side drawn next to each other on one bitmap
                Bitmap combinedBitmap = Bitmap.createBitmap(frontBitmap.getWidth() + backBitmap.getWidth(), maxHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(combinedBitmap);
                canvas.drawBitmap(frontBitmap, 0.0F, 0.0F, null);
                canvas.drawBitmap(backBitmap, frontBitmap.getWidth(), 0.0F, null);
                // Glide shows the iv_card drawable as a placeholder until the combined bitmap is
                // set into the image view.
                Glide.with(getApplicationContext()).asBitmap().load(combinedBitmap).placeholder(R.drawable.iv_card).into(imgCardImage);
            } catch (Exception e) {
                Log.w(CardReaderInfoActivity.class.getName(), Log.getStackTraceString(e));
            }

            // Reached whether or not both images loaded; profileData being null here would throw,
            // since the try only guards the loading block.
            for (String next : this.profileData) {
                for (String str : next.split("\n")) {
                    Log.e(TAG, "generateProfile: line length " + str.length());
                    // Spaces are stripped only for the test, so "1234 5678 9012 3456" matches and
                    // is stored with its spaces, while a 15- or 19-digit number does not match.
                    if (str.replace(" ", "").matches("[0-9]{16}")) {
                        if (!this.cardNumberCandidates.contains(str)) {
                            this.cardNumberCandidates.add(str);
                            // Each new distinct match overwrites the field, so the last one found
                            // is shown, and all of them stay in cardNumberCandidates.
                            this.cardNumberEditText.setText(str);
                        }
                        Log.e(TAG, "generateProfile: cardNumberCandidates===> " + this.cardNumberCandidates.size());
                    }

                    // Only five-character lines containing a slash reach the stricter check. For
                    // "08/27", charAt(2) is '/' and removing it leaves "0827", four digits, so it
                    // passes; "8/2027" has six characters and is skipped.
                    if (str.length() == 5 && str.contains("/")) {
                        Log.e(TAG, "generateProfile: ====> " + str.substring(1));
                        Log.e(TAG, "generateProfile: ====> " + str.substring(2));
                        Log.e(TAG, "generateProfile: ====> " + str.charAt(2));
                        Log.e(TAG, "generateProfile: ====> " + str.charAt(3));
                        Log.e(TAG, "generateProfile: ====> " + str.substring(3));
                        // The month part is not range-checked, so "13/99" passes as well.
                        if (str.charAt(2) == '/' && str.replace("/", "").matches("[0-9]{4}")) {
                            if (!this.expiryCandidates.contains(str)) {
                                this.expiryCandidates.add(str);
                                // A direct setText is used here because expiryTextWatcher is not
                                // created or attached until after the scan.
                                this.expirationYearEditText.setText(str);
                            }
                            Log.e(TAG, "generateProfile: expiryCandidates===> exdate===>" + this.expiryCandidates);
                        }
                    }
                }
            }
        }

        // The number watcher is attached only after the scan, so the setText calls made during
        // detection do not reach it.
        cardNumberEditText.addTextChangedListener(new CardReaderNumberWatcher(this));

        TextWatcher expiryWatcher = new CardReaderExpiryWatcher(this);
        // Kept in a field so setExpiryYear can remove and re-add this same watcher instance.
        this.expiryTextWatcher = expiryWatcher;
        // Keeps a detected date written into it above; this attaches the watcher.
        setExpiryYear(expirationYearEditText.getText().toString());
        passVisibilityImage = (ImageView) findViewById(R.id.img_passVisibility);
        passVisibilityImage.setOnClickListener(this);
        noteEditText = (EditText) findViewById(R.id.etNote);
        RelativeLayout next = (RelativeLayout) findViewById(R.id.relNextBtn);
        next.setOnClickListener(this);
    }

    /**
     * Shows the strings as a list dialog and writes the tapped one into editText; an empty
     * collection shows no dialog at all.
     */
    public  final void showPopupData(final Collection<String> collection,final EditText editText) {
        if (!collection.isEmpty()) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            final CharSequence[] items = collection.toArray(new CharSequence[collection.size()]);
            final CharSequence[] choices = items;
            AlertDialog.Builder builder = alertDialogBuilder;
            final EditText targetEditText = editText;

            // The order of items in the dialog follows the collection's iteration order, and the
            // index passed to onClick indexes the same array.
            DialogInterface.OnClickListener OnClickListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    Log.e(CardReaderInfoActivity.TAG, "onClick: selected==> " + i);
                    // Clearing first means any watcher on the field sees two changes, one to empty
                    // text and one to the chosen value.
                    targetEditText.setText("");
                    targetEditText.setText(choices[i]);
                }
            };
            builder.setItems(items, OnClickListener);
            builder.show();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                onBackPressed();
                break;
            case R.id.imgCardHolderNamePopup:
                // All three popup icons pass the same detectedData list; only the target field
                // differs.
                showPopupData(detectedData, cardHolderNameEditText);
                break;
            case R.id.imgCardNumberPopup:
                showPopupData(detectedData, cardNumberEditText);
                break;
            case R.id.imgCardExpiryYearPopup:
                showPopupData(detectedData, expirationYearEditText);
                break;
            case R.id.img_passVisibility:
                if(!isPasswordVisible)
                {
                    // HideReturnsTransformationMethod shows the digits as typed, and
                    // PasswordTransformationMethod in the other branch masks them again.
                    securityCodeEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passVisibilityImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_visibility_24));
                    isPasswordVisible = true;
                }
                else {
                    securityCodeEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passVisibilityImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_visibility_off_24));
                    isPasswordVisible = false;
                }
                break;
            case R.id.relNextBtn:
                // A name made only of spaces passes the length test but fails the trimmed-empty
                // test, so it takes the error branch and nothing is saved.
                if(nameEditText.getText().length() > 0 && !TextUtils.isEmpty(nameEditText.getText().toString().trim())) {
                    this.card.setDrawingCacheEnabled(true);
                    CardDataModel cardDataModel = new CardDataModel();
                    cardDataModel.name = nameEditText.getText().toString();
                    cardDataModel.cardHolderName = cardHolderNameEditText.getText().toString();
                    cardDataModel.cardNumber = cardNumberEditText.getText().toString();
                    // String.valueOf stores the displayed label, so "-- Select --" is saved when
                    // no brand or month was picked.
                    cardDataModel.cardBrand = String.valueOf(item.getSelectedItem());
                    cardDataModel.cardExpirationMonth = String.valueOf(monthSpinner.getSelectedItem());
                    cardDataModel.cardExpirationYear = expirationYearEditText.getText().toString();
                    cardDataModel.securityCode = securityCodeEditText.getText().toString();
                    // folder, fav, customField, cardType and status get these fixed values for
                    // every record added from this screen.
                    cardDataModel.folder = "";
                    cardDataModel.fav = "";
                    cardDataModel.note = noteEditText.getText().toString();
                    cardDataModel.customField = null;
                    // The record takes the raw byte arrays from CardReaderActivity's static
                    // fields, not the decoded or combined bitmaps.
                    cardDataModel.cardFrontImage = CardReaderActivity.frontImageBytes;
                    cardDataModel.cardBackImage = CardReaderActivity.backImageBytes;
                    cardDataModel.cardType = 0;
                    cardDataModel.ownerId = Prefrncemanager.getRegId();
                    cardDataModel.status = "0";

                    DatabaseHelper databaseHelper = new DatabaseHelper(this);
                    // The card is added to the database before onBackPressed, so the screen closes
                    // only after a successful call to addCard returns.
                    databaseHelper.addCard(cardDataModel);
                    onBackPressed();
                }
                else {
                    // The error text goes into the clearText view next to the name field, and the
                    // screen stays open.
                    clearText.setText("Name field is required.");
                    clearText.setTextColor(Color.RED);
                }

                break;
        }
    }

    public TextWatcher expiryTextWatcher;

    /**
     * Static entry point that forwards to setExpiryYear on the given activity, for code that holds
     * only the activity reference.
     */
    public static void updateExpiryYear(CardReaderInfoActivity cardReaderInfoActivity, String str) {
        cardReaderInfoActivity.setExpiryYear(str);

    }

    public final void setExpiryYear(String year) {
        // Removing the watcher before setText keeps this programmatic write from firing
        // expiryTextWatcher; it is re-added after the cursor is placed.
        expirationYearEditText.removeTextChangedListener(expiryTextWatcher);
        expirationYearEditText.setText(year);
        // Puts the cursor after the new text; year must not be null, since its length is read
        // here.
        expirationYearEditText.setSelection(year.length());
        expirationYearEditText.addTextChangedListener(expiryTextWatcher);
    }

    /**
     * detectedData feeds the three popup dialogs, and profileData is scanned once in onCreate for
     * number and expiry candidates.
     */
    public ArrayList<String> detectedData,profileData;

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // This log runs before the parent check, so it is written for month selections too.
        Log.e(TAG, "onItemSelected: "+ position+" ====> card.===> "+card.getBrand());
        // Month spinner selections stop here; the month is read only when the card is saved.
        if (parent != item) return;
        // Positions follow the items array: 1 is Visa through 8 UnionPay; 0 ("-- Select --") and 9
        // ("Other") fall to the generic style. Only the style differs between cases; the brand
        // argument is always CardType.VISA.
        switch(position) {
            case 1:
                this.card.setStyle(CardType.VISA, R.style.DefaultVisa);
                break;
            case 2:
                this.card.setStyle(CardType.VISA, R.style.DefaultMastercard);
                break;
            case 3:
                this.card.setStyle(CardType.VISA, R.style.DefaultAmex);
                break;
            case 4:
                this.card.setStyle(CardType.VISA, R.style.DefaultDiscover);
                break;
            case 5:
                this.card.setStyle(CardType.VISA, R.style.DefaultDiners);
                break;
            case 6:
                this.card.setStyle(CardType.VISA, R.style.DefaultJcb);
                break;
            case 7:
                this.card.setStyle(CardType.VISA, R.style.DefaultMaestro);
                break;
            case 8:
                this.card.setStyle(CardType.VISA, R.style.DefaultUnionpay);
                break;
            default:
                this.card.setStyle(CardType.VISA, R.style.DefaultGeneric);
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
