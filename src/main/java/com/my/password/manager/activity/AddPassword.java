/*
 * First step of adding a saved login: the user types a site name and website, or taps one of seven
 * preset icons that fill both fields, and Next checks the fields and opens AppData with the text
 * as the "Name" and "Url" extras. onCreate may also show or request a Facebook interstitial before
 * wiring the form, and any exception there is logged without stopping setup. Focus changes on
 * either input clear that input's error label.
 */
package com.my.password.manager.activity;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads.FacebookAdsManager;
import app.listeners.AddPasswordAdListener;
import app.logging.Logger;
import app.prefs.AdBannerHelper;
import app.prefs.AutofillPrefs;
import app.prefs.DatabaseHelper;
import app.prefs.ModelHolder;
import app.util.AdUtils;

import com.my.password.manager.R;

import java.util.Random;

public class AddPassword extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener {
    public EditText nameInput;
    public TextView nameError;
    public EditText websiteInput;
    public TextView websiteError;
    public RelativeLayout nextButton;
    public ImageView closeButton;

    public ImageView facebookIcon;
    public ImageView amazonIcon;
    public ImageView googlePlusIcon;
    public ImageView flipkartIcon;
    public ImageView instagramIcon;
    public ImageView twitterIcon;
    public ImageView youtubeIcon;
    public ImageView ucVaultIcon;

    /**
     * Written only by the preset icon taps and copied into the inputs; Next reads the inputs, so
     * edits made after a tap are what get passed on.
     */
    public String siteName;
    public String siteUrl;

    public RelativeLayout mainLayout;
    public TextView toolbarTitle,simpleText;

    @Override
    public void onBackPressed() {
        // The close button calls this too, so both routes go through the same dispatcher handling.
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_password);

        AdUtils.setupDecorView(getWindow().getDecorView(), AddPassword.this);

        mainLayout = findViewById(R.id.reMain);

        new AdBannerHelper().applyFont(getApplicationContext(), mainLayout);

        toolbarTitle = this.findViewById(R.id.toolbarTxt);
        websiteInput = (EditText) this.findViewById(R.id.etWebsite);
        simpleText = this.findViewById(R.id.simple_txt);

        toolbarTitle.setTypeface(toolbarTitle.getTypeface(), Typeface.BOLD);
        simpleText.setTypeface(simpleText.getTypeface(), Typeface.BOLD);

        DatabaseHelper db = new DatabaseHelper(this);

