/*
 * Shows a PIN-or-fingerprint dialog in front of a list of stored vault entries and turns the
 * user's choice into the result an autofill authentication request reads back. onCreate builds the
 * non-cancelable PIN dialog, loads the saved PIN from registration row 1, and starts the
 * fingerprint scan and the camera when they are allowed. A matching four-character PIN or a
 * fingerprint match leads to onAuthenticationSucceeded, which fills the RecyclerView from the data
 * table and dismisses the dialog. Tapping an entry opens a second dialog whose buttons pass the
 * chosen values to click listeners. finishWithAuthResult or cancelAuthentication then end the
 * activity, and createAuthIntent builds the IntentSender that launches it.
 */
package com.my.password.manager.activity;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.service.autofill.Dataset;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.autofill.AutofillId;
import android.view.autofill.AutofillManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.logging.Logger;
import com.bumptech.glide.Glide;
import app.util.AdUtils;
import app.adapter.AuthenticationListAdapter;
import app.ads.AdmobAdHelper;
import app.ads.AppnextAdsManager;
import app.ads.FacebookAdsManager;
import com.vault.app.core.camera.BaseActivity;
import com.vault.app.core.camera.CameraConfig;
import app.prefs.AdBannerHelper;
import app.prefs.AutofillPrefs;
import app.prefs.DatabaseHelper;
import app.prefs.ModelHolder;
import app.prefs.StoragePaths;
import com.vault.app.core.listener.AutoFillDigit0Listener;
import app.listeners.AutoFillDigit3Listener;
import app.listeners.AutoFillDigit4Listener;
import app.listeners.AutoFillDigit5Listener;
import app.listeners.AutoFillDigit6Listener;
import app.listeners.AutoFillDigit7Listener;
import app.listeners.AutoFillDigit8Listener;
import app.listeners.AutoFillDigit9Listener;
import app.listeners.AutoFillEmailClickListener;
import app.listeners.AutoFillMobileClickListener;
import app.listeners.AutoFillUsernameClickListener;
import com.vault.app.core.listener.CameraClickListener;
import com.vault.app.core.listener.CancelClickListener;
import com.vault.app.core.listener.ClearClickListener;
import app.listeners.DismissClickListener;
import com.vault.app.core.listener.NativeAdListener;
import com.vault.app.core.listener.OkClickListener;
import app.listeners.PinDigitOneListener;
import app.listeners.PinDigitTwoListener;
import app.identity.model.MyVaultDataModel;
import app.identity.model.UserRegistrationModel;

import com.google.android.material.textfield.TextInputLayout;
import com.my.password.manager.R;
import com.my.password.manager.autofill.AutoFillService;
import com.my.password.manager.util.Prefrncemanager;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.aflak.libraries.callback.FingerprintSecureCallback;
import me.aflak.libraries.utils.FingerprintToken;
import me.aflak.libraries.view.Fingerprint;

/**
 * Authentication class, called when user authentication is required in a Autofill filling scenario,
 * Could be used to authenticate dataset or the entire response.
 */
public class ListOfAutoFillItems extends BaseActivity implements AuthenticationListAdapter.OnItemClickListener, FingerprintSecureCallback {

    /**
     * Counter shared by every instance; createAuthIntent pre-increments it, so successive pending
     * intents get request codes 1, 2, 3 and so on instead of reusing an earlier one.
     */
    public static int requestCode = 0;
    public DatabaseHelper dbHelper;
    /**
     * Digits typed so far; onPinKeyPressed picks which dot to fill from its length, and each digit
     * listener is handed this activity.
     */
    public String enteredPin = "";
    public TextView pinView1, pinView2, pinView3, pinView4, pinHint, fingerprintText;
    public Vibrator vibrator;
    /**
     * PIN of registration row 1, loaded in onCreate; if that row is missing it stays empty, and no
     * four-character entry can then match it.
     */
    public String savedPin = "";
    public View dialogView;
    public AlertDialog dialog;
    /**
     * Built in onCreate and passed to startCamera only when the camera permission is already
     * granted.
     */
    public CameraConfig cameraConfig;

