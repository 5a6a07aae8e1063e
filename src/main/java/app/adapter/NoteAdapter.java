/*
 * Backs a RecyclerView list of IdentityDataModel items mixed with native ad slots, picking each
 * row's layout from the item's viewType. Type 1 rows use the secure note row layout and show only
 * a name. Clicks on them go to the listener, cast to IdentityListFragment, with the position,
 * shown title and item id. Every other type gets the shared ad layout, which is filled by the ad
 * helper that matches the stored platform string, using a placement id held in ModelHolder. The
 * listener has no setter here, so callers assign the public field directly, and clicks are ignored
 * until they do.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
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
import app.util.AdUtils;
import app.ads.AdmobAdHelper;
import app.ads.AppnextAdsManager;
import app.ads.FacebookAdsManager;
import app.card.ui.IdentityListFragment;
import app.identity.model.IdentityDataModel;
import app.ads.listener.AdLoadListener;
import app.prefs.AutofillPrefs;
import app.prefs.ModelHolder;

import app.prefs.AdBannerHelper;

import com.my.password.manager.R;

import java.util.List;

public class NoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference from the constructor; a null list yields zero rows, and each item's
     * viewType selects note row or ad slot.
     */
    public List<IdentityDataModel> items;
    public Context context;
    /**
     * Assigned directly by callers; while it is null, the row click handler does nothing.
     */
    public NoteClickListener listener;

    public interface NoteClickListener {
    }

    public NoteAdapter(Context context, List<IdentityDataModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the item's viewType as is; only the value 1 gets a note row, and anything else
        // becomes an ad slot.
        return items.get(position).viewType;
    }

    @Override
    public int getItemCount() {
        // Reporting zero rows for a null list keeps RecyclerView from calling the methods that
        // index the list.
        return items != null ? items.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is used for layout params only, with attachToRoot false, so RecyclerView
        // attaches the view itself.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_my_secure_note, parent, false);
            return new NoteHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ads_item, parent, false);
            return new NoteAdHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // View type 1 is a note row; any other type is a native ad slot
        if (holder.getItemViewType() == 1) {
            // The cast holds because view type 1 is always created as a NoteHolder.
            NoteHolder identityHolder = (NoteHolder) holder;
            identityHolder.title.setText(items.get(position).name);
            // Rebinding replaces the listener that this holder had for its previous row, and the
            // new one keeps this bind's position.
            identityHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is cast to IdentityListFragment and given the position, the
                    // displayed title and the item's id.
                    if (listener != null) {
                        ((IdentityListFragment) listener).showIdentityDialog(position, identityHolder.title.getText(), items.get(position).id);
                    }
                }
            });
        } else {
            final NoteAdHolder adHolder = (NoteAdHolder) holder;
            // While offline, no load starts, so a recycled container keeps whatever visibility its
            // previous ad left.
            if (AdUtils.isOnline(context)) {
                try {
                    // Any exception from reading the platform or starting a load is caught below
                    // and logged, without changing the container.
                    String adsPlatform = AutofillPrefs.getAdsPlatform();
                    if (adsPlatform != null && !TextUtils.isEmpty(adsPlatform)) {
                        // The case-insensitive match picks one helper, and it runs only if its
                        // ModelHolder entry exists: Admob uses noteItem, Facebook fileItem and
                        // Appnext profileItem.
                        if (adsPlatform.equalsIgnoreCase("Admob") && ModelHolder.noteItem != null) {
                            // The load callbacks hide the container on error and show it once the
                            // ad is loaded.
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
                            new FacebookAdsManager(context).loadNativeAd(context, ModelHolder.fileItem.nativePlacementId, adHolder.adContainer,false,new AdLoadListener() {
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
                            new AppnextAdsManager(context).loadNativeAd(context, ModelHolder.profileItem.nativePlacementId, adHolder.adContainer,false,new AdLoadListener() {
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
                    // Only logs the failure, so the slot stays as it was before this bind.
                    Logger.logException(e, Logger.newBuilder("showNativeAd: "), "NativeAdException");
                }
            }
        }
    }

    /**
     * Font and style work happens once per inflated view, not on every bind.
     */
    public class NoteHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public LinearLayout itemLayout;

        public NoteHolder(View view) {
            super(view);
            RelativeLayout reMain = view.findViewById(R.id.reMain);
            AdBannerHelper adBannerHelper = new AdBannerHelper();
            // Passes the whole reMain layout to the font helper in one call, where AppAdapter
            // loops over its children.
            adBannerHelper.applyFont(context, reMain);
            title = view.findViewById(R.id.txt_name);
            itemLayout = view.findViewById(R.id.lin_item);
            ImageView editMenu = view.findViewById(R.id.editMenu);
            // Reapplies the current typeface with NORMAL style, clearing any bold or italic on the
            // title.
            title.setTypeface(title.getTypeface(), Typeface.NORMAL);
        }
    }

    /**
     * Holds the ad layout's container that the ad helpers fill and the callbacks toggle.
     */
    public class NoteAdHolder extends RecyclerView.ViewHolder {
        public RelativeLayout adContainer;

        public NoteAdHolder(View view) {
            super(view);
            adContainer = view.findViewById(R.id.frameNativeAdContainer);
        }
    }
}
