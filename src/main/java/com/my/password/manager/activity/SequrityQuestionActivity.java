/*
 * Lets the user either pick a security question or answer the stored one, then records an account
 * email and moves on to Home. onCreate reads the "QType" extra: "Set" shows a spinner of questions
 * from array_question, and anything else shows the question stored in registration row 1.
 * Submitting is delegated to SubmitClickListener. When an account picker result with request code
 * 0 returns to onActivityResult, the chosen account name is saved as the user email and
 * showAdThenHome runs. That method reaches openHome either at once or, when an Admob or Appnext ad
 * is shown, after the ad closes or fails.
 */
package com.my.password.manager.activity;

import androidx.appcompat.app.AppCompatActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.ads.AdmobAdHelper;
import app.ads.AppnextAdsManager;
import app.listeners.QuestionSelectedListener;
import app.listeners.SubmitClickListener;
import app.prefs.AdBannerHelper;
import app.prefs.AutofillPrefs;
import app.prefs.DatabaseHelper;
import app.prefs.ModelHolder;

import app.util.AdUtils;

import com.appnext.core.AppnextAdCreativeType;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.services.drive.Drive;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.my.password.manager.R;
import com.my.password.manager.util.Prefrncemanager;

public class SequrityQuestionActivity extends AppCompatActivity implements View.OnClickListener {

    public TextView resetEmailText;
    public DatabaseHelper dbHelper;
    public Context context;
    public GoogleAccountCredential credential;
    public Drive driveService;
    public Spinner questionSpinner;
    public EditText answerEditText;
    public String selectedQuestion;
    public TextView submitButton;
    public TextView questionTextView;
    public String questionType = "";

    /**
     * Static bridge that lets the anonymous ad callbacks below reach openHome on the enclosing
     * activity.
     */
    public static void goHome(SequrityQuestionActivity questionActivity) {
        questionActivity.openHome();
    }

    public final void openHome() {
        Intent intent = new Intent(this, Home.class);
        // Home is started before finish, and RESULT_OK is set so the caller sees
        // success.
        startActivityForResult(intent, 1);
        setResult(RESULT_OK);
        finish();
    }

