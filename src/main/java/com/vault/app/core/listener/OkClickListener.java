/*
 * Checks the typed text against the master password of the stored registration row and, on a
 * match, tells the autofill activity that authentication succeeded; otherwise it puts an error on
 * the password layout and leaves the dialog open.
 */
package com.vault.app.core.listener;

import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.my.password.manager.activity.ChangeMasterPassword;
import com.my.password.manager.activity.ListOfAutoFillItems;

import app.identity.model.UserRegistrationModel;

/**
 * Unlocks the autofill list with the master password of the registration.
 */
public class OkClickListener implements View.OnClickListener {
    public final ListOfAutoFillItems activity;
    public final EditText passwordText;
    public final TextInputLayout passwordLayout;

    public OkClickListener(ListOfAutoFillItems activity, EditText passwordText, TextInputLayout passwordLayout) {
        this.activity = activity;
        this.passwordText = passwordText;
        this.passwordLayout = passwordLayout;
    }

    @Override
    public void onClick(View view) {
        // Only registration id 1 is read. With no such row, the check fails and the error shows
        // instead of a null dereference.
        UserRegistrationModel registration = activity.dbHelper.getRegistration(1);
        if (registration != null && ChangeMasterPassword.matchesMasterPassword(passwordText.getText().toString(), registration.masterPassword)) {
            activity.onAuthenticationSucceeded();
        } else {
            passwordLayout.setError("Wrong master password.");
        }
    }
}
