/*
 * Chains two card-flip animations on the card reader screen. When the watched animation starts, it
 * shows the activity's transparent overlay. When that animation ends, it starts a second animator
 * and sets the camera text to the back-side label.
 */
package app.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import com.my.password.manager.activity.CardReaderActivity;

public class CardFlipAnimatorListener extends AnimatorListenerAdapter {
    public final ObjectAnimator animator;
    public final CardReaderActivity activity;

    public CardFlipAnimatorListener(CardReaderActivity card, ObjectAnimator flip) {
        this.activity = card;
        this.animator = flip;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The second animator starts only after the first has ended, so the two flips never run at
        // the same time.
        this.animator.start();
        this.activity.camViewText.setText("Card Back Side");
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        this.activity.transparentImage.setVisibility(View.VISIBLE);
    }
}
