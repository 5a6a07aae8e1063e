/*
 * Reads each identity row's id and name, adds one ad row, and gives the list to a NoteAdapter that
 * has this fragment as its listener. The list is rebuilt on every resume. rootView, set in
 * onCreateView, is shared by loading and by the dialog, so onCreateView must run first. The
 * dialog's view and edit buttons both go through openIdentity, which closes the dialog and starts
 * the chosen screen with the row id as the int extra "id".
 */
package app.card.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.password.manager.R;
import com.my.password.manager.activity.EditIdentityDetails;
import com.my.password.manager.activity.IdentityDetails;
import com.my.password.manager.activity.ViewIdentityDetails;

import app.adapter.NoteAdapter;
import app.identity.model.IdentityDataModel;
import app.prefs.AdBannerHelper;
import app.prefs.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The Identity tab: lists user_identity, opens IdentityDetails from the add button, and offers
 * view and edit for a tapped row.
 */
public class IdentityListFragment extends Fragment implements View.OnClickListener, NoteAdapter.NoteClickListener {

    /**
     * Set in onCreateView and read by both loadIdentities and showIdentityDialog.
     */
    private View rootView;

    /**
     * Reloads on every resume so identities added or edited in another activity show up when the
     * user returns here.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadIdentities();
    }

    public void loadIdentities() {
        // The add button's listener is set again on each load, and each time it replaces the
        // earlier one.
        rootView.findViewById(R.id.floating_add).setOnClickListener(this);

        List<IdentityDataModel> identities = new ArrayList<>();
        Cursor cursor = new DatabaseHelper(getActivity()).getWritableDatabase().rawQuery("select id, name from user_identity", null);
        // moveToFirst guards an empty table, where the do-while would otherwise read a row that
        // does not exist.
        if (cursor.moveToFirst()) {
            do {
                IdentityDataModel identity = new IdentityDataModel();
                identity.id = cursor.getInt(0);
                identity.name = cursor.getString(1);
                // viewType 1 marks an identity row; the ad row added after the loop uses 2.
                identity.viewType = 1;
                identities.add(identity);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // last row of the list shows a native ad
        IdentityDataModel adRow = new IdentityDataModel();
        adRow.viewType = 2;
        // Added even when there are no identities, so the list always has at least one row.
        identities.add(adRow);

        RecyclerView recyclerView = rootView.findViewById(R.id.identityRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        NoteAdapter adapter = new NoteAdapter(getContext(), identities);
        // Row clicks from NoteAdapter come back to this fragment.
        adapter.listener = this;
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.floating_add) {
            startActivity(new Intent(getContext(), IdentityDetails.class));
        }
    }

    /**
     * Row dialog: view or edit the identity with the given row id.
     */
    public void showIdentityDialog(int position, CharSequence name, int id) {
        // Inflated against rootView for layout parameters but not attached to it; the dialog holds
        // the view.
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.identity_custom_dialog, (ViewGroup) rootView, false);
        final AlertDialog dialog = new AlertDialog.Builder(getContext()).setView(dialogView).create();
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        new AdBannerHelper().applyFont(getActivity(), dialogView.findViewById(R.id.reMain));

        TextView title = dialogView.findViewById(R.id.name);
        title.setText(String.valueOf(name));
        // Passing the current typeface keeps its family and only adds bold.
        title.setTypeface(title.getTypeface(), Typeface.BOLD);

        // View and edit differ only in the target activity; both capture the row id for the
        // intent.
        dialogView.findViewById(R.id.btn_view).setOnClickListener(v -> openIdentity(ViewIdentityDetails.class, id, dialog));
        dialogView.findViewById(R.id.btn_edit).setOnClickListener(v -> openIdentity(EditIdentityDetails.class, id, dialog));
        dialogView.findViewById(R.id.buttonOk).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    private void openIdentity(Class<?> screen, int id, AlertDialog dialog) {
        // The dialog is closed before the screen starts so it is gone when the user returns.
        dialog.dismiss();
        startActivity(new Intent(getContext(), screen).putExtra("id", id));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Only inflates here; the listeners and data are wired in onResume through loadIdentities.
        rootView = layoutInflater.inflate(R.layout.fragment_identity_list, viewGroup, false);
        return rootView;
    }
}
