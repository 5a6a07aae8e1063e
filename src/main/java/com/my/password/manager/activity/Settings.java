/*
 * Drives the settings screen. Card taps lead to navigation, the autofill picker and the
 * fingerprint toggle, and to backup to or restore from a Google Drive folder titled with the
 * app_name string. A backup or restore starts when a card sets operation to export or import and
 * the GET_ACCOUNTS check passes; googleLogIn then either uses the stored account or opens the
 * account chooser, whose result in onActivityResult resumes the same path. UploadTask copies the
 * local database to a timestamped file and uploads it into the Drive folder, creating the folder
 * if needed. DownloadTask saves a .db file from that folder under the external Password Manager
 * directory, and importDatabase copies it over the local database. Both tasks share the static
 * driveService and the backupFile field, and both send a failed authorisation to a consent screen
 * whose result, request code 2, reruns the pending operation.
 */
package com.my.password.manager.activity;

import android.Manifest;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.autofill.AutofillManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.util.AdUtils;
import app.listeners.FingerprintCheckListener;
import app.listeners.UploadFailureRunnable;
import app.prefs.AdBannerHelper;
import app.prefs.DatabaseHelper;
import app.prefs.StoragePaths;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.googleapis.media.MediaHttpDownloader;
import com.google.api.client.googleapis.media.MediaHttpDownloaderProgressListener;
import com.google.api.client.googleapis.media.MediaHttpUploader;
import com.google.api.client.googleapis.media.MediaHttpUploaderProgressListener;
import com.google.api.client.http.InputStreamContent;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.drive.model.ParentReference;

import com.my.password.manager.R;
import com.my.password.manager.util.Prefrncemanager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Registered in onCreate as the click listener for the close button, every card and the
 * fingerprint row, so onClick routes on the view id.
 */