    // Shows a loaded interstitial of the configured ad network before going home; otherwise starts loading one and goes home
    public final void showAdThenHome() {
        try {
            String adsPlatform = AutofillPrefs.getAdsPlatform();
            // With no ad platform configured there is nothing to show, so navigation happens at
            // once.
            if (adsPlatform == null || TextUtils.isEmpty(adsPlatform)) {
                openHome();
                return;
            }
            if (adsPlatform.equalsIgnoreCase("Admob")) {
                // Admob takes its interstitial id from ModelHolder.noteItem. Without it no ad can
                // load, so the method goes straight home.
                if (ModelHolder.noteItem == null) {
                    openHome();
                    return;
                }
                final AdmobAdHelper admobAdsManager = new AdmobAdHelper(this);
                // No ad exists yet, so loading one starts for a later visit and control falls
                // through to the openHome at the end instead of waiting.
                if (admobAdsManager.getInterstitialAd() == null) {
                    admobAdsManager.hideProgressDialog();
                    admobAdsManager.loadInterstitialAd(this, ModelHolder.noteItem.interstitialId);
                } else if (admobAdsManager.getInterstitialAd().isLoaded()) {
                    if (admobAdsManager.progressDialog != null && !admobAdsManager.progressDialog.isShowing()) {
                        admobAdsManager.progressDialog.show();
                    }
                    // The no-argument Handler posts to the current thread's looper, the UI thread
                    // in this activity, so the ad is shown there 1000 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            admobAdsManager.hideProgressDialog();
                            admobAdsManager.getInterstitialAd().show();
                        }
                    }, 1000L);
                    // The listener is set right after the post, before the delayed show runs, so
                    // it is in place when the ad closes or fails.
                    admobAdsManager.getInterstitialAd().setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            admobAdsManager.hideProgressDialog();
                            AdUtils.onInterstitialShown();
                            // The next ad is queued before leaving, so a later call can find one
                            // already loaded.
                            admobAdsManager.loadInterstitialAd(SequrityQuestionActivity.this, ModelHolder.noteItem.interstitialId);
                            SequrityQuestionActivity.goHome(SequrityQuestionActivity.this);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError error) {
                            admobAdsManager.hideProgressDialog();
                            SequrityQuestionActivity.goHome(SequrityQuestionActivity.this);
                        }
                    });
                    // Returning here skips the openHome at the end, because going home is left to
                    // the listener.
                    return;
                } else {
                    // An ad exists but has not loaded yet, so loading continues and the user goes
                    // home now.
                    admobAdsManager.hideProgressDialog();
                    admobAdsManager.loadInterstitialAd(this, ModelHolder.noteItem.interstitialId);
                }
            } else if (adsPlatform.equalsIgnoreCase("Appnext")) {
                // Appnext takes its id from ModelHolder.profileItem, unlike the Admob branch.
                if (ModelHolder.profileItem == null) {
                    openHome();
                    return;
                }
                final AppnextAdsManager appNextAdsManager = new AppnextAdsManager(this);
                if (appNextAdsManager.getInterstitialAd() == null) {
                    appNextAdsManager.hideProgressDialog();
                    appNextAdsManager.loadInterstitialAd(this, ModelHolder.profileItem.interstitialId);
                } else if (appNextAdsManager.getInterstitialAd().isAdLoaded()) {
                    if (appNextAdsManager.progressDialog != null && !appNextAdsManager.progressDialog.isShowing()) {
                        appNextAdsManager.progressDialog.show();
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            appNextAdsManager.hideProgressDialog();
                            appNextAdsManager.getInterstitialAd().showAd();
                            // Appnext counts the impression when the ad is shown, whereas the
                            // Admob branch counts it in onAdClosed.
                            AdUtils.onInterstitialShown();
                        }
                    }, 1000L);
                    // The load callback is empty because this branch runs only once the ad is
                    // already loaded.
                    appNextAdsManager.getInterstitialAd().setOnAdLoadedCallback(new OnAdLoaded() {
                        @Override
                        public void adLoaded(String s, AppnextAdCreativeType appnextAdCreativeType) {
                        }
                    });
                    appNextAdsManager.getInterstitialAd().setOnAdClosedCallback(new OnAdClosed() {
                        @Override
                        public void onAdClosed() {
                            appNextAdsManager.hideProgressDialog();
                            appNextAdsManager.loadInterstitialAd(SequrityQuestionActivity.this, ModelHolder.profileItem.interstitialId);
                            SequrityQuestionActivity.goHome(SequrityQuestionActivity.this);
                        }
                    });
                    appNextAdsManager.getInterstitialAd().setOnAdErrorCallback(new OnAdError() {
                        @Override
                        public void adError(String s) {
                            appNextAdsManager.hideProgressDialog();
                            SequrityQuestionActivity.goHome(SequrityQuestionActivity.this);
                        }
                    });
                    // As in the Admob branch, navigation waits for the close or error callback.
                    return;
                } else {
                    appNextAdsManager.hideProgressDialog();
                    appNextAdsManager.loadInterstitialAd(this, ModelHolder.profileItem.interstitialId);
                }
            }
            // Reached after an ad load was started, or for any platform other than Admob and
            // Appnext.
            openHome();
        } catch (Exception e) {
            // Any exception from the ad code still sends the user home, so the flow does not stop
            // on this screen.
            Log.e("InterstitialAdException", "showNativeAd: " + e.toString());
            openHome();
            e.printStackTrace();
            return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_sequrity_question);
        AdUtils.setupDecorView(getWindow().getDecorView(), this);
        this.context = this;
        this.questionType = getIntent().getStringExtra("QType");
        RelativeLayout relativeLayout = findViewById(R.id.reMain);
        new AdBannerHelper().applyFont(getApplicationContext(), relativeLayout);
        this.dbHelper = new DatabaseHelper(this.context);
        this.submitButton = findViewById(R.id.btn_submit);
        this.answerEditText = findViewById(R.id.et_answer);
        this.answerEditText.setTypeface(this.answerEditText.getTypeface(), Typeface.NORMAL);
        this.questionSpinner = findViewById(R.id.spinner_question);
        this.questionTextView = findViewById(R.id.tv_question);
        this.questionTextView.setTypeface(this.questionTextView.getTypeface(), Typeface.NORMAL);
        // questionType comes from the "QType" extra. Without it, questionType is null and equalsIgnoreCase throws.
        if (this.questionType.equalsIgnoreCase("Set")) {
            this.questionSpinner.setVisibility(View.VISIBLE);
            this.questionTextView.setVisibility(View.GONE);
        } else {
            this.questionSpinner.setVisibility(View.GONE);
            this.questionTextView.setVisibility(View.VISIBLE);
            // Answer mode reads the question saved in registration row 1 and shows it as fixed
            // text.
            String storedQuestion = this.dbHelper.getRegistration(1).securityQuestion;
            this.questionTextView.setText(storedQuestion);
        }
        String[] stringArray = getResources().getStringArray(R.array.array_question);
        // A second copy of the same question list goes to QuestionSelectedListener, so it sees the
        // same entries the spinner's adapter shows.
        final String[] stringArray2 = getResources().getStringArray(R.array.array_question);
        ArrayAdapter arrayAdapter = new ArrayAdapter(this.context, R.layout.spinner_item, stringArray);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
        this.questionSpinner.setAdapter(arrayAdapter);
        this.questionSpinner.setOnItemSelectedListener(new QuestionSelectedListener(this, stringArray2));
        // Checking the answer or saving the question happens in SubmitClickListener, which
        // receives this activity.
        this.submitButton.setOnClickListener(new SubmitClickListener(this));
        this.resetEmailText = findViewById(R.id.txt_resetEmail);
        this.resetEmailText.setOnClickListener(this);
    }

    public boolean isValidEmail(CharSequence charSequence) {
        if (TextUtils.isEmpty(charSequence) || !Patterns.EMAIL_ADDRESS.matcher(charSequence).matches()) {
            return false;
        }
        return true;
    }

    @Override
    @SuppressLint({"LongLogTag"})
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 204 with RESULT_OK passes success back to this screen's caller and closes
        // it. The code below still runs but takes no action for 204.
        if (resultCode == RESULT_OK && requestCode == 204) {
            setResult(RESULT_OK);
            finish();
        }
        try {
            // Code 0 is the account picker result, and each nested check stops processing when the
            // picker returned nothing usable.
            if (requestCode == 0) {
                if (resultCode == RESULT_OK) {
                    if (intent != null) {
                        if (intent.getExtras() != null) {
                            // "authAccount" is the key under which Android's account picker
                            // returns the chosen account name.
                            String stringExtra = intent.getStringExtra("authAccount");
                            // The name is stored under "AccountName" before the null check below.
                            Prefrncemanager.writeString(this.context, "AccountName", stringExtra);
                            if (stringExtra != null) {
                                // credential is set by SubmitClickListener before the account picker opens.
                                this.credential.setSelectedAccountName(stringExtra);
                                getIntent().getStringExtra("pin");
                                // The account name becomes the user email in both the database and
                                // preferences before the move toward Home.
                                this.dbHelper.updateEmail(stringExtra);
                                Prefrncemanager.setUserEmail(stringExtra);
                                showAdThenHome();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Failures here are only printed, and the screen stays open.
            e.printStackTrace();
        }
    }

    @Override
    @SuppressLint({"LongLogTag"})
    public void onClick(View view) {
        // Only the reset email link is routed here, because submit has its own listener.
        if (view.getId() == R.id.txt_resetEmail) {
            Log.e("SequrityQuestionActivity", "onClick: ResetPinByEmail===> ");
            startActivity(new Intent(getApplicationContext(), ResetPinByEmail.class));
        }
    }

}
