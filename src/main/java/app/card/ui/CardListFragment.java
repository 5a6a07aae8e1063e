/*
 * Rebuilds the card list from user_cards each time the fragment resumes, adds one ad row at the
 * end, and sends both kinds of row tap into one shared dialog. The add button opens a two-item
 * chooser. It also tries the Appnext interstitial that a static field in AppnextAdsManager keeps
 * across screens: a loaded ad is shown at random, and otherwise a load starts for a later click.
 * The static frontImage and backImage fields carry the tapped card's photos to other screens, so
 * showCardDialog sets them before view or edit opens.
 */
package app.card.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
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
import com.my.password.manager.activity.CardDetails;
import com.my.password.manager.activity.CardReaderActivity;

import app.adapter.AdapterItemHelper;
import app.ads.AppnextAdsManager;
import app.identity.model.CardDataModel;
import app.listeners.AdLoadedListener;
import app.prefs.AutofillPrefs;
import app.prefs.DatabaseHelper;
import app.prefs.ModelHolder;
import app.util.AdUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The "Card" tab: lists the stored cards, adds one by hand or by scanning, and opens a row's
 * view / edit / remove dialog.
 */
public class CardListFragment extends Fragment implements View.OnClickListener,
        AdapterItemHelper.CardActionListener, AdapterItemHelper.CardSelectListener {

    /**
     * Photos of the card tapped last, read by ViewCardDetails and EditCardDetails.
     */
    public static byte[] frontImage, backImage;

    /**
     * Set in onCreateView and read by loadCards, so a reload before the view exists would fail.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.fragment_card_list, viewGroup, false);
        rootView.findViewById(R.id.floating_add).setOnClickListener(this);
        return rootView;
    }

    /**
     * Reloads on every resume so cards added, edited or deleted in another activity show up.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadCards();
    }

    public void loadCards() {
        List<CardDataModel> cards = new ArrayList<>();
        // Every call reads all rows, and columns are read by position, so indexes 0 to 5 must
        // follow the order of the select list.
        Cursor cursor = new DatabaseHelper(getActivity()).getWritableDatabase().rawQuery(
                "select id, name, card_holder_name, car_front_image, car_back_image, card_type from user_cards", null);
        while (cursor.moveToNext()) {
            CardDataModel card = new CardDataModel();
            card.id = cursor.getInt(0);
            card.name = cursor.getString(1);
            card.cardHolderName = cursor.getString(2);
            card.cardFrontImage = cursor.getBlob(3);
            card.cardBackImage = cursor.getBlob(4);
            card.cardType = cursor.getInt(5);
            // viewType 1 marks a card row, which the adapter tells apart from the ad row of type
            // 2.
            card.viewType = 1;
            cards.add(card);
        }
        cursor.close();

        // last row of the list shows an ad
        CardDataModel adRow = new CardDataModel();
        // Added even when the table is empty, so the list always has at least this row.
        adRow.viewType = 2;
        cards.add(adRow);

        RecyclerView recyclerView = rootView.findViewById(R.id.cardRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // Each load replaces the previous adapter with a new one over the fresh list.
        AdapterItemHelper adapter = new AdapterItemHelper(getContext(), cards);
        // The fragment is registered for both adapter callbacks it implements, so image rows and
        // text rows both reach it.
        adapter.cardListener = this;
        adapter.textRowListener = this;
        recyclerView.setAdapter(adapter);
    }

    /**
     * The add button asks whether to type the card or scan it, then may show an interstitial.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.floating_add) {
            new AlertDialog.Builder(getContext())
                    .setItems(new String[]{"Add card", "Scan card"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Item 0 opens CardDetails to type a card; item 1 opens
                            // CardReaderActivity to scan one.
                            startActivity(new Intent(getContext(), which == 0 ? CardDetails.class : CardReaderActivity.class));
                        }
                    })
                    .show();

            // Runs right after the chooser appears, not after a choice. Any exception is only
            // logged, so the chooser still works.
            try {
                String adsPlatform = AutofillPrefs.getAdsPlatform();
                // Needs Appnext as the configured platform, matched case-insensitively, and a
                // loaded profileItem, whose interstitialId is used for the load.
                if ("Appnext".equalsIgnoreCase(adsPlatform) && ModelHolder.profileItem != null) {
                    AppnextAdsManager appnextAdsManager = new AppnextAdsManager(getContext());
                    // The interstitial is static in AppnextAdsManager, so this new manager still
                    // sees an ad loaded on an earlier click.
                    if (appnextAdsManager.getInterstitialAd() != null && appnextAdsManager.getInterstitialAd().isAdLoaded()) {
                        // A loaded ad is shown on roughly one click in five.
                        if (new Random().nextInt(5) == 1) {
                            // nextInt(5) gives 0 to 4 and only 1 passes.
                            appnextAdsManager.getInterstitialAd().showAd();
                            AdUtils.onInterstitialShown();
                        }
                        // These callbacks are set on the loaded ad whether or not it was shown on
                        // this click, and each gets this fragment.
                        appnextAdsManager.getInterstitialAd().setOnAdLoadedCallback(new AdLoadedListener(this));
                        appnextAdsManager.getInterstitialAd().setOnAdClosedCallback(new AppnextClosedCallback(this, appnextAdsManager));
                        appnextAdsManager.getInterstitialAd().setOnAdErrorCallback(new AppnextErrorCallback(this));
                    } else {
                        // With no loaded ad, any progress dialog is hidden and a load begins, so
                        // the ad can only appear on a later click.
                        appnextAdsManager.hideProgressDialog();
                        appnextAdsManager.loadInterstitialAd(getContext(), ModelHolder.profileItem.interstitialId);
                    }
                }
            } catch (Exception e) {
                Log.e("InterstitialAdException", "showInterstitialAd: " + e.getMessage());
            }
        }
    }

    /**
     * Row of the image list: keeps the card's photos for the view and edit screens.
     */
    public void showCardDialog(int cardViewPosition, CharSequence name, CardDataModel item) {
        // Set before the dialog opens so the view and edit screens read this card's photos.
        frontImage = item.cardFrontImage;
        backImage = item.cardBackImage;
        showDialog(name, item.id, item.cardType);
    }

    /**
     * Row of the text list: the card is shown drawn.
     */
    public void showTextRowDialog(int cardViewPosition, CharSequence name, int cardRowId) {
        // Text rows carry no stored type, so 1 is passed, and frontImage and backImage keep
        // whatever the last image row set.
        showDialog(name, cardRowId, 1);
    }

    private void showDialog(CharSequence name, final int cardRowId, int cardType) {
        String cardName = String.valueOf(name);
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.card_list_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(getContext()).setView(dialogView).create();
        ((TextView) dialogView.findViewById(R.id.name)).setText(cardName);
        // View and edit both get the row id, name, type and dialog, so they can open their screen
        // and close the dialog.
        dialogView.findViewById(R.id.btn_view).setOnClickListener(new ViewCardClickListener(this, cardRowId, cardName, cardType, dialog));
        dialogView.findViewById(R.id.btn_edit).setOnClickListener(new EditCardClickListener(this, cardRowId, cardName, cardType, dialog));
        dialogView.findViewById(R.id.btn_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes without asking for confirmation, then rebuilds the list from the table
                // so the row disappears.
                new DatabaseHelper(getContext()).deleteCard(cardRowId);
                dialog.dismiss();
                loadCards();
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
