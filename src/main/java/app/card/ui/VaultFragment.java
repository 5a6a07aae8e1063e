/*
 * Lists the saved password entries from the local data table with a banner row at the end, and
 * offers an add button and a per-entry action dialog. loadCards rebuilds the list and adapter from
 * the database both when the view is created and on every resume, so changes made in other screens
 * show on return. Tapping add opens AddPassword, then may show or preload an interstitial through
 * the Admob or Appnext helpers, depending on the platform stored in AutofillPrefs. showCardDialog
 * wires each dialog button to a small listener holding the row id, text and dialog.
 */
package app.card.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.my.password.manager.R;
import com.my.password.manager.activity.AddPassword;

import app.adapter.AppAdapter;
import app.ads.AdmobAdHelper;
import app.ads.AppnextAdsManager;
import app.identity.model.MyVaultDataModel;
import app.prefs.AdBannerHelper;
import app.prefs.AutofillPrefs;
import app.prefs.DatabaseHelper;
import app.prefs.ModelHolder;
import app.listeners.AdLoadedListener;
import app.util.AdUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class VaultFragment extends Fragment implements View.OnClickListener, AppAdapter.AppClickListener {


    private View rootView;

    /**
     * Asks PackageManager for the package's info: a found package gives true and
     * NameNotFoundException gives false. The fragment must be attached, since its activity
     * supplies the PackageManager.
     */
    public static boolean isPackageInstalled(VaultFragment fragment, String packageName) {
        boolean installed;
        PackageManager packageManager = fragment.getActivity().getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            // This only reads the stack trace; nothing is logged.
            e.getStackTrace();
            installed = false;

            return installed;
        }
        return installed;
    }


    @Override
    public void onResume() {
        super.onResume();
        // onCreateView also loads, so the first display reads the table twice; later resumes
        // refresh the list after returning from another activity such as AddPassword.
        loadCards();
    }

    /**
     * Needs rootView set by onCreateView. Registering the add listener again replaces the earlier
     * one.
     */
    public void loadCards() {
        rootView.findViewById(R.id.floating_add).setOnClickListener(this);


        List<MyVaultDataModel> mDataArray = new ArrayList<>();
        FragmentActivity activity1 = getActivity();
        // Columns are read by name, so the table's column order does not matter.
        DatabaseHelper databaseHelper = new DatabaseHelper(activity1);
        // Reads every row of the data table; getWritableDatabase opens the database, creating it
        // if needed.
        Cursor rawQuery = databaseHelper.getWritableDatabase().rawQuery("select * from data", null);
        // moveToFirst is false on an empty table, so the loop is skipped and only the banner row
        // remains.
        if (rawQuery.moveToFirst()) {

            do {
                MyVaultDataModel myPasswordData = new MyVaultDataModel();
                // The id is read as a string and parsed, so a non-numeric id throws
                // NumberFormatException.
                myPasswordData.setId(Integer.parseInt(rawQuery.getString(rawQuery.getColumnIndexOrThrow("id"))));
                myPasswordData.setName(rawQuery.getString(rawQuery.getColumnIndexOrThrow("name")));
                myPasswordData.setUrl(rawQuery.getString(rawQuery.getColumnIndexOrThrow("url")));
                myPasswordData.setUsername(rawQuery.getString(rawQuery.getColumnIndexOrThrow("username")));
                myPasswordData.setPassword(rawQuery.getString(rawQuery.getColumnIndexOrThrow("password")));
                myPasswordData.setNote(rawQuery.getString(rawQuery.getColumnIndexOrThrow("note")));
                myPasswordData.setType(rawQuery.getString(rawQuery.getColumnIndexOrThrow("type")));
                myPasswordData.setOwnerId(rawQuery.getString(rawQuery.getColumnIndexOrThrow("owner_id")));
                myPasswordData.setStatus(rawQuery.getString(rawQuery.getColumnIndexOrThrow("status")));
                mDataArray.add(myPasswordData);

            } while (rawQuery.moveToNext());
        }
        // Every value has already been copied into the models, so closing here leaves the list
        // usable.
        rawQuery.close();
        databaseHelper.close();

        // last row of the list shows a banner
        MyVaultDataModel myBanner = new MyVaultDataModel();
        // Only the view type is set; the model's other fields stay at their defaults.
        myBanner.setViewType(2);
        mDataArray.add(myBanner);

        RecyclerView vaultRecyclerView = rootView.findViewById(R.id.myVaultRecyclerView);
        vaultRecyclerView.setHasFixedSize(true);
        Context context = getContext();
        // A fresh adapter built from the new list replaces the previous one on each load.
        AppAdapter appAdapter = new AppAdapter(context, mDataArray);
        vaultRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        appAdapter.notifyDataSetChanged();
        // Row taps come back to this fragment through AppAdapter.AppClickListener.
        appAdapter.setOnItemClickListener(this);
        vaultRecyclerView.setAdapter(appAdapter);

    }




    public void onClick(View view) {
        // The add screen starts before the ad logic, and the catch below logs and drops any
        // exception, so ad trouble never stops the add.
        if (view.getId() == R.id.floating_add) {
            startActivity(new Intent(getContext(), AddPassword.class));

            try{
                String adsPlatform = AutofillPrefs.getAdsPlatform();
                // A platform name matching neither branch does nothing.
                if(adsPlatform!=null  && !TextUtils.isEmpty(adsPlatform)){
                    if(adsPlatform.equalsIgnoreCase("Admob")){

                        // This path needs ModelHolder.noteItem for its interstitial id; without it
                        // no ad is shown or loaded.
                        if(ModelHolder.noteItem!=null) {
                            AdmobAdHelper helper = new AdmobAdHelper(getContext());
                            if(helper.getInterstitialAd()!=null) {
                                if (helper.getInterstitialAd().isLoaded()) {
                                    Random r = new Random();
                                    // nextInt(5) yields 0 to 4, so a loaded ad shows on about one
                                    // tap in five.
                                    int randomNumber = r.nextInt(5);
                                    if (randomNumber == 1) {
                                        helper.getInterstitialAd().show();
                                    }
                                    // The listener is set whether or not the ad showed; on close
                                    // it counts the ad and loads the next one.
                                    helper.getInterstitialAd().setAdListener(new AdmobAdListener(this, helper));
                                    return;
                                }
                            }
                            // Reached when no ad is loaded: starts a load so that a later tap can
                            // find one.
                            helper.loadInterstitialAd(getContext(), ModelHolder.noteItem.interstitialId);
                        }
                    }else if(adsPlatform.equalsIgnoreCase("Appnext")){
                        // The Appnext path mirrors the Admob one but depends on
                        // ModelHolder.profileItem and uses its interstitial id when loading.
                        if(ModelHolder.profileItem!=null) {
                            AppnextAdsManager appnextAdsManager = new AppnextAdsManager(getContext());
                            if (appnextAdsManager.getInterstitialAd() != null) {
                                if (appnextAdsManager.getInterstitialAd().isAdLoaded()) {
                                    // Same one-in-five chance as the Admob path; only an ad that
                                    // is actually shown is counted by AdUtils.onInterstitialShown.
                                    Random r = new Random();
                                    int randomNumber = r.nextInt(5);
                                    if (randomNumber == 1) {
                                        appnextAdsManager.getInterstitialAd().showAd();
                                        AdUtils.onInterstitialShown();
                                    }

                                    // The callbacks are set after a loaded ad is handled; the
                                    // closed callback reloads with profileItem's id, and errors go
                                    // to a handler that does nothing.
                                    appnextAdsManager.getInterstitialAd().setOnAdLoadedCallback(new AdLoadedListener(this));
                                    appnextAdsManager.getInterstitialAd().setOnAdClosedCallback(new AppnextClosedCallback(this, appnextAdsManager));
                                    appnextAdsManager.getInterstitialAd().setOnAdErrorCallback(new AppnextErrorCallback(this));
                                    return;
                                } else {
                                    // Both not-loaded cases hide the manager's progress dialog and
                                    // start a load.
                                    appnextAdsManager.hideProgressDialog();
                                    appnextAdsManager.loadInterstitialAd(getContext(), ModelHolder.profileItem.interstitialId);
                                }
                            } else {
                                appnextAdsManager.hideProgressDialog();
                                appnextAdsManager.loadInterstitialAd(getContext(), ModelHolder.profileItem.interstitialId);
                            }
                        }
                    }
                }
            }catch (Exception e){
                Log.e("InterstitialAdException", "showNativeAd: " + e.getMessage());
            }
        }
    }

    /**
     * Builds a per-row action dialog. cardViewPosition is accepted but not used here. The
     * CharSequence arguments go through String.valueOf, so a null turns into the text "null".
     */
    public void showCardDialog(int cardViewPosition, CharSequence name, int cardRowId, CharSequence username, CharSequence password, CharSequence domain) {
        String applicationName = String.valueOf(name);
        String userName = String.valueOf(username);
        String passwordText = String.valueOf(password);
        String domainName = String.valueOf(domain);
        ViewGroup contentView = rootView.findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.my_vault_custom_dialog, contentView, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        // The transparent window background lets the layout's own shape show in place of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final RelativeLayout relativeMain = dialogView.findViewById(R.id.reMain);

        AdBannerHelper adBannerHelper = new AdBannerHelper();
        // Applies the fonts to the dialog's views, as the fragment does for its own layout.
        adBannerHelper.applyFont(getActivity(), relativeMain);

        TextView textView = dialogView.findViewById(R.id.name);
        textView.setText(applicationName);
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        ImageView appLogo = dialogView.findViewById(R.id.img_appLogo);
        // The logo is fetched from an external logo service by domain at size 100, with the
        // launcher icon shown while it loads.
        Glide.with(getContext()).load(Uri.parse("http://logo.clearbit.com/" + domainName + "?size=100")).placeholder(getResources().getDrawable(R.mipmap.ic_launcher)).into(appLogo);

        // View, edit and remove get the row id, the copy buttons get the plain text, and each
        // receives the dialog. The launch listener gets no dialog.
        dialogView.findViewById(R.id.btn_view).setOnClickListener(new ViewVaultItemClickListener(this, cardRowId, dialog));
        dialogView.findViewById(R.id.btn_edit).setOnClickListener(new EditVaultItemClickListener(this, cardRowId, dialog));
        dialogView.findViewById(R.id.btn_username).setOnClickListener(new CopyUsernameClickListener(this, userName, dialog));
        dialogView.findViewById(R.id.btn_password).setOnClickListener(new CopyPasswordClickListener(this, passwordText, dialog));
        dialogView.findViewById(R.id.btn_remove).setOnClickListener(new DeleteVaultItemClickListener(this, cardRowId, dialog));
        dialogView.findViewById(R.id.btn_launch).setOnClickListener(new AppLaunchListener(this, applicationName, domainName));
        dialogView.findViewById(R.id.buttonOk).setOnClickListener(new DialogDismissListener(this, dialog));
        dialog.show();
    }

    /**
     * Static entry point for callers that hold only the fragment; like loadCards, it needs
     * rootView set.
     */
    public static void refresh(VaultFragment vaultFragment) { vaultFragment.loadCards(); }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // rootView must be set before loadCards, which finds all its views through it.
        rootView = layoutInflater.inflate(R.layout.fragment_my_vault, viewGroup, false);
        loadCards();

        return rootView;
    }


}
