/*
 * Runs the main signed-in screen: onCreate styles the layout, may show a Facebook interstitial ad,
 * fills a ViewPager with five titled fragments linked to a TabLayout, and settles the user's email
 * from registration row 1, a saved Google account name or the Google account chooser. The chooser
 * result returns through onActivityResult with request code 0, which depends on googleCredential
 * and dataStore having been set in onCreate. Pressing back opens a rating dialog unless the isRate
 * flag is set, and its listeners can reach sendFeedback, which posts AES-encrypted JSON and
 * reports progress through FeedbackHandler. The logout button clears stored login values and
 * finishes.
 */
package com.my.password.manager.activity;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.ads.FacebookAdsManager;
import app.adapter.TabsAdapter;
import app.card.ui.CardListFragment;
import app.card.ui.IdentityListFragment;
import app.card.ui.PasswordGeneratorFragment;
import app.card.ui.SecureNoteListFragment;
import app.card.ui.VaultFragment;
import app.listeners.DialogShowRunnable;
import app.listeners.DismissAndFinishListener;
import app.listeners.FcmTokenListener;
import app.listeners.FeedbackOptionsClickListener;
import app.listeners.FeedbackSubmitListener;
import app.listeners.FinishDialogListener;
import app.listeners.HomeAdListener;
import app.listeners.NoInternetDialogListener;
import app.listeners.RatingChangeListener;
import app.prefs.AdBannerHelper;
import app.prefs.AesCipher;
import app.prefs.AutofillPrefs;
import app.prefs.DatabaseHelper;
import app.prefs.ModelHolder;

import app.logging.Logger;
import app.util.AdUtils;

import com.fuzzproductions.ratingbar.RatingBar;
import com.google.android.material.tabs.TabLayout;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.firebase.iid.FirebaseInstanceId;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.DataAsyncHttpResponseHandler;
import com.my.password.manager.R;
import com.my.password.manager.util.Prefrncemanager;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so a single onClick serves both the settings and logout buttons
 * that onCreate registers.
 */
public class Home  extends AppCompatActivity implements View.OnClickListener {
  /**
   * Created in onCreate after the tabs are built; onActivityResult writes the chosen account email
   * through it, so it must exist before the chooser returns.
   */
  public DatabaseHelper dataStore;

    public ViewPager mViewPager;
    public TabLayout tabLayout;
    public TextView toolbarText;
 public RelativeLayout mainLayout;
    /**
     * Rebuilt as a new Dialog on each back press while the app is not yet rated.
     */
    public Dialog ratingDialog;
    /**
     * Assigned only when registration row 1 has no email and the device is online;
     * startGoogleSignIn and onActivityResult both dereference it, so they rely on that branch
     * having run.
     */
    public GoogleAccountCredential googleCredential;


    @Override

    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        AdUtils.setupDecorView(this.getWindow().getDecorView(), this);
        mainLayout = findViewById(R.id.reMain);

