/*
 * Feeds a RecyclerView with card records mixed with native ad rows. An item's viewType of 1 marks
 * a card, and any other value marks an ad slot. Card rows are built as a text row or an image row
 * according to the static showImages flag, and a tap on either goes to a listener that the adapter
 * casts to CardListFragment. Ad rows request a native ad only while the device is online: the ads
 * manager is picked from the platform name stored in AutofillPrefs, and the placement id comes
 * from a matching ModelHolder field.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdmobAdHelper;
import app.ads.AppnextAdsManager;
import app.ads.FacebookAdsManager;
import app.ads.listener.AdLoadListener;
import app.card.ui.CardListFragment;
import app.identity.model.CardDataModel;
import app.prefs.AdBannerHelper;
import app.prefs.AutofillPrefs;
import app.prefs.ModelHolder;
import app.logging.Logger;
import app.util.AdUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.my.password.manager.R;

import java.util.List;

public class AdapterItemHelper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used only through a cast to CardListFragment when an image row is tapped, so a listener of
     * any other class throws ClassCastException on the first tap. A null listener makes taps do
     * nothing.
     */
    public CardActionListener cardListener;
    /**
     * Same contract as cardListener, for taps on text rows.
     */
    public CardSelectListener textRowListener;
    /**
     * Static, so every instance shares this flag, and each new adapter resets it to true in its
     * constructor.
     */
    public static boolean showImages;
    public Context context;
    public List<CardDataModel> items;

    /**
     * Returns the item's own viewType and logs it on each call; onCreateViewHolder treats 1 as a
     * card and every other value as an ad.
     */
    @Override
    public int getItemViewType(int position) {
        Log.e("MyCardListAdapter", Logger.newBuilder("getItemViewType: ").append(items.get(position).viewType).toString());
        return items.get(position).viewType;
    }

    public AdapterItemHelper(Context context, List<CardDataModel> items) {
        this.context = context;
        this.items = items;
        showImages = true;
    }

    /**
     * A null list is reported as zero rows, so RecyclerView never asks for a type or a bind from
     * it.
     */
    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only 1 selects a card layout; any other type, such as 0 or 2, falls through to the ad
        // layout.
        if (viewType == 1) {
            // showImages picks the holder here; onBindViewHolder binds each holder by its class, so
            // holders made under the other mode still bind after the toggle changes.
            if (!showImages) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_my_secure_note, parent, false);
                return new NoteViewHolder(v);
            } else {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_my_card_image, parent, false);
                return new CardViewHolder(v);
            }
        }

        View v1 = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ads_item, parent, false);
        return new AdViewHolder(v1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The type recorded on the holder decides card versus ad. Inside the card branch, the
        // holder's class decides text versus image, because showImages may have changed since the
        // holder was created.
        if (holder.getItemViewType() == 1) {
            RequestBuilder requestBuilder;
            if (holder instanceof NoteViewHolder) {
                final NoteViewHolder textRowHolder = (NoteViewHolder) holder;
                // Text rows show the item's name.
                textRowHolder.title.setText(items.get(position).name);

                textRowHolder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the value captured at bind time; the dialog gets it together
                        // with the shown title and the item's id.
                        if (textRowListener != null) {
                            ((CardListFragment) textRowListener).showTextRowDialog(position, textRowHolder.title.getText(), items.get(position).id);
                        }
                    }
                });
            } else {
                final CardViewHolder viewHolder = (CardViewHolder) holder;

                // Stored front-image bytes are decoded into a Bitmap on every bind and handed to
                // Glide as a bitmap, with iv_card shown until the bitmap is drawn.
                if (items.get(position).cardFrontImage != null) {
                    Bitmap bmp = BitmapFactory.decodeByteArray(items.get(position).cardFrontImage, 0, items.get(position).cardFrontImage.length);
                    requestBuilder = Glide.with(context).
                            asBitmap().
                            load(bmp).
                            centerCrop().
                            placeholder(R.drawable.iv_card);
                } else {
                    // Without stored image bytes, the iv_card drawable itself is loaded, with a
                    // 300 ms cross-fade requested.
                    Integer resourceId = R.drawable.iv_card;
                    requestBuilder = Glide.with(context)
                            .load(resourceId)
                            .centerCrop()
                            .placeholder(R.drawable.iv_card);
                    requestBuilder.transition(new DrawableTransitionOptions().crossFade(300));
                }

                // Loading into the same ImageView lets Glide drop any earlier request for it when
                // the holder is reused.
                requestBuilder.into(viewHolder.image);

                // Image rows are titled with cardHolderName, not name.
                viewHolder.title.setText(items.get(position).cardHolderName);
                viewHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The whole item, not just its id, is passed to the card dialog, along
                        // with the captured position.
                        if (cardListener != null) {
                            ((CardListFragment) cardListener).showCardDialog(position, viewHolder.title.getText(), items.get(position));
                        }
                    }
                });
            }
        } else {
            final AdViewHolder adHolder = (AdViewHolder) holder;
            // When offline, nothing is requested and the container stays as it was inflated.
            if (AdUtils.isOnline(context)) {
                try {
                    String adsPlatform = AutofillPrefs.getAdsPlatform();
                    // A null or empty platform name leaves the ad row untouched.
                    if (adsPlatform == null || TextUtils.isEmpty(adsPlatform)) {

                    } else if (adsPlatform.equalsIgnoreCase("Admob")) {
                        // Each platform takes its placement id from a different ModelHolder field
                        // (noteItem, fileItem, profileItem); if that field is null, no load is
                        // started.
                        if (ModelHolder.noteItem != null) {
                            new AdmobAdHelper(context).loadNativeAd(context, ModelHolder.noteItem.nativePlacementId, adHolder.adContainer, false, new AdLoadListener() {
                                @Override
                                public void onLoadError(String errorCode) {
                                    Logger.logError("onLoadError: ", errorCode, "errorCode---->");
                                    // GONE takes the failed slot out of the layout, so an empty ad
                                    // row uses no space.
                                    adHolder.adContainer.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAdLoaded() {
                                    // Made visible on success, since a reused holder may have been
                                    // hidden by an earlier failure.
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
                    // Any exception from reading the preference or starting a load is logged and
                    // swallowed, so binding the rest of the list goes on.
                    Logger.logException(e, Logger.newBuilder("showNativeAd: "), "NativeAdException");
                }
            }
        }

    }

    /**
     * Text row used when showImages is false. It applies the app font to its reMain layout once, at
     * creation.
     */
    public class NoteViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public LinearLayout layout;

        public NoteViewHolder(View v) {
            super(v);
            RelativeLayout containerLayout = v.findViewById(R.id.reMain);
            new AdBannerHelper().applyFont(context, containerLayout);
            title = v.findViewById(R.id.txt_name);
            layout = v.findViewById(R.id.lin_item);

            ImageView more = v.findViewById(R.id.editMenu);
            // Resets the title to the NORMAL style after applyFont has run, keeping whichever
            // family it applied.
            title.setTypeface(title.getTypeface(), Typeface.NORMAL);

        }
    }

    /**
     * Image row used when showImages is true. It also applies the app font once, at creation.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;
        public RelativeLayout container;

        public CardViewHolder(View v) {
            super(v);
            RelativeLayout containerLayout = v.findViewById(R.id.reMain);
            new AdBannerHelper().applyFont(context, containerLayout);
            container = v.findViewById(R.id.rel_item);

            title = v.findViewById(R.id.txt_name);
            // As in NoteViewHolder, the title's style is reset only after applyFont runs.
            title.setTypeface(title.getTypeface(), Typeface.NORMAL);
            image = v.findViewById(R.id.img_appImage);

        }
    }

    /**
     * Holds only the container that the ads managers fill with a native ad view.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout adContainer;

        public AdViewHolder(View v1) {
            super(v1);
            adContainer = v1.findViewById(R.id.frameNativeAdContainer);
        }
    }

    /**
     * Neither interface declares a method; the adapter reaches the dialogs through a cast, so
     * implementers must be CardListFragment instances.
     */
    public interface CardActionListener {

    }

    public interface CardSelectListener {

    }
}
