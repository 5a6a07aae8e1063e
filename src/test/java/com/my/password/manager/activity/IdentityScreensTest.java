/*
 * Exercises the identity add, view and edit screens under Robolectric against an empty database
 * recreated in setUp. Rows are either written by the add screen or inserted straight into
 * user_identity by column name, then read back by id through DatabaseHelper.getIdentity. The type
 * helper sets a field's whole text at once, so these tests check validation and saving when Next
 * is pressed, not per-key behaviour.
 */
package com.my.password.manager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import app.identity.model.IdentityDataModel;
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
public class IdentityScreensTest {
    private DatabaseHelper db;

    @Before
    public void setUp() {
        // Deleting sample.db gives each test an empty database, so the first saved identity is
        // read as id 1.
        new File(StoragePaths.rootDir).mkdirs();
        new File(StoragePaths.rootDir, "sample.db").delete();
        db = new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * Writes a row straight into user_identity by column name, bypassing the screens. SQLite's
     * insert returns the new row id, or -1 on failure, cast here to int for the id extra.
     */
    private int insertIdentity() {
        ContentValues cv = new ContentValues();
        cv.put("name", "Home");
        cv.put("title", "Mr");
        cv.put("email", "ann@example.com");
        cv.put("city_town", "Leeds");
        cv.put("postcode", "LS1");
        cv.put("folder_path", "family");
        cv.put("fav", "true");
        return (int) db.getWritableDatabase().insert("user_identity", null, cv);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The id extra picks the row that the view or edit screen loads.
     */
    private static Intent withId(Class<?> screen, int id) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", id);
    }

    @Test
    public void nextSavesNewIdentity() {
        IdentityDetails add = Robolectric.buildActivity(IdentityDetails.class).setup().get();
        type(add, R.id.etName, "Work");
        type(add, R.id.etemail, "bob@example.com");
        type(add, R.id.etPhone, "0123456789");
        type(add, R.id.etCity, "York");
        // Name, email, phone and city all pass validation, so Next saves the first row and
        // finishes.
        add.findViewById(R.id.relNextBtn).performClick();

        assertTrue(add.isFinishing());
        IdentityDataModel saved = db.getIdentity(1);
        assertEquals("Work", saved.name);
        assertEquals("bob@example.com", saved.email);
        assertEquals("0123456789", saved.phone);
        assertEquals("York", saved.cityTown);
    }

    @Test
    public void validationRejectsMissingNameBadEmailAndBadPhone() {
        IdentityDetails add = Robolectric.buildActivity(IdentityDetails.class).setup().get();
        add.findViewById(R.id.relNextBtn).performClick();
        assertEquals("Name field is required.", text(add, R.id.name_clear));

        // Each rule is met in turn so the next error can appear: first a missing name, then an
        // address without an @, then a five-digit phone.
        type(add, R.id.etName, "Work");
        type(add, R.id.etemail, "not-an-email");
        add.findViewById(R.id.relNextBtn).performClick();
        assertEquals("Wrong email address.", text(add, R.id.email_clear));

        type(add, R.id.etemail, "bob@example.com");
        type(add, R.id.etPhone, "12345");
        add.findViewById(R.id.relNextBtn).performClick();
        assertEquals("Wrong phone number.", text(add, R.id.Phone_clear));

        // An empty email is allowed, but an eleven-digit phone still blocks the save: the screen
        // stays open and no row with id 1 exists.
        type(add, R.id.etemail, "");
        type(add, R.id.etPhone, "01234567890");
        add.findViewById(R.id.relNextBtn).performClick();
        assertFalse(add.isFinishing());
        assertNull(db.getIdentity(1));

        // Ten digits pass, so the save goes through as row 1.
        type(add, R.id.etPhone, "0123456789");
        add.findViewById(R.id.relNextBtn).performClick();
        assertTrue(add.isFinishing());
        assertEquals("0123456789", db.getIdentity(1).phone);
    }

    @Test
    public void viewShowsStoredIdentity() {
        int id = insertIdentity();
        ViewIdentityDetails view = Robolectric.buildActivity(ViewIdentityDetails.class, withId(ViewIdentityDetails.class, id)).setup().get();
        assertEquals("Home", text(view, R.id.etName));
        assertEquals("family", text(view, R.id.etFolder));
        assertEquals("Leeds", text(view, R.id.etCity));
        assertEquals("LS1", text(view, R.id.etPostCode));
        assertEquals("Mr", ((Spinner) view.findViewById(R.id.titleSpinner)).getSelectedItem());
        assertTrue(((Switch) view.findViewById(R.id.favourite)).isChecked());
        // The view screen is read-only, so its name field refuses focus.
        assertFalse(view.findViewById(R.id.etName).requestFocus());
        view.findViewById(R.id.btn_close).performClick();
        assertTrue(view.isFinishing());
    }

    @Test
    public void editSavesChangesToItsRow() {
        int id = insertIdentity();
        // The edit screen is prefilled from the row, including fields this test does not change.
        EditIdentityDetails edit = Robolectric.buildActivity(EditIdentityDetails.class, withId(EditIdentityDetails.class, id)).setup().get();
        assertEquals("Leeds", text(edit, R.id.etCity));
        assertEquals("ann@example.com", text(edit, R.id.etemail));
        type(edit, R.id.etName, "Home 2");
        type(edit, R.id.etCity, "York");
        ((Switch) edit.findViewById(R.id.favourite)).setChecked(false);
        edit.findViewById(R.id.relNextBtn).performClick();

        assertTrue(edit.isFinishing());
        IdentityDataModel saved = db.getIdentity(id);
        assertEquals("Home 2", saved.name);
        assertEquals("York", saved.cityTown);
        // Columns the edit left alone, postcode and title, keep their stored values after the
        // save.
        assertEquals("LS1", saved.postcode);
        assertEquals("Mr", saved.title);
        assertEquals("false", saved.fav);
    }
}