        // One helper instance applies the font both to the whole main layout here and, further
        // down, to each tab title once the tabs exist.
        AdBannerHelper adBannerHelper = new AdBannerHelper();
        adBannerHelper.applyFont(getApplicationContext(), mainLayout);
        toolbarText = findViewById(R.id.toolbarTxt);
        toolbarText.setTypeface(toolbarText.getTypeface(), Typeface.BOLD);
         Prefrncemanager.getUserEmail();
        findViewById(R.id.btn_setting).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);

        try {
            // Any exception in this ad setup is caught below and logged under
            // InterstitialAdException, so an ad failure does not stop onCreate from building the
            // tabs.
            if (AdUtils.shouldShowAd()) {
                String adsPlatform = AutofillPrefs.getAdsPlatform();
                // Any platform value other than "Facebook" (compared ignoring case) counts as
                // notFacebook, including null or empty, so the Facebook interstitial path runs
                // only for an exact case-insensitive match.
                boolean notFacebook = (adsPlatform == null || TextUtils.isEmpty(adsPlatform) || !adsPlatform.equalsIgnoreCase("Facebook"));
                // The ad path also needs ModelHolder.fileItem, because its interstitialId is what
                // loadInterstitialAd receives when no ad is ready.
                if (!notFacebook && ModelHolder.fileItem != null) {
                    FacebookAdsManager facebookAdsManager = new FacebookAdsManager(Home.this);
                    // An ad counts as ready only when it exists, has loaded and is not
                    // invalidated; otherwise the progress dialog is hidden and a fresh load starts
                    // with the configured id.
                    if (facebookAdsManager.getInterstitialAd() != null && facebookAdsManager.getInterstitialAd().isAdLoaded() && !facebookAdsManager.getInterstitialAd().isAdInvalidated()) {
                        if (facebookAdsManager.progressDialog != null && !facebookAdsManager.progressDialog.isShowing()) {
                            facebookAdsManager.progressDialog.show();
                        }
                        // The Handler is bound to the main thread's looper, so DialogShowRunnable
                        // runs there 10100 ms later while the progress dialog is up.
                        new Handler().postDelayed(new DialogShowRunnable(this,facebookAdsManager), 10100);
                        facebookAdsManager.getInterstitialAd().buildLoadAdConfig().withAdListener(new HomeAdListener(this,facebookAdsManager));
                    } else {
                        facebookAdsManager.hideProgressDialog();
                        facebookAdsManager.loadInterstitialAd(this, ModelHolder.fileItem.interstitialId);
                    }


                }
            }
        } catch (Exception adSetupError) {
            Logger.logException(adSetupError, Logger.newBuilder("showInterstitialAd: "), "InterstitialAdException");
        }
        mViewPager = findViewById(R.id.viewpager);
        // Fragments and titles are appended to the adapter's two lists in step, so index i of each
        // list describes the same page; the order of these blocks is the tab order, starting with
        // My Vault.
        TabsAdapter pagesAdapter = new TabsAdapter(getSupportFragmentManager());

        VaultFragment vaultFragment = new VaultFragment();
        pagesAdapter.fragments.add(vaultFragment);
        pagesAdapter.titles.add("My Vault");

        PasswordGeneratorFragment passwordFragment = new PasswordGeneratorFragment();
        pagesAdapter.fragments.add(passwordFragment);
        pagesAdapter.titles.add("Password Generator");

        SecureNoteListFragment secureNoteFragment = new SecureNoteListFragment();
        pagesAdapter.fragments.add(secureNoteFragment);
        pagesAdapter.titles.add("Secure note");

        CardListFragment cardFragment = new CardListFragment();
        pagesAdapter.fragments.add(cardFragment);
        pagesAdapter.titles.add("Card");

        IdentityListFragment identityFragment = new IdentityListFragment();
        pagesAdapter.fragments.add(identityFragment);
        pagesAdapter.titles.add("Identity");


        // The adapter is set before setupWithViewPager so the TabLayout creates one tab per page,
        // which the font loop below counts through getTabCount.
        mViewPager.setAdapter(pagesAdapter);
        tabLayout = findViewById(R.id.pages_tabs);
        tabLayout.setupWithViewPager(mViewPager);

        Drawable indicator = getResources().getDrawable(R.drawable.corner_radius_tab_indicator);

        tabLayout.setSelectedTabIndicator(indicator);
        // material 1.4.0 draws a set indicator at the height of its bounds, which start at 0
        tabLayout.setSelectedTabIndicatorHeight(indicator.getIntrinsicHeight());

        // the second child of each tab view holds its title text
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // The TabLayout's first child is the strip holding one view per tab; the TextView cast
            // of child 1 assumes that structure and would throw ClassCastException otherwise.
            ViewGroup vgTab = (ViewGroup) ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
            View tabViewChild = vgTab.getChildAt(1);
            adBannerHelper.applyFont(getApplicationContext(), (TextView) tabViewChild);
        }

        DatabaseHelper mydatabasehelper= new DatabaseHelper(this);
        dataStore = new DatabaseHelper(getApplicationContext());
        // A null emailId in registration row 1 means no email is linked yet and starts account
        // resolution; a stored one is just published to Prefrncemanager in the else branch.
        String registeredEmail=dataStore.getRegistration(1).emailId;
        if (registeredEmail==null) {
            if (AdUtils.isOnline(getApplicationContext())) {
                // The credential requests only the drive.file OAuth scope, which limits Drive
                // access to files the app itself creates or opens.
                googleCredential = GoogleAccountCredential.usingOAuth2(Home.this, Arrays.asList(new String[]{"https://www.googleapis.com/auth/drive.file"}));
                // The empty default makes a missing AccountName preference take the same chooser
                // path as an invalid one.
                String accountName = Prefrncemanager.readString(getApplicationContext(),"AccountName","");

                if (accountName.length() > 0) {
                    Log.e("Home", "ac name accountName " + accountName);
                    // A saved name that passes isValidEmail is reused without the chooser, and it
                    // is written to the database only if row 1 still has no email, so an existing
                    // address there is kept.
                    if (isValidEmail(accountName)) {
                        Logger.debug("googleLogIn: accountName==> ", accountName, "Home");
                        googleCredential.setSelectedAccountName(accountName);
                        Log.e("Home", "googleLogIn: credential==> " + googleCredential.getSelectedAccount());
                        Prefrncemanager.setUserEmail(accountName);
                        DatabaseHelper emailHelper = new DatabaseHelper(getApplicationContext());
                        String storedEmail = emailHelper.getRegistration(1).emailId;
                        if(storedEmail==null) {
                            emailHelper.updateEmail(accountName);
                        }

                    }else{
                        startGoogleSignIn();
                    }
                }else {
                    startGoogleSignIn();
                }
            } else {
                // Offline with no linked email, the user is asked about the connection; both
                // button listeners receive this activity, and the tabs built above stay in place
                // behind the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(Home.this);
                builder.setTitle(getString(R.string.internet_title))
                        .setMessage(getString(R.string.internet_message))
                        .setPositiveButton("Yes", new NoInternetDialogListener(Home.this))
                        .setNegativeButton("No", new FinishDialogListener(Home.this))
                        .create()
                        .show();
            }
        }else {

                Prefrncemanager.setUserEmail(registeredEmail);
        }

        // Notification channels exist only from Android 8.0 (API 26), so older devices skip this
        // block; calling createNotificationChannel again for channel 10001 on a later onCreate
        // keeps the user's existing settings for it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("10001", "default", importance);
            mChannel.enableLights(true);
            mChannel.enableVibration(true);
            // Entries alternate off and on durations in milliseconds, so the device waits 100 ms,
            // vibrates 200 ms, pauses 300 ms and so on.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(mChannel);
        }

        // The instance id is fetched asynchronously; FcmTokenListener receives this activity and
        // handles the task once it completes, after onCreate has returned.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new FcmTokenListener(Home.this));
    }

    /**
     * Static entry point that forwards to the instance method sendFeedback on the Home it is
     * given.
     */
    public static void submitFeedback(Home home, int value, String feedback) {
        home.sendFeedback(value, feedback);
    }

    /**
     * Request code 0 is the one onActivityResult matches; googleCredential must already be set,
     * which happens only in onCreate's no-email, online branch.
     */
    public final void startGoogleSignIn() {
        startActivityForResult(googleCredential.newChooseAccountIntent(), 0);
    }

    /**
     * The market: scheme opens the Play Store app; if starting it throws, for instance
     * ActivityNotFoundException when nothing handles market: links, the same listing opens over
     * http in whatever handles web links.
     */
    public final void openPlayStore() {
        Uri uri;
        try {
            uri = Uri.parse("market://details?id=com.my.password.manager");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            uri = Uri.parse("http://play.google.com/store/apps/details?id=com.my.password.manager");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }
    @Override
    public void onBackPressed() {
        // The isRate flag, false by default, decides whether back shows the rating dialog or
        // simply finishes the activity.
        boolean isRated = Prefrncemanager.readBoolean(getApplicationContext(),"isRate",false);

        if (!isRated) {
            // A one-element array lets several listeners share one mutable rating; because the
            // array itself is passed, a value stored in rate[0] by one listener is seen by every
            // other listener holding it.
            final float[] rate = {0.0F};
            ratingDialog = new Dialog(this, R.style.Theme_Dialog);
            ratingDialog.setContentView(R.layout.rating_dialog);
            ratingDialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation;
            ratingDialog.getWindow().setBackgroundDrawableResource(R.color.dialog_bg);

            TextView donotask = (TextView) ratingDialog.findViewById(R.id.notNow1);
            donotask.setVisibility(View.VISIBLE);
            EditText feedback = (EditText) ratingDialog.findViewById(R.id.feedback);
            // Colors come from the current theme's attributes through getThemeColor so the dialog
            // text follows the active theme.
            feedback.setTextColor(getThemeColor(android.R.attr.textColorPrimary));
            feedback.setHintTextColor(getThemeColor(android.R.attr.textColorTertiary));
            TextView title_txt = (TextView) ratingDialog.findViewById(R.id.title_txt);
            title_txt.setText(String.format(getString(R.string.rate_title), getString(R.string.app_name)));
            title_txt.setTextColor(getThemeColor(android.R.attr.textColorPrimary));
            donotask.setTextColor(getThemeColor(android.R.attr.textColorTertiary));
            LinearLayout feedback_layout = (LinearLayout) ratingDialog.findViewById(R.id.feedback_layout);
            LinearLayout feeback_layout_submit = (LinearLayout) ratingDialog.findViewById(R.id.feeback_layout_submit);
            LinearLayout rate_submit_layout = (LinearLayout) ratingDialog.findViewById(R.id.rate_submit_layout);
            ImageView emoji = (ImageView) ratingDialog.findViewById(R.id.emoji);
            RatingBar ratingBar = (RatingBar) ratingDialog.findViewById(R.id.ratingBar);
            // The rating listener receives the emoji view, the three section layouts and the
            // shared rate array, all taken from the same rating dialog.
            ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this,rate,emoji,feedback_layout,rate_submit_layout,feeback_layout_submit));
            TextView dialoButton = (TextView) ratingDialog.findViewById(R.id.button);
            TextView msg1 = (TextView) ratingDialog.findViewById(R.id.msg1);
            TextView submit = (TextView) ratingDialog.findViewById(R.id.submit);
            TextView text_quote = (TextView) ratingDialog.findViewById(R.id.text_quote);
            dialoButton.setOnClickListener(new FeedbackOptionsClickListener(this,rate,msg1,title_txt,submit,rate_submit_layout,ratingBar,feedback_layout,text_quote,feeback_layout_submit));
            donotask.setOnClickListener(new DismissAndFinishListener(this));
            // The submit listener holds the feedback field and the shared rate array, so it sees
            // whatever rating the other listeners have stored by the time it runs.
            submit.setOnClickListener(new FeedbackSubmitListener(this,feedback,rate));
            ratingDialog.show();
        } else {
            finish();
        }

       }
    /**
     * Passing true makes resolveAttribute follow attribute references to their final value before
     * the resource id is checked.
     */
    public final int getThemeColor(int id){
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(id, typedValue, true);
        int colorRes = typedValue.resourceId;
        // without a resource id the attribute holds the color value itself
        return colorRes == 0 ? typedValue.data : ContextCompat.getColor(this, colorRes);
    }
    /**
     * Builds JSON with star as a string, the package name and the feedback text, for example value
     * 4 gives star "4"; encrypts the JSON text with AesCipher and the key from resources; and
     * posts the ciphertext bytes as text/plain to the feedback_url resource with a 30-second
     * response timeout. Every exception from JSON building through starting the request is only
     * printed, so such a failure sends nothing and shows the user no message.
     */
    public final void sendFeedback( int value,String feedback) {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.addHeader("id", "REVIEW_SERVICE_ID");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("star", String.valueOf(value));
            jsonObject.put("package", "com.my.password.manager");
            jsonObject.put("text", feedback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            AesCipher aesCipher = new AesCipher();
            String postData = aesCipher.encrypt(jsonObject.toString(), getResources().getString(R.string.encryption_key));
            ByteArrayEntity entity = new ByteArrayEntity(postData.getBytes());
            asyncHttpClient.setResponseTimeout(30000);
            // post returns at once; the new FeedbackHandler's callbacks run later and manage the
            // progress dialog.
            asyncHttpClient.post(getApplicationContext(), getResources().getString(R.string.feedback_url), entity, "text/plain", new FeedbackHandler(Home.this));

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();

        } catch (NoSuchPaddingException e) {
            e.printStackTrace();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();

        }

    }
    /**
     * An inner, non-static class, so getResources in its callbacks resolves against the enclosing
     * Home; each upload gets its own handler and progress dialog, shown in onStart and dismissed
     * in onSuccess or onFinish.
     */
    public class FeedbackHandler extends DataAsyncHttpResponseHandler {
        public ProgressDialog progressDialog;
        public Activity activity;

        /**
         * The dialog is built on the Home passed in, which is also the activity finished after a
         * failure.
         */
        public  FeedbackHandler(Home context) {
            this.progressDialog = new ProgressDialog(context);
           this. activity = context;

        }

        @Override
        public void onStart() {
            super.onStart();
            progressDialog.setMessage("submiting");
            progressDialog.show();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            try {
                AesCipher aesCipher = new AesCipher();
                // The body is decoded with the platform charset and decrypted with the same
                // resource key used when sending; the result is only logged.
                String response = new String(responseBody);
                String decryptedData = aesCipher.decrypt(response, getResources().getString(R.string.encryption_key));
                Log.e("Home", "feedbacksubmit: rating====> " + decryptedData);
                Log.e("Home", "onFailure: responsedata" + error.getMessage());
                // finish runs only if decryption and both log calls complete; an exception before
                // it is caught and printed, and the activity stays open.
                activity.finish();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                AesCipher aesCipher = new AesCipher();
                String response = new String(responseBody);

                String decryptedResponse = aesCipher.decrypt(response, getResources().getString(R.string.encryption_key));
                Log.e("Home", "c: rating====> " + decryptedResponse);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Dismissal is skipped while the activity is finishing; onFinish still dismisses the
            // dialog afterwards as long as the activity is not yet destroyed.
            if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onFinish() {
            // onFinish runs after both success and failure, so the dialog is cleared either way,
            // also when onFailure has just finished the activity.
            if (progressDialog != null && progressDialog.isShowing() && !activity.isDestroyed()) {
                progressDialog.dismiss();
            }

        }
    }
    /**
     * Returns true as soon as any network from getAllNetworkInfo is CONNECTED, and false for a
     * null manager, a null array or no connected entry; for example, a disconnected mobile entry
     * followed by a connected Wi-Fi entry returns true on the second pass.
     */
    public static boolean isNetworkAvailable(Home homeActivity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) homeActivity.getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo[] = connectivityManager.getAllNetworkInfo();

            if (networkInfo != null) {
                for (int i = 0; i < networkInfo.length; i++) {
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
                return false;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
    @Override
    public void onClick(View v) {
        // Ids other than the two registered buttons match no case and do nothing.
        switch (v.getId()) {
            case R.id.btn_setting:
                startActivity(new Intent(getApplicationContext(), Settings.class));
                break;
            case R.id.btn_logout:
                // Logout clears the stored email, master password, registration id, username,
                // password and the isLogin flag, committing synchronously after each put, then
                // finishes this activity without starting another screen.
                Prefrncemanager.setUserEmail(null);
                Prefrncemanager.editor.putString("masterpassword",null);
                Prefrncemanager.editor.commit();
                Prefrncemanager.editor.putInt("regid",0);
                Prefrncemanager.editor.commit();
                Prefrncemanager.editor.putString("username",null);
                Prefrncemanager.editor.commit();
                Prefrncemanager.editor.putString("password",null);
                Prefrncemanager.editor.commit();
                Prefrncemanager.editor.putBoolean("isLogin",false);
                Prefrncemanager.editor.commit();
                finish();
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 from startGoogleSignIn is handled; a cancelled result, a null intent
        // or an intent without extras returns without changing anything.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK && data != null) {
                    try {
                        if (data.getExtras() == null) {
                            return;
                        }
                      String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                        // Saving the name as AccountName lets a later onCreate reuse it without
                        // the chooser, provided it passes isValidEmail.
                        Prefrncemanager.writeString(getApplicationContext(),"AccountName",accountName);
                        if (accountName != null) {
                            googleCredential.setSelectedAccountName(accountName);
                            getIntent().getStringExtra("pin");
                            // Unlike the saved-name path in onCreate, this writes the email to the
                            // database without first checking whether row 1 already has one.
                            dataStore.updateEmail(accountName);
                            Prefrncemanager.setUserEmail(accountName);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }
    /**
     * TextUtils.isEmpty rejects null and empty input first, then the platform EMAIL_ADDRESS
     * pattern must match the whole text, so a plain account name without an @ sign fails.
     */
    public boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

}
