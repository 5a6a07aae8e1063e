/*
 * Runs the PIN keypad that opens the app. onCreate wires the keypad, starts two remote-config
 * fetches and, once storage permission is held, calls loadRegistration, which reads registration
 * row 1 to choose between setting a new PIN and checking the stored one. Each key press goes
 * through onClick to showPinDigit, which fills one dot per digit and calls verifyPin at the
 * fourth; verifyPin either passes the PIN to ConfirmPinActivity or opens Home through openHome.
 * verifyPin depends on savedPin and isNewPin from loadRegistration; until that runs, isNewPin is
 * false and savedPin is empty, so any four digits are rejected.
 */
package com.my.password.manager.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ads.AdmobAdHelper;
import app.ads.AppnextAdsManager;
import app.ads.FacebookAdsManager;
import app.identity.model.AuthDetails;
import app.identity.model.KeyValuePair;
import app.identity.model.LabelValuePair;
import app.identity.model.UserRegistrationModel;
import app.listeners.AdLoadedListener;
import app.listeners.PinAdClosedListener;
import app.listeners.PinAdErrorListener;
import app.listeners.PinAdmobCompleteListener;
import app.listeners.PinAppnextCompleteListener;
import app.listeners.PinFacebookCompleteListener;
import app.listeners.PinFailureListener;
import app.listeners.PinHomeNavigator;
import app.listeners.PinPlatformCompleteListener;
import app.listeners.PinPlatformFailureListener;
import app.listeners.PinRemoteIntervalListener;
import app.listeners.PinSuccessRunnable;
import app.logging.Logger;
import app.prefs.AdBannerHelper;
import app.prefs.AutofillPrefs;
import app.prefs.DatabaseHelper;
import app.prefs.ModelHolder;
import app.prefs.StoragePaths;
import app.util.AdUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.my.password.manager.R;
import com.my.password.manager.util.Prefrncemanager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * The launcher: the PIN screen. With no PIN stored (first run, or after a reset) a new 4-digit PIN is
 * set and confirmed; otherwise the PIN (or a fingerprint, when enabled) opens Home.
 */
