package com.vault.app.core.listener;

import android.view.View;
import android.widget.RelativeLayout;

import app.ads.listener.AdLoadListener;

/**
 * Native ad of the autofill pick dialog: the container shows only once an ad has arrived.
 */
public class NativeAdListener implements AdLoadListener {
    public final RelativeLayout adView;

    public NativeAdListener(RelativeLayout adView) {
        this.adView = adView;
    }

    /**
     * Any load error hides the container, so the dialog keeps no blank ad space. The error code is
     * not looked at.
     */
    @Override
    public void onLoadError(String errorCode) {
        adView.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        adView.setVisibility(View.VISIBLE);
    }
}
