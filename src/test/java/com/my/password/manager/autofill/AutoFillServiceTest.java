/*
 * Drives AutoFillService through one fill request built from a real view hierarchy under
 * Robolectric, then checks the response it returns. requestLoginForm stores a login in the prefs,
 * lays out a hinted username field and a password field in an activity, and captures them as an
 * AssistStructure. It then hands the resulting FillRequest to a connected service and collects the
 * answer through a FillCallback. The tests check two things: the response asks for authentication
 * on both fields through a pending intent to ListOfAutoFillItems that carries their ids, and the
 * service's log never holds the stored username or password.
 */
package com.my.password.manager.autofill;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.assist.AssistStructure;
import android.content.Intent;
import android.os.CancellationSignal;
import android.service.autofill.FillCallback;
import android.service.autofill.FillContext;
import android.service.autofill.FillRequest;
import android.service.autofill.FillResponse;
import android.service.autofill.IFillCallback;
import android.text.InputType;
import android.view.autofill.AutofillId;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.my.password.manager.activity.ListOfAutoFillItems;
import com.my.password.manager.util.Prefrncemanager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AutoFillServiceTest {
    /**
     * Static so each test can read the ids of the fields that requestLoginForm creates; each call
     * replaces them.
     */
    public static EditText usernameField, passwordField;

    // A login form (fields found by their hint texts) on another screen, sent to the service as the system does.
    // The previous fill left "joe" / "s3cret" in the prefs: as map keys they sort password first.
    public static FillResponse requestLoginForm() {
        // commit() stores the values before the service reads them during onFillRequest.
        Prefrncemanager.editor.putString("autofillusername", "joe").putString("autofillpassword", "s3cret").commit();
        Activity form = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout layout = new LinearLayout(form);
        usernameField = new EditText(form);
        usernameField.setHint("Username");
        passwordField = new EditText(form);
        passwordField.setHint("Password");
        passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(usernameField);
        layout.addView(passwordField);
        form.setContentView(layout);
        // Runs the pending main-looper work so the views are laid out before their structure is
        // captured.
        shadowOf(form.getMainLooper()).idle();
        AssistStructure structure = new AssistStructure(form, true, 0);
        structure.setActivityComponent(form.getComponentName());
        FillRequest request = new FillRequest(1, Collections.singletonList(new FillContext(1, structure, usernameField.getAutofillId())),
                Collections.emptyList(), null, 0, null, null);
        AutoFillService service = Robolectric.setupService(AutoFillService.class);
        service.onConnected();
        // A one-element array lets the anonymous callback hand back the response; it stays null if
        // onSuccess has not run by the time onFillRequest returns.
        final FillResponse[] answer = new FillResponse[1];
        service.onFillRequest(request, new CancellationSignal(), new FillCallback(new IFillCallback.Default() {
            @Override
            public void onSuccess(FillResponse response) {
                answer[0] = response;
            }
        }, 1));
        return answer[0];
    }

    @Test
    public void loginFormGetsAnAuthenticationOpeningTheList() {
        FillResponse response = requestLoginForm();
        AutofillId[] ids = {usernameField.getAutofillId(), passwordField.getAutofillId()};
        // The authentication must cover both fields, username first.
        assertArrayEquals(ids, response.getAuthenticationIds());
        Intent intent = shadowOf(((RoboIntentSender) response.getAuthentication()).getPendingIntent()).getSavedIntent();
        assertEquals(ListOfAutoFillItems.class.getName(), intent.getComponent().getClassName());
        // The same ids, in the same order, travel to the list screen under the "ids" extra.
        assertArrayEquals(ids, intent.getParcelableArrayExtra("ids"));
    }

    @Test
    public void storedLoginStaysOutOfTheLog() {
        requestLoginForm();
        // Passes trivially if the service logs nothing under this tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AutoFillService")) {
            assertFalse(item.msg, item.msg.contains("s3cret") || item.msg.contains("joe"));
        }
    }
}
