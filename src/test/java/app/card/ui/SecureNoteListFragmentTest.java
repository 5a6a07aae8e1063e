/*
 * Robolectric test for the secure note list fragment. Notes inserted straight into user_securenote
 * show with an ad slot. The add button starts the SecureNote screen. The row dialog's View starts
 * the details screen with the note's id and name, and Edit starts SecureNote in edit mode. A pause
 * and resume reloads the list.
 */
package app.card.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.my.password.manager.R;
import com.my.password.manager.activity.SecureNote;
import com.my.password.manager.activity.View_sercurenote_details;

import app.prefs.DatabaseHelper;
import app.prefs.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SecureNoteListFragmentTest {

    /**
     * Opens a helper for each insert and closes it afterwards.
     */
    private static void addNote(AppCompatActivity activity, String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        DatabaseHelper db = new DatabaseHelper(activity);
        db.getWritableDatabase().insert("user_securenote", null, values);
        db.close();
    }

    @Test
    public void tabListsNotesOpensAddViewEditAndReloads() {
        new File(StoragePaths.rootDir).mkdirs();
        // The file is deleted before any helper opens it, so the first note gets id 1.
        new File(StoragePaths.rootDir, "sample.db").delete();
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity activity = controller.get();
        addNote(activity, "Wifi");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SecureNoteListFragment()).commitNow();
        // Idling lets the fragment finish binding before the list is read.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.secureNoteRecyclerView);
        assertEquals(2, list.getAdapter().getItemCount()); // the note and the ad slot

        activity.findViewById(R.id.floating_add).performClick();
        assertEquals(SecureNote.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Measuring and laying out by hand creates the view holders needed to click row 0.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lin_item).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_view).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(View_sercurenote_details.class.getName(), view.getComponent().getClassName());
        assertEquals(1, view.getIntExtra("id", 0));
        assertEquals("Wifi", view.getStringExtra("name"));

        // The row is tapped again to get a new dialog for the Edit action.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lin_item).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_edit).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(SecureNote.class.getName(), edit.getComponent().getClassName());
        // The same SecureNote screen serves both adding and editing; the view extra set to edit,
        // plus the id, tells it which note to edit.
        assertEquals("edit", edit.getStringExtra("view"));
        assertEquals(1, edit.getIntExtra("id", 0));

        addNote(activity, "Bank");
        // After resume the list must show both notes and the ad slot.
        controller.pause().resume();
        list = activity.findViewById(R.id.secureNoteRecyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
