package com.my.password.manager.activity;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.identity.model.UserRegistrationModel;
import app.prefs.DatabaseHelper;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.services.drive.DriveScopes;

import java.util.Arrays;

/**
 * Resets the PIN through the account e-mail: the user picks an account on this device, and when it
 * is the e-mail stored with the PIN, the PIN is cleared and the PIN screen asks for a new one.
 */
public class ResetPinByEmail extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Drive file scope is needed only to build the credential whose account chooser is
        // shown; this screen asks for no token.
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(this, Arrays.asList(DriveScopes.DRIVE_FILE));
        startActivityForResult(credential.newChooseAccountIntent(), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the chooser started in onCreate. A cancelled chooser or a missing
        // result leaves the PIN untouched.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            DatabaseHelper dbHelper = new DatabaseHelper(getApplicationContext());
            UserRegistrationModel registration = dbHelper.getRegistration(1);
            String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            // A missing registration or account name counts as a mismatch. Case is ignored, so
            // "Ann@X" matches "ann@x".
            if (registration != null && accountName != null && accountName.equalsIgnoreCase(registration.emailId)) {
                dbHelper.updatePassword("");
                startActivity(new Intent(getApplicationContext(), PinActivity.class));
                Toast.makeText(this, "Set your new PIN", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "This is not the e-mail of your account", Toast.LENGTH_SHORT).show();
            }
        }
        // Runs for every result, cancel included, so this screen never stays open under the PIN
        // screen.
        finish();
    }
}
