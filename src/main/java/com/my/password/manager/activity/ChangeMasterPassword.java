/*
 * Lets the user set a new master password, store it as a salted PBKDF2 hash, and then upload a
 * copy of the app's SQLite database to a Drive folder named after the app. onClick checks both
 * fields, hashes the password with hashMasterPassword, writes it to the user_registration row and
 * to preferences, then checks the GET_ACCOUNTS permission and connectivity before building the
 * static driveService. BackupTask then takes over: onPreExecute calls backupDatabase, which sets
 * the shared backupFileName and backupFile fields; doInBackground uploads that file; onPostExecute
 * removes the cache copy. driveService and dbHelper must be assigned before the task starts,
 * because the task reads them.
 */
package com.my.password.manager.activity;

import app.prefs.DatabaseHelper;
import app.prefs.StoragePaths;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;


import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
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
import com.my.password.manager.R;
import com.my.password.manager.util.Prefrncemanager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.channels.FileChannel;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.UUID;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class ChangeMasterPassword extends AppCompatActivity implements View.OnFocusChangeListener, View.OnClickListener {

    /**
     * Bound in onCreate; onClick reads the text of these fields and shows its errors on the
     * matching layouts, and onFocusChange clears those errors.
     */
    public TextInputEditText newPasswordInput, confirmPasswordInput;
    public TextInputLayout newPasswordLayout, confirmPasswordLayout;

    ///////////////////// BackUp Concept Global Variable sta//////////
    public GoogleAccountCredential credential;
    /**
     * Static, so every instance shares it. onClick builds it and BackupTask.doInBackground reads
     * it, so it must be set before startDriveBackup runs.
     */
    public static Drive driveService;
    /**
     * Assigned in onClick just before a backup, separately from the local helper of the same name
     * there, so that onPostExecute can hand it the cache copy to delete.
     */
    public DatabaseHelper dbHelper;
    /**
     * Request code passed to every requestPermissions call for GET_ACCOUNTS in this activity.
     */
    public int permissionRequestCode = 0;
    /**
     * Set by backupDatabase to the pattern "dd_MMM_yyyy HH:mm" followed by "#sample.db", and saved
     * to preferences by doInBackground.
     */
    public String backupFileName;
    /**
     * Holds a placeholder path until backupDatabase points it at the copy in the cache directory,
     * which BackupTask then reads by its path string.
     */
    public File backupFile = new File("");

    /////////////////////// BackUp Concept Global Variable End//////////

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                onBackPressed();
                break;

            case R.id.btn_Submit:

                String newPassword = String.valueOf(newPasswordInput.getText());
                String confirmPassword = String.valueOf(confirmPasswordInput.getText());


                // The checks run in a fixed order: new field empty, new field length, confirm
                // field empty, confirm field length, then equality. Only the first check that
                // fails sets an error, and nothing is saved.
                if (newPassword.isEmpty()) {
                    newPasswordLayout.setError("New password field is required.");
                    newPasswordLayout.setErrorTextColor(ColorStateList.valueOf(Color.RED));

                } else {
                    // length() > 7 means at least 8 characters, so a 7-character entry fails and
                    // an 8-character one passes.
                    if (newPassword.length() > 7) {

                        if (confirmPassword.isEmpty()) {
                            confirmPasswordLayout.setError("Confirm new password field is required.");
                            confirmPasswordLayout.setErrorTextColor(ColorStateList.valueOf(Color.RED));
                        } else {
                            if (confirmPassword.length() > 7) {
                                if (newPassword.equals(confirmPassword)) {
                                    DatabaseHelper dbHelper = new DatabaseHelper(getApplicationContext());
                                    String email = Prefrncemanager.getAccountName();
                                    boolean err = false;
                                    // Each change gets a fresh random UUID as salt, which is 36
                                    // characters long, so the stored form is "uuid:hex", the form
                                    // matchesMasterPassword detects.
                                    String hashed = hashMasterPassword(newPassword, UUID.randomUUID().toString());
                                    // The update runs only when exactly one row has this email.
                                    // Zero or several rows set err, which skips both the database
                                    // write and the preference write without showing any message.
                                    int emailRowCount = dbHelper.registrationEmailExists(email);
                                    if (emailRowCount == 1) {
                                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                                        ContentValues cv = new ContentValues();
                                        cv.put("master_password", hashed);
                                        String selection = "email_id= ?";
                                        db.update("user_registration", cv, selection, new String[]{email});
                                        db.close();
                                    } else {
                                        err = true;
                                    }
                                    if (!err) {
                                        // The preference is written only after the table update;
                                        // commit writes it synchronously before the toast appears.
                                        Prefrncemanager.editor.putString("masterpassword", hashed);
                                        Prefrncemanager.editor.commit();
                                        Toast.makeText(ChangeMasterPassword.this, "Successfully master password changed.", Toast.LENGTH_SHORT).show();
                                        // By this point the password is already changed. The
                                        // permission result only decides whether a backup starts
                                        // now or a permission prompt is shown.
                                        int permissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(),
                                                Manifest.permission.GET_ACCOUNTS);
                                        PackageManager pm = getPackageManager();

                                        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                                            ///////////////BackUp Call Here
                                            this.dbHelper = new DatabaseHelper(getApplicationContext());
                                            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                                            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                                            // A null active network counts as offline.
                                            boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

                                            if (isConnected) {
                                                new Prefrncemanager().getAccountName();
                                                credential = GoogleAccountCredential.usingOAuth2(
                                                        this, Arrays.asList(new String[]{"https://www.googleapis.com/auth/drive.file"}));
                                                // With a saved account name, the Drive client is
                                                // built and the backup starts. Otherwise the account
                                                // chooser opens with request code 0 and no backup
                                                // starts here.
                                                if (Prefrncemanager.getAccountName().length() > 0) {

                                                    credential.setSelectedAccountName(Prefrncemanager.getAccountName());
                                                    Drive.Builder serviceBuilder = new Drive.Builder(
                                                            AndroidHttp.newCompatibleTransport(), new JacksonFactory(), credential);
                                                    serviceBuilder.setApplicationName(getString(R.string.app_name));
                                                    serviceBuilder.setRootUrl(getString(R.string.drive_root_url));
                                                    driveService = serviceBuilder.build();
                                                    // Must follow the assignment of driveService above,
                                                    // because doInBackground uses the static field
                                                    // directly.
                                                    startDriveBackup();

                                                } else {
                                                    startActivityForResult(credential.newChooseAccountIntent(), 0);
                                                }
                                            } else {
                                                // When offline, only this dialog is shown; both
                                                // buttons do nothing, so no backup is made.
                                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                                builder
                                                        .setTitle(getString(R.string.internet_title))
                                                        .setMessage(getString(R.string.internet_message))
                                                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int id) {

                                                            }
                                                        })
                                                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                            }
                                                        });
                                                builder.create().show();
                                            }

                                        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.GET_ACCOUNTS)) {
                                            // Shown when the system says a rationale is due; OK
                                            // asks for the permission again, and cancel just
                                            // closes the dialog.
                                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                            builder.setTitle("Permission Needed")
                                                    .setMessage("App needs permission to read your accounts ... etc")
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog,
                                                                            int which) {
                                                            ActivityCompat.requestPermissions(
                                                                    ChangeMasterPassword.this,
                                                                    new String[]{android.Manifest.permission.GET_ACCOUNTS},
                                                                    permissionRequestCode);
                                                        }
                                                    })
                                                    .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();

                                                        }
                                                    })
                                                    .create()
                                                    .show();

                                        } else {
                                            // First request, or the user declined with no
                                            // rationale due: the system prompt is shown directly.
                                            ActivityCompat.requestPermissions(
                                                    this,
                                                    new String[]{Manifest.permission.GET_ACCOUNTS},
                                                    permissionRequestCode);
                                        }
                                    }
                                } else {
                                    confirmPasswordLayout.setError("Password did not match: Please try again...");
                                    confirmPasswordLayout.setErrorTextColor(ColorStateList.valueOf(Color.RED));
                                }
                            } else {
                                confirmPasswordLayout.setError("Confirm new password must be at least 8 characters long.");
                                confirmPasswordLayout.setErrorTextColor(ColorStateList.valueOf(Color.RED));
                            }
                        }

                    } else {
                        newPasswordLayout.setError("New password must be at least 8 characters long.");
                        newPasswordLayout.setErrorTextColor(ColorStateList.valueOf(Color.RED));
                    }

                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The inputs and layouts are looked up here, before any click or focus change can reach
        // the handlers that use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_master_password);

        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_Submit).setOnClickListener(this);

        newPasswordInput = findViewById(R.id.etNewPassword);
        newPasswordInput.setOnFocusChangeListener(this);

        confirmPasswordInput = findViewById(R.id.etCoNewPassword);
        confirmPasswordInput.setOnFocusChangeListener(this);

        newPasswordLayout = findViewById(R.id.newPasswordLayout);
        confirmPasswordLayout = findViewById(R.id.ConPasswordLayout);
    }

    @Override
    public void onFocusChange(View v, boolean b) {
        // The focus flag is ignored, so an error is cleared whether the field gains or loses
        // focus.
        switch (v.getId()) {
            case R.id.etNewPassword:
                newPasswordLayout.setError("");
                break;

            case R.id.etCoNewPassword:
                confirmPasswordLayout.setError("");
                break;
        }
    }

    // The master password is kept as "salt:hash" (PBKDF2, hex), never in plain text; the salt goes with it
    // into the database and its backups, so a restored backup still unlocks.
    public static String hashMasterPassword(String password, String salt) {
        try {
            // PBKDF2 with HMAC-SHA256 over 100000 iterations gives a 256-bit key. The salt's bytes
            // come from getBytes() with the platform default charset, so the same salt string must
            // be given again to reproduce the hash.
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt.getBytes(), 100000, 256)).getEncoded();
            // BigInteger with signum 1 treats the 32 bytes as unsigned; toString(16) drops leading
            // zeros, so the hex part can be shorter than 64 digits. Because the same conversion
            // runs on both sides, comparisons still match.
            return salt + ":" + new BigInteger(1, hash).toString(16);
        } catch (GeneralSecurityException e) {
            // The checked exception is rethrown unchecked, so callers need no try block; a missing
            // algorithm ends in a runtime failure.
            throw new IllegalStateException(e);
        }
    }

    // A value stored before hashing (no "salt:hash" form) is compared as it is.
    public static boolean matchesMasterPassword(String password, String stored) {
        // The pattern requires 36 hex-or-hyphen characters, a colon, then lowercase hex. For a
        // match, the first 36 characters are reused as salt, the candidate is hashed again, and
        // the whole "salt:hash" string is compared.
        if (stored != null && stored.matches("[0-9a-f-]{36}:[0-9a-f]+")) {
            return hashMasterPassword(password, stored.substring(0, 36)).equals(stored);
        }
        return password.equals(stored);
    }

    /////////////////////////// BackUp Concept  Start ////////////////////////////////

    private void startDriveBackup() {
        // An AsyncTask instance can run only once, so a new one is created for each backup. The
        // thread pool executor lets it run alongside other tasks instead of queuing behind them.
        BackupTask task = new BackupTask();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public class ProgressListener implements MediaHttpUploaderProgressListener {

        @Override
        public void progressChanged(MediaHttpUploader driveUploadProgress) throws IOException {
            // Upload state by ordinal: 1 initiation started, 2 initiation complete, 3 in progress, 4 complete
            switch (driveUploadProgress.getUploadState().ordinal()) {
                case 3:
                    // getProgress gives the uploaded fraction from 0 to 1.
                    System.out.println(driveUploadProgress.getProgress());
                    break;
                case 1:
                    System.out.println("Initiation has started!");
                    break;
                case 2:
                    System.out.println("Initiation is complete!");
                    break;
                case 4:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * onPreExecute makes the copy on the UI thread, doInBackground uploads it off the UI thread,
     * and onPostExecute closes the dialog and removes the copy on the UI thread.
     */
    public class BackupTask extends AsyncTask<Void, Void, Void> {

        public ProgressDialog progressDialog;
        public File backupFile;


        @Override
        public void onPreExecute() {
            // The dialog cannot be cancelled and stays up until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(ChangeMasterPassword.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
            // The copy is made before doInBackground starts, and only then is the path read. This
            // task's own backupFile field shadows the outer one, so the outer field is named
            // explicitly.
            startBackup();
            backupFile = new File(String.valueOf(ChangeMasterPassword.this.backupFile));
        }

        @Override
        public Void doInBackground(Void... voids) {

            // If the copy is missing, nothing is uploaded, and onPostExecute still runs.
            if (backupFile.exists()) {
                try {
                    // The first item from the file list whose title matches the app name, ignoring
                    // case, becomes the target folder, whatever its type.
                    FileList fileList = driveService.files().list().execute();
                    String folderId = null;
                    ArrayList<com.google.api.services.drive.model.File> files = new ArrayList<>(fileList.getItems());
                    if (files.size() > 0) {

                        for (int i = 0; i < files.size(); i++) {
                            if (files.get(i).getTitle().equalsIgnoreCase(getString(R.string.app_name))) {
                                folderId = files.get(i).getId();
                                break;
                            }
                        }
                    }

                    // When no matching item exists, a folder with that title is created and its id
                    // is used.
                    if (folderId == null) {
                        com.google.api.services.drive.model.File folderMetadata = new com.google.api.services.drive.model.File();
                        folderMetadata.setTitle(getString(R.string.app_name));
                        folderMetadata.setMimeType("application/vnd.google-apps.folder");
                        folderId = driveService.files().insert(folderMetadata).execute().getId();
                    }
                    // The folder id and the local backup file name are saved to preferences before
                    // the upload starts, so they are saved even if the upload then fails.
                    Prefrncemanager.setDriveFolderId(folderId);
                    Prefrncemanager.setDriveFileId(backupFileName);
                    // File's content.
                    InputStreamContent mediaContent = new InputStreamContent
                            ("application/x-sqlite3", new BufferedInputStream(
                                    new FileInputStream(backupFile)));

                    // Setting the length tells the uploader the exact size of the file to send.
                    mediaContent.setLength(backupFile.length());
                    com.google.api.services.drive.model.File fields = new com.google.api.services.drive.model.File();
                    fields.setTitle(backupFile.getName());
                    // The parent reference places the uploaded file inside the chosen folder.
                    fields.setParents(Arrays.asList(new ParentReference[]{new ParentReference().setId(folderId)}));
                    Drive.Files.Insert insertRequest = driveService.files().insert(fields, mediaContent);
                    ProgressListener progressListener = new ProgressListener();
                    // The listener receives state changes while execute() blocks this background
                    // thread.
                    insertRequest.getMediaHttpUploader().setProgressListener(progressListener);
                    insertRequest.execute();
                } catch (UserRecoverableAuthIOException userRecoverableException) {
                    // When the user must grant consent, the intent from the exception is started
                    // with request code 2, and no upload happens in this run.
                    startActivityForResult(userRecoverableException.getIntent(), 2);
                } catch (IOException e) {
                    // doInBackground runs off the UI thread, so the failure toast is posted
                    // through runOnUiThread.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ChangeMasterPassword.this, "Backup upload failed", Toast.LENGTH_LONG).show();
                        }
                    });
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ChangeMasterPassword.this, "Backup upload failed", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog is dismissed and the cache copy is passed to deleteDatabaseFile after
            // success and failure alike.
            progressDialog.dismiss();
            dbHelper.deleteDatabaseFile(ChangeMasterPassword.this.backupFile);
        }
    }

    private void startBackup() {
        backupDatabase();
    }

    private void backupDatabase() {
        // Copies the database file at StoragePaths.rootDir plus "/sample.db" into the app cache
        // directory, under a new timestamped name on each call.
        File DB_PATH = getCacheDir();
        File data = Environment.getDataDirectory();
        FileChannel source = null;
        FileChannel destination = null;
        String currentDBPath = StoragePaths.rootDir + "/sample.db";
        SimpleDateFormat sdf = new SimpleDateFormat("dd_MMM_yyyy HH:mm");
        // backupFileName is set before the copy is attempted, so both it and backupFile point to
        // the new path even if the copy fails.
        backupFileName = sdf.format(new Date()) + "#sample.db";
        File currentDB = new File(data, currentDBPath);
        backupFile = new File(DB_PATH, backupFileName);
        // Try-with-resources closes both streams on every path. transferFrom copies source.size()
        // bytes starting at position 0, so the whole file is copied in one call.
        try (FileInputStream in = new FileInputStream(currentDBPath); FileOutputStream out = new FileOutputStream(backupFile)) {
            source = in.getChannel();
            destination = out.getChannel();
            destination.transferFrom(source, 0, source.size());
            source.close();
            destination.close();
        } catch (IOException e) {
            e.printStackTrace();
            // This runs on the UI thread from onPreExecute, so the toast can be shown directly.
            Toast.makeText(this, "Backup failed", Toast.LENGTH_LONG).show();
        }
    }
/////////////////////////// BackUp Concept End ////////////////////////////////////////
}
