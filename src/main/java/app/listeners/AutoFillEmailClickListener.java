/*
 * Click handler for the autofill choice dialog that picks an email address. It marks email as the
 * chosen field and stores the address and the entry's password. It then asks ListOfAutoFillItems
 * to finish with its result and closes the dialog.
 */
package app.listeners;

import android.view.View;

import com.my.password.manager.activity.ListOfAutoFillItems;
import com.my.password.manager.util.Prefrncemanager;

import androidx.appcompat.app.AlertDialog;
import app.prefs.AutofillPrefs;

public class AutoFillEmailClickListener implements View.OnClickListener {
    public final String emailAddress;
    public final AlertDialog dialog;
    public final String currentValue;
    public final ListOfAutoFillItems listActivity;

    public AutoFillEmailClickListener(ListOfAutoFillItems listActivity, String emailAddress, String currentValue, AlertDialog dialog) {
        this.listActivity = listActivity;
        this.emailAddress = emailAddress;
        this.currentValue = currentValue;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The mobile and username flags are cleared here, so only the email flag stays set.
        AutofillPrefs.setAutofillMobileIsSet(false);
        AutofillPrefs.setAutofillEmailIsSet(true);
        AutofillPrefs.setAutofillUsernameIsSet(false);
        // The address is committed before the password is stored and before the activity is told
        // to finish.
        Prefrncemanager.editor.putString("autofillemail", emailAddress);
        Prefrncemanager.editor.commit();
        AutofillPrefs.setAutofillPassword(currentValue);
        ListOfAutoFillItems.finishWithAuthResult(listActivity);

        // The dialog is dismissed last, after the activity has been told to finish.
        dialog.dismiss();
    }
}
