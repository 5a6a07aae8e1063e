/*
 * Rebuilds the note list from user_securenote on every resume, adds one ad row, and registers
 * itself with VaultAdapter so row taps open showDialog. The add button starts the SecureNote
 * screen, then tries the AdMob interstitial kept in a static field of AdmobAdHelper: a loaded ad
 * may be shown and gets a listener, and otherwise a load begins for a later click. Edit opens the
 * same SecureNote screen as add, told apart only by its id, name and view extras.
 */
package app.card.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.password.manager.R;
import com.my.password.manager.activity.SecureNote;
import com.my.password.manager.activity.View_sercurenote_details;

import app.adapter.VaultAdapter;
import app.ads.AdmobAdHelper;
import app.identity.model.SecureNoteModel;
import app.prefs.AdBannerHelper;
import app.prefs.AutofillPrefs;
import app.prefs.DatabaseHelper;
import app.prefs.ModelHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The "Secure note" tab: lists the user_securenote rows, adds a note from the button and opens a
 * view/edit dialog from a row.
 */
public class SecureNoteListFragment extends Fragment implements View.OnClickListener, VaultAdapter.VaultClickListener {

    /**
     * Set in onCreateView and read by loadNotes and showDialog.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.fragment_secure_note, viewGroup, false);
        // Set once here, because the button belongs to this inflated view.
        rootView.findViewById(R.id.floating_add).setOnClickListener(this);
        return rootView;
    }

    /**
     * Reloads on every resume so notes added or edited in another activity show up on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadNotes();
    }

    public void loadNotes() {
        List<SecureNoteModel> notes = new ArrayList<>();
        // Closed after the cursor, once every row has been copied into a model.
        DatabaseHelper database = new DatabaseHelper(getActivity());
        Cursor cursor = database.getWritableDatabase().rawQuery("select id, name from user_securenote", null);
        // moveToNext starts before the first row, so an empty table simply skips the loop.
        while (cursor.moveToNext()) {
            SecureNoteModel note = new SecureNoteModel();
            note.id = cursor.getInt(0);
            note.name = cursor.getString(1);
            // viewType 1 marks a note row; the ad row uses 2.
            note.viewType = 1;
            notes.add(note);
        }
        cursor.close();
        database.close();

        // last row of the list is a native ad slot
        SecureNoteModel adRow = new SecureNoteModel();
        adRow.viewType = 2;
        // Always added, so even an empty table gives a one-row list.
        notes.add(adRow);

        RecyclerView recyclerView = rootView.findViewById(R.id.secureNoteRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        VaultAdapter adapter = new VaultAdapter(getContext(), notes);
        adapter.listener = this;
        // Row taps from VaultAdapter come back to showDialog here.
        recyclerView.setAdapter(adapter);
    }

    /**
     * Starts the add screen, then may show an AdMob interstitial; a failure in the ad path is
     * only logged.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.floating_add) {
            // The add screen starts before the ad code, so an ad failure cannot block it.
            startActivity(new Intent(getContext(), SecureNote.class));
            try {
                String adsPlatform = AutofillPrefs.getAdsPlatform();
                // Needs AdMob as the configured platform, checked for empty and then matched
                // case-insensitively, and a loaded noteItem for its interstitial id.
                if (!TextUtils.isEmpty(adsPlatform) && adsPlatform.equalsIgnoreCase("Admob") && ModelHolder.noteItem != null) {
                    AdmobAdHelper helper = new AdmobAdHelper(getContext());
                    // The interstitial is static in AdmobAdHelper, so this new helper sees an ad
                    // loaded on an earlier click.
                    if (helper.getInterstitialAd() != null && helper.getInterstitialAd().isLoaded()) {
                        // a loaded ad shows on roughly one click in five
                        if (new Random().nextInt(5) == 1) {
                            // nextInt(5) gives 0 to 4 and only 1 passes.
                            helper.getInterstitialAd().show();
                        }
                        // The listener is set whether or not the ad was shown, and it gets both
                        // this fragment and the helper.
                        helper.getInterstitialAd().setAdListener(new AdmobAdListener(this, helper));
                    } else {
                        // With no loaded ad a load starts, so an ad can only show on a later
                        // click.
                        helper.loadInterstitialAd(getContext(), ModelHolder.noteItem.interstitialId);
                    }
                }
            } catch (Exception e) {
                Log.e("InterstitialAdException", "showInterstitialAd: " + e.getMessage());
            }
        }
    }

    /**
     * The row dialog: view the note, edit it, or close. position is not used.
     */
    public void showDialog(int position, CharSequence name, int noteId) {
        String noteName = String.valueOf(name);
        // Inflated with no parent; the dialog supplies the window.
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.secure_note_custom_dialog, null, false);
        // The font is applied to the whole dialog view before the dialog is built and shown.
        new AdBannerHelper().applyFont(getContext(), dialogView);
        final AlertDialog dialog = new AlertDialog.Builder(getContext()).setView(dialogView).create();
        TextView title = dialogView.findViewById(R.id.name);
        title.setText(noteName);

        dialogView.findViewById(R.id.btn_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), View_sercurenote_details.class);
                // The note id and name go as the extras "id" and "name".
                intent.putExtra("id", noteId);
                intent.putExtra("name", noteName);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.btn_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SecureNote.class);
                intent.putExtra("id", noteId);
                intent.putExtra("name", noteName);
                // This "view" extra set to "edit" is what separates this intent from the add
                // button's, which has no extras.
                intent.putExtra("view", "edit");
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.buttonOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
