/*
 * Backs a RecyclerView list that mixes vault entries with native ad slots, choosing each row's
 * layout from the MyVaultDataModel's viewType. onCreateViewHolder inflates an entry row for type 1
 * and an ad container for every other value, and onBindViewHolder fills whichever holder it gets.
 * Entry rows get a Glide-loaded logo, a title and a click handler. Ad rows ask one of three ad
 * helpers, chosen by the stored platform string, to load a native ad. Clicks go to the listener
 * from setOnItemClickListener, cast to VaultFragment, along with the entry's id, username,
 * password and url.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.logging.Logger;
import com.bumptech.glide.Glide;
import app.util.AdUtils;
import app.ads.AdmobAdHelper;
import app.ads.AppnextAdsManager;
import app.ads.FacebookAdsManager;
import app.card.ui.VaultFragment;
import app.identity.model.MyVaultDataModel;
import app.ads.listener.AdLoadListener;
import app.prefs.AutofillPrefs;
import app.prefs.ModelHolder;

import app.prefs.AdBannerHelper;

import com.my.password.manager.R;

import java.util.List;

public class AppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stored by reference from the constructor, so changes the caller makes to this list show up
     * here once the adapter is notified; each element's viewType decides its row kind.
     */
    public List<MyVaultDataModel> items;
    /**
     * Stays null until setOnItemClickListener is called, and while it is null, row clicks do
     * nothing.
     */
    public AppClickListener listener;
    /**
     * Used for Glide, the online check, ad loading and fonts; AppHolder reads it from the
     * enclosing adapter, so the constructor must set it before any holder is created.
     */
    public Context context;

    public interface AppClickListener {
    }

    public void setOnItemClickListener(AppClickListener l) {
        listener = l;
    }

    public AppAdapter(Context mContext, List<MyVaultDataModel> mItems) {
        this.context = mContext;
        this.items = mItems;
    }

    @Override
    public int getItemViewType(int position) {
        // Passes the model's viewType through unchanged; onCreateViewHolder treats 1 as an entry
        // row and any other value, such as 0 or 2, as an ad slot.
        return items.get(position).viewType;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so RecyclerView never calls getItemViewType or
        // onBindViewHolder, which index the list directly.
        return items != null ? items.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself while still
        // applying the parent's layout params.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_my_vault, parent, false);
            return new AppHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ads_item, parent, false);
            return new AppAdHolder(view);
        }


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // View type 1 is an app entry row; any other type is a native ad slot
        if (holder.getItemViewType() == 1) {
            // The cast holds because onCreateViewHolder builds an AppHolder for exactly view type
            // 1 and nothing else.
            AppHolder appHolder = (AppHolder) holder;
            // Load the site logo for the entry's URL, with the launcher icon as fallback image
            Glide.with(context).load(Uri.parse(Logger.newBuilder("https://logo.clearbit.com/").append(items.get(position).url).append("?size=100").toString()))
                    .placeholder(R.mipmap.ic_launcher)
                    .into(appHolder.logo);
            // The title shown here is read back in the click handler and passed on as the entry's
            // display name.
            appHolder.title.setText(items.get(position).name);
            // Each bind sets a new listener, replacing the one from whatever row this recycled
            // holder showed before; it keeps the position from this bind.
            appHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With a listener set, it is cast to VaultFragment and given the position, the
                    // displayed title and the entry's id, username, password and url.
                    if (listener != null) {
                        ((VaultFragment) listener).showCardDialog(position, appHolder.title.getText(), items.get(position).id
                                , items.get(position).username, items.get(position).password, items.get(position).url);
                    }
                }
            });
        } else {
            // Any view type other than 1 was created as an AppAdHolder, so this cast matches
            // onCreateViewHolder.
            final AppAdHolder adHolder = (AppAdHolder) holder;
            // When offline the container keeps the visibility left from its last use.
            if (AdUtils.isOnline(context)) {
                // Any exception thrown while choosing or starting a load is caught and passed to
                // Logger.logException, which leaves the container's visibility as it was.
                try {
                    // The platform name is matched case-insensitively, so "admob" and "ADMOB" pick
                    // the same branch; a null, empty or unmatched value starts no load.
                    String adsPlatform = AutofillPrefs.getAdsPlatform();
                    if (adsPlatform != null && !TextUtils.isEmpty(adsPlatform)) {
                        // Each branch also needs its ModelHolder entry to be non-null, because it
                        // supplies nativePlacementId: Admob reads noteItem, Facebook fileItem and
                        // Appnext profileItem.
                        if (adsPlatform.equalsIgnoreCase("Admob") && ModelHolder.noteItem != null) {
                            // A new helper is built on every bind, and its callbacks set the
                            // container GONE on a load error and VISIBLE once the ad arrives.
                            new AdmobAdHelper(context).loadNativeAd(context, ModelHolder.noteItem.nativePlacementId, adHolder.adContainer,false, new AdLoadListener() {
                                @Override
                                public void onLoadError(String errorCode) {
                                    Logger.logError("onLoadError: ", errorCode, "errorCode---->");
                                    adHolder.adContainer.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAdLoaded() {
                                    adHolder.adContainer.setVisibility(View.VISIBLE);
                                }
                            });
                        } else if (adsPlatform.equalsIgnoreCase("Facebook") && ModelHolder.fileItem != null) {
                            new FacebookAdsManager(context).loadNativeAd(context, ModelHolder.fileItem.nativePlacementId, adHolder.adContainer,false, new AdLoadListener() {
                                @Override
                                public void onLoadError(String errorCode) {
                                    Logger.logError("onLoadError: ", errorCode, "errorCode---->");
                                    adHolder.adContainer.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAdLoaded() {
                                    adHolder.adContainer.setVisibility(View.VISIBLE);
                                }
                            });

                        } else if (adsPlatform.equalsIgnoreCase("Appnext") && ModelHolder.profileItem != null) {
                            new AppnextAdsManager(context).loadNativeAd(context, ModelHolder.profileItem.nativePlacementId, adHolder.adContainer,false, new AdLoadListener() {
                                @Override
                                public void onLoadError(String errorCode) {
                                    Logger.logError("onLoadError: ", errorCode, "errorCode---->");
                                    adHolder.adContainer.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAdLoaded() {
                                    adHolder.adContainer.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    Logger.logException(e, Logger.newBuilder("showNativeAd: "), "NativeAdException");
                }
            }
        }
    }

    /**
     * The constructor runs once per inflated row, so the font styling and view lookups are reused
     * when the holder is later rebound to other positions.
     */
    public class AppHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView logo;
        public LinearLayout itemLayout;

        public AppHolder(View view) {
            super(view);
            RelativeLayout reMain = view.findViewById(R.id.reMain);
            AdBannerHelper adBannerHelper = new AdBannerHelper();
            // Apply the custom font to every child of the row layout
            try {
                String fontPath = "fonts/ProximaNovaSoft-Medium.otf";
                // reMain is typed as a RelativeLayout, so when it is found, the helper styles each
                // direct child; if the lookup returns null, both instanceof checks fail and
                // styling is skipped.
                if (reMain instanceof ViewGroup) {
                    ViewGroup container = reMain;
                    for (int i = 0; i < container.getChildCount(); i++) {
                        View child = container.getChildAt(i);
                        adBannerHelper.applyFont(context, child);
                    }
                } else if ((Object) reMain instanceof TextView) {
                    ((TextView) (Object) reMain).setTypeface(Typeface.createFromAsset(context.getAssets(), fontPath));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // These lookups still run if the font step threw, because that failure only prints a
            // stack trace.
            itemLayout = view.findViewById(R.id.lin_item);
            title = view.findViewById(R.id.txt_name);
            ImageView editMenu = view.findViewById(R.id.editMenu);
            logo = view.findViewById(R.id.img_appImage);
            // Reapplies the title's current typeface with NORMAL style, which drops any bold or
            // italic that the layout or font helper left on it.
            title.setTypeface(title.getTypeface(), Typeface.NORMAL);
        }
    }

    /**
     * Holds the ad slot container that the ad helpers fill and the load callbacks show or hide.
     */
    public class AppAdHolder extends RecyclerView.ViewHolder {
        public RelativeLayout adContainer;

        public AppAdHolder(View view) {
            super(view);
            adContainer = view.findViewById(R.id.frameNativeAdContainer);
        }
    }
}