    /**
     * Read once in onCreate for the toolbar text, so it must be set before the activity is
     * created; a null value leaves the title empty.
     */
    public static String toolbarTitle;


    /**
     * If the launch intent holds a dataset, or holds no ids, that dataset (null included) is
     * returned unchanged. Otherwise the username, email, mobile and password values whose isset
     * flags are true are gathered in that order, and each flag is cleared as it is read, so a
     * later call starts with none set. Either way the activity ends with RESULT_OK and
     * EXTRA_AUTHENTICATION_RESULT.
     */
    public static void finishWithAuthResult(ListOfAutoFillItems authActivity) {
        Intent intent = authActivity.getIntent();
        Intent fillInIntent = new Intent();
        Dataset dataset = intent.getParcelableExtra("dataset");
        // an intent from createAuthIntent without a dataset carries no field ids to fill
        if (dataset != null || intent.getParcelableArrayExtra("ids") == null) {
            fillInIntent.putExtra(AutofillManager.EXTRA_AUTHENTICATION_RESULT, dataset);
        } else {
            int count = 0;
            String[] hint = new String[4];
            ArrayList<String> arrayList = new ArrayList<>();
            if (Prefrncemanager.car.getBoolean("autofillusernameisset", false)) {
                arrayList.add(AutofillPrefs.getAutofillUsername());
                hint[count] = AutofillPrefs.getAutofillUsername();
                AutofillPrefs.setAutofillUsernameIsSet(false);
                count++;
            }
            if (Prefrncemanager.car.getBoolean("autofillemailisset", false)) {
                arrayList.add(AutofillPrefs.getAutofillEmail());
                hint[count] = AutofillPrefs.getAutofillEmail();
                AutofillPrefs.setAutofillEmailIsSet(false);
                count++;
            }
            if (Prefrncemanager.car.getBoolean("autofillmobileisset", false)) {
                arrayList.add(AutofillPrefs.getAutofillMobile());
                hint[count] = AutofillPrefs.getAutofillMobile();
                AutofillPrefs.setAutofillMobileIsSet(false);
                count++;
            }
            if (Prefrncemanager.car.getBoolean("autofillpasswordisset", false)) {
                arrayList.add(AutofillPrefs.getAutofillPassword());
                hint[count] = AutofillPrefs.getAutofillPassword();
                AutofillPrefs.setAutofillPasswordIsSet(false);
            }
            // The gathered values become the hint keys and are paired with ids by position: with
            // only username and password set, ids[0] is stored under the username value and ids[1]
            // under the password value.
            String[] array = arrayList.toArray(new String[0]);
            intent.putExtra("hints", array);

            // Read straight back from the extra written just above, so fieldHints is exactly the
            // gathered array.
            String[] fieldHints = intent.getStringArrayExtra("hints");
            Parcelable[] fieldIds = intent.getParcelableArrayExtra("ids");
            boolean authenticateDatasets = intent.getBooleanExtra("auth_datasets", false);
            // ids must hold at least size entries, each one an AutofillId, or the loop throws;
            // extra ids are ignored. Two equal values collapse into one key, and the later id
            // wins.
            int size = fieldHints.length;
            ArrayMap<String, AutofillId> fieldIdsByHint = new ArrayMap<>(size);
            for (int i = 0; i < size; i++) {
                fieldIdsByHint.put(fieldHints[i], (AutofillId)fieldIds[i]);

            }

            fillInIntent.putExtra(AutofillManager.EXTRA_AUTHENTICATION_RESULT,
                    AutoFillService.buildFillResponse(authActivity, fieldIdsByHint, 1, authenticateDatasets));
        }
        // The result is set before finish so that it is delivered with the activity's end.
        authActivity.setResult(Activity.RESULT_OK, fillInIntent);
        authActivity.finish();
    }

