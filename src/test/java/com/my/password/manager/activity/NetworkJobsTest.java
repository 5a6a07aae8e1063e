/*
 * Runs the Drive backup and import, the feedback post and a push notification against servers that
 * LocalServers starts on this machine, with LocalServers also registered as a shadow. setUp grants
 * storage and account permissions, adds a Google account, stores a registration row for that
 * address and records it as the account name, then starts the servers. tearDown stops them after
 * each test. The helpers poll, sleeping and idling the main looper until a progress dialog closes
 * or a log line appears, for up to 300 rounds of 50 ms. Results are checked by listing files
 * through a Drive client pointed at the local root URL.
 */
package com.my.password.manager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import app.identity.model.DataModel;
import app.prefs.DatabaseHelper;
import app.prefs.StoragePaths;

import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.firebase.messaging.RemoteMessage;
import com.my.password.manager.R;
import com.my.password.manager.firebaseservice.MyFirebaseMessagingService;
import com.my.password.manager.util.Prefrncemanager;

import local.LocalServers;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Drive backup and import, the feedback post and push, against the servers of stubs/local on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocalServers.class)
public class NetworkJobsTest {
    private static final String EMAIL = "ann@example.com";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.GET_ACCOUNTS);
        new java.io.File(StoragePaths.rootDir).mkdirs();
        // Deleting sample.db lets each test start from just the registration row inserted below.
        new java.io.File(StoragePaths.rootDir, "sample.db").delete();
        shadowOf(AccountManager.get(app)).addAccount(new Account(EMAIL, "com.google"));
        ContentValues row = new ContentValues();
        row.put("reg_id", 1);
        row.put("email_id", EMAIL);
        row.put("password", "2580");
        // The registration row holds EMAIL and a PIN, and both preference stores get the same
        // address, so the jobs can start without asking for an account.
        new DatabaseHelper(app).getWritableDatabase().insert("user_registration", null, row);
        Prefrncemanager.setUserEmail(EMAIL);
        Prefrncemanager.writeString(app, "AccountName", EMAIL);
        LocalServers.start(app);
    }

    @After
    public void tearDown() {
        LocalServers.stop();
    }

    // Clicks a view that starts a network task and waits until its progress dialog is gone.
    private static void clickAndWait(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        waitForProgress();
    }

    // Answers the account chooser the activity opened, then waits as above.
    private static void pickAccountAndWait(Activity activity, String account) throws InterruptedException {
        // Takes the chooser the activity started for a result and answers it with RESULT_OK and
        // the account name, as the account picker would.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account));
        waitForProgress();
    }

    /**
     * Watches the latest dialog, taken to be the progress dialog, for up to 300 × 50 ms = 15 s,
     * idling the looper each round so posted results run. It returns quietly on timeout and leaves
     * the asserts to fail.
     */
    private static void waitForProgress() throws InterruptedException {
        Dialog progress = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 300 && progress.isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Lists files on the local Drive server with a client that has no credentials, so the asserts
     * see what was actually uploaded.
     */
    private static List<File> driveFiles(String q) throws Exception {
        return new Drive.Builder(new NetHttpTransport(), new JacksonFactory(), null).setRootUrl(LocalServers.drive.rootUrl())
                .build().files().list().setQ(q).execute().getItems();
    }

    /**
     * Exactly one folder, titled Password Manager, must exist; a second backup reuses it rather
     * than creating another.
     */
    private static String appFolderId() throws Exception {
        List<File> folders = driveFiles("mimeType = 'application/vnd.google-apps.folder'");
        assertEquals(1, folders.size());
        assertEquals("Password Manager", folders.get(0).getTitle());
        return folders.get(0).getId();
    }

    @Test
    public void backupFromSettingsThenImportRestoresTheData() throws Exception {
        DataModel login = new DataModel();
        login.name = "Mail";
        login.password = "s3cret";
        new DatabaseHelper(app).addData(login);
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        clickAndWait(settings, R.id.card_import_fill);
        // Importing before any backup finds nothing and reports it in a toast.
        assertEquals("No backup found on drive.", ShadowToast.getTextOfLatestToast());
        clickAndWait(settings, R.id.card_backup_fill);
        // One backup leaves one file in the app folder.
        assertEquals(1, driveFiles("'" + appFolderId() + "' in parents").size());
        // a later change of the e-mail starts no second upload
        settings.findViewById(R.id.card_changeEmail).performClick();
        pickAccountAndWait(settings, EMAIL);
        assertEquals(1, driveFiles("'" + appFolderId() + "' in parents").size());

        // With the local database file deleted, the import must bring the login back from the
        // Drive copy as row 1.
        new java.io.File(StoragePaths.rootDir, "sample.db").delete();
        clickAndWait(settings, R.id.card_import_fill);
        assertEquals("s3cret", new DatabaseHelper(app).getLogin(1).password);
    }

    @Test
    public void changePasswordAndChangeMasterPasswordBackUpIntoTheAppFolder() throws Exception {
        // no account stored yet: the PIN change asks for one and backs up with it
        new DatabaseHelper(app).updateEmail("");
        // With the stored e-mail and account name both empty, the PIN change has to open an
        // account chooser.
        Prefrncemanager.writeString(app, "AccountName", "");
        ChangePassword change = Robolectric.buildActivity(ChangePassword.class).setup().get();
        ((EditText) change.findViewById(R.id.etNewPassword)).setText("1357");
        ((EditText) change.findViewById(R.id.etCoNewPassword)).setText("1357");
        change.findViewById(R.id.btn_Submit).performClick();
        pickAccountAndWait(change, EMAIL);
        // The picked account is stored as the account name before the backup runs.
        assertEquals(EMAIL, Prefrncemanager.getAccountName());
        ChangeMasterPassword master = Robolectric.buildActivity(ChangeMasterPassword.class).setup().get();
        ((EditText) master.findViewById(R.id.etNewPassword)).setText("long-master-1");
        ((EditText) master.findViewById(R.id.etCoNewPassword)).setText("long-master-1");
        clickAndWait(master, R.id.btn_Submit);

        // The PIN change and the master password change each upload one SQLite file, two in all,
        // with the extension db.
        List<File> backups = driveFiles("'" + appFolderId() + "' in parents and mimeType = 'application/x-sqlite3'");
        assertEquals(2, backups.size());
        assertEquals("db", backups.get(0).getFileExtension());
    }

    @Test
    public void lowRatingFeedbackReachesTheServerWhichAnswers() throws Exception {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Back on Home opens the rating dialog.
        home.onBackPressed();
        Dialog rating = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        View stars = rating.findViewById(R.id.ratingBar);
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP at half the bar's width sets the rating, which reaches the server as "3".
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, stars.getWidth() * 0.5f, 1, 0));
        rating.findViewById(R.id.button).performClick();
        ((EditText) rating.findViewById(R.id.feedback)).setText("Needs dark mode");
        rating.findViewById(R.id.submit).performClick();

        // Polls Home's log for up to 15 s until a line starting "c: rating" shows that the request
        // finished.
        for (int i = 0; i < 300 && ShadowLog.getLogsForTag("Home").stream().noneMatch(l -> l.msg.startsWith("c: rating")); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The first body the feedback server received carries the star and text fields, and Home
        // logs the server's answer with the same star count.
        JSONObject received = LocalServers.feedback.received.get(0);
        assertEquals("3", received.getString("star"));
        assertEquals("Needs dark mode", received.getString("text"));
        assertTrue(ShadowLog.getLogsForTag("Home").stream().anyMatch(l -> l.msg.contains("Feedback received (3 stars)")));
    }

    @Test
    public void pushShowsANotificationOnTheChannelHomeCreates() {
        // Setting up Home creates the notification channel that the pushed notification below is
        // posted on.
        Robolectric.buildActivity(Home.class).setup();
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // Delivers a notification-only message straight to the service's handler, with no Firebase
        // connection involved.
        service.onMessageReceived(new RemoteMessage(new RemoteMessage.Notification("Backup", "Your vault was saved")));

        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Backup", shown.extras.getString(Notification.EXTRA_TITLE));
        // The channel id of the shown notification must resolve to an existing channel.
        assertNotNull(notifications.getNotificationChannel(shown.getChannelId()));
    }
}
