/*
 * Robolectric tests for the vault list fragment over one stored login. setUp empties the database,
 * stores the login through addData, attaches the fragment and idles the looper so the list is
 * bound. openRowDialog lays the list out, taps row 0 and returns the newest dialog. The tests
 * cover the row dialog's View, Edit and add navigation, its font, and its copy, launch and remove
 * actions.
 */
package app.card.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.identity.model.DataModel;
import app.prefs.DatabaseHelper;
import app.prefs.StoragePaths;

import com.my.password.manager.R;
import com.my.password.manager.activity.AddPassword;
import com.my.password.manager.activity.EditMyVaultItem;
import com.my.password.manager.activity.ViewMyVaultItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VaultFragmentTest {
    private AppCompatActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        new File(StoragePaths.rootDir).mkdirs();
        // Deleting the file first makes the stored login id 1 in every test.
        new File(StoragePaths.rootDir, "sample.db").delete();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DataModel login = new DataModel();
        login.name = "Mail";
        login.url = "mail.example.com";
        login.username = "ann";
        login.phone = "5551234567";
        login.email = "ann@example.com";
        login.password = "s3cret";
        new DatabaseHelper(activity).addData(login);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new VaultFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        list = activity.findViewById(R.id.myVaultRecyclerView);
    }

    private Dialog openRowDialog() {
        list.measure(0, 0);
        // Laying the list out by hand creates the view holder for row 0 so it can be clicked.
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lin_item).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void listsLoginsAndOpensScreensFromTheRowDialog() {
        assertEquals(2, list.getAdapter().getItemCount()); // the login and the banner row
        Dialog dialog = openRowDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Mail", ((android.widget.TextView) dialog.findViewById(R.id.name)).getText().toString());

        dialog.findViewById(R.id.btn_view).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewMyVaultItem.class.getName(), view.getComponent().getClassName());
        // The single stored login is row 0, with id 1.
        assertEquals(1, view.getIntExtra("id", 0));
        // The View button also dismisses the dialog.
        assertTrue(!dialog.isShowing());

        openRowDialog().findViewById(R.id.btn_edit).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditMyVaultItem.class.getName(), edit.getComponent().getClassName());
        assertEquals(1, edit.getIntExtra("id", 0));

        activity.findViewById(R.id.floating_add).performClick();
        assertEquals(AddPassword.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rowDialogTakesTheAppFont() {
        // The View button's first child is its label. The dialog must give it the font loaded from
        // the app's assets.
        TextView label = (TextView) ((ViewGroup) openRowDialog().findViewById(R.id.btn_view)).getChildAt(0);
        assertEquals(Typeface.createFromAsset(activity.getAssets(), "fonts/ProximaNovaSoft-Medium.otf"), label.getTypeface());
    }

    @Test
    public void rowDialogCopiesLaunchesAndRemoves() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // A new dialog is opened for each action, so every check starts from a freshly shown
        // dialog.
        openRowDialog().findViewById(R.id.btn_username).performClick();
        assertEquals("ann", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        openRowDialog().findViewById(R.id.btn_password).performClick();
        assertEquals("s3cret", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        openRowDialog().findViewById(R.id.btn_launch).performClick();
        Intent launch = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, launch.getAction());
        assertEquals("http://mail.example.com", launch.getDataString());

        // After launch, the newest dialog has an OK button, which must close it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.buttonOk).performClick();
        assertTrue(!dialog.isShowing());

        openRowDialog().findViewById(R.id.btn_remove).performClick();
        // Remove deletes the row, so getLogin returns null and the list keeps only the banner row.
        assertNull(new DatabaseHelper(activity).getLogin(1));
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
