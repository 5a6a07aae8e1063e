/*
 * Backs a RecyclerView list of SecureNoteModel items mixed with native ad slots, choosing each
 * row's layout from the item's viewType. Type 1 rows reuse the vault row layout but fill only the
 * title. Their clicks go to the listener, cast to SecureNoteListFragment, with the position, shown
 * title and item id. Every other type gets the shared ad layout, loaded through the ad helper that
 * matches the stored platform string, using a placement id from ModelHolder. The public listener
 * field is assigned directly by callers, and clicks are ignored while it is null.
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
import app.card.ui.SecureNoteListFragment;
import app.identity.model.SecureNoteModel;
import app.ads.listener.AdLoadListener;
import app.prefs.AutofillPrefs;
import app.prefs.ModelHolder;

import app.prefs.AdBannerHelper;

import com.my.password.manager.R;

import java.util.List;

public class VaultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference from the constructor; a null list gives zero rows, and each item's
     * viewType picks its row kind.
     */
    public List<SecureNoteModel> items;
    public Context context;
    /**
     * Assigned directly since there is no setter; a null value makes row clicks do nothing.
     */
    public VaultClickListener listener;

    public interface VaultClickListener {
    }

    public VaultAdapter(Context context, List<SecureNoteModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // Passes the item's viewType through; 1 means a note row, and any other number an ad slot.
        return items.get(position).viewType;
    }

    @Override
    public int getItemCount() {
        // Zero rows for a null list means the list is never indexed by getItemViewType or
        // onBindViewHolder.
        return items != null ? items.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false keeps the parent's layout params while RecyclerView
        // does the attaching.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_my_vault, parent, false);
            return new VaultHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ads_item, parent, false);
            return new VaultAdHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // View type 1 is a vault row; any other type is a native ad slot
        if (holder.getItemViewType() == 1) {
            // The cast holds because view type 1 is always created as a VaultHolder.
            VaultHolder secureNoteHolder = (VaultHolder) holder;
            secureNoteHolder.title.setText(items.get(position).name);
            // A new listener is set on every bind, replacing the previous row's, and it keeps the
            // position from this bind.
            secureNoteHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is cast to SecureNoteListFragment and given the position, the
                    // displayed title and the item's id.
                    if (listener != null) {
                        ((SecureNoteListFragment) listener).showDialog(position, secureNoteHolder.title.getText(), items.get(position).id);
                    }
                }
            });
        } else {
            // Any view type other than 1 was built as a VaultAdHolder, so this cast matches
            // onCreateViewHolder.
            final VaultAdHolder adHolder = (VaultAdHolder) holder;
            // When offline the container keeps the visibility left from its last use.
            if (AdUtils.isOnline(context)) {
                try {
                    // Exceptions from here on are caught and logged, leaving the container's
                    // visibility unchanged.
                    String adsPlatform = AutofillPrefs.getAdsPlatform();
                    if (adsPlatform != null && !TextUtils.isEmpty(adsPlatform)) {
                        // The case-insensitive platform match picks a branch that runs only if its
                        // ModelHolder entry is set: Admob reads noteItem, Facebook fileItem and
                        // Appnext profileItem.
                        if (adsPlatform.equalsIgnoreCase("Admob") && ModelHolder.noteItem != null) {
                            // Each bind builds a new helper, and its callbacks make the container
                            // GONE on error or VISIBLE when the ad loads.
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
                    // After a caught failure the slot keeps the visibility it already had.
                    Logger.logException(e, Logger.newBuilder("showNativeAd: "), "NativeAdException");
                }
            }
        }
    }

    /**
     * Runs font styling and view lookups once per inflated row, and they are reused when the
     * holder is rebound.
     */
    public class VaultHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public LinearLayout itemLayout;

        public VaultHolder(View view) {
            super(view);
            RelativeLayout reMain = view.findViewById(R.id.reMain);
            AdBannerHelper adBannerHelper = new AdBannerHelper();
            // Gives the whole reMain layout to the font helper rather than walking its children.
            adBannerHelper.applyFont(context, reMain);
            title = view.findViewById(R.id.txt_name);
            ImageView editMenu = view.findViewById(R.id.editMenu);
            itemLayout = view.findViewById(R.id.lin_item);
            // Reapplies the title's typeface with NORMAL style, which removes any bold or italic
            // from the layout or the font helper.
            title.setTypeface(title.getTypeface(), Typeface.NORMAL);
        }
    }

    /**
     * Holds the container that the ad helpers fill and the load callbacks show or hide.
     */
    public class VaultAdHolder extends RecyclerView.ViewHolder {
        public RelativeLayout adContainer;

        public VaultAdHolder(View view) {
            super(view);
            adContainer = view.findViewById(R.id.frameNativeAdContainer);
        }
    }

}
