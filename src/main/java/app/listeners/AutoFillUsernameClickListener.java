/*
 * Click handler for the autofill choice dialog that picks a username, following the same steps as
 * the email and mobile handlers. Only the username flag ends up set, the name is written under
 * "autofillusername", and the entry's password is stored before ListOfAutoFillItems finishes.
 */
package app.listeners;

import android.view.View;

import com.my.password.manager.activity.ListOfAutoFillItems;
import com.my.password.manager.util.Prefrncemanager;

import androidx.appcompat.app.AlertDialog;
import app.prefs.AutofillPrefs;

public class AutoFillUsernameClickListener implements View.OnClickListener {
    /**
     * The name written to preferences on click; currentValue is the password stored alongside it.
     */
    public final String username;
    public final AlertDialog dialog;
    public final String currentValue;
    public final ListOfAutoFillItems listActivity;

    public AutoFillUsernameClickListener(ListOfAutoFillItems listActivity, String username, String currentValue, AlertDialog dialog) {
        this.listActivity = listActivity;
        this.username = username;
        this.currentValue = currentValue;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        AutofillPrefs.setAutofillMobileIsSet(false);
        AutofillPrefs.setAutofillEmailIsSet(false);
        AutofillPrefs.setAutofillUsernameIsSet(true);
        Prefrncemanager.editor.putString("autofillusername", username);
        Prefrncemanager.editor.commit();
        AutofillPrefs.setAutofillPassword(currentValue);
        ListOfAutoFillItems.finishWithAuthResult(listActivity);

        // Dismissal comes after the finish request.
        dialog.dismiss();
    }
}
