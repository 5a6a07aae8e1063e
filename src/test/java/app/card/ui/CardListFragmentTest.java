/*
 * Robolectric tests for the card list fragment, hosted in a plain activity and backed by a
 * database file that is deleted first, so the first stored card gets id 1 as the assertions
 * expect. openCardTab resets the store, adds one card and attaches the fragment. row idles the
 * main looper before looking up a view holder. One test checks that a row still binds after the
 * image mode flag flips. The other walks the row dialog's View and Remove actions, the reload on
 * resume, and the add button's choice list.
 */
package app.card.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.my.password.manager.R;
import com.my.password.manager.activity.CardReaderActivity;
import com.my.password.manager.activity.ViewCardDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.adapter.AdapterItemHelper;
import app.identity.model.CardDataModel;
import app.prefs.DatabaseHelper;
import app.prefs.StoragePaths;

@RunWith(RobolectricTestRunner.class)
public class CardListFragmentTest {

    /**
     * Gives each card one-byte front and back images, so the View step can compare the static
     * frontImage the fragment keeps.
     */
    private static void addCard(DatabaseHelper db, String holder, int cardType) {
        CardDataModel card = new CardDataModel();
        card.name = "Card";
        card.cardHolderName = holder;
        card.cardFrontImage = new byte[]{1};
        card.cardBackImage = new byte[]{2};
        card.cardType = cardType;
        db.addCard(card);
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Idling runs the posted layout pass; without it, findViewHolderForAdapterPosition can
        // return null for a row that is not laid out yet.
        shadowOf(getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position);
    }

    private DatabaseHelper db;
    private ActivityController<AppCompatActivity> controller;

    private CardListFragment openCardTab() {
        new File(StoragePaths.rootDir).mkdirs();
        // Deleting the file before the helper opens it gives each test an empty store.
        new File(StoragePaths.rootDir, "sample.db").delete();
        db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        addCard(db, "ANN LEE", 0);
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        CardListFragment fragment = new CardListFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void rowsMadeUnderTheOtherImageModeStillBind() {
        RecyclerView list = openCardTab().getView().findViewById(R.id.cardRecyclerView);
        // Binds row 0 under the current image mode first, so the rebind after notifyDataSetChanged
        // works on a holder made under the other mode.
        row(list, 0);
        AdapterItemHelper.showImages = false;
        list.getAdapter().notifyDataSetChanged();
        assertEquals("ANN LEE", ((AdapterItemHelper.CardViewHolder) row(list, 0)).title.getText().toString());
    }

    @Test
    public void cardTabListsCardsAndOpensAddViewAndRemove() {
        CardListFragment fragment = openCardTab();
        AppCompatActivity activity = controller.get();
        RecyclerView list = fragment.getView().findViewById(R.id.cardRecyclerView);
        assertEquals(2, list.getAdapter().getItemCount()); // the card and the ad row

        // a row opens its dialog; View opens the scanned card with its photos
        ((AdapterItemHelper.CardViewHolder) row(list, 0)).container.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_view).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewCardDetails.class.getName(), view.getComponent().getClassName());
        // The card's id is 1 because the store was emptied. cameraCardImage is read with a default
        // of 1, so a missing extra fails the check for 0.
        assertEquals(1, view.getIntExtra("id", -1));
        assertEquals(0, view.getIntExtra("cameraCardImage", 1));
        assertArrayEquals(new byte[]{1}, CardListFragment.frontImage);

        // shown again, the list reloads
        addCard(db, "BOB RAY", 1);
        // Pausing and resuming the host makes the fragment reload, which should now list two cards
        // plus the ad row.
        controller.pause().resume();
        list = fragment.getView().findViewById(R.id.cardRecyclerView);
        assertEquals(3, list.getAdapter().getItemCount());

        ((AdapterItemHelper.CardViewHolder) row(list, 0)).container.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_remove).performClick();
        // cardExists returns 1 once card 1 is gone, as FoundationsTest also shows after
        // deleteCard. The count drops back to one card and the ad row.
        assertEquals(1, db.cardExists(1));
        assertEquals(2, list.getAdapter().getItemCount());

        // the add button offers typing the card or scanning it
        fragment.getView().findViewById(R.id.floating_add).performClick();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicks the second choice, position 1, which must start the card reader.
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        assertEquals(CardReaderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
