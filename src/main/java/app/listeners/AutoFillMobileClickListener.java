/*
 * Click handler for the autofill choice dialog that picks a mobile number. It sets the mobile flag
 * and clears the email and username flags, writes the number under "autofillmobile" and stores the
 * entry's password. It then asks ListOfAutoFillItems to finish with its result and dismisses the
 * dialog.
 */
package app.listeners;

import android.view.View;

import com.my.password.manager.activity.ListOfAutoFillItems;
import com.my.password.manager.util.Prefrncemanager;

import androidx.appcompat.app.AlertDialog;
import app.prefs.AutofillPrefs;

public class AutoFillMobileClickListener implements View.OnClickListener {
    public final String mobileNumber;
    public final AlertDialog dialog;
    public final String currentValue;
    public final ListOfAutoFillItems listActivity;

    public AutoFillMobileClickListener(ListOfAutoFillItems listActivity, String mobileNumber, String currentValue, AlertDialog dialog) {
        this.listActivity = listActivity;
        this.mobileNumber = mobileNumber;
        this.currentValue = currentValue;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        AutofillPrefs.setAutofillMobileIsSet(true);
        AutofillPrefs.setAutofillEmailIsSet(false);
        AutofillPrefs.setAutofillUsernameIsSet(false);
        // The number is committed before the password is stored and before the activity finishes.
        Prefrncemanager.editor.putString("autofillmobile", mobileNumber);
        Prefrncemanager.editor.commit();
        AutofillPrefs.setAutofillPassword(currentValue);
        ListOfAutoFillItems.finishWithAuthResult(listActivity);
        dialog.dismiss();
    }
}
