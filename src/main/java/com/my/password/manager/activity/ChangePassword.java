package com.my.password.manager.activity;

import a.b.k.k;
import a.b.k.l;

import android.Manifest;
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

import androidx.appcompat.widget.LinearLayoutCompat;

import b.d.b.b.i.a.di;
import b.d.c.a.b.v;
import b.d.g.p0;
import app.listeners.InternetDialogPositiveListener;
import app.listeners.InternetDialogNegativeListener;
import app.listeners.UploadFailedRunnable;
import app.prefs.StoragePaths;

import com.google.android.material.textfield.TextInputEditText;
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

public class ChangePassword extends l implements View.OnClickListener, View.OnFocusChangeListener {

    public b.d.c.a.a.c.a.b.a.a_2 credential;
    public static b.d.c.b.a.a_2 driveService;

    public DatabaseHelper dbHelper;
    public String backupFileName;

    public TextInputEditText newPasswordField, confirmPasswordField;
    public TextInputLayout newPasswordLayout, confirmPasswordLayout;
    public File backupFile = new File("");
    public int requestCode = 0;

    @Override
    public void onBackPressed() {
        f.a();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_Submit:
                String newPassword = String.valueOf(newPasswordField.getText());
                String confirmPassword = String.valueOf(confirmPasswordField.getText());

                if (newPassword.isEmpty()) {
                    newPasswordLayout.setError("New password field is required.");
                    newPasswordLayout.setErrorTextColor(ColorStateList.valueOf(Color.RED));
                } else if (!(newPassword.length() > 7)) {
                    newPasswordLayout.setError("New password must be at least 8 characters long.");
                    newPasswordLayout.setErrorTextColor(ColorStateList.valueOf(Color.RED));
                } else if (confirmPassword.isEmpty()) {
                    confirmPasswordLayout.setError("Confirm new password field is required.");
                    confirmPasswordLayout.setErrorTextColor(ColorStateList.valueOf(Color.RED));
                } else if (!(confirmPassword.length() > 7)) {
                    confirmPasswordLayout.setError("Confirm new password must be at least 8 characters long.");
                    confirmPasswordLayout.setErrorTextColor(ColorStateList.valueOf(Color.RED));
                } else if (!newPassword.equals(confirmPassword)) {
                    confirmPasswordLayout.setError("Password did not match: Please try again...");
                    confirmPasswordLayout.setErrorTextColor(ColorStateList.valueOf(Color.RED));
                } else {
                    DatabaseHelper dbHelper = new DatabaseHelper(getApplicationContext());
                    String emailId = Prefrncemanager.getAccountName();
                    boolean unknowproblem = false;
                    if (dbHelper.registrationEmailExists(emailId) == 1) {
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        values.put("password", newPassword);
                        String selection = "email_id= ?";
                        String[] selectionArgs = {emailId};
                        db.update("user_registration", values, selection, selectionArgs);
                        db.close();
                        unknowproblem = false;
                    } else {

                        unknowproblem = true;
                    }

                    if (!unknowproblem) {
                        Toast.makeText(ChangePassword.this, "Successfully password changed.", Toast.LENGTH_SHORT).show();
                        checkGoogleAccountPermission();
                    }
                }
                break;
            case R.id.btn_close:
                onBackPressed();
                break;
        }
    }

    private void checkGoogleAccountPermission() {
        int hasPermission = a.i.f.a_2.a(getApplicationContext(),
                Manifest.permission.GET_ACCOUNTS
        );
        getPackageManager();

        if (hasPermission == PackageManager.PERMISSION_GRANTED) {
            dbHelper = new DatabaseHelper(getApplicationContext());
            ConnectivityManager cm =
                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null &&
                    activeNetwork.isConnected();
            if (isConnected){
                Prefrncemanager prefrncemanager = new Prefrncemanager();
                String email = prefrncemanager.getAccountName();
                credential = b.d.c.a.a.c.a.b.a.a_2.a(this, Arrays.asList("https://www.googleapis.com/auth/drive.file"));
                String name = Prefrncemanager.getAccountName();

                if(name.length() > 0){
                    credential.a(Prefrncemanager.getAccountName());
                    b.d.c.b.a.a_2.a_3 builder = new b.d.c.b.a.a_2.a_3(
                            di.e(),
                            new b.d.c.a.c.j.a_2(), credential);
                    builder.h = getString(R.string.app_name);
                    driveService = new b.d.c.b.a.a_2(builder);

                    new BackupTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    startActivityForResult(credential.b(), 0);
                }
            } else {

                k.a_2 builder = new k.a_2(this);
                builder.a_5.f = getString(R.string.internet_title);
                builder.a_5.h = getString(R.string.internet_message);

                builder.a_5.i = "Yes";
                builder.a_5.k = new InternetDialogPositiveListener(this);
                builder.a_5.l = "No";
                builder.a_5.n = new InternetDialogNegativeListener(this);
                k dialog = builder.a();
                dialog.show();
            }

        }
        else {
            // Should we show an explanation?
            if (a.i.e.a_2.a(this, Manifest.permission.GET_ACCOUNTS)) {

                k.a_2 dialog = new k.a_2(this);
                dialog.a_5.f = "Permission Needed";
                dialog.a_5.h = "App needs permission to read your accounts ... etc";
                dialog.a_5.i = "OK";
                dialog.a_5.k = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        a.i.e.a_2.a(ChangePassword.this,
                                new String[]{Manifest.permission.GET_ACCOUNTS},
                                requestCode);
                    }
                };
                dialog.a_5.l = "cancel";
                dialog.a_5.n = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
                k alertDialog = dialog.a();
                //Showing the alert dialog
                alertDialog.show();
            } else {
                a.i.e.a_2.a(this,
                        new String[]{Manifest.permission.GET_ACCOUNTS},
                        requestCode);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        p0.a(getWindow().getDecorView(),this);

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

    public static void runBackup(ChangePassword changePassword) {
        changePassword.backupDatabase();

    }

    public final void backupDatabase() {

        File sd = Environment.getExternalStorageDirectory();
        File data = Environment.getDataDirectory();
        FileChannel source = null;
        FileChannel destination = null;
        String currentDBPath = StoragePaths.BACKUP_URL + "/sample.db";

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd_MMM_yyyy HH:mm");
        String format = simpleDateFormat.format(new Date());

        backupFileName = format + "#sample.db";

        File currentDB = new File(data, currentDBPath);

        File backupDB = new File(sd, backupFileName);
        backupFile = backupDB;

        try {
            source = new FileInputStream(currentDBPath).getChannel();
            destination = new FileOutputStream(backupDB).getChannel();
            destination.transferFrom(source, 0, source.size());
            source.close();
            destination.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public class BackupTask extends AsyncTask<Void, Void, Void> {

        public ProgressDialog pd;
        public File pictureFilePath;

        @Override
        public void onPreExecute() {

            super.onPreExecute();
            pd = new ProgressDialog(ChangePassword.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();


            runBackup(ChangePassword.this);
            String packageName = getPackageName();
            DatabaseHelper helper = dbHelper;
            String outFileName = "/data/" + packageName + "/databases/sample.db";

            pictureFilePath = new File(String.valueOf(backupFile));

        }

        @Override
        public Void doInBackground(Void... voids) {

            if (pictureFilePath.exists()) {
                try {
                    String folderId = null;
                    b.d.c.b.a.c.b_2 fileList = driveService.b().a().b();

                    ArrayList<b.d.c.b.a.c.a_2> folderes = new ArrayList<>(fileList.e);
                    if (folderes.size() > 0) {
                        for (int i = 0; i < folderes.size(); i++) {
                            if (folderes.get(i).g.equalsIgnoreCase(getString(R.string.app_name))) {
                                folderId = folderes.get(i).f;
                                break;
                            }
                        }
                    }
                    if (folderId == null) {
                        b.d.c.b.a.c.a_2 gDriveFolder = new b.d.c.b.a.c.a_2();
                        gDriveFolder.g = getString(R.string.app_name);
                        gDriveFolder = (b.d.c.b.a.c.a_2) driveService.b().a(gDriveFolder).b();
                        folderId = gDriveFolder.f;
                    }

                    Prefrncemanager.setDriveFolderId(folderId);
                    Prefrncemanager.setDriveFileId(backupFileName);
                    v mediaContent = new v("application/x-sqlite3", new BufferedInputStream(new FileInputStream(pictureFilePath)));
                    long fileLength =pictureFilePath.length() ;
                    mediaContent.c=fileLength;

                    b.d.c.b.a.c.a_2 body = new b.d.c.b.a.c.a_2();
                    body.g = pictureFilePath.getName();
                    Arrays.asList(new b.d.c.b.a.c.c_2());

                    b.d.c.a.a.f.c_2 request = driveService.b().a(body, mediaContent);
                    request.k.l = new ProgressListener();
                    request.b();

                } catch (b.d.c.a.a.c.a.b.a.d_2 e) {
                    startActivityForResult(e.a(), 2);
                } catch (RuntimeException | IOException e) {
                    e.printStackTrace();
                    runOnUiThread(new UploadFailedRunnable(this));
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pd.dismiss();
            dbHelper.handleBackupFile(backupFile);
            Intent intent = new Intent(getApplicationContext(), PinActivity.class);
            startActivity(intent);
            finish();
        }
    }


    public class ProgressListener implements b.d.c.a.a.e.d_2 {

        @Override
        public void a(b.d.c.a.a.e.c_2 uploader) throws IOException {
            // upload state, by ordinal
            switch (uploader.a.ordinal()) {
                case 1:
                    System.out.println("Initiation has started!");
                    break;
                case 2:
                    System.out.println("Initiation is complete!");
                    break;
                case 3:
                    System.out.println(uploader.b());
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
