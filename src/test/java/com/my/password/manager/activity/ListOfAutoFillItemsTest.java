/*
 * Tests the unlock dialog and the login list that serve autofill authentication. setUp stores a
 * registration row with PIN 1290 and a master password, plus one login, so the unlocked list holds
 * exactly one item. The dialog unlocks by PIN keys, by fingerprint when the isFingerprint
 * preference is on, or by master password. A chosen login and a field button then decide what the
 * activity returns, and the fill test reads that from the FillResponse dataset in the result
 * intent.
 */
package com.my.password.manager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.service.autofill.Dataset;
import android.service.autofill.FillResponse;
import android.view.autofill.AutofillManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.identity.model.DataModel;
import app.prefs.DatabaseHelper;
import app.prefs.StoragePaths;

import com.google.android.material.textfield.TextInputLayout;
import com.my.password.manager.R;
import com.my.password.manager.autofill.AutoFillServiceTest;
import com.my.password.manager.util.Prefrncemanager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ListOfAutoFillItemsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        new File(StoragePaths.rootDir).mkdirs();
        // Starts from an empty database so the registration row and the single login are the only
        // data.
        new File(StoragePaths.rootDir, "sample.db").delete();
        DatabaseHelper db = new DatabaseHelper(app);
        ContentValues registration = new ContentValues();
        // The PIN the keypad entry is checked against, stored as text.
        registration.put("password", "1290");
        registration.put("master_password", "correct horse");
        db.getWritableDatabase().insert("user_registration", null, registration);
        DataModel login = new DataModel();
        login.name = "Mail";
        login.url = "mail.example.com";
        login.username = "ann";
        login.email = "ann@example.com";
        login.password = "hunter2";
        db.addData(login);
    }

    private ListOfAutoFillItems open(Intent intent) {
        return Robolectric.buildActivity(ListOfAutoFillItems.class, intent).setup().get();
    }

    /**
     * Clicks the keys inside the activity's dialog view in the given order; findViewById returns
     * null for a key missing from that view, and the click then throws.
     */
    private void press(ListOfAutoFillItems activity, int... keys) {
        for (int key : keys) {
            activity.dialogView.findViewById(key).performClick();
        }
    }

    /**
     * Idles the looper so the unlock is applied, then requires a closed dialog and a list holding
     * only the login from setUp.
     */
    private RecyclerView unlockedList(ListOfAutoFillItems activity) {
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.dialog.isShowing());
        RecyclerView list = activity.findViewById(R.id.recycler_Authentication);
        assertEquals(1, list.getAdapter().getItemCount());
        return list;
    }

    @Test
    public void unlocksWithPinFingerprintOrMasterPassword() {
        ListOfAutoFillItems byPin = open(new Intent());
        // This key sequence, which includes two clears, is expected to end as the stored PIN 1290
        // and unlock.
        press(byPin, R.id.txt_1, R.id.txt_2, R.id.txt_5, R.id.txt_6, R.id.img_clear, R.id.img_clear, R.id.txt_9, R.id.txt_0);
        unlockedList(byPin);

        // With the preference on, plus hardware and one enrolled print in the shadow manager, the
        // next screen listens for a fingerprint, and authenticationSucceeds unlocks it.
        Prefrncemanager.writeBooleanValue(app, "isFingerprint", true);
        ShadowFingerprintManager fingerprint = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprint.setIsHardwareDetected(true);
        fingerprint.setDefaultFingerprints(1);
        ListOfAutoFillItems byFingerprint = open(new Intent());
        fingerprint.authenticationSucceeds();
        unlockedList(byFingerprint);

        // With the fingerprint preference off, the master password path is used. A wrong password
        // keeps the dialog open and sets an error on the text input layout.
        Prefrncemanager.writeBooleanValue(app, "isFingerprint", false);
        ListOfAutoFillItems byMaster = open(new Intent());
        EditText master = byMaster.dialogView.findViewById(R.id.etMasterPassword);
        master.setText("guess");
        press(byMaster, R.id.buttonOk);
        assertTrue(byMaster.dialog.isShowing());
        assertEquals("Wrong master password.", ((TextInputLayout) byMaster.dialogView.findViewById(R.id.password_text_input_layout)).getError().toString());
        master.setText("correct horse");
        press(byMaster, R.id.buttonOk);
        unlockedList(byMaster);
    }

    @Test
    public void wrongPinStaysAndCancelReturnsCanceled() {
        ListOfAutoFillItems activity = open(new Intent());
        press(activity, R.id.txt_3, R.id.txt_4, R.id.txt_7, R.id.txt_8);
        // Four wrong keys show the wrong-password toast, but the dialog stays open and the
        // activity keeps running.
        assertEquals(app.getString(R.string.wrong_pwd), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.dialog.isShowing());
        assertFalse(activity.isFinishing());

        press(activity, R.id.buttonCancle);
        // Cancel answers RESULT_CANCELED and finishes the activity.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void chosenLoginFillsEachFieldOfTheForm() {
        FillResponse authentication = AutoFillServiceTest.requestLoginForm();
        // The intent is the one saved in the authentication PendingIntent of a fill response built
        // for a login form, as the autofill framework would launch it.
        Intent intent = shadowOf(((RoboIntentSender) authentication.getAuthentication()).getPendingIntent()).getSavedIntent();
        ListOfAutoFillItems activity = open(intent);
        press(activity, R.id.txt_1, R.id.txt_2, R.id.txt_9, R.id.txt_0);
        // Tapping the single login opens a dialog; btn_username then returns the login's username
        // and password to the form.
        unlockedList(activity).findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_username).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        FillResponse response = shadowOf(activity).getResultIntent().getParcelableExtra(AutofillManager.EXTRA_AUTHENTICATION_RESULT);
        Dataset dataset = response.getDatasets().get(0);
        // Fields are located by autofill id rather than by position, so the check holds whatever
        // order the dataset lists them in.
        int user = dataset.getFieldIds().indexOf(AutoFillServiceTest.usernameField.getAutofillId());
        int password = dataset.getFieldIds().indexOf(AutoFillServiceTest.passwordField.getAutofillId());
        assertEquals("ann", dataset.getFieldValues().get(user).getTextValue().toString());
        assertEquals("hunter2", dataset.getFieldValues().get(password).getTextValue().toString());
    }

    @Test
    public void authIntentWithoutADatasetCompletes() {
        // Even with a null dataset the intent launches the screen; choosing a login and the email
        // button returns RESULT_OK and finishes.
        RoboIntentSender sender = (RoboIntentSender) ListOfAutoFillItems.createAuthIntent(app, null);
        ListOfAutoFillItems activity = open(shadowOf(sender.getPendingIntent()).getSavedIntent());
        press(activity, R.id.txt_1, R.id.txt_2, R.id.txt_9, R.id.txt_0);
        unlockedList(activity).findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_email).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