public class PinActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate; verifyPin and openHome build their intents from it.
     */
    public Context context;
    public FirebaseRemoteConfig remoteConfig;
    public TextView pinDot1, pinDot2, pinDot3, pinDot4, pinHint, fingerprintText, forgotText;
    public Vibrator vibrator;
    public UserRegistrationModel registration;
    /**
     * Digits typed so far, from zero to four characters; cleared after a wrong PIN and after a new
     * PIN is handed on.
     */
    public String enteredPin = "";
    /**
     * The stored PIN that verifyPin compares with enteredPin; empty while a new PIN is being set.
     */
    public String savedPin = "";
    /**
     * True when there is no registration row or its password is empty, which is the state that
     * Forgot PIN and ResetPinByEmail leave.
     */
    public boolean isNewPin = false;
    /**
     * Null unless fingerprint listening was started; onDestroy cancels it so listening ends with
     * the screen.
     */
    public CancellationSignal fingerprintSignal;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);
        AdUtils.setupDecorView(getWindow().getDecorView(), this);
        new AdBannerHelper().applyFont(getApplicationContext(), findViewById(R.id.reMain));
        context = this;
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // The ten digit keys plus clear and forgot all use this activity as listener; onClick
        // tells them apart by view id and reads a digit from the key's own text.
        int[] keys = {R.id.txt_0, R.id.txt_1, R.id.txt_2, R.id.txt_3, R.id.txt_4, R.id.txt_5, R.id.txt_6,
                R.id.txt_7, R.id.txt_8, R.id.txt_9, R.id.img_clear, R.id.txt_forgot};
        for (int key : keys) {
            findViewById(key).setOnClickListener(this);
        }
        pinHint = findViewById(R.id.tv_pinhint);
        fingerprintText = findViewById(R.id.tv_fingerprint);
        forgotText = findViewById(R.id.txt_forgot);
        pinDot1 = findViewById(R.id.iv_pin1);
        pinDot2 = findViewById(R.id.iv_pin2);
        pinDot3 = findViewById(R.id.iv_pin3);
        pinDot4 = findViewById(R.id.iv_pin4);
        // Each dot gets a mask transformation, so the digit written into it is shown through that
        // transformation instead of as plain text.
        Logger.setUpPinView(pinDot1);
        Logger.setUpPinView(pinDot2);
        Logger.setUpPinView(pinDot3);
        Logger.setUpPinView(pinDot4);

        remoteConfig = FirebaseRemoteConfig.getInstance();
        // fetch(0) allows no cached age, so each launch asks for fresh values; the two fetches are
        // independent and either may finish first.
        remoteConfig.fetch(0).addOnCompleteListener(new PinPlatformCompleteListener(this))
                .addOnFailureListener(new PinPlatformFailureListener(this));
        remoteConfig.fetch(0).addOnCompleteListener(new PinRemoteIntervalListener(this))
                .addOnFailureListener(new PinFailureListener(this));

        // The database lives on shared storage, so the folder can only be made once storage is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // Besides reading the registration, loadRegistration first creates the storage folder.
            loadRegistration();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which is WRITE_EXTERNAL_STORAGE because it comes first
        // in the request; requestCode is not checked either, so a denial of any request shows the
        // toast and closes the screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadRegistration();
        } else {
            Toast.makeText(getApplicationContext(), "Storage permission is needed to keep your vault.", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    public final void loadRegistration() {
        // mkdirs also creates missing parent folders and simply returns false when the folder
        // already exists.
        new File(StoragePaths.rootDir).mkdirs();
        registration = new DatabaseHelper(getApplicationContext()).getRegistration(1);
        // No row yet, or a PIN cleared by Forgot PIN: a new PIN is set.
        isNewPin = registration == null || TextUtils.isEmpty(registration.password);
        // Example: a row whose password is "4821" gives savedPin "4821"; a missing row or an empty
        // password gives "".
        savedPin = isNewPin ? "" : registration.password;
        pinHint.setText(isNewPin ? "Set your 4 digit PIN" : "Please enter your PIN");
        // Forgot PIN is hidden while a new PIN is set, since there is no PIN to recover yet.
        forgotText.setVisibility(isNewPin ? View.GONE : View.VISIBLE);

        FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
        // Fingerprint unlock needs a stored PIN, sensor hardware, at least one enrolled finger and
        // the isFingerprint preference, which defaults to true.
        if (!isNewPin && fingerprintManager != null && fingerprintManager.isHardwareDetected()
                && fingerprintManager.hasEnrolledFingerprints()
                && Prefrncemanager.readBooleanValue(getApplicationContext(), "isFingerprint", true)) {
            fingerprintText.setVisibility(View.VISIBLE);
            fingerprintSignal = new CancellationSignal();
            // Only success is handled; failed or errored scans change nothing, so the keypad stays
            // usable as the other way in.
            fingerprintManager.authenticate(null, fingerprintSignal, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    openHome();
                }
            }, null);
        } else {
            fingerprintText.setVisibility(View.GONE);
        }
    }

    public final void verifyPin() {
        // New-PIN path: ConfirmPinActivity gets the four digits and a NewPin flag that is true
        // when a row exists with a cleared password and false on first run; its result returns
        // under 201, and the dots are cleared for the next entry.
        if (isNewPin) {
            Intent intent = new Intent(context, ConfirmPinActivity.class);
            intent.putExtra("pin", enteredPin);
            intent.putExtra("NewPin", registration != null);
            startActivityForResult(intent, 201);
            enteredPin = "";
            showPinDigit("");
        } else if (savedPin.equalsIgnoreCase(enteredPin)) {
            openHome();
        } else {
            enteredPin = "";
            showPinDigit("");
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.wrong_pwd), Toast.LENGTH_SHORT).show();
        }
    }

    // Shows a loaded interstitial of the configured network on the way to Home; otherwise goes straight there.
    public final void openHome() {
        String adsPlatform = AutofillPrefs.getAdsPlatform();
        // Admob ids exist only after applyAdmobSetting has stored them; the ad is shown only when
        // already loaded, with the progress dialog up and PinHomeNavigator run 1000 ms later.
        if ("Admob".equalsIgnoreCase(adsPlatform) && ModelHolder.noteItem != null) {
            AdmobAdHelper admobAdsManager = new AdmobAdHelper(this);
            if (admobAdsManager.getInterstitialAd() != null && admobAdsManager.getInterstitialAd().isLoaded()) {
                admobAdsManager.progressDialog.show();
                new Handler().postDelayed(new PinHomeNavigator(this, admobAdsManager), 1000L);
                // Returning here leaves the move to Home to the delayed runnable, so Home is not
                // started twice.
                return;
            }
        } else if ("Appnext".equalsIgnoreCase(adsPlatform) && ModelHolder.profileItem != null) {
            AppnextAdsManager appnextAdsManager = new AppnextAdsManager(this);
            if (appnextAdsManager.getInterstitialAd() != null && appnextAdsManager.getInterstitialAd().isAdLoaded()) {
                appnextAdsManager.progressDialog.show();
                appnextAdsManager.getInterstitialAd().setOnAdLoadedCallback(new AdLoadedListener(this));
                appnextAdsManager.getInterstitialAd().setOnAdClosedCallback(new PinAdClosedListener(this, appnextAdsManager));
                appnextAdsManager.getInterstitialAd().setOnAdErrorCallback(new PinAdErrorListener(this, appnextAdsManager));
                new Handler().postDelayed(new PinSuccessRunnable(this, appnextAdsManager), 1000L);
                return;
            }
        }
        // Reached when no interstitial is ready or for any other platform, including Facebook,
        // which has no branch here; finish removes the PIN screen from the back stack.
        startActivity(new Intent(context, Home.class));
        finish();
    }

    /**
     * Static entry point that only forwards to applyAdPlatform on the given activity.
     */
    public static void handleAdPlatform(PinActivity activity, String platform) {
        activity.applyAdPlatform(platform);
    }

    // Reads the ad ids of the chosen platform from remote config.
    public void applyAdPlatform(String platform) {
        // Platform names are matched ignoring case; any other value starts no fetch and loads no
        // ads.
        if ("Admob".equalsIgnoreCase(platform)) {
            remoteConfig.fetch(0).addOnCompleteListener(new PinAdmobCompleteListener(this));
        } else if ("Facebook".equalsIgnoreCase(platform)) {
            remoteConfig.fetch(0).addOnCompleteListener(new PinFacebookCompleteListener(this));
        } else if ("Appnext".equalsIgnoreCase(platform)) {
            remoteConfig.fetch(0).addOnCompleteListener(new PinAppnextCompleteListener(this));
        }
    }

    // A platform's remote value is a JSON object {"interstitialId": .., "nativePlacementId": ..}.
    public static JSONObject adIds(String value) {
        // Malformed text returns null instead of throwing, and the apply methods then leave the
        // stored ids unchanged.
        try {
            return new JSONObject(value);
        } catch (JSONException e) {
            return null;
        }
    }

    public void applyAdmobSetting(String value) {
        JSONObject ids = adIds(value);
        if (ids != null) {
            // optString returns "" for a missing key, so a missing id is stored as an empty
            // string, not null; openHome's Admob branch needs this object to be non-null.
            ModelHolder.noteItem = new AuthDetails();
            ModelHolder.noteItem.interstitialId = ids.optString("interstitialId");
            ModelHolder.noteItem.nativePlacementId = ids.optString("nativePlacementId");
            new AdmobAdHelper(this).loadInterstitialAd(this, ModelHolder.noteItem.interstitialId);
        }
    }

    public void applyFacebookSetting(String value) {
        JSONObject ids = adIds(value);
        if (ids != null) {
            // The Facebook ids go to ModelHolder.fileItem and an interstitial starts loading, but
            // openHome shows none for this platform.
            ModelHolder.fileItem = new KeyValuePair();
            ModelHolder.fileItem.interstitialId = ids.optString("interstitialId");
            ModelHolder.fileItem.nativePlacementId = ids.optString("nativePlacementId");
            new FacebookAdsManager(this).loadInterstitialAd(this, ModelHolder.fileItem.interstitialId);
        }
    }

    public void applyAppnextSetting(String value) {
        JSONObject ids = adIds(value);
        if (ids != null) {
            // openHome's Appnext branch needs profileItem to be non-null before it checks for a
            // loaded interstitial.
            ModelHolder.profileItem = new LabelValuePair();
            ModelHolder.profileItem.interstitialId = ids.optString("interstitialId");
            ModelHolder.profileItem.nativePlacementId = ids.optString("nativePlacementId");
            new AppnextAdsManager(this).loadInterstitialAd(this, ModelHolder.profileItem.interstitialId);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // ForgotPassword replaces this screen; returning here also skips the key vibration.
            case R.id.txt_forgot:
                startActivity(new Intent(getApplicationContext(), ForgotPassword.class));
                finish();
                return;
            case R.id.img_clear:
                // Clear blanks the dot of the last digit and drops that digit: "12" blanks dot 2
                // and leaves "1"; with nothing typed it does nothing.
                if (enteredPin.length() > 0) {
                    TextView[] dots = {pinDot1, pinDot2, pinDot3, pinDot4};
                    dots[enteredPin.length() - 1].setText("");
                    enteredPin = enteredPin.substring(0, enteredPin.length() - 1);
                }
                break;
            default:
                // Any other id is a digit key, whose text is the digit itself.
                String digit = ((TextView) view).getText().toString();
                enteredPin = enteredPin + digit;
                showPinDigit(digit);
                break;
        }
        // Every digit and clear press vibrates for 100 ms unless the VIBRATOR preference, which
        // defaults to true, is turned off.
        if (Prefrncemanager.readBooleanValue(getApplicationContext(), "VIBRATOR", true)) {
            vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }

    /**
     * Picks the dot for the current length: lengths 1 to 3 fill dots 1 to 3, length 4 fills dot 4
     * and calls verifyPin. Any other length, including the 0 that follows a reset, clears
     * enteredPin and all four dots.
     */
    public void showPinDigit(String digit) {
        TextView pinDots;
        if (enteredPin.length() == 1) {
            pinDots = pinDot1;
        } else if (enteredPin.length() == 2) {
            pinDots = pinDot2;
        } else if (enteredPin.length() == 3) {
            pinDots = pinDot3;
        } else if (enteredPin.length() == 4) {
            pinDot4.setText(digit);
            verifyPin();
            return;
        } else {
            enteredPin = "";
            pinDot1.setText("");
            pinDot2.setText("");
            pinDot3.setText("");
            pinDots = pinDot4;
            digit = "";
        }
        pinDots.setText(digit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The new PIN was confirmed and Home is open.
        if (requestCode == 201 && resultCode == Activity.RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        if (fingerprintSignal != null) {
            fingerprintSignal.cancel();
        }
        super.onDestroy();
    }
}
