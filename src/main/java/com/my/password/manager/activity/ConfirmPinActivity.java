/*
 * Second step of PIN entry: the user types the PIN again on a ten-key pad, and it is compared with
 * the PIN passed in the "pin" extra. Each key press appends to enteredPin, and showPinDigit fills
 * the dot for the new length; the fourth digit triggers verifyPin. If the "NewPin" extra is set, a
 * match saves the PIN through the database helper and returns to Home. Otherwise a match opens the
 * security-question screen, and this screen finishes with RESULT_OK once that one does. A mismatch
 * empties the entry and clears all four dots.
 */
package com.my.password.manager.activity;

import androidx.appcompat.app.AppCompatActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.logging.Logger;
import app.util.AdUtils;
import app.prefs.DatabaseHelper;
import app.prefs.AdBannerHelper;

import com.my.password.manager.R;
import com.my.password.manager.util.Prefrncemanager;

public class ConfirmPinActivity extends AppCompatActivity implements View.OnClickListener {

    public TextView pinDot1, pinDot2, pinDot3, pinDot4;

    public Vibrator vibrator;
    /**
     * Digits typed so far, from none to four; its length picks the dot that shows the next digit.
     */
    public String enteredPin = "";
    public String savedPin = "";
    /**
     * From the "NewPin" extra: true when confirming a changed PIN, false for first-time setup.
     */
    public boolean isChangingPin = false;
    public Context context;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_pin);
        AdUtils.setupDecorView(getWindow().getDecorView(),this);
        RelativeLayout rlContentMAin = findViewById(R.id.reMain);
        AdBannerHelper adBannerHelper = new AdBannerHelper();
        adBannerHelper.applyFont(getApplicationContext(), rlContentMAin);


        context = this;
        savedPin = getIntent().getStringExtra("pin");

        enteredPin = "";

        // getBooleanExtra falls back to false, so without that extra the screen acts as first-time
        // setup.
        if (getIntent().getExtras() != null) {
            isChangingPin = getIntent().getBooleanExtra("NewPin", false);
        }

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        TextView txtnum1 = (TextView) findViewById(R.id.txt_1);
        TextView txtnum2 = (TextView) findViewById(R.id.txt_2);

        TextView txtnum3 = (TextView) findViewById(R.id.txt_3);
        TextView txtnum4 = (TextView) findViewById(R.id.txt_4);

        TextView txtnum5 = (TextView) findViewById(R.id.txt_5);
        TextView txtnum6 = (TextView) findViewById(R.id.txt_6);

        TextView txtnum7 = (TextView) findViewById(R.id.txt_7);
        TextView txtnum8 = (TextView) findViewById(R.id.txt_8);

        TextView txtnum9 = (TextView) findViewById(R.id.txt_9);
        TextView txtnum0 = (TextView) findViewById(R.id.txt_0);

        ImageView imgcam = (ImageView) findViewById(R.id.img_cam);
        imgcam.setVisibility(View.INVISIBLE);
        ImageView imgclear = (ImageView) findViewById(R.id.img_clear);


        txtnum1.setOnClickListener(this);
        txtnum2.setOnClickListener(this);
        txtnum3.setOnClickListener(this);
        txtnum4.setOnClickListener(this);
        txtnum5.setOnClickListener(this);
        txtnum6.setOnClickListener(this);
        txtnum7.setOnClickListener(this);
        txtnum8.setOnClickListener(this);
        txtnum9.setOnClickListener(this);
        txtnum0.setOnClickListener(this);

        imgcam.setOnClickListener(this);
        imgclear.setOnClickListener(this);

        pinDot1 = (TextView) findViewById(R.id.iv_pin1);
        pinDot2 = (TextView) findViewById(R.id.iv_pin2);
        pinDot3 = (TextView) findViewById(R.id.iv_pin3);
        pinDot4 = (TextView) findViewById(R.id.iv_pin4);


        Logger.setUpPinView(pinDot1);
        Logger.setUpPinView(pinDot2);
        Logger.setUpPinView(pinDot3);
        Logger.setUpPinView(pinDot4);
    }

    /**
     * Called only from showPinDigit when the fourth digit arrives; for digit strings
     * equalsIgnoreCase acts as plain equality.
     */
    public final void verifyPin() {
        if (savedPin.equalsIgnoreCase(enteredPin)) {
            if (isChangingPin) {
                DatabaseHelper dbHelper = new DatabaseHelper(context);
                dbHelper.updatePassword(enteredPin);
                Toast.makeText(context, "Password Change Successfully", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(this, Home.class);
                // CLEAR_TOP removes the activities above an existing Home in the task, so the PIN
                // screens are taken off the back stack.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                // RESULT_OK tells the screen that started this one that the change went through.
                setResult(RESULT_OK);
                finish();

            } else {
                Intent intent = new Intent(context, SequrityQuestionActivity.class);
                intent.putExtra("pin", enteredPin);
                intent.putExtra("QType", "Set");
                intent.putExtra("Activity", "FirstActivity");

                // enteredPin keeps its four digits while the security screen is open;
                // onActivityResult for code 202 then either finishes or resets it.
                startActivityForResult(intent, 202);
            }
        } else {
            // Emptying enteredPin first sends showPinDigit("") to its reset branch, which blanks
            // all four dots.
            enteredPin = "";
            showPinDigit("");
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.pin_not_matach), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_1:
                // Each digit key appends first, then showPinDigit reads the new length, so for
                // example a third press fills pinDot3.
                enteredPin = enteredPin + "1";
                showPinDigit("1");
                break;
            case R.id.txt_2:
                enteredPin = enteredPin + "2";
                showPinDigit("2");
                break;
            case R.id.txt_3:
                enteredPin = enteredPin + "3";
                showPinDigit("3");
                break;
            case R.id.txt_4:
                enteredPin = enteredPin + "4";
                showPinDigit("4");
                break;
            case R.id.txt_5:
                enteredPin = enteredPin + "5";
                showPinDigit("5");
                break;
            case R.id.txt_6:
                enteredPin = enteredPin + "6";
                showPinDigit("6");
                break;
            case R.id.txt_7:
                enteredPin = enteredPin + "7";
                showPinDigit("7");
                break;
            case R.id.txt_8:
                enteredPin = enteredPin + "8";
                showPinDigit("8");
                break;
            case R.id.txt_9:
                enteredPin = enteredPin + "9";
                showPinDigit("9");
                break;
            case R.id.txt_0:
                enteredPin = enteredPin + "0";
                showPinDigit("0");
                break;
            case R.id.img_clear:
                // Backspace: the dot for the current length is blanked before the last digit is
                // dropped, so "123" blanks pinDot3 and leaves "12"; an empty entry is left as it
                // is.
                if (enteredPin.length() > 0) {

                    if (enteredPin.length() == 4)
                        pinDot4.setText("");
                    else if (enteredPin.length() == 3)
                        pinDot3.setText("");
                    else if (enteredPin.length() == 2)
                        pinDot2.setText("");
                    else if (enteredPin.length() == 1)
                        pinDot1.setText("");
                    enteredPin = enteredPin.substring(0, enteredPin.length() - 1);
                }
                break;
            case R.id.img_cam:
                Intent main = new Intent(getApplicationContext(), PasswordGeneratorActivity.class);
                startActivity(main);
                break;
        }

        // Runs after every key, including clear and camera, and after verifyPin when the fourth
        // digit arrives.
        vibrateIfEnabled();

    }

    public void vibrateIfEnabled() {
        // Vibration is on unless the "VIBRATOR" preference has been set to false.
        boolean isEnabled = Prefrncemanager.readBooleanValue(context, "VIBRATOR", true);
        if (isEnabled) {
            // Android 8.0 and later take a VibrationEffect, and older versions use the millisecond
            // overload; both vibrate for 100 ms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(100);
            }
        }
    }

    /**
     * Shows the digit in the dot that matches enteredPin's current length, so it must be called
     * after the digit is appended. Length 4 also starts verifyPin. Any other length, 0 or more
     * than 4, clears the entry and all four dots. For example, a fifth key press while the
     * security screen result is pending drops that digit and starts over.
     */
    public void showPinDigit(String digit) {
        TextView pinDots = null;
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
        // Request 202 is the security-question screen; OK there completes setup, so this screen
        // reports OK and closes.
        if (resultCode == Activity.RESULT_OK && requestCode == 202) {
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == 202) {
            // back from the security question: the PIN is confirmed again from its first digit
            enteredPin = "";
            showPinDigit("");
        }
    }
}