    /**
     * Ends with RESULT_CANCELED and no data intent, so no dataset or response is returned.
     */
    public static void cancelAuthentication(ListOfAutoFillItems authActivity) {
        authActivity.setResult(Activity.RESULT_CANCELED);
        authActivity.finish();
    }

    /**
     * Reloads the list from the database; calling it again adds no second divider, because
     * loadItems checks the decoration count first.
     */
    public static void refreshItems(ListOfAutoFillItems authActivity) {

        authActivity.loadItems();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_of_auto_fill_items);
        AdUtils.setupDecorView(getWindow().getDecorView(), this);

        TextView title = (TextView) findViewById(R.id.toolbarTxt);
        title.setText(toolbarTitle);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        final ViewGroup viewGroup = findViewById(android.R.id.content);
        dialogView = LayoutInflater.from(this).inflate(R.layout.my_authentication_custom_dialog, viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the back key and outside taps leave it open; within this class it is
        // dismissed only in onAuthenticationSucceeded.
        builder.setCancelable(false);
        builder.setView(dialogView);
        dialog = builder.create();
        RelativeLayout re = dialogView.findViewById(R.id.reMain);
        AdBannerHelper adBannerHelper = new AdBannerHelper();
        adBannerHelper.applyFont(this, re);
        // Each creation starts with no digits typed.
        enteredPin = "";
        dbHelper = new DatabaseHelper(getApplicationContext());
        // Only row id 1 is read; a null row leaves savedPin empty.
        UserRegistrationModel registrationModel = dbHelper.getRegistration(1);
        if (registrationModel != null) {
            Log.e("ListOfAutoFillItems", "init: " + registrationModel.getId());
            Log.e("ListOfAutoFillItems", "init: " + registrationModel.getEmailId());
            savedPin = registrationModel.getPassword();
        }
        dialogView.findViewById(R.id.txt_1).setOnClickListener(new PinDigitOneListener(this));
        dialogView.findViewById(R.id.txt_2).setOnClickListener(new PinDigitTwoListener(this));
        dialogView.findViewById(R.id.txt_3).setOnClickListener(new AutoFillDigit3Listener(this));
        dialogView.findViewById(R.id.txt_4).setOnClickListener(new AutoFillDigit4Listener(this));
        dialogView.findViewById(R.id.txt_5).setOnClickListener(new AutoFillDigit5Listener(this));
        dialogView.findViewById(R.id.txt_6).setOnClickListener(new AutoFillDigit6Listener(this));
        dialogView.findViewById(R.id.txt_7).setOnClickListener(new AutoFillDigit7Listener(this));
        dialogView.findViewById(R.id.txt_8).setOnClickListener(new AutoFillDigit8Listener(this));
        dialogView.findViewById(R.id.txt_9).setOnClickListener(new AutoFillDigit9Listener(this));
        dialogView.findViewById(R.id.txt_0).setOnClickListener(new AutoFillDigit0Listener(this));

        ((ImageView) dialogView.findViewById(R.id.img_cam)).setOnClickListener(new CameraClickListener(this));
        ((ImageView) dialogView.findViewById(R.id.img_clear)).setOnClickListener(new ClearClickListener(this));

        pinHint = dialogView.findViewById(R.id.tv_pinhint);
        fingerprintText = dialogView.findViewById(R.id.tv_fingerprint);
        pinView1 = dialogView.findViewById(R.id.iv_pin1);
        pinView2 = dialogView.findViewById(R.id.iv_pin2);
        pinView3 = dialogView.findViewById(R.id.iv_pin3);
        pinView4 = dialogView.findViewById(R.id.iv_pin4);
        Logger.setUpPinView(pinView1);
        Logger.setUpPinView(pinView2);
        Logger.setUpPinView(pinView3);
        Logger.setUpPinView(pinView4);

        pinHint.setText("Please enter your password");
        Fingerprint fingerprintView = (Fingerprint)dialogView.findViewById(R.id.activity_view_example_fingerprint);
        CameraConfig.Builder mCameraConfigBuilder;

        // The scan starts only when the manager exists, hardware is detected, at least one finger
        // is enrolled and the stored isFingerprint preference is true. A missing manager, or an
        // API level below M, also writes that preference back as false; the other failing cases
        // leave it as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


            FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
            if (fingerprintManager == null) {
                fingerprintText.setVisibility(View.GONE);
                Prefrncemanager.writeBooleanValue(getApplicationContext(), "isFingerprint", false);
            } else if (fingerprintManager != null && fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints() && Prefrncemanager.readBooleanValue(getApplicationContext(), "isFingerprint", false)) {
                fingerprintView.callback(this, "KeyName2").circleScanningColor(android.R.color.black).fingerprintScanningColor(R.color.colorAccent).authenticate();
                fingerprintText.setVisibility(View.VISIBLE);
            } else {
                fingerprintText.setVisibility(View.GONE);
            }
        } else {
            Prefrncemanager.writeBooleanValue(getApplicationContext(), "isFingerprint", false);
            fingerprintText.setVisibility(View.GONE);
        }