public class Settings extends AppCompatActivity implements View.OnClickListener {
    /**
     * Path of the file the last export wrote or the last download saved. UploadTask reads it
     * before uploading, and both tasks pass it to dbHelper.deleteDatabaseFile when they finish. It
     * holds an empty path until one of those assigns it.
     */
    public File backupFile = new File("");
    public Switch fingerprintSwitch;
    public TextView emailText;
    /**
     * Request code for the system autofill picker. onActivityResult has no case for it, so the
     * status label is refreshed by onResume when the screen comes back.
     */
    public int AUTOFILL_REQUEST_CODE = 5201;
    /**
     * Permission request code shared by the backup and import cards. It cannot clash with
     * activity-result code 0, because permission results arrive through their own callback.
     */
    public int REQUEST_PERMISIONS = 0;
    public TextView toolbarText;
    public DatabaseHelper dbHelper;
    /**
     * Timestamped name built by exportDatabase; UploadTask stores it through
     * Prefrncemanager.setDriveFileId.
     */
    public String backupName;
    /**
     * Static, so a service built by one Settings instance stays visible to later ones. googleLogIn
     * or the account-chooser result sets it before either task runs, and both tasks call it from
     * background threads.
     */
    public static Drive driveService;
    public GoogleAccountCredential credential;
    /**
     * Holds export, import or null and decides which task starts once an account is available;
     * null, set by the change-email card, means only the account is updated.
     */
    public String operation;
    public LinearLayout fingerprintLayout;
    public RelativeLayout mainLayout;
    /**
     * Fetched only on O and later; on older versions it stays null, which makes onResume show the
     * disabled label.
     */
    public AutofillManager autofillManager;
    public TextView autofillStatusText;

    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    @Override
    public void onClick(View view) {
        // Assigned only in the pre-O autofill branch; it is final so the OK button's listener can
        // dismiss it.
        final Dialog dialog;
        switch (view.getId()) {
            case R.id.btn_close:
                onBackPressed();
                break;

            case R.id.card_changePassword:
                // Both password cards open ForgotPassword and differ only in the type extra: P
                // here, M for the master password.
                startActivity(new Intent(getApplicationContext(), ForgotPassword.class).putExtra("type", "P"));
                break;

            case R.id.card_ChangeMasterPassword:
                startActivity(new Intent(getApplicationContext(), ForgotPassword.class).putExtra("type", "M"));
                break;

            case R.id.card_auto_fill:
                // The autofill picker intent exists from O onward; older versions get an
                // explanatory dialog instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_REQUEST_SET_AUTOFILL_SERVICE);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, AUTOFILL_REQUEST_CODE);
                    // The status is re-read right after the picker is launched, before the user
                    // has chosen anything, so it still shows the earlier state; the new state
                    // appears when onResume runs on return.
                    autofillManager = getSystemService(AutofillManager.class);
                    if (autofillManager != null && autofillManager.hasEnabledAutofillServices()) {
                        autofillStatusText.setText("Enable");
                        autofillStatusText.setTextColor(getResources().getColor(R.color.txtColorDark));
                    } else {
                        autofillStatusText.setText("Disable");
                        autofillStatusText.setTextColor(getResources().getColor(R.color.Red));
                    }
                } else {
                    // Not cancelable, so only its OK text closes it.
                    dialog = new Dialog(this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(false);
                    dialog.setContentView(R.layout.unavailable_features);
                    TextView textMessage = (TextView) dialog.findViewById(R.id.message);

                    StringBuilder builder = new StringBuilder();
                    int sdkVersion = Build.VERSION.SDK_INT;
                    builder.append("android : " + Build.VERSION.RELEASE);

                    // Builds the version text by reflection over Build.VERSION_CODES: each public
                    // constant whose value equals SDK_INT has its name appended, giving text
                    // shaped like android : <release> : <NAME> : sdk=<n>. If two constants share
                    // that value, both names appear.
                    Field[] fields = Build.VERSION_CODES.class.getFields();
                    for (Field field : fields) {
                        String fieldName = field.getName();
                        int fieldValue = -1;

                        try {
                            // The constants are static, so the object argument is ignored. On any
                            // of the caught errors fieldValue stays -1, which never equals a real
                            // SDK_INT.
                            fieldValue = field.getInt(new Object());
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }

                        if (fieldValue == sdkVersion) {
                            builder.append(" : " + fieldName + " : ");
                            builder.append("sdk=");
                            builder.append(fieldValue);
                        }
                    }
                    textMessage.setText(getString(R.string.unavailable_feature_version, String.valueOf(builder)));

                    ((TextView) dialog.findViewById(R.id.txt_ok)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
                break;

            case R.id.card_faq:
                startActivity(new Intent(getApplicationContext(), FAQActivity.class));
                break;

            case R.id.card_changeEmail:
                // Clearing operation makes onActivityResult only store the newly chosen account;
                // its constant-first equals checks start no task.
                operation = null;
                credential = GoogleAccountCredential.usingOAuth2(this, Arrays.asList(DriveScopes.DRIVE_FILE));
                // Request code 0 routes the chosen account to the first case of onActivityResult.
                startActivityForResult(credential.newChooseAccountIntent(), 0);
                break;

            case R.id.card_backup_fill:
                // Set before the permission check so that googleLogIn knows which task to start,
                // whether it runs now or later from onRequestPermissionsResult.
                operation = "export";

                // With GET_ACCOUNTS already granted the login runs at once. Otherwise the request
                // below ends in onRequestPermissionsResult, which calls googleLogIn only on a
                // grant.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) == getPackageManager().PERMISSION_GRANTED) {
                    googleLogIn();

                } else {
                    // When the platform asks for a rationale, the request waits for the OK button;
                    // cancel closes the dialog without requesting.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.GET_ACCOUNTS)) {
                        new AlertDialog.Builder(this)
                                .setTitle("Permission Needed")
                                .setMessage("App needs permission to read your accounts ... etc")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ActivityCompat.requestPermissions(Settings.this,
                                                new String[]{Manifest.permission.GET_ACCOUNTS},
                                                REQUEST_PERMISIONS);
                                    }
                                })
                                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .create().show();
                    } else {
                        ActivityCompat.requestPermissions(Settings.this,
                                new String[]{Manifest.permission.GET_ACCOUNTS},
                                REQUEST_PERMISIONS);
                    }
                }
                break;

            case R.id.card_import_fill:
                // Same permission flow as the backup card, differing only in the operation that
                // googleLogIn will start.
                operation = "import";

                if (ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) == getPackageManager().PERMISSION_GRANTED) {
                    googleLogIn();

                } else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.GET_ACCOUNTS)) {
                        new AlertDialog.Builder(this)
                                .setTitle("Permission Needed")
                                .setMessage("App needs permission to read your accounts ... etc")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ActivityCompat.requestPermissions(Settings.this,
                                                new String[]{Manifest.permission.GET_ACCOUNTS},
                                                REQUEST_PERMISIONS);
                                    }
                                })
                                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .create().show();
                    } else {
                        ActivityCompat.requestPermissions(Settings.this,
                                new String[]{Manifest.permission.GET_ACCOUNTS},
                                REQUEST_PERMISIONS);
                    }
                }
                break;

            case R.id.lin_fprint:

                // Without hardware the switch is forced off and stored false. Without enrolled
                // fingerprints, the security settings open and the switch is left unchanged.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
                    if (!fingerprintManager.isHardwareDetected()) {
                        fingerprintSwitch.setChecked(false);
                        Prefrncemanager.writeBooleanValue(getApplicationContext(), "isFingerprint", fingerprintSwitch.isChecked());
                    } else if (!fingerprintManager.hasEnrolledFingerprints()) {
                        Log.e("TAG", "Init: not ok 3 ");
                        Toast.makeText(getApplicationContext(), "Please add your fingerprint lock from device setting", Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(android.provider.Settings.ACTION_SECURITY_SETTINGS);
                        startActivity(i);
                    } else {
                        // Inverts the stored flag, read with true as the fallback argument. A
                        // stored true turns the switch off and writes false; a stored false turns
                        // it on and writes true. The setChecked call also notifies the
                        // FingerprintCheckListener attached in onCreate.
                        if (!Prefrncemanager.readBooleanValue(getApplicationContext(), "isFingerprint", true)) {
                            fingerprintSwitch.setChecked(true);
                        } else {
                            fingerprintSwitch.setChecked(false);
                        }
                        Prefrncemanager.writeBooleanValue(getApplicationContext(), "isFingerprint", fingerprintSwitch.isChecked());
                    }
                }else{
                    // Below M there is no fingerprint API, so the row is hidden and the flag
                    // forced to false, matching onCreate.
                    fingerprintLayout.setVisibility(View.GONE);
                    Prefrncemanager.writeBooleanValue(getApplicationContext(), "isFingerprint", false);

                }
                break;
        }
    }

    /**
     * Without a network it shows a dialog whose two buttons both close the activity. With a
     * network and a stored email, it selects that account, builds driveService and starts the task
     * for operation at once. Without a stored email, it opens the account chooser and lets
     * onActivityResult continue.
     */
    public final void googleLogIn() {
        // Check for network connection.
        ConnectivityManager connectivityMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityMgr.getActiveNetworkInfo();

        // getActiveNetworkInfo returns null when no network is active, hence both checks.
        if (networkInfo == null || !networkInfo.isConnected()) {
            new AlertDialog.Builder(Settings.this)
                    .setTitle(getString(R.string.internet_title))
                    .setMessage(getString(R.string.internet_message))
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            Toast.makeText(Settings.this, "Please start internet and restart app.", Toast.LENGTH_LONG).show();

                            Settings.this.finish();
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    Settings.this.finish();
                }
            }).create().show();
        } else {
            // Reuse the stored account if there is one, otherwise let the user pick an account.
            String userEmail = Prefrncemanager.getUserEmail();
            Log.e("Settings", "googleLogIn: ====> " + userEmail);
            credential = GoogleAccountCredential.usingOAuth2(this, Arrays.asList(DriveScopes.DRIVE_FILE));

            // A null or empty stored email counts as no account.
            if (userEmail != null && userEmail.length() > 0) {
                credential.setSelectedAccountName(userEmail);
                driveService = buildDriveService(credential);

                // Uses operation.equals, so operation must already be non-null here; both backup
                // cards set it before calling.
                if (operation.equals("export")) {
                    new UploadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else if (operation.equals("import")) {
                    new DownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } else {
                // Request code 0, so the first case of onActivityResult handles the pick and then
                // starts the pending task.
                startActivityForResult(credential.newChooseAccountIntent(), 0);
            }
        }
    }

    /**
     * Builds a Drive client over an Android-compatible HTTP transport with Jackson JSON parsing,
     * authorised by the given credential, with the app name and root URL taken from string
     * resources. Every caller selects an account on the credential before building.
     */
    public final Drive buildDriveService(GoogleAccountCredential credential) {

        Drive.Builder builder = new Drive.Builder(
                AndroidHttp.newCompatibleTransport(),
                new JacksonFactory(),
                credential
        );
        builder.setApplicationName(getString(R.string.app_name));
        builder.setRootUrl(getString(R.string.drive_root_url));
        return builder.build();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        AdUtils.setupDecorView(getWindow().getDecorView(), this);

        autofillStatusText = (TextView) findViewById(R.id.txt_AFservice);
        // Reads the autofill state once at creation; onResume repeats the same check each time the
        // screen returns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            autofillManager = getSystemService(AutofillManager.class);
            if (autofillManager != null && autofillManager.hasEnabledAutofillServices()) {
                autofillStatusText.setText("Enable");
                autofillStatusText.setTextColor(getResources().getColor(R.color.txtColorDark));
            } else {
                autofillStatusText.setText("Disable");
                autofillStatusText.setTextColor(getResources().getColor(R.color.Red));
            }
        }

        toolbarText = (TextView) findViewById(R.id.toolbarTxt);
        TextView lbl1 = (TextView) findViewById(R.id.lbl1);
        TextView lblautofill = (TextView) findViewById(R.id.txt_lblAutofill);
        TextView lbl2 = (TextView) findViewById(R.id.lbl2);
        TextView lbl3 = (TextView) findViewById(R.id.lbl3);
        TextView lbl4 = (TextView) findViewById(R.id.lbl4);
        TextView lbl5 = (TextView) findViewById(R.id.lbl5);
        TextView lbl6 = (TextView) findViewById(R.id.lbl6);
        TextView lbl7 = (TextView) findViewById(R.id.lbl7);
        TextView lbl8 = (TextView) findViewById(R.id.lbl8);
        TextView lbl9 = (TextView) findViewById(R.id.lbl9);
        TextView lbl10 = (TextView) findViewById(R.id.lbl10);
        TextView lbl11 = (TextView) findViewById(R.id.lbl11);
        TextView lbl12 = (TextView) findViewById(R.id.lbl12);
        TextView lbl13 = (TextView) findViewById(R.id.lbl13);

        TextView txtfPrint = (TextView) findViewById(R.id.txt_fingerPrint);
        fingerprintLayout = (LinearLayout) findViewById(R.id.lin_fprint);
        fingerprintLayout.setOnClickListener(this);

        mainLayout = (RelativeLayout) findViewById(R.id.reMain);
        // applyFont runs before the bold calls below. Each bold call starts from the view's
        // current typeface, so it keeps the typeface present at that point and adds only the bold
        // style.
        new AdBannerHelper().applyFont(getApplicationContext(), mainLayout);

        // set typeface for all textview
        toolbarText.setTypeface(toolbarText.getTypeface(), Typeface.BOLD);
        lbl1.setTypeface(lbl1.getTypeface(), Typeface.BOLD);
        lblautofill.setTypeface(lblautofill.getTypeface(), Typeface.BOLD);
        autofillStatusText.setTypeface(autofillStatusText.getTypeface(), Typeface.BOLD);
        lbl2.setTypeface(lbl2.getTypeface(), Typeface.BOLD);
        lbl3.setTypeface(lbl3.getTypeface(), Typeface.BOLD);
        lbl4.setTypeface(lbl4.getTypeface(), Typeface.BOLD);
        lbl5.setTypeface(lbl5.getTypeface(), Typeface.BOLD);
        lbl6.setTypeface(lbl6.getTypeface(), Typeface.BOLD);
        lbl7.setTypeface(lbl7.getTypeface(), Typeface.BOLD);
        lbl8.setTypeface(lbl8.getTypeface(), Typeface.BOLD);
        lbl9.setTypeface(lbl9.getTypeface(), Typeface.BOLD);
        lbl10.setTypeface(lbl10.getTypeface(), Typeface.BOLD);
        lbl11.setTypeface(lbl11.getTypeface(), Typeface.BOLD);
        lbl12.setTypeface(lbl12.getTypeface(), Typeface.BOLD);
        lbl13.setTypeface(lbl13.getTypeface(), Typeface.BOLD);
        txtfPrint.setTypeface(txtfPrint.getTypeface(), Typeface.BOLD);

        // Created before any path that uses it: the export logs through it, the account result
        // updates the email in it, and both tasks delete their file through it.
        dbHelper = new DatabaseHelper(getApplicationContext());
        ((ImageView) findViewById(R.id.btn_close)).setOnClickListener(this);
        ((CardView) findViewById(R.id.card_auto_fill)).setOnClickListener(this);
        ((CardView) findViewById(R.id.card_backup_fill)).setOnClickListener(this);
        ((CardView) findViewById(R.id.card_import_fill)).setOnClickListener(this);
        ((CardView) findViewById(R.id.card_changePassword)).setOnClickListener(this);
        ((CardView) findViewById(R.id.card_ChangeMasterPassword)).setOnClickListener(this);
        ((CardView) findViewById(R.id.card_faq)).setOnClickListener(this);
        ((CardView) findViewById(R.id.card_changeEmail)).setOnClickListener(this);
        fingerprintSwitch = findViewById(R.id.swi_fprint);


        // Sets the initial switch state. Missing hardware or no enrolled fingerprints turn it off
        // and store false; otherwise it mirrors the stored flag, read with true as fallback. Below
        // M, or with no fingerprint service, the row is hidden.
        FingerprintManager fingerprintManager;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && (fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE)) != null) {
            if (!fingerprintManager.isHardwareDetected()) {
                Log.e("TAG", "Init: not ok 1 ");
                fingerprintSwitch.setChecked(false);
                Prefrncemanager.writeBooleanValue(getApplicationContext(),"isFingerprint",false);
            } else if (fingerprintManager.hasEnrolledFingerprints()) {
                Log.e("TAG", "Init: ok ");
                if (Prefrncemanager.readBooleanValue(getApplicationContext(), "isFingerprint", true)) {
                    fingerprintSwitch.setChecked(true);
                } else {
                    fingerprintSwitch.setChecked(false);
                }
            } else {
                Log.e("TAG", "Init: not ok 3 ");
                fingerprintSwitch.setChecked(false);
                Prefrncemanager.writeBooleanValue(getApplicationContext(),"isFingerprint",false);
            }
        }else{
            Prefrncemanager.writeBooleanValue(getApplicationContext(),"isFingerprint",false);
            fingerprintLayout.setVisibility(View.GONE);
        }
        // Attached only after the initial state is set, so the setChecked calls above never reach
        // FingerprintCheckListener; later changes, including taps on the row, do reach it.
        fingerprintSwitch.setOnCheckedChangeListener(new FingerprintCheckListener(Settings.this));

        emailText = (TextView) findViewById(R.id.txt_email);
        emailText.setText(Prefrncemanager.getUserEmail());
        emailText.setTypeface(emailText.getTypeface(), Typeface.BOLD);
        // Runs on the main thread each time the screen is created, refreshing the external copy of
        // the database.
        copyDatabaseToStorage();
    }

    /**
     * Copies the local database from StoragePaths.rootDir to sample.db in the external Password
     * Manager directory, creating the directory first. The 1024-byte loop ends when read returns
     * -1 at end of file. Any IOException, such as FileNotFoundException for a missing source, is
     * only printed, so onCreate continues. DownloadTask later saves to, and importDatabase reads
     * from, this same external path.
     */
    public void copyDatabaseToStorage() {
        try {
            String inFileName = StoragePaths.rootDir + "/sample.db";
            FileInputStream fis = new FileInputStream(inFileName);
            File dir = new File(Environment.getExternalStorageDirectory() + "/Password Manager/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String outFileName = Environment.getExternalStorageDirectory() + "/Password Manager/sample.db";
            OutputStream output = new FileOutputStream(outFileName);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = fis.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            output.flush();
            output.close();
            fis.close();
        } catch (IOException ioex) {
            ioex.printStackTrace();
        }
    }

    /**
     * Copies the local database to a timestamped file in the external storage root and records its
     * name and path in backupName and backupFile. UploadTask.onPreExecute calls it, so the copy
     * runs on the main thread before the upload starts.
     */
    public final void exportDatabase() {
        File sd = Environment.getExternalStorageDirectory();
        File data = Environment.getDataDirectory();

        String currentDBPath = StoragePaths.rootDir + "/sample.db";

        // Names come out as DD_Mon_YYYY HH_mm#sample.db (day, short month name, year, hour,
        // minute). Two exports in the same minute get the same name, and the later one overwrites
        // the earlier file.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd_MMM_yyyy HH_mm");
        String currentDateandTime = simpleDateFormat.format(new Date());
        String backupDBPath = currentDateandTime + "#sample.db";
        backupName = backupDBPath;
        File currentDB = new File(currentDBPath);
        File backupDB = new File(sd, backupDBPath);
        backupFile = backupDB;
        // When the local database is missing, nothing is written but backupFile still points at
        // the new path; that file does not exist, so UploadTask's exists check skips the upload.
        if (currentDB.exists()) {
            try {
                FileInputStream fileInputStream = new FileInputStream(currentDB);
                FileOutputStream fileOutputStream = new FileOutputStream(backupDB);
                FileChannel fileInChannel = fileInputStream.getChannel();
                FileChannel fileOutChannel = fileOutputStream.getChannel();
                // One transferFrom call for the whole source size, written from offset 0 of the
                // new file; failures are only printed.
                fileOutChannel.transferFrom(fileInChannel, 0, fileInChannel.size());
                fileInputStream.close();
                fileOutputStream.close();
                Log.i("Database successfully", " copied to download folder");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Logs what dbHelper.getRegistration(1) returns, whether or not the copy happened.
        Log.e("Settings", "exportDB: print==> " + dbHelper.getRegistration(1));
    }

    /**
     * Restores the local database from sample.db in the external Password Manager directory,
     * overwriting the file at StoragePaths.rootDir. It runs on DownloadTask's background thread,
     * which is why the log and the error toast go through runOnUiThread.
     */
    public final void importDatabase() {
        try {
            File sd = Environment.getExternalStorageDirectory();
            File data = Environment.getDataDirectory();
            // If external storage is not writable, nothing is copied and no message is shown, and
            // DownloadTask reports no failure.
            if (sd.canWrite()) {
                String backupDBPath = StoragePaths.rootDir + "/sample.db";

                File dir = new File(Environment.getExternalStorageDirectory() + "/Password Manager/");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                final File currentDB = new File(data, backupDBPath);
                File backupDB = new File(sd, "/Password Manager/sample.db");
                FileChannel src = new FileInputStream(backupDB).getChannel();
                // Opening the output truncates the local database first, so the whole file is
                // replaced by the downloaded copy.
                FileChannel dst = new FileOutputStream(backupDBPath).getChannel();
                dst.transferFrom(src, 0, src.size());
                String.valueOf(backupDB);
                src.close();
                dst.close();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("Settings", "run: " + currentDB.toString());
                    }
                });
            }
        } catch (final Exception e) {
            // Any failure, including a missing downloaded file, is shown as a long toast with the
            // exception text.
            final Settings context = Settings.this;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context.getBaseContext(), e.toString(), Toast.LENGTH_LONG).show();
                }
            });
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 is the account chooser, opened by googleLogIn, the change-email card or a
        // refused consent; 2 is the Drive consent screen started by either task. Other codes, such
        // as the autofill picker's, are ignored.
        switch (requestCode) {
            case 0:
                try {
                    // A cancelled chooser or a result without extras changes nothing and starts no
                    // task.
                    if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                        String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                        if (accountName != null) {
                            // The chosen account goes into the credential and a rebuilt
                            // driveService, the email label, the user-email and AccountName
                            // preferences, and dbHelper. googleLogIn then finds it next time
                            // without the chooser.
                            credential.setSelectedAccountName(accountName);
                            driveService = buildDriveService(credential);

                            //Set Email to TextView
                            emailText.setText(accountName);
                            emailText.setTypeface(emailText.getTypeface(), Typeface.BOLD);
                            Prefrncemanager.setUserEmail(accountName);
                            Prefrncemanager.writeString(getApplicationContext(), "AccountName", accountName);
                            dbHelper.updateEmail(accountName);

                            // Constant-first equals because operation is null after the
                            // change-email card.
                            if ("export".equals(operation)) {
                                new UploadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else if ("import".equals(operation)) {
                                new DownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // If consent is granted, the task for operation reruns with authorisation. If it is
            // refused, the account chooser reopens so another account can be picked.
            case 2:
                try {
                    if (resultCode == RESULT_OK) {
                        if (operation.equals("export")) {
                            new UploadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else if (operation.equals("import")) {
                            new DownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    } else {
                        startActivityForResult(credential.newChooseAccountIntent(), 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // Only the first result is checked because only GET_ACCOUNTS is requested. A denial
            // does nothing and leaves operation set for the next tap.
            if (requestCode == REQUEST_PERMISIONS && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                googleLogIn();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Settings", "onRequestPermissionsResult: " + e.getMessage());
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, including from the autofill picker, so the label
        // follows the system setting. Below O, autofillManager is null and the label shows
        // Disable.
        if (autofillManager != null && autofillManager.hasEnabledAutofillServices()) {
            autofillStatusText.setText("Enable");
            autofillStatusText.setTextColor(getResources().getColor(R.color.txtColorDark));
        } else {
            autofillStatusText.setText("Disable");
            autofillStatusText.setTextColor(getResources().getColor(R.color.Red));
        }
    }

    /**
     * Static entry point that UploadTask uses to run exportDatabase on the given activity.
     */
    public static void runExportDatabase(Settings context) {
        context.exportDatabase();
    }

    /**
     * Backs up the database in three steps. onPreExecute, on the main thread, shows a
     * non-cancelable progress dialog and writes the timestamped copy. doInBackground uploads it
     * into the app folder on Drive, and onPostExecute closes the dialog and deletes the copy.
     */
    @SuppressLint("StaticFieldLeak")
    public class UploadTask extends AsyncTask<Void, Void, Void> {
        public ProgressDialog progressDialog;
        public File localFile;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Settings.this);
            progressDialog.setTitle("Sending Data");
            progressDialog.setMessage("Please wait, data is sending");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            // The export must finish before localFile is taken from backupFile, because the export
            // is what sets that path.
            Settings.runExportDatabase(Settings.this);
            localFile = new File(String.valueOf(backupFile));
        }

        @Override
        public Void doInBackground(Void... params) {
            // With no exported file nothing is sent, and onPostExecute only closes the dialog and
            // passes the path for deletion.
            if (localFile.exists()) {
                try {
                    FileList result = driveService.files().list().execute();
                    FileList fileList = result;

                    // The folder is found by scanning a single listing for the first item whose
                    // title equals the app name, ignoring case; the mime type is not checked.
                    List<com.google.api.services.drive.model.File> folderList = new ArrayList<com.google.api.services.drive.model.File>(fileList.getItems());

                    String folderId = null;
                    if (folderList.size() > 0) {
                        for (int i = 0; i < folderList.size(); i++) {
                            if (folderList.get(i).getTitle().equalsIgnoreCase(getString(R.string.app_name))) {
                                folderId = folderList.get(i).getId();
                                break;
                            }
                        }
                    }

                    // If nothing matches, a folder with the app name and Drive's folder mime type
                    // is created, so the first backup also creates the folder.
                    if (folderId == null) {
                        com.google.api.services.drive.model.File body = new com.google.api.services.drive.model.File();
                        body.setTitle(getString(R.string.app_name));
                        body.setMimeType("application/vnd.google-apps.folder");

                        com.google.api.services.drive.model.File file = driveService.files().insert(body).execute();
                        folderId = file.getId();
                    }

                    // Folder id and backup file name are saved to preferences before the upload is
                    // attempted, so they are stored even if it then fails.
                    Prefrncemanager.setDriveFolderId(folderId);
                    Prefrncemanager.setDriveFileId(backupName);

                    InputStream is = new BufferedInputStream(new FileInputStream(localFile));
                    // The content length is set from the file so the uploader knows the size. The
                    // item takes the local timestamped file name, so each backup becomes a
                    // separate Drive file.
                    InputStreamContent content = new InputStreamContent("application/x-sqlite3", is);
                    content.setLength(localFile.length());

                    com.google.api.services.drive.model.File body = new com.google.api.services.drive.model.File();
                    body.setTitle(localFile.getName());
                    body.setParents(Arrays.asList(new ParentReference().setId(folderId)));

                    Drive.Files.Insert uploadRequest = driveService.files().insert(body, content);
                    MediaHttpUploader uploader = uploadRequest.getMediaHttpUploader();

                    uploader.setProgressListener(new DriveProgressListener());
                    // execute blocks this background thread until the upload ends;
                    // DriveProgressListener prints progress and toasts on completion.
                    uploadRequest.execute();

                } catch (UserRecoverableAuthIOException userAuthEx) {
                    // When Drive needs the user's consent, the consent screen opens with request
                    // code 2, and onActivityResult reruns the export if consent is granted.
                    startActivityForResult(userAuthEx.getIntent(), 2);
                } catch (RuntimeException | IOException e) {
                    e.printStackTrace();
                    // Other failures are reported on the main thread through
                    // UploadFailureRunnable, which receives this task.
                    runOnUiThread(new UploadFailureRunnable(this));
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs whether the upload succeeded, was skipped or hit a caught exception, so the
            // dialog closes and the exported file is passed for deletion in each of those cases.
            progressDialog.dismiss();
            dbHelper.deleteDatabaseFile(backupFile);
        }
    }

    /**
     * One listener serves both uploads and downloads. It prints progress to standard output and,
     * on MEDIA_COMPLETE, posts a success toast to the main thread, because the callbacks arrive on
     * the task's background thread.
     */
    public class DriveProgressListener implements MediaHttpUploaderProgressListener, MediaHttpDownloaderProgressListener {
        @Override
        public void progressChanged(MediaHttpDownloader downloader) {
            // The progress printed here is a fraction from 0 to 1 of the media length.
            switch (downloader.getDownloadState()) {
                case NOT_STARTED:
                    System.out.println("Initiation has started!");
                    break;

                case MEDIA_IN_PROGRESS:
                    System.out.println(downloader.getProgress());
                    break;

                case MEDIA_COMPLETE:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Settings.this, "Import successfully downloading from drive.", Toast.LENGTH_LONG).show();
                        }
                    });
                    break;

            }
        }

        @Override
        public void progressChanged(MediaHttpUploader uploader) throws IOException {
            switch (uploader.getUploadState()) {
                case INITIATION_STARTED:
                    System.out.println("Initiation has started!");
                    break;

                case INITIATION_COMPLETE:
                    System.out.println("Initiation is complete!");
                    break;

                case MEDIA_IN_PROGRESS:
                    System.out.println(uploader.getProgress());
                    break;

                case MEDIA_COMPLETE:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Settings.this, "Backup successfully uploaded on drive.", Toast.LENGTH_LONG).show();
                        }
                    });
                    break;

            }
        }
    }

    /**
     * Restores from Drive: it finds the app folder, picks a .db file in it, downloads that to the
     * external Password Manager directory and calls importDatabase. failure holds a message for
     * onPostExecute and stays null on success.
     */
    @SuppressLint("StaticFieldLeak")
    public class DownloadTask extends AsyncTask<Void, Void, Void> {
        public ProgressDialog progressDialog;
        public String failure;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Settings.this);
            progressDialog.setTitle("Downloading Data");
            progressDialog.setMessage("Please wait, data is downloading");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                // Folder lookup matches UploadTask's: the first listed title equal to the app
                // name, ignoring case.
                FileList result = driveService.files().list().execute();
                List<com.google.api.services.drive.model.File> folderList = new ArrayList<com.google.api.services.drive.model.File>(result.getItems());

                String folderId = null;
                if (folderList.size() > 0) {
                    for (int i = 0; i < folderList.size(); i++) {
                        if (folderList.get(i).getTitle().equalsIgnoreCase(getResources().getString(R.string.app_name))) {
                            folderId = folderList.get(i).getId();
                            break;
                        }
                    }
                }

                // Stays empty when the app folder is missing or the listing fails.
                FileList fileList = new FileList().setItems(new ArrayList<com.google.api.services.drive.model.File>());
                // The query limits the listing to untrashed SQLite items directly inside that
                // folder, the mime type UploadTask gives its uploads. A failing query leaves the
                // empty list.
                if (folderId != null) {
                    try {
                        String query = "'" + folderId + "' in parents and mimeType = 'application/x-sqlite3' and trashed=false";
                        fileList = driveService.files().list().setQ(query).execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                com.google.api.services.drive.model.File downloadRequest = null;
                // Takes the first listed item whose extension is db; with several backups, which
                // one comes first depends on the order Drive returns.
                for (com.google.api.services.drive.model.File driveFile : fileList.getItems()) {
                    if ("db".equals(driveFile.getFileExtension())) {
                        downloadRequest = driveFile;
                        Log.d("Settings", "doInBackground: File Title ===> " + driveFile.getTitle());
                        break;
                    }
                }

                // Reached when the folder, the query result or a .db item is missing; returning
                // early skips both the download and the import.
                if (downloadRequest == null) {
                    failure = "No backup found on drive.";
                    return null;
                }
                Drive.Files.Get get = driveService.files().get(downloadRequest.getId());
                MediaHttpDownloader downloader = get.getMediaHttpDownloader();

                downloader.setProgressListener(new DriveProgressListener());
                File dir = new File(Environment.getExternalStorageDirectory() + "/Password Manager/");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // The download overwrites sample.db in that directory, the same file
                // copyDatabaseToStorage writes and importDatabase reads. backupFile is pointed at
                // it so onPostExecute deletes it after the import.
                final OutputStream outputStream = new FileOutputStream(dir + "/sample.db");
                backupFile = new File(dir + "/sample.db");
                Log.e("Settings", "doInBackground: File Title backup ===> " + backupFile);
                try {
                    // The finally block closes the stream even if the download throws, before the
                    // exception reaches the catches below.
                    get.executeMediaAndDownloadTo(outputStream);
                } finally {
                    outputStream.close();
                }
                // Runs only after the file is fully written and closed.
                importDatabase();
            } catch (UserRecoverableAuthIOException userAuthEx) {
                // As in UploadTask, a needed consent opens the consent screen with code 2, and a
                // grant reruns the import.
                startActivityForResult(userAuthEx.getIntent(), 2);
            } catch (RuntimeException | IOException e) {
                e.printStackTrace();
                failure = "Import from drive failed.";
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // Deletes the downloaded file whatever the outcome, then shows any failure message;
            // success is announced by DriveProgressListener instead.
            dbHelper.deleteDatabaseFile(backupFile);
            if (failure != null) {
                Toast.makeText(Settings.this, failure, Toast.LENGTH_LONG).show();
            }
        }
    }
}
