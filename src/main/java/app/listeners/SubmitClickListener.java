/*
 * Handles the submit button of SequrityQuestionActivity in two modes chosen by its questionType.
 * In "Set" mode it writes the PIN from the intent, the chosen question and the typed answer into
 * user_registration as reg_id 1, records regid 1 in preferences and opens the Google account
 * chooser. In any other mode it compares the answer with the stored one and, on a match, clears
 * the PIN and opens PinActivity so that a new one is set.
 */
package app.listeners;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Toast;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.services.drive.DriveScopes;
import com.my.password.manager.activity.PinActivity;
import com.my.password.manager.activity.SequrityQuestionActivity;
import com.my.password.manager.util.Prefrncemanager;

import java.util.Arrays;

/**
 * Submit of the security question screen. First run ("Set"): stores the PIN with the chosen
 * question and answer as registration row 1, then asks for the Google account. Otherwise: checks
 * the answer against the stored one.
 */
public class SubmitClickListener implements View.OnClickListener {
    public final SequrityQuestionActivity activity;

    public SubmitClickListener(SequrityQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The answer is trimmed before it is saved or compared, so surrounding spaces never count.
        String answer = activity.answerEditText.getText().toString().trim();
        if (answer.isEmpty()) {
            activity.answerEditText.setError("Please enter your answer");
            return;
        }
        if (activity.questionType.equalsIgnoreCase("Set")) {
            ContentValues values = new ContentValues();
            // reg_id is fixed at 1 and CONFLICT_REPLACE overwrites an existing row, so setting up
            // again replaces the row that getRegistration(1) reads instead of adding a second one.
            values.put("reg_id", 1);
            values.put("password", activity.getIntent().getStringExtra("pin"));
            values.put("securityQue", activity.selectedQuestion);
            values.put("securityAns", answer);
            values.put("status", "0");
            SQLiteDatabase db = activity.dbHelper.getWritableDatabase();
            db.insertWithOnConflict("user_registration", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            db.close();
            Prefrncemanager.editor.putInt("regid", 1);
            Prefrncemanager.editor.commit();
            activity.credential = GoogleAccountCredential.usingOAuth2(activity, Arrays.asList(DriveScopes.DRIVE_FILE));
            activity.startActivityForResult(activity.credential.newChooseAccountIntent(), 0);
        } else if (answer.equals(activity.dbHelper.getRegistration(1).securityAnswer)) {
            // An empty password makes PinActivity.loadRegistration treat the next entry as a new
            // PIN; that screen's result comes back under request code 204.
            activity.dbHelper.updatePassword("");
            activity.startActivityForResult(new Intent(activity, PinActivity.class), 204);
        } else {
            Toast.makeText(activity, "Wrong Answer", Toast.LENGTH_SHORT).show();
        }
    }
}