        // The builder values are handed to CameraConfig as given; the result is kept in
        // cameraConfig for startCamera.
        mCameraConfigBuilder = new CameraConfig().new Builder();
        mCameraConfigBuilder.setCameraFacing(1);
        mCameraConfigBuilder.setCameraResolution(7821);
        mCameraConfigBuilder.setImageFormat(545);
        mCameraConfigBuilder.setImageRotation(270);

        cameraConfig = mCameraConfigBuilder.build();
        // The camera starts here only when permission is already granted; otherwise the permission
        // is requested with code 1253 and the camera is not started in this call.
        if (ContextCompat.checkSelfPermission(ListOfAutoFillItems.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera(cameraConfig);
        } else {
            ActivityCompat.requestPermissions(ListOfAutoFillItems.this, new String[]{Manifest.permission.CAMERA}, 1253);
        }

        TextView editTextMasterPassword = (TextView) dialogView.findViewById(R.id.name);
        editTextMasterPassword.setTypeface(editTextMasterPassword.getTypeface(), Typeface.BOLD);

        TextInputLayout passwordTextInputLayout = (TextInputLayout) dialogView.findViewById(R.id.password_text_input_layout);
        EditText editTextPasswordConfirm = (EditText) dialogView.findViewById(R.id.etMasterPassword);

        Button btnOk = (Button) dialogView.findViewById(R.id.buttonOk);
        // The OK listener receives the typed password field and its layout, while Cancel receives
        // only the activity.
        btnOk.setOnClickListener(new OkClickListener(this, editTextPasswordConfirm, passwordTextInputLayout));
        Button btnCancel = (Button) dialogView.findViewById(R.id.buttonCancle);
        btnCancel.setOnClickListener(new CancelClickListener(this));

        // The dialog is shown last, after every listener and the fingerprint state are in place.
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; any other result code falls out of the switch untouched.
        switch (resultCode) {

            case RESULT_OK:
                // Codes 201 and 203 finish with RESULT_OK and no data intent; the 1111 check below
                // can't match them.
                if (requestCode == 201 || requestCode == 203) {
                    setResult(RESULT_OK);
                    finish();
                }
                // For code 1111 the bitmap under the "data" extra is written as a quality-100 JPEG
                // to a ".jpg.bin" file in StoragePaths.photoDir. The file is named from the
                // current time to the second, so two captures in the same second share a name.
                if (requestCode == 1111) {
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        Bitmap photo = (Bitmap) extras.get("data");

                        File photoDir = new File(StoragePaths.photoDir);
                        photoDir.mkdirs();
                        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                        String imageFileName = "IMG_" + timeStamp + ".jpg.bin";
                        String imageFileNameOriginal = "IMG_" + timeStamp + ".jpg";
                        File destination = new File(photoDir, imageFileName);
                        //safe check file already exist
                        if (destination.exists()) {
                            destination.delete();
                        }
                        try (FileOutputStream fos = new FileOutputStream(destination)) {
                            photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.flush();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failed write returns before the database insert, so no row is
                            // added for it.
                            return;
                        }

                        File filepathOriginal = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCMI");
                        filepathOriginal.mkdirs();
                        String path = filepathOriginal.getAbsolutePath() + "/" + imageFileNameOriginal;

                        // The row stores the plain ".jpg" name, a path under the external storage
                        // DCMI folder, the path and byte length of the ".jpg.bin" file just
                        // written, and a JPEG MIME type.
                        dbHelper.insertImage(imageFileNameOriginal, path, destination.getAbsolutePath(), destination.length(), "image/jpg");
                    }
                }


                break;
        }
    }

    /**
     * Reads every row of the data table through a local helper rather than the dbHelper field. It
     * copies eleven columns into MyVaultDataModel objects and closes the cursor and the helper
     * before touching any view. getColumnIndexOrThrow throws if any of those columns is absent.
     */
    public final void loadItems() {
        DatabaseHelper dbHelper = new DatabaseHelper(this);
        List<MyVaultDataModel> mItemDataList = new ArrayList<MyVaultDataModel>();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        MyVaultDataModel elements;

        Cursor cursor = db.rawQuery("select * from data", null);
        // An empty table skips the loop, leaving the list empty and ending in the toast.
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    elements = new MyVaultDataModel();
                    elements.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    elements.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                    elements.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));
                    elements.setUsername(cursor.getString(cursor.getColumnIndexOrThrow("username")));
                    elements.setPhone(cursor.getString(cursor.getColumnIndexOrThrow("phone")));
                    elements.setEmail(cursor.getString(cursor.getColumnIndexOrThrow("email")));
                    elements.setPassword(cursor.getString(cursor.getColumnIndexOrThrow("password")));
                    elements.setNote(cursor.getString(cursor.getColumnIndexOrThrow("note")));
                    elements.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
                    elements.setOwnerId(cursor.getString(cursor.getColumnIndexOrThrow("owner_id")));
                    elements.setStatus(cursor.getString(cursor.getColumnIndexOrThrow("status")));

                    mItemDataList.add(elements);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        dbHelper.close();

        // Every non-empty load sets a new adapter and layout manager, replacing what the
        // RecyclerView showed before. An empty result leaves any earlier list on screen and only
        // shows the toast.
        if (!mItemDataList.isEmpty()) {

            AuthenticationListAdapter mainAdapter = new AuthenticationListAdapter(getApplicationContext(), mItemDataList);
            RecyclerView recyclerView = findViewById(R.id.recycler_Authentication);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(),RecyclerView.VERTICAL,false);
            recyclerView.setLayoutManager(layoutManager);
            mainAdapter.notifyDataSetChanged();
            // Item clicks come back to onItemClick, which opens showAuthDialog.
            mainAdapter.setOnItemClickListener(this);
            recyclerView.setAdapter(mainAdapter);
            RecyclerView.ItemDecoration dividerItemDecoration = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
            Drawable dividerDrawable = getResources().getDrawable(R.drawable.recycler_view_divider);
            ((DividerItemDecoration) dividerItemDecoration).setDrawable(dividerDrawable);
            // Without this guard each refresh would stack another divider on the same
            // RecyclerView.
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(dividerItemDecoration);
            }
        } else {
            Toast.makeText(this, "No item founds...!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Fills the dot matching the current length of enteredPin with number: 1 fills pinView1, 2
     * fills pinView2 and 3 fills pinView3; this method changes enteredPin only when it resets it.
     * At length 4 the digit goes into pinView4, and enteredPin is compared with savedPin ignoring
     * case. A match runs onAuthenticationSucceeded, while a mismatch shows the wrong-password
     * toast and keeps the digits.
     */
    public void onPinKeyPressed(String number) {
        TextView textView = null;
        if (enteredPin.length() == 1) {
            textView = pinView1;
        } else if (enteredPin.length() == 2) {
            textView = pinView2;
        } else if (enteredPin.length() == 3) {
            textView = pinView3;
        } else if (enteredPin.length() == 4) {
            pinView4.setText(number);
            int length = enteredPin.length();
            String msg;
            if (length >= 4) {
                if (savedPin.equalsIgnoreCase(enteredPin)) {
                    onAuthenticationSucceeded();

                } else {
                    msg = getResources().getString(R.string.wrong_pwd);
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            msg = "Enter minimum 4 digit";

            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            return;
        } else {
            // any other length starts the PIN over
            number = "";
            enteredPin = "";
            pinView1.setText("");
            pinView2.setText("");
            pinView3.setText("");
            // For length 0 or above 4, number has already been blanked, so all four dots end up
            // empty; a fifth key press, for example, wipes the whole entry.
            textView = pinView4;
        }
        textView.setText(number);

    }

    /**
     * Reached from a fingerprint match through the callback interface and from a matching PIN; the
     * list is loaded before the dialog goes away.
     */
    @Override
    public void onAuthenticationSucceeded() {
        loadItems();
        dialog.dismiss();
    }

    /**
     * Buzzes for 100 ms per key when the VIBRATOR preference is true, which is its default. API 26
     * and later use a one-shot VibrationEffect, and older versions use the plain duration call.
     */
    public void vibrateKey() {
        if (Prefrncemanager.readBooleanValue(getApplicationContext(), "VIBRATOR", true)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(100);
            }
        }
    }

    /**
     * Creates the IntentSender to authenticate the dataset.
     */
    public static IntentSender createAuthIntent(Context context, Dataset dataset) {
        // With a dataset, only that dataset travels in the intent, and finishWithAuthResult
        // returns it unchanged. Without one, hints and ids are stored as null and auth_datasets as
        // false, so finishWithAuthResult finds no ids and returns a null dataset.
        final Intent intent = new Intent(context, ListOfAutoFillItems.class);
        if (dataset != null) {
            intent.putExtra("dataset", dataset);
        } else {
            intent.putExtra("hints", (String[]) null);
            intent.putExtra("ids", (Parcelable[]) null);
            intent.putExtra("auth_datasets", false);
        }
        // FLAG_MUTABLE lets the system add its own extras when it fires the intent.
        // FLAG_CANCEL_CURRENT, together with the fresh request code, drops any older matching
        // pending intent.
        return PendingIntent.getActivity(context, ++requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE).getIntentSender();
    }

    @Override
    public void onItemClick(int itemId, String userName, String email, String mobile, String password, String itemName, String imageUrl) {
        showAuthDialog(userName, email, mobile, password, itemName, imageUrl);
    }

    /**
     * Builds a new dialog on every call, with a transparent window background and the item name as
     * a bold title; nothing is kept between calls.
     */
    public final void showAuthDialog(String userName, String email, String mobile, String password, String itemName, String imageUrl) {

        final ViewGroup viewGroup = findViewById(android.R.id.content);
        View view = LayoutInflater.from(this).inflate(R.layout.custom_autofill_items_dialog, viewGroup, false);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        AlertDialog customDialog = builder.create();
        customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        RelativeLayout re = view.findViewById(R.id.reMain);
        AdBannerHelper adBannerHelper = new AdBannerHelper();
        adBannerHelper.applyFont(getApplicationContext(), re);

        TextView editTextMasterPassword = view.findViewById(R.id.name);
        editTextMasterPassword.setText(itemName);
        editTextMasterPassword.setTypeface(editTextMasterPassword.getTypeface(), Typeface.BOLD);

        RelativeLayout adView = view.findViewById(R.id.adView);

        // A native ad loads only when the device is online and the platform preference equals
        // Admob, Facebook or Appnext ignoring case, and only if the matching ModelHolder entry is
        // set. Any exception is printed, and the dialog still opens without an ad.
        if (AdUtils.isOnline(getApplicationContext())){
            try{
                String platform = AutofillPrefs.getAdsPlatform();
                if (platform != null && !TextUtils.isEmpty(platform)) {
                    if (platform.equalsIgnoreCase("Admob")){
                        if (ModelHolder.noteItem!=null){
                            AdmobAdHelper admobAdHelper = new AdmobAdHelper(getApplicationContext());
                            admobAdHelper.loadNativeAd(getApplicationContext(), ModelHolder.noteItem.nativePlacementId,adView,
                                    false, new NativeAdListener(adView));
                        }
                    }else if (platform.equalsIgnoreCase("Facebook")){
                        if (ModelHolder.fileItem!=null){
                            FacebookAdsManager facebookAdsManager = new FacebookAdsManager(getApplicationContext());
                            facebookAdsManager.loadNativeAd(getApplicationContext(),ModelHolder.fileItem.nativePlacementId,
                                    adView, false, new NativeAdListener(adView));
                        }
                    } else if (platform.equalsIgnoreCase("Appnext")){
                        if (ModelHolder.profileItem!=null){
                            AppnextAdsManager appnextAdsManager = new AppnextAdsManager(getApplicationContext());
                            appnextAdsManager.loadNativeAd(getApplicationContext(), ModelHolder.profileItem.nativePlacementId,adView,
                                    false, new NativeAdListener(adView));

                        }
                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }



        ImageView imgAppLogo = view.findViewById(R.id.img_appLogo);
        String clearbit = "https://logo.clearbit.com/";
        // imageUrl is placed between the logo service base and a "?size=100" query, and the
        // launcher icon is shown while the image loads.
        String requestUrl = clearbit + imageUrl + "?size=100";
        Glide.with(getApplicationContext()).load(Uri.parse(requestUrl)).placeholder(R.mipmap.ic_launcher).into(imgAppLogo);

        LinearLayout btnMobile = view.findViewById(R.id.btn_mobile);
        // Each fill button's listener gets its own field value, the password and this dialog.
        btnMobile.setOnClickListener(new AutoFillMobileClickListener(this, mobile, password, customDialog));

        LinearLayout btnEmail = view.findViewById(R.id.btn_email);
        btnEmail.setOnClickListener(new AutoFillEmailClickListener(this, email, password, customDialog));

        LinearLayout btnUsername = view.findViewById(R.id.btn_username);
        btnUsername.setOnClickListener(new AutoFillUsernameClickListener(this, userName, password, customDialog));

        Button btnCancel = (Button) view.findViewById(R.id.buttonCancle);
        btnCancel.setOnClickListener(new DismissClickListener(this, customDialog));

        TextView et_userName = (TextView) view.findViewById(R.id.et_username);
        // A null or empty username, email or mobile hides its button, so only fields that hold a
        // value can be picked.
        if (userName != null && !userName.equals("")) {
            et_userName.setText(userName);
        } else {
            btnUsername.setVisibility(View.GONE);
        }
        TextView et_email = (TextView) view.findViewById(R.id.et_email);
        if (email != null && !email.equals("")) {
            et_email.setText(email);
        } else {
            btnEmail.setVisibility(View.GONE);
        }

        TextView et_mobile = (TextView) view.findViewById(R.id.et_mobile);
        if (mobile != null && !mobile.equals("")) {
            et_mobile.setText(mobile);
        } else {
            btnMobile.setVisibility(View.GONE);
        }

        customDialog.show();

    }

    /**
     * Left empty, so after a fingerprint error the PIN dialog stays up and the PIN remains the way
     * in.
     */
    @Override
    public void onAuthenticationError(int errorCode, String error) {

    }

    @Override
    public void onNewFingerprintEnrolled(FingerprintToken token) {

    }

    @Override
    public void onImageCapture(File imageFile) {
        String TAG = "TAG";
        Log.e(TAG, "onImageCapture: " + imageFile.getAbsolutePath());

    }
    @Override
    public void onActivityEvent(int event) {
        // Event 1122 does nothing, 3136 opens settings through AdUtils, and any other value is
        // ignored.
        if (event == 1122){
            // nothing to do here
        }else if (event == 3136){
            AdUtils.openSettings(this);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void onAuthenticationFailed() {
    }
}