        try {
            // The ad step runs only when AdUtils allows it, the ads platform is "Facebook" in any
            // letter case, and ModelHolder.fileItem is set, which the load branch needs for its
            // interstitialId.
            if (AdUtils.shouldShowAd()) {
                String adsPlatForm = AutofillPrefs.getAdsPlatform();
                if (adsPlatForm != null && !TextUtils.isEmpty(adsPlatForm)) {
                    if (adsPlatForm.equalsIgnoreCase("Facebook") && ModelHolder.fileItem != null) {
                        FacebookAdsManager facebookAdsManager = new FacebookAdsManager(AddPassword.this);
                        // A loaded, still valid ad may be shown now; otherwise a load is requested
                        // with the configured id, so the ad can be ready on a later visit.
                        if (facebookAdsManager.getInterstitialAd() != null && facebookAdsManager.getInterstitialAd().isAdLoaded() && !facebookAdsManager.getInterstitialAd().isAdInvalidated()) {
                            // show the loaded interstitial roughly one time in five
                            int intRandom = new Random().nextInt(5);
                            // nextInt(5) returns 0 to 4 with equal chance and only 1 shows the ad,
                            // so one draw in five.
                            if(intRandom == 1){
                                facebookAdsManager.getInterstitialAd().show();
                                AdUtils.onInterstitialShown();
                            }
                            facebookAdsManager.getInterstitialAd().buildLoadAdConfig().withAdListener(new AddPasswordAdListener(this, facebookAdsManager));
                        } else {
                            facebookAdsManager.loadInterstitialAd(AddPassword.this, ModelHolder.fileItem.interstitialId);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Catching here keeps the rest of onCreate running, so the buttons and icons below are
            // still wired when the ad step throws.
            Logger.logException(e, Logger.newBuilder("showInterstitialAd: "), "InterstitialAdException");
        }

        closeButton = findViewById(R.id.btn_close);
        nextButton = findViewById(R.id.relNextBtn);
        nextButton.setOnClickListener(this);
        websiteInput = (EditText) findViewById(R.id.etWebsite);
        websiteInput.setOnFocusChangeListener(this);

        nameInput = (EditText) findViewById(R.id.etWebsiteName);
        nameInput.setOnFocusChangeListener(this);

        // These TextViews act as inline error labels: onClick writes red messages into them and
        // onFocusChange empties them.
        nameError = (TextView) findViewById(R.id.website_name_text_input_layout);
        websiteError = (TextView) findViewById(R.id.website_text_input_layout);

        facebookIcon = (ImageView) findViewById(R.id.icon_facebook);
        amazonIcon = (ImageView) findViewById(R.id.icon_amazon);
        flipkartIcon = (ImageView) findViewById(R.id.icon_flipkart);
        googlePlusIcon = (ImageView) findViewById(R.id.icon_googlePlus);
        instagramIcon = (ImageView) findViewById(R.id.icon_instagram);
        twitterIcon = (ImageView) findViewById(R.id.icon_twitter);
        youtubeIcon = (ImageView) findViewById(R.id.icon_youtube);
        ucVaultIcon = (ImageView) findViewById(R.id.icon_ucVault);

        // The close button, Next and all eight icons share this activity as listener, and onClick
        // tells them apart by view id.
        closeButton.setOnClickListener(this);
        facebookIcon.setOnClickListener(this);
        amazonIcon.setOnClickListener(this);
        flipkartIcon.setOnClickListener(this);
        googlePlusIcon.setOnClickListener(this);
        instagramIcon.setOnClickListener(this);
        twitterIcon.setOnClickListener(this);
        youtubeIcon.setOnClickListener(this);
        ucVaultIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_close:
                onBackPressed();
                break;
            case R.id.relNextBtn:
                String name = String.valueOf(nameInput.getText());
                String url = String.valueOf(websiteInput.getText());
                String nameVal = String.valueOf(nameInput.getText());
                String urlVal = String.valueOf(websiteInput.getText());
                // Checks run in order and only the first failing one writes its label, so one tap
                // shows at most one message; an empty name with a filled website shows only the
                // name message. Labels are not cleared here, only by focus changes.
                if (nameVal.length() == 0) {
                    nameError.setText("Name field is required.");
                    nameError.setTextColor(Color.RED);
                } else if (urlVal.length() == 0) {
                    websiteError.setText("Website field is required.");
                    websiteError.setTextColor(Color.RED);
                } else if (!Patterns.WEB_URL.matcher(urlVal).matches()) {
                    websiteError.setText("Wrong url.");
                    websiteError.setTextColor(Color.RED);
                } else {
                    // AppData reads exactly these capitalised keys, so renaming one here breaks
                    // the next screen's title and URL.
                    intent = new Intent(getApplicationContext(), AppData.class);
                    intent.putExtra("Name", name);
                    intent.putExtra("Url", url);
                    startActivity(intent);
                }

                break;
            // Each preset fills both inputs and goes no further; the user can still edit them, and
            // Next validates the filled text like typed text.
            case R.id.icon_facebook:
                siteName = "Facebook";
                siteUrl = "www.facebook.com";
                websiteInput.setText(siteUrl);
                nameInput.setText(siteName);
                break;

            case R.id.icon_amazon:
                siteName = "Amazon";
                siteUrl = "www.amazon.com";
                websiteInput.setText(siteUrl);
                nameInput.setText(siteName);
                break;

            case R.id.icon_flipkart:
                siteName = "Flipkart";
                siteUrl = "www.flipkart.com";
                websiteInput.setText(siteUrl);
                nameInput.setText(siteName);
                break;

            case R.id.icon_googlePlus:
                siteName = "Google+";
                siteUrl = "www.googleplus.com";
                websiteInput.setText(siteUrl);
                nameInput.setText(siteName);
                break;

            case R.id.icon_instagram:
                siteName = "Instagram";
                siteUrl = "www.instagram.com";
                websiteInput.setText(siteUrl);
                nameInput.setText(siteName);
                break;

            case R.id.icon_twitter:
                siteName = "Twitter";
                siteUrl = "www.twitter.com";
                websiteInput.setText(siteUrl);
                nameInput.setText(siteName);
                break;

            case R.id.icon_youtube:
                siteName = "Youtube";
                siteUrl = "www.youtube.com";
                websiteInput.setText(siteUrl);
                nameInput.setText(siteName);
                break;

            // Unlike the other icons, this one leaves the form as it is and opens a store listing
            // through an ACTION_VIEW intent.
            case R.id.icon_ucVault:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.filevault.privary"));
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // hasFocus is not checked, so a label is cleared both when its input gains focus and when
        // it loses it.
        switch (v.getId()) {
            case R.id.etWebsiteName:
                nameError.setText(null);
                break;

            case R.id.etWebsite:
                websiteError.setText(null);
                break;
        }
    }
}
