package com.vault.app.core.listener;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.my.password.manager.activity.ListOfAutoFillItems;

/**
 * Camera key of the autofill PIN pad: takes a photo, which ListOfAutoFillItems.onActivityResult stores (request 1111).
 */
public class CameraClickListener implements View.OnClickListener {
    public final ListOfAutoFillItems activity;

    public CameraClickListener(ListOfAutoFillItems activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Request code 1111 must stay equal to the one ListOfAutoFillItems.onActivityResult
        // checks. No EXTRA_OUTPUT is set, so the camera returns only a small bitmap in the result.
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1111);
    }
}
