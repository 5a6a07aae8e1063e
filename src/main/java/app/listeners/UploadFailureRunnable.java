/*
 * Shows a long toast reporting a failed backup upload; it is built from either the Settings or the
 * ChangePassword upload task and keeps only that task's progress dialog.
 */
package app.listeners;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.my.password.manager.activity.ChangePassword;
import com.my.password.manager.activity.Settings;

/**
 * Runs on the UI thread when a Drive backup upload fails (Settings and ChangePassword).
 */
public class UploadFailureRunnable implements Runnable {
    public final ProgressDialog progressDialog;

    public UploadFailureRunnable(Settings.UploadTask task) {
        this.progressDialog = task.progressDialog;
    }

    public UploadFailureRunnable(ChangePassword.BackupTask task) {
        this.progressDialog = task.pd;
    }

    @Override
    public void run() {
        // The dialog only supplies the Context for the toast, so the task's dialog must already
        // exist when the runnable is built.
        Toast.makeText(progressDialog.getContext(), "Backup upload failed", Toast.LENGTH_LONG).show();
    }
}
