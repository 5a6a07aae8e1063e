package app.config;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.maxpilotto.creditcardview.CreditCardView;

public class RetryConfig
extends TimedConfig {
    public final float distanceFactor;
    public final int flipDirection;

    public RetryConfig() {
        // Mask 7 sets all three bits, so every argument takes its default: a left turn, a 500 ms
        // duration and a factor of 50.
        this(0, 0L, 0.0f, 7);
    }

    // Each set bit in defaultsMask replaces the matching argument with its default.
    public RetryConfig(int n, long l, float f, int defaultsMask) {
        // Mask 2 with l of 10 and n of 3 gives direction 3, a 500 ms duration and a factor of f.
        this((defaultsMask & 1) != 0 ? 0 : n, (defaultsMask & 2) != 0 ? 500L : l, (defaultsMask & 4) != 0 ? 50.0f : f);
    }

    public RetryConfig(int n, long l, float f) {
        // The long argument becomes the duration in milliseconds.
        super(l);
        this.flipDirection = n;
        this.distanceFactor = f;
    }

    // Rotates the shown face out around Y and the other face in; flipDirection 0 turns it to the left,
    // 1 to the right, durationMillis is the whole turn and distanceFactor scales the camera distance.
    @Override
    public AnimatorSet animate(View front, View back, CreditCardView card) {
        final View shown = front.getVisibility() == View.VISIBLE ? front : back;
        final View hidden = shown == front ? back : front;
        float distance = distanceFactor * 100 * card.getResources().getDisplayMetrics().density;
        shown.setCameraDistance(distance);
        hidden.setCameraDistance(distance);
        float angle = flipDirection == 0 ? -90f : 90f;
        ObjectAnimator out = ObjectAnimator.ofFloat(shown, View.ROTATION_Y, 0f, angle).setDuration(durationMillis / 2);
        ObjectAnimator in = ObjectAnimator.ofFloat(hidden, View.ROTATION_Y, -angle, 0f).setDuration(durationMillis - durationMillis / 2);
        in.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                shown.setVisibility(View.INVISIBLE);
                shown.setRotationY(0f);
                hidden.setVisibility(View.VISIBLE);
            }
        });
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(out, in);
        return set;
    }
}
