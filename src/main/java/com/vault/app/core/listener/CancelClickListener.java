package com.vault.app.core.listener;

import android.view.View;

import com.my.password.manager.activity.ListOfAutoFillItems;

/**
 * Cancel of the unlock dialog: the autofill request gets no result.
 */
public class CancelClickListener implements View.OnClickListener {
    public final ListOfAutoFillItems activity;

    public CancelClickListener(ListOfAutoFillItems activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // All cancel handling lives in the static cancelAuthentication; enteredPin is not touched
        // here.
        ListOfAutoFillItems.cancelAuthentication(activity);
    }
}
