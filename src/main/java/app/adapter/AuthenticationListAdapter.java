/*
 * Binds saved login entries and native ad rows into a RecyclerView, with viewType 1 marking an
 * entry and any other value an ad slot. Entry rows load a site logo from a remote logo service,
 * using a URL built from the entry's url, and show the entry's name and username. A tap passes the
 * entry's fields to the OnItemClickListener set through setOnItemClickListener. Ad rows load a
 * native ad only when online: the manager is chosen by the platform name in AutofillPrefs, and the
 * placement id comes from a matching ModelHolder field. The container is hidden on failure.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdmobAdHelper;
import app.ads.AppnextAdsManager;
import app.ads.FacebookAdsManager;
import app.ads.listener.AdLoadListener;
import app.identity.model.MyVaultDataModel;
import app.prefs.AdBannerHelper;
import app.prefs.AutofillPrefs;
import app.prefs.ModelHolder;
import app.logging.Logger;
import app.util.AdUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.my.password.manager.R;

import java.util.List;

public class AuthenticationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null until setOnItemClickListener is called, and taps before then are ignored.
     */
    public OnItemClickListener listener;
    public Context context;
    public List<MyVaultDataModel> items;

    @Override
    public int getItemViewType(int position) {
        // The row type comes straight from each item: 1 builds an entry row, and every other value
        // builds an ad row.
        return items.get(position).viewType;
    }

    public AuthenticationListAdapter(Context context, List<MyVaultDataModel> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null item list yields zero rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 1, including 0, gets the ad layout.
        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_my_authentication, parent, false);
            return new AuthViewHolder(v);
        } else {
            View v1 = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ads_item, parent, false);
            return new AdViewHolder(v1);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The type recorded on the holder picks the branch, and the casts below rely on
        // onCreateViewHolder having built the matching class for that type.
        if (holder.getItemViewType() == 1) {
            AuthViewHolder viewHolder = (AuthViewHolder) holder;

            Log.e("TAG", Logger.newBuilder("onBindViewHolder: ").append(items.get(position).url).toString());
            // The item's url is inserted into the logo request as it stands, with a size of 100
            // asked for. The launcher icon shows while the image loads.
            RequestBuilder<Drawable> logoRequest = Glide.with(context).load(Uri.parse(Logger.newBuilder("https://logo.clearbit.com/").append(items.get(position).url).append("?size=100").toString())).placeholder(R.mipmap.ic_launcher);
            logoRequest.into(viewHolder.image);

            viewHolder.name.setText(items.get(position).name);
            // The email TextView shows username; the email field is only passed on when the row is
            // tapped.
            viewHolder.email.setText(items.get(position).username);
            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Arguments follow onItemClick's order: position, username, email, phone,
                        // password, name, url. position is the value captured at bind time.
                        listener.onItemClick(position,items.get(position).username,items.get(position).email,items.get(position).phone,items.get(position).password,items.get(position).name,items.get(position).url);
                    }
                }
            });

        } else {
            final AdViewHolder adHolder = (AdViewHolder) holder;
            // When offline, or when no platform name is stored, the ad row is left as it was
            // inflated.
            if (AdUtils.isOnline(context)) {
                try {
                    String adsPlatform = AutofillPrefs.getAdsPlatform();
                    if (adsPlatform == null || TextUtils.isEmpty(adsPlatform)) {

                    } else if (adsPlatform.equalsIgnoreCase("Admob")) {
                        // Each platform name maps to its own ModelHolder field for the placement
                        // id, and a null field skips the request.
                        if (ModelHolder.noteItem != null) {
                            new AdmobAdHelper(context).loadNativeAd(context, ModelHolder.noteItem.nativePlacementId, adHolder.adContainer, false, new AdLoadListener() {
                                @Override
                                public void onLoadError(String errorCode) {
                                    Logger.logError("onLoadError: ", errorCode, "errorCode---->");
                                    // GONE removes the failed slot from the layout; onAdLoaded
                                    // makes it visible again for reused holders.
                                    adHolder.adContainer.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAdLoaded() {
                                    adHolder.adContainer.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    } else if (adsPlatform.equalsIgnoreCase("Facebook")) {
                        if (ModelHolder.fileItem != null) {
                            new FacebookAdsManager(context).loadNativeAd(context, ModelHolder.fileItem.nativePlacementId, adHolder.adContainer, false, new AdLoadListener() {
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
                    } else if (adsPlatform.equalsIgnoreCase("Appnext")) {
                        if (ModelHolder.profileItem != null) {
                            new AppnextAdsManager(context).loadNativeAd(context, ModelHolder.profileItem.nativePlacementId, adHolder.adContainer, false, new AdLoadListener() {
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
                    // Failures in reading prefs or starting a load are logged instead of escaping
                    // onBindViewHolder.
                    Logger.logException(e, Logger.newBuilder("showNativeAd: "), "NativeAdException");
                }
            }
        }
    }

    /**
     * The app font is applied once, when the holder is created, and not on every bind.
     */
    public class AuthViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView name;
        public TextView email;
        public RelativeLayout container;

        public AuthViewHolder(View v) {
            super(v);
            // reMain is both the row's tap target and the root that applyFont styles.
            container = v.findViewById(R.id.reMain);

            new AdBannerHelper().applyFont(context, container);
            image = v.findViewById(R.id.img_appImage);
            name = v.findViewById(R.id.txt_name);
            email = v.findViewById(R.id.txt_email);
            ImageView more = v.findViewById(R.id.editMenu);

            // Forces the NORMAL style on the name after applyFont has run.
            name.setTypeface(name.getTypeface(), Typeface.NORMAL);
        }
    }

    /**
     * Holds only the container that the ads managers fill.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout adContainer;

        public AdViewHolder(View v1) {
            super(v1);
            adContainer = v1.findViewById(R.id.frameNativeAdContainer);
        }
    }

    /**
     * Receives the tapped entry's fields one by one rather than the model object.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, String username, String email, String phone, String password, String name, String url);
    }
}
