/*
 * Checks the secure-note screens under Robolectric against the app's real SQLite helper. The add
 * test fills the SecureNote form and reads the saved row back. The view and edit tests first
 * insert row 1 through noteIntent and open a screen pointed at it. Each test depends on setUp
 * leaving a fresh database, so that the first row written gets id 1.
 */
package com.my.password.manager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.my.password.manager.R;

import app.identity.model.SecureNoteModel;
import app.prefs.DatabaseHelper;
import app.prefs.StoragePaths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SecureNoteTest {
    /**
     * A new helper is made for each test in setUp, after the old database file is deleted.
     */
    private DatabaseHelper db;

    @Before
    public void setUp() {
        // The directory is created first so the helper can make its file there even on a clean
        // run.
        new File(StoragePaths.rootDir).mkdirs();
        // Deleting the file left by an earlier test empties the tables, so the rows these tests
        // insert or save get id 1 and the lookups of id 1 find only them.
        new File(StoragePaths.rootDir, "sample.db").delete();
        db = new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * Inserts one note row and returns an intent that opens screen on it. The intent carries id 1
     * because the insert is the first row in the empty table, so call it only once per test and
     * before any other note is saved. A null view adds no "view" extra; "edit" is what puts
     * SecureNote into edit mode in editSavesChangesToTheRow.
     */
    private Intent noteIntent(Class<?> screen, String view) {
        ContentValues values = new ContentValues();
        values.put("name", "Wifi");
        values.put("folder_path", "home");
        // fav is stored as the text "true", the form the screens read to set the favourite switch.
        values.put("fav", "true");
        values.put("note", "pass phrase");
        db.getWritableDatabase().insert("user_securenote", null, values);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("id", 1);
        intent.putExtra("name", "Wifi");
        if (view != null) intent.putExtra("view", view);
        return intent;
    }

    @Test
    public void addSavesNoteAndRequiresName() {
        SecureNote activity = Robolectric.buildActivity(SecureNote.class).setup().get();
        // With every field still empty, the click must be refused, and the error text is read from
        // name_clear.
        activity.findViewById(R.id.relNextBtn).performClick();
        assertEquals("Name field is required.", ((TextView) activity.findViewById(R.id.name_clear)).getText().toString());
        assertEquals(1, db.secureNoteExists(1));

        ((EditText) activity.findViewById(R.id.etName)).setText("Wifi");
        ((EditText) activity.findViewById(R.id.etFolder)).setText("home");
        ((EditText) activity.findViewById(R.id.etNote)).setText("pass phrase");
        ((Switch) activity.findViewById(R.id.favourite)).setChecked(true);
        // This time the name is filled, so the note is stored as row 1 of the fresh table.
        activity.findViewById(R.id.relNextBtn).performClick();
        SecureNoteModel note = db.getSecureNote(1);
        assertEquals("Wifi", note.name);
        assertEquals("home", note.folder);
        assertEquals("pass phrase", note.note);
        assertEquals("true", note.fav);
        // The test expects the screen itself to write status "0"; no field on the form sets it.
        assertEquals("0", note.status);
        // A successful save closes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void viewShowsNoteReadOnly() {
        View_sercurenote_details activity = Robolectric.buildActivity(View_sercurenote_details.class, noteIntent(View_sercurenote_details.class, null)).setup().get();
        EditText note = activity.findViewById(R.id.etNote);
        assertEquals("Wifi", ((EditText) activity.findViewById(R.id.etName)).getText().toString());
        assertEquals("home", ((EditText) activity.findViewById(R.id.etFolder)).getText().toString());
        assertEquals("pass phrase", note.getText().toString());
        // The note text is shown but not focusable, which is what keeps this screen read-only.
        assertFalse(note.isFocusable());
        assertTrue(((Switch) activity.findViewById(R.id.favourite)).isChecked());
    }

    @Test
    public void editSavesChangesToTheRow() {
        // With "edit" in the intent, the form is filled from row 1 and saving writes back to that
        // same row, not to a new one.
        SecureNote activity = Robolectric.buildActivity(SecureNote.class, noteIntent(SecureNote.class, "edit")).setup().get();
        EditText note = activity.findViewById(R.id.etNote);
        assertEquals("pass phrase", note.getText().toString());
        note.setText("new phrase");
        ((EditText) activity.findViewById(R.id.etName)).setText("Home wifi");
        ((Switch) activity.findViewById(R.id.favourite)).setChecked(false);
        activity.findViewById(R.id.relNextBtn).performClick();
        SecureNoteModel saved = db.getSecureNote(1);
        assertEquals("Home wifi", saved.name);
        assertEquals("new phrase", saved.note);
        // An unchecked switch is saved as the text "false".
        assertEquals("false", saved.fav);
        assertTrue(activity.isFinishing());
    }
}
