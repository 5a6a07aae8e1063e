package app.config;

import android.animation.AnimatorSet;
import android.view.View;

import com.maxpilotto.creditcardview.CreditCardView;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;

public abstract class TimedConfig {
    /**
     * Stored unchanged, with no check on sign or range.
     */
    public final long durationMillis;

    public TimedConfig(long durationMillis) {
        this.durationMillis = durationMillis;
    }

    // Adds the elements in order and returns false at the first one the collection rejects.
    public final <E> boolean addAllOrNone(Collection<E> collection, E ... elements) {
        // Throws before any element is added when the collection is null.
        Intrinsics.checkParameterIsNotNull(collection, "$this$addAll");
        Intrinsics.checkParameterIsNotNull(elements, "elements");
        for (E e : elements) {
            if (collection.add(e)) continue;
            // Elements added before the rejected one remain in the collection; nothing is rolled
            // back.
            return false;
        }
        return true;
    }

    // Builds the animation that turns the card from the face now shown to the other one.
    public abstract AnimatorSet animate(View front, View back, CreditCardView card);
}
