/*
 * Exercises the login-entry screens under Robolectric with the real database helper. A new login
 * is added in two steps, first choosing a name on AddPassword and then filling the fields on
 * AppData, and the saved row is read back. Other tests save through the details form, view a
 * stored login and edit it. addLogin and the fresh database from setUp make the stored login row
 * 1. Every save is expected to start Home.
 */
package com.my.password.manager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import app.identity.model.DataModel;
import app.prefs.DatabaseHelper;
import app.prefs.StoragePaths;

import com.my.password.manager.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VaultScreensTest {
    /**
     * Compared with the class name of the started component, as a string.
     */
    private static final String HOME = "com.my.password.manager.activity.Home";
    private DatabaseHelper db;

    @Before
    public void setUp() {
        new File(StoragePaths.rootDir).mkdirs();
        // Clearing the old database file makes the first saved or added login get id 1.
        new File(StoragePaths.rootDir, "sample.db").delete();
        db = new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * Takes a TextView so it works for every EditText field used here.
     */
    private static void type(android.app.Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Fills every field and stores it as login 1 of the empty table. fav is the text "true", which
     * the screens show as a checked switch.
     */
    private void addLogin() {
        DataModel login = new DataModel();
        login.name = "Mail";
        login.url = "mail.example.com";
        login.username = "ann";
        login.phone = "5551234567";
        login.email = "ann@example.com";
        login.password = "s3cret";
        login.note = "work";
        login.folderPath = "office";
        login.fav = "true";
        db.addData(login);
    }

    @Test
    public void addLoginInTwoSteps() {
        AddPassword add = Robolectric.buildActivity(AddPassword.class).setup().get();
        add.findViewById(R.id.relNextBtn).performClick();
        // An empty name is refused before anything is started.
        assertEquals("Name field is required.", ((TextView) add.findViewById(R.id.website_name_text_input_layout)).getText().toString());
        // The Amazon icon fills in the name, and the test expects it to supply the website as
        // well.
        add.findViewById(R.id.icon_amazon).performClick();
        add.findViewById(R.id.relNextBtn).performClick();
        Intent next = shadowOf(add).getNextStartedActivity();
        assertEquals(AppData.class.getName(), next.getComponent().getClassName());
        assertEquals("Amazon", next.getStringExtra("Name"));

        AppData data = Robolectric.buildActivity(AppData.class, next).setup().get();
        type(data, R.id.etLogin, "ann");
        data.findViewById(R.id.relNextBtn).performClick();
        // Login alone is not enough: a missing password is refused before saving.
        assertEquals("Password field is required.", ((TextView) data.findViewById(R.id.password_text_input_layout)).getText().toString());
        type(data, R.id.etEmail, "ann@example.com");
        type(data, R.id.etMobile, "5551234567");
        type(data, R.id.etPassword, "s3cret");
        data.findViewById(R.id.relNextBtn).performClick();
        DataModel saved = db.getLogin(1);
        assertEquals("Amazon", saved.name);
        // The URL comes from the icon picked on the first screen, not from anything typed here.
        assertEquals("www.amazon.com", saved.url);
        assertEquals("s3cret", saved.password);
        assertEquals("5551234567", saved.phone);
        assertEquals("myVault", saved.type);
        // Saving opens Home and closes this screen.
        assertEquals(HOME, shadowOf(data).getNextStartedActivity().getComponent().getClassName());
        assertTrue(data.isFinishing());
    }

    @Test
    public void detailsFormSavesANewRow() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppDataDetails.class)
                .putExtra("name", "Shop").putExtra("url", "shop.example.com").putExtra("username", "bob")
                .putExtra("password", "short").putExtra("type", "myVault").putExtra("note", "n");
        // The extras fill the form when it opens, as the login check that follows shows.
        AppDataDetails details = Robolectric.buildActivity(AppDataDetails.class, intent).setup().get();
        assertEquals("bob", ((EditText) details.findViewById(R.id.etLogin)).getText().toString());
        // what is typed is checked and saved, not the values the screen was opened with
        type(details, R.id.etLogin, "bobby");
        type(details, R.id.etPassword, "longpassword");
        type(details, R.id.etWebsite, "store.example.com");
        type(details, R.id.etFolder, "office");
        type(details, R.id.etFav, "true");
        details.findViewById(R.id.relNextBtn).performClick();
        DataModel saved = db.getLogin(1);
        // The name is not edited, so it still comes from the intent's extra.
        assertEquals("Shop", saved.name);
        assertEquals("bobby", saved.username);
        assertEquals("longpassword", saved.password);
        assertEquals("store.example.com", saved.url);
        assertEquals("office", saved.folderPath);
        assertEquals("true", saved.fav);
        assertEquals(HOME, shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void viewShowsTheLoginAndTheEyeTogglesThePassword() {
        addLogin();
        ViewMyVaultItem view = Robolectric.buildActivity(ViewMyVaultItem.class,
                new Intent(RuntimeEnvironment.getApplication(), ViewMyVaultItem.class).putExtra("id", 1)).setup().get();
        assertEquals("ann", ((EditText) view.findViewById(R.id.etUsername)).getText().toString());
        assertEquals("5551234567", ((EditText) view.findViewById(R.id.etMobile)).getText().toString());
        assertEquals("office", ((EditText) view.findViewById(R.id.etFolder)).getText().toString());
        assertTrue(((Switch) view.findViewById(R.id.favourite)).isChecked());
        TextView password = view.findViewById(R.id.etPassword);
        assertEquals("s3cret", password.getText().toString());
        // The password is masked when the screen opens. Each click on the eye switches between
        // masking and plain text.
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        view.findViewById(R.id.img_passVisibility).performClick();
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        view.findViewById(R.id.img_passVisibility).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void editSavesTheChanges() {
        addLogin();
        EditMyVaultItem edit = Robolectric.buildActivity(EditMyVaultItem.class,
                new Intent(RuntimeEnvironment.getApplication(), EditMyVaultItem.class).putExtra("id", 1)).setup().get();
        assertEquals("ann@example.com", ((EditText) edit.findViewById(R.id.etEmail)).getText().toString());
        type(edit, R.id.etPassword, "n3w-pass");
        type(edit, R.id.etNote, "home");
        ((Switch) edit.findViewById(R.id.favourite)).setChecked(false);
        // Fields left untouched, the username and the URL, must keep their stored values after the
        // save.
        edit.findViewById(R.id.relNextBtn).performClick();
        DataModel saved = db.getLogin(1);
        assertEquals("n3w-pass", saved.password);
        assertEquals("home", saved.note);
        assertEquals("false", saved.fav);
        assertEquals("ann", saved.username);
        assertEquals("mail.example.com", saved.url);
        assertEquals(HOME, shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
    }
}
