/*
 * Lets the user set a new four-digit PIN and then backs the app database up to Drive. onClick
 * checks both fields and writes the PIN into the user_registration row for the stored account
 * email. Only after that write does it go on to checkGoogleAccountPermission. That method needs
 * the GET_ACCOUNTS grant, a connection and a chosen account, and the permission and chooser
 * callbacks call it again. It then builds the shared static driveService and starts BackupTask,
 * which copies the database file to external storage, uploads the copy into a folder named after
 * the app, deletes the local copy and opens PinActivity.
 */
package com.my.password.manager.activity;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.listeners.FinishDialogListener;
import app.listeners.NoInternetDialogListener;
import app.listeners.UploadFailureRunnable;
import app.util.AdUtils;
import app.prefs.StoragePaths;

import com.google.android.material.textfield.TextInputEditText;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.googleapis.media.MediaHttpUploader;
import com.google.api.client.googleapis.media.MediaHttpUploaderProgressListener;
import com.google.api.client.http.InputStreamContent;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.drive.model.ParentReference;
import com.google.android.material.textfield.TextInputLayout;
import com.my.password.manager.R;
import com.my.password.manager.util.Prefrncemanager;

import app.prefs.DatabaseHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class ChangePassword extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Built again on each connected pass through checkGoogleAccountPermission with the drive.file
     * scope; it also supplies the account chooser intent when no account name is stored.
     */
    public GoogleAccountCredential credential;
    /**
     * Static; set just before BackupTask is queued and read by its doInBackground on a pool
     * thread, so it must be built before the task runs.
     */
    public static Drive driveService;

    /**
     * Assigned in checkGoogleAccountPermission once the permission is granted; onPostExecute uses
     * it to delete the backup copy, and the task is only started after that assignment.
     */
    public DatabaseHelper dbHelper;
    /**
     * Timestamped name of the copy made by backupDatabase; the upload also saves it through
     * setDriveFileId.
     */
    public String backupFileName;

    public TextInputEditText newPasswordField, confirmPasswordField;
    public TextInputLayout newPasswordLayout, confirmPasswordLayout;
    /**
     * Points at the copy written by the latest backupDatabase call; BackupTask reads it right
     * after that call, and onPostExecute deletes it.
     */
    public File backupFile = new File("");
    /**
     * Request code for the GET_ACCOUNTS permission request; onRequestPermissionsResult compares
     * against it before retrying.
     */
    public int requestCode = 0;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Both buttons come here. The submit branch runs a chain of checks where only the first
        // failing one sets an error, so the user fixes one field at a time.
        switch (view.getId()) {
            case R.id.btn_Submit:
                String newPassword = String.valueOf(newPasswordField.getText());
                String confirmPassword = String.valueOf(confirmPasswordField.getText());

                if (newPassword.isEmpty()) {
                    newPasswordLayout.setError("New password field is required.");
                    newPasswordLayout.setErrorTextColor(ColorStateList.valueOf(Color.RED));
                } else if (!newPassword.matches("\\d{4}")) {
                    newPasswordLayout.setError("New PIN must be 4 digits.");
                    newPasswordLayout.setErrorTextColor(ColorStateList.valueOf(Color.RED));
                } else if (confirmPassword.isEmpty()) {
                    confirmPasswordLayout.setError("Confirm new password field is required.");
                    confirmPasswordLayout.setErrorTextColor(ColorStateList.valueOf(Color.RED));
                } else if (!confirmPassword.matches("\\d{4}")) {
                    confirmPasswordLayout.setError("Confirm new PIN must be 4 digits.");
                    confirmPasswordLayout.setErrorTextColor(ColorStateList.valueOf(Color.RED));
                } else if (!newPassword.equals(confirmPassword)) {
                    confirmPasswordLayout.setError("Password did not match: Please try again...");
                    confirmPasswordLayout.setErrorTextColor(ColorStateList.valueOf(Color.RED));
                } else {
                    // This local helper shadows the dbHelper field, which stays unset until
                    // checkGoogleAccountPermission assigns it.
                    DatabaseHelper dbHelper = new DatabaseHelper(getApplicationContext());
                    String emailId = Prefrncemanager.getAccountName();
                    boolean updateFailed = false;
                    // The update runs only when the stored account email has a registration row;
                    // with no row updateFailed stays true, no message is shown and the backup is
                    // not started.
                    if (dbHelper.registrationEmailExists(emailId) == 1) {
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        values.put("password", newPassword);
                        String selection = "email_id= ?";
                        String[] selectionArgs = {emailId};
                        // The email is bound to the placeholder, so only that account's row gets
                        // the new password.
                        db.update("user_registration", values, selection, selectionArgs);
                        db.close();
                        updateFailed = false;
                    } else {

                        updateFailed = true;
                    }

                    if (!updateFailed) {
                        Toast.makeText(ChangePassword.this, "Successfully password changed.", Toast.LENGTH_SHORT).show();
                        // The backup starts only after the update, so the uploaded database
                        // already holds the new PIN.
                        checkGoogleAccountPermission();
                    }
                }
                break;
            case R.id.btn_close:
                onBackPressed();
                break;
        }
    }

    /**
     * Gate for the Drive backup. With GET_ACCOUNTS granted and a connection up, it either starts
     * the upload for the stored account or asks the user to pick one; without the grant it asks
     * for it. The permission and chooser callbacks both call it again, so it is the one place
     * BackupTask is started from.
     */
    private void checkGoogleAccountPermission() {
        int hasPermission = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.GET_ACCOUNTS
        );
        getPackageManager();

        if (hasPermission == PackageManager.PERMISSION_GRANTED) {
            dbHelper = new DatabaseHelper(getApplicationContext());
            ConnectivityManager cm =
                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when no network is active, so the null check comes
            // first and treats that case as offline.
            boolean isConnected = activeNetwork != null &&
                    activeNetwork.isConnected();
            if (isConnected){
                Prefrncemanager prefrncemanager = new Prefrncemanager();
                String email = prefrncemanager.getAccountName();
                credential = GoogleAccountCredential.usingOAuth2(this, Arrays.asList("https://www.googleapis.com/auth/drive.file"));
                String name = Prefrncemanager.getAccountName();

                // An empty stored account name means no account has been chosen yet. The chooser
                // result comes back to onActivityResult with request code 0, which stores the name
                // and calls this method again.
                if(name.length() > 0){
                    credential.setSelectedAccountName(Prefrncemanager.getAccountName());
                    Drive.Builder builder = new Drive.Builder(
                            AndroidHttp.newCompatibleTransport(),
                            new JacksonFactory(), credential);
                    builder.setApplicationName(getString(R.string.app_name));
                    builder.setRootUrl(getString(R.string.drive_root_url));
                    driveService = builder.build();

                    // The thread pool executor lets the task run without waiting behind other
                    // AsyncTasks on the default serial executor.
                    new BackupTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    startActivityForResult(credential.newChooseAccountIntent(), 0);
                }
            } else {

                // Offline path: the dialog buttons hand off to listener classes instead of
                // retrying here.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.internet_title));
                builder.setMessage(getString(R.string.internet_message));

                builder.setPositiveButton("Yes", new NoInternetDialogListener(this));
                builder.setNegativeButton("No", new FinishDialogListener(this));
                AlertDialog dialog = builder.create();
                dialog.show();
            }

        }
        else {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.GET_ACCOUNTS)) {

                // The system prompt is shown only after OK; cancel just closes the dialog, leaving
                // the permission denied and the backup not started.
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle("Permission Needed");
                dialog.setMessage("App needs permission to read your accounts ... etc");
                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(ChangePassword.this,
                                new String[]{Manifest.permission.GET_ACCOUNTS},
                                requestCode);
                    }
                });
                dialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = dialog.create();
                //Showing the alert dialog
                alertDialog.show();
            } else {
                // No rationale is needed, so the system prompt is shown directly; its answer
                // arrives in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.GET_ACCOUNTS},
                        requestCode);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant for this screen's request code retries; a denial ends the flow without a
        // message.
        if (requestCode == this.requestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            checkGoogleAccountPermission();
        }
    }

    // The account picked in the chooser is stored as the other screens store it, then the backup goes on with it.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser or a result without an account name changes nothing.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null && data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME) != null) {
            String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            Prefrncemanager.writeString(getApplicationContext(), "AccountName", accountName);
            Prefrncemanager.setUserEmail(accountName);
            new DatabaseHelper(getApplicationContext()).updateEmail(accountName);
            checkGoogleAccountPermission();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        AdUtils.setupDecorView(getWindow().getDecorView(),this);

        ImageView btnClose = findViewById(R.id.btn_close);
        btnClose.setOnClickListener(this);

        LinearLayoutCompat btnSubmit = findViewById(R.id.btn_Submit);
        btnSubmit.setOnClickListener(this);

        newPasswordField = findViewById(R.id.etNewPassword);
        newPasswordField.setOnFocusChangeListener(this);
        confirmPasswordField = findViewById(R.id.etCoNewPassword);
        confirmPasswordField.setOnFocusChangeListener(this);
        newPasswordLayout = findViewById(R.id.newPasswordLayout);
        confirmPasswordLayout = findViewById(R.id.ConPasswordLayout);

    }

    /**
     * Static wrapper called from BackupTask.onPreExecute, so the file copy runs on the UI thread.
     */
    public static void runBackup(ChangePassword changePassword) {
        changePassword.backupDatabase();

    }

    /**
     * Copies the database file to external storage under a new timestamped name and records that
     * name and file in the fields the upload reads. A failed copy only logs and shows a toast, so
     * the caller goes on regardless and the task checks that the copy exists.
     */
    public final void backupDatabase() {

        File sd = Environment.getExternalStorageDirectory();
        File data = Environment.getDataDirectory();
        FileChannel source = null;
        FileChannel destination = null;
        // Path of the live database under the storage root; the input stream below opens it as
        // given.
        String currentDBPath = StoragePaths.rootDir + "/sample.db";

        // The pattern gives day, short month name, year, hour and minute joined by underscores, so
        // names change once a minute and a second backup in the same minute writes over the same
        // file.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd_MMM_yyyy HH_mm");
        String format = simpleDateFormat.format(new Date());

        // The copy's file name later becomes its title on Drive, so the title carries both the
        // time and the database name.
        backupFileName = format + "#sample.db";

        File currentDB = new File(data, currentDBPath);

        File backupDB = new File(sd, backupFileName);
        backupFile = backupDB;

        try (FileInputStream in = new FileInputStream(currentDBPath); FileOutputStream out = new FileOutputStream(backupDB)) {
            source = in.getChannel();
            destination = out.getChannel();
            // transferFrom copies up to source.size() bytes to position 0 of the new file;
            // try-with-resources closes both streams even if it throws.
            destination.transferFrom(source, 0, source.size());
            source.close();
            destination.close();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Backup failed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs the backup in three phases: onPreExecute makes the local copy on the UI thread behind a
     * dialog that can't be cancelled, doInBackground uploads it, and onPostExecute cleans up and
     * moves on to PinActivity.
     */
    public class BackupTask extends AsyncTask<Void, Void, Void> {

        public ProgressDialog pd;
        public File backupCopy;

        @Override
        public void onPreExecute() {

            super.onPreExecute();
            pd = new ProgressDialog(ChangePassword.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();


            // backupFile is only set by this call, so it must run before backupCopy is created
            // below.
            runBackup(ChangePassword.this);
            String packageName = getPackageName();
            DatabaseHelper helper = dbHelper;
            String outFileName = "/data/" + packageName + "/databases/sample.db";

            backupCopy = new File(String.valueOf(backupFile));

        }

        @Override
        public Void doInBackground(Void... voids) {

            // If the copy was not written, the upload is skipped and onPostExecute still runs.
            if (backupCopy.exists()) {
                try {
                    String folderId = null;
                    // With the drive.file scope the listing holds files this app created or
                    // opened, so a folder made by an earlier backup can be found here.
                    FileList fileList = driveService.files().list().execute();

                    ArrayList<com.google.api.services.drive.model.File> driveFiles = new ArrayList<>(fileList.getItems());
                    if (driveFiles.size() > 0) {
                        for (int i = 0; i < driveFiles.size(); i++) {
                            // The first item whose title matches the app name, ignoring case, is
                            // used as the target folder; its MIME type is not checked.
                            if (driveFiles.get(i).getTitle().equalsIgnoreCase(getString(R.string.app_name))) {
                                folderId = driveFiles.get(i).getId();
                                break;
                            }
                        }
                    }
                    // No match: a folder with that title is created, and its id is used for this
                    // upload.
                    if (folderId == null) {
                        com.google.api.services.drive.model.File gDriveFolder = new com.google.api.services.drive.model.File();
                        gDriveFolder.setTitle(getString(R.string.app_name));
                        gDriveFolder.setMimeType("application/vnd.google-apps.folder");
                        gDriveFolder = driveService.files().insert(gDriveFolder).execute();
                        folderId = gDriveFolder.getId();
                    }

                    // Both values are saved before the upload starts, so they are kept even if the
                    // upload then fails.
                    Prefrncemanager.setDriveFolderId(folderId);
                    Prefrncemanager.setDriveFileId(backupFileName);
                    InputStreamContent mediaContent = new InputStreamContent("application/x-sqlite3", new BufferedInputStream(new FileInputStream(backupCopy)));
                    long fileLength =backupCopy.length() ;
                    mediaContent.setLength(fileLength);

                    com.google.api.services.drive.model.File body = new com.google.api.services.drive.model.File();
                    body.setTitle(backupCopy.getName());
                    body.setParents(Arrays.asList(new ParentReference().setId(folderId)));

                    Drive.Files.Insert request = driveService.files().insert(body, mediaContent);
                    // ProgressListener receives the uploader's state changes while execute runs.
                    request.getMediaHttpUploader().setProgressListener(new ProgressListener());
                    request.execute();

                } catch (UserRecoverableAuthIOException e) {
                    // A recoverable auth error, such as consent the user has not yet given,
                    // launches the consent screen with request code 2.
                    startActivityForResult(e.getIntent(), 2);
                } catch (RuntimeException | IOException e) {
                    e.printStackTrace();
                    // Failures are reported on the UI thread through UploadFailureRunnable; the
                    // task still finishes normally.
                    runOnUiThread(new UploadFailureRunnable(this));
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs after doInBackground returns, including after a caught failure or a skipped
            // upload, so the local copy is deleted and the screen closes in each of those cases.
            pd.dismiss();
            dbHelper.deleteDatabaseFile(backupFile);
            Intent intent = new Intent(getApplicationContext(), PinActivity.class);
            startActivity(intent);
            finish();
        }
    }


    /**
     * Logs upload progress by the ordinal of the uploader's state: in enum order, 1 to 4 are
     * initiation started, initiation complete, media in progress and media complete, and 0, not
     * started, matches no case.
     */
    public class ProgressListener implements MediaHttpUploaderProgressListener {

        @Override
        public void progressChanged(MediaHttpUploader uploader) throws IOException {
            // upload state, by ordinal
            switch (uploader.getUploadState().ordinal()) {
                case 1:
                    System.out.println("Initiation has started!");
                    break;
                case 2:
                    System.out.println("Initiation is complete!");
                    break;
                case 3:
                    // getProgress is the uploaded fraction, from 0.0 to 1.0.
                    System.out.println(uploader.getProgress());
                    break;
                case 4:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                    break;
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining or losing focus clears that field's error.
        switch (v.getId()) {

            case R.id.etNewPassword:
            newPasswordLayout.setError("");
            break;

            case R.id.etCoNewPassword:
                confirmPasswordLayout.setError("");
                break;
        }
    }
}
