/*
 * Robolectric test that the identity list fragment lists the rows of user_identity plus an ad row.
 * The add button starts the add screen, and the per-row dialog's View and Edit buttons start
 * screens with that row's id. The list also reloads after the host resumes. Rows are inserted
 * straight into the table after the database file is deleted, so ids follow insertion order from
 * 1.
 */
package app.card.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.DatabaseHelper;
import app.prefs.StoragePaths;

import com.my.password.manager.R;
import com.my.password.manager.activity.EditIdentityDetails;
import com.my.password.manager.activity.IdentityDetails;
import com.my.password.manager.activity.ViewIdentityDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class IdentityListFragmentTest {

    /**
     * Inserts only the name column; every other identity column stays empty.
     */
    private static void addIdentity(DatabaseHelper db, String name) {
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        db.getWritableDatabase().insert("user_identity", null, cv);
    }

    private static void tapRow(RecyclerView list, int position) {
        // Measuring and laying out by hand makes the RecyclerView create its view holders, so a
        // row can be found and clicked without a real window.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.lin_item).performClick();
    }

    @Test
    public void tabListsIdentitiesAddsAndOpensViewAndEditFromTheRowDialog() {
        new File(StoragePaths.rootDir).mkdirs();
        new File(StoragePaths.rootDir, "sample.db").delete();
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        addIdentity(db, "Home");
        addIdentity(db, "Work");

        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        IdentityListFragment fragment = new IdentityListFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.identityRecyclerView);
        assertEquals(3, list.getAdapter().getItemCount()); // two identities and the ad row

        fragment.getView().findViewById(R.id.floating_add).performClick();
        assertEquals(IdentityDetails.class.getName(), shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());

        // Position 1 is the second inserted row, Work. The dialog's name and the id extra 2 must
        // both identify it.
        tapRow(list, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Work", ((TextView) dialog.findViewById(R.id.name)).getText().toString());
        dialog.findViewById(R.id.btn_view).performClick();
        Intent view = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(ViewIdentityDetails.class.getName(), view.getComponent().getClassName());
        assertEquals(2, view.getIntExtra("id", 0));
        // The View button also closes the dialog.
        assertFalse(dialog.isShowing());

        tapRow(list, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_edit).performClick();
        Intent edit = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(EditIdentityDetails.class.getName(), edit.getComponent().getClassName());
        // Edit on position 0 carries id 1, the Home row.
        assertEquals(1, edit.getIntExtra("id", 0));

        addIdentity(db, "Travel");
        host.pause().resume();
        // Idling lets the resumed fragment finish its reload before the count is read: three
        // identities and the ad row.
        shadowOf(Looper.getMainLooper()).idle();
        list = fragment.getView().findViewById(R.id.identityRecyclerView);
        assertEquals(4, list.getAdapter().getItemCount());
    }
}
