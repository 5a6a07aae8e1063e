/*
 * After the watched animation ends, hides the card reader's transparent overlay one second later.
 * The delay is posted through a Handler bound to the current thread's looper.
 */
package app.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.view.View;

import com.my.password.manager.activity.CardReaderActivity;

public class CardReaderHideListener extends AnimatorListenerAdapter {
    public final CardReaderActivity activity;

    public CardReaderHideListener(CardReaderActivity card) {
        this.activity = card;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The delay is 1000 milliseconds. Setting the view to GONE takes the overlay out of layout
        // as well as out of sight.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CardReaderHideListener.this.activity.transparentImage.setVisibility(View.GONE);
            }
        }, 1000);
    }
}
