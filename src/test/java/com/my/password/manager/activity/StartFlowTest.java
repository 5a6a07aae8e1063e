/*
 * Drives the PIN, registration, Home, Forgot PIN and Settings screens under Robolectric and checks
 * both the screens and the stored data. Each test opens a screen with open, reads which screen it
 * started with next, and passes that intent to open for the following screen. This follows the
 * same path a user takes through the app. State moves between screens only through registration
 * row 1 and Prefrncemanager. setUp deletes the database file, so every test starts unregistered
 * unless it calls register first. Account choosers are answered with pickAccount, which feeds a
 * chosen name back into the screen that asked.
 */
package com.my.password.manager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import app.identity.model.UserRegistrationModel;
import app.prefs.DatabaseHelper;
import app.prefs.StoragePaths;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.my.password.manager.R;
import com.my.password.manager.util.Prefrncemanager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The first run, later starts, Home, Forgot PIN and Settings, driven through the real screens from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    /**
     * The account name used for registration and for the account pickers that should match it.
     */
    private static final String EMAIL = "ann@example.com";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted ahead of time, so the screens find them already granted
        // and no permission request gets in the way of the flow.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        new File(StoragePaths.rootDir).mkdirs();
        // Removes the database written by an earlier test so row 1 and the "set PIN" state start
        // fresh.
        new File(StoragePaths.rootDir, "sample.db").delete();
    }

    /**
     * setup() takes the activity through create, start and resume. Idling the main looper
     * afterwards runs work the screen posted while starting, so assertions see its settled state.
     * A null intent makes Robolectric use a default one.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Each character picks its key by c - '0'. For example, "2580" clicks txt_2, txt_5, txt_8 and
     * then txt_0. Only the digits 0 to 9 are valid, because any other character falls outside the
     * keys array. No looper idle is done here, so the PIN screens' reactions are read
     * synchronously.
     */
    private static void press(Activity activity, String digits) {
        int[] keys = {R.id.txt_0, R.id.txt_1, R.id.txt_2, R.id.txt_3, R.id.txt_4, R.id.txt_5, R.id.txt_6, R.id.txt_7, R.id.txt_8, R.id.txt_9};
        for (char c : digits.toCharArray()) {
            activity.findViewById(keys[c - '0']).performClick();
        }
    }

    /**
     * Unlike press, it idles the main looper after the click so posted follow-up work has run.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Pops the oldest activity start recorded by the shadow, fails if it is of the wrong class,
     * and returns the intent so the test can open that screen with its extras. If nothing was
     * started, getComponent is called on null.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Answers the most recent startActivityForResult call as if the user chose account. The result
     * is delivered with RESULT_OK and KEY_ACCOUNT_NAME, the same extra the Android account chooser
     * returns.
     */
    private static void pickAccount(Activity activity, String account) {
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account));
    }

    /**
     * A new helper is used for each read, so the row reflects everything the screens have saved up
     * to this point.
     */
    private UserRegistrationModel row() {
        return new DatabaseHelper(app).getRegistration(1);
    }

    // Registration row 1 as the first run leaves it: PIN 2580, question and answer, account e-mail.
    private void register(String email) {
        ContentValues values = new ContentValues();
        values.put("reg_id", 1);
        values.put("email_id", email);
        values.put("password", "2580");
        values.put("securityQue", "Pet?");
        values.put("securityAns", "Rex");
        new DatabaseHelper(app).getWritableDatabase().insert("user_registration", null, values);
        // Passing null leaves both email_id and the AccountName preference empty, which is how the
        // Home test makes Home ask for an account.
        Prefrncemanager.writeString(app, "AccountName", email);
    }

    @Test
    public void firstRunSetsPinQuestionAndAccountThenReachesHome() {
        // With no registration row yet, the PIN screen shows the "set" hint instead of asking for
        // an existing PIN.
        PinActivity pin = open(PinActivity.class, null);
        assertEquals("Set your 4 digit PIN", text(pin, R.id.tv_pinhint));
        press(pin, "1234");
        ConfirmPinActivity confirm = open(ConfirmPinActivity.class, next(pin, ConfirmPinActivity.class));
        // A mismatched confirmation only shows a toast. The screen stays open, and the next four
        // digits are treated as a new attempt.
        press(confirm, "1243");
        assertEquals(app.getString(R.string.pin_not_matach), ShadowToast.getTextOfLatestToast());
        press(confirm, "1234");
        SequrityQuestionActivity question = open(SequrityQuestionActivity.class, next(confirm, SequrityQuestionActivity.class));
        ((Spinner) question.findViewById(R.id.spinner_question)).setSelection(1);
        // Idling lets the spinner's selection listener run before the answer is typed.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) question.findViewById(R.id.et_answer)).setText("Rex");
        click(question, R.id.btn_submit);

        UserRegistrationModel row = row();
        assertEquals("1234", row.password);
        // The question is stored as its text, here entry 1 of array_question, not as an index.
        assertEquals(app.getResources().getStringArray(R.array.array_question)[1], row.securityQuestion);
        assertEquals("Rex", row.securityAnswer);
        assertEquals(1, Prefrncemanager.getRegId());
        // The account chooser is started by the question screen only after submit, so the e-mail
        // reaches the row after the PIN and the answer do.
        pickAccount(question, EMAIL);
        assertEquals(EMAIL, row().emailId);
        Home home = open(Home.class, next(question, Home.class));
        assertFalse(home.isFinishing());
    }

    @Test
    public void laterStartOpensHomeOnlyWithTheRightPinOrFingerprint() {
        register(EMAIL);
        PinActivity pin = open(PinActivity.class, null);
        // A wrong PIN must show the toast, start nothing and keep the screen open.
        press(pin, "1111");
        assertEquals(app.getString(R.string.wrong_pwd), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pin).getNextStartedActivity());
        assertFalse(pin.isFinishing());
        press(pin, "2580");
        next(pin, Home.class);
        assertTrue(pin.isFinishing());

        // The fingerprint shadow is set up only after the first PIN screen, so that screen starts
        // without fingerprint hardware. Hardware plus one enrolled fingerprint makes the next
        // screen show its fingerprint hint. A successful scan must then open Home without any PIN
        // being typed.
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        PinActivity byFinger = open(PinActivity.class, null);
        assertEquals(View.VISIBLE, byFinger.findViewById(R.id.tv_fingerprint).getVisibility());
        fingerprints.authenticationSucceeds();
        next(byFinger, Home.class);
    }

    @Test
    public void pinDotsGiveAccessibilityNoDigit() {
        PinActivity pin = open(PinActivity.class, null);
        press(pin, "2");
        // Robolectric's node keeps the shown text as given; a device's node copies it with subSequence, as here
        CharSequence shown = pin.findViewById(R.id.iv_pin1).createAccessibilityNodeInfo().getText();
        // After one digit, the first dot must expose "*" to accessibility and never the digit
        // itself. A null text would fail here with an exception.
        assertEquals("*", shown.subSequence(0, shown.length()).toString());
    }

    @Test
    public void homeShowsTabsAsksForTheAccountAndOffersRatingOnBack() {
        // With no stored account, Home starts an account chooser, which pickAccount answers below.
        register(null);
        Home home = open(Home.class, null);
        TabLayout tabs = home.findViewById(R.id.pages_tabs);
        // Five tabs are expected, and only the first and the last titles are checked.
        assertEquals(5, tabs.getTabCount());
        assertEquals("My Vault", tabs.getTabAt(0).getText());
        assertEquals("Identity", tabs.getTabAt(4).getText());
        pickAccount(home, EMAIL);
        assertEquals(EMAIL, row().emailId);
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("10001"));
        // The token log is looked for under the tag "TAG" by prefix only, since its value varies.
        assertTrue(ShadowLog.getLogsForTag("TAG").stream().anyMatch(log -> log.msg.startsWith("InstanceID Token: ")));

        click(home, R.id.btn_setting);
        next(home, Settings.class);
        // Back does not close Home at once but shows the rating dialog, and "not now" then
        // finishes the screen.
        home.onBackPressed();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        rating.findViewById(R.id.notNow1).performClick();
        assertTrue(home.isFinishing());

        // A second Home is used because the first is already finishing. Logout must clear both the
        // reg id, down to 0, and the stored e-mail.
        Home other = open(Home.class, null);
        click(other, R.id.btn_logout);
        assertEquals(0, Prefrncemanager.getRegId());
        assertNull(Prefrncemanager.getUserEmail());
        assertTrue(other.isFinishing());
    }

    @Test
    public void forgotPinChecksTheAnswerAndSetsANewPin() {
        register(EMAIL);
        PinActivity pin = open(PinActivity.class, null);
        click(pin, R.id.txt_forgot);
        ForgotPassword forgot = open(ForgotPassword.class, next(pin, ForgotPassword.class));
        assertEquals("Pet?", text(forgot, R.id.setSecurityQue));
        ((EditText) forgot.findViewById(R.id.etSecurityAnswer)).setText("Max");
        // The wrong answer is submitted twice before the checks. After this the error is shown,
        // the e-mail reset link is visible and the PIN is still unchanged.
        click(forgot, R.id.btn_login);
        click(forgot, R.id.btn_login);
        assertEquals("Wrong answer.", text(forgot, R.id.SecurityAnswer_clear));
        assertEquals(View.VISIBLE, forgot.findViewById(R.id.txt_resetPassEmail).getVisibility());
        assertEquals("2580", row().password);
        ((EditText) forgot.findViewById(R.id.etSecurityAnswer)).setText("Rex");
        click(forgot, R.id.btn_login);
        // A right answer clears the stored PIN to an empty string. That is why the PIN screen
        // opened next asks to set a new one.
        assertEquals("", row().password);

        PinActivity reset = open(PinActivity.class, next(forgot, PinActivity.class));
        assertEquals("Set your 4 digit PIN", text(reset, R.id.tv_pinhint));
        press(reset, "4321");
        ConfirmPinActivity confirm = open(ConfirmPinActivity.class, next(reset, ConfirmPinActivity.class));
        press(confirm, "4321");
        next(confirm, Home.class);
        assertEquals("4321", row().password);

        // by e-mail: only the account stored with the PIN resets it
        ResetPinByEmail byEmail = open(ResetPinByEmail.class, null);
        // A different account must leave the PIN as it is.
        pickAccount(byEmail, "bob@example.com");
        assertEquals("4321", row().password);
        // A fresh screen is opened for the second try. The matching account clears the PIN and
        // leads to the PIN screen to set a new one.
        byEmail = open(ResetPinByEmail.class, null);
        pickAccount(byEmail, EMAIL);
        assertEquals("", row().password);
        next(byEmail, PinActivity.class);
    }

    @Test
    public void settingsRequestsAutofillTogglesFingerprintAndChangesPins() {
        register(EMAIL);
        Settings settings = open(Settings.class, null);
        click(settings, R.id.card_auto_fill);
        Intent autofill = shadowOf(settings).getNextStartedActivityForResult().intent;
        // The request names this app's package as the autofill service to be chosen.
        assertEquals(android.provider.Settings.ACTION_REQUEST_SET_AUTOFILL_SERVICE, autofill.getAction());
        assertEquals("package:com.my.password.manager", autofill.getDataString());
        Switch fingerprint = settings.findViewById(R.id.swi_fprint);
        fingerprint.setChecked(true);
        // Each read uses the opposite of the value just set as its default. A missing key would
        // therefore fail the assertion, so the assertion shows that the switch really wrote the
        // preference.
        assertTrue(Prefrncemanager.readBooleanValue(app, "isFingerprint", false));
        fingerprint.setChecked(false);
        assertFalse(Prefrncemanager.readBooleanValue(app, "isFingerprint", true));
        click(settings, R.id.card_faq);
        next(settings, FAQActivity.class);
        click(settings, R.id.card_changeEmail);
        // The picked account must show on the screen and also replace the e-mail in row 1.
        pickAccount(settings, "bob@example.com");
        assertEquals("bob@example.com", text(settings, R.id.txt_email));
        assertEquals("bob@example.com", row().emailId);
        click(settings, R.id.card_backup_fill);
        // Backup first asks for GET_ACCOUNTS, and only the first requested permission is checked.
        assertEquals(Manifest.permission.GET_ACCOUNTS, shadowOf(settings).getLastRequestedPermission().requestedPermissions[0]);

        click(settings, R.id.card_changePassword);
        // Change PIN goes through the security question first. answered passes "Rex", the answer
        // stored by register.
        ChangePassword change = (ChangePassword) answered(next(settings, ForgotPassword.class), ChangePassword.class);
        // Eight matching digits are refused, so the length rule is checked before the two entries
        // are compared.
        assertEquals("New PIN must be 4 digits.", submit(change, "12345678", "12345678", R.id.newPasswordLayout));
        assertEquals("Password did not match: Please try again...", submit(change, "1357", "1358", R.id.ConPasswordLayout));
        submit(change, "1357", "1357", R.id.ConPasswordLayout);
        assertEquals("1357", row().password);
        // The new PIN must also unlock a new PIN screen.
        PinActivity pin = open(PinActivity.class, null);
        press(pin, "1357");
        next(pin, Home.class);

        click(settings, R.id.card_ChangeMasterPassword);
        ChangeMasterPassword master = (ChangeMasterPassword) answered(next(settings, ForgotPassword.class), ChangeMasterPassword.class);
        assertEquals("New password must be at least 8 characters long.", submit(master, "short", "short", R.id.newPasswordLayout));
        submit(master, "long-master-1", "long-master-1", R.id.ConPasswordLayout);
        String stored = row().masterPassword;
        // The master password is not stored as typed. The same stored form goes to both the row
        // and the "masterpassword" preference.
        assertNotEquals("long-master-1", stored);
        assertEquals(stored, Prefrncemanager.readString(app, "masterpassword", null));
        // the autofill list unlocks with the new master password
        ListOfAutoFillItems unlock = open(ListOfAutoFillItems.class, new Intent());
        ((EditText) unlock.dialogView.findViewById(R.id.etMasterPassword)).setText("long-master-1");
        // Typing the new master password in the autofill list's dialog must close the dialog,
        // which shows that the stored form matches.
        unlock.dialogView.findViewById(R.id.buttonOk).performClick();
        assertFalse(unlock.dialog.isShowing());
    }

    // Forgot PIN opened from Settings: the right answer leads to the change screen of its type.
    private Activity answered(Intent forgotIntent, Class<? extends Activity> expected) {
        // The intent from Settings is used unchanged, so whatever it carries decides which change
        // screen follows the right answer.
        ForgotPassword forgot = open(ForgotPassword.class, forgotIntent);
        ((EditText) forgot.findViewById(R.id.etSecurityAnswer)).setText("Rex");
        click(forgot, R.id.btn_login);
        return open(expected, next(forgot, expected));
    }

    /**
     * Fills both fields, submits, and returns the error shown on layout, or null if there is none.
     * The error is cleared first so a message left by an earlier submit is not read as this one's
     * result. Only the error on the given layout is read, so the caller must pick the layout where
     * the expected message appears.
     */
    private static String submit(Activity activity, String password, String confirm, int layout) {
        ((EditText) activity.findViewById(R.id.etNewPassword)).setText(password);
        ((EditText) activity.findViewById(R.id.etCoNewPassword)).setText(confirm);
        ((TextInputLayout) activity.findViewById(layout)).setError(null);
        click(activity, R.id.btn_Submit);
        CharSequence error = ((TextInputLayout) activity.findViewById(layout)).getError();
        return error == null ? null : error.toString();
    }
}
