/*
 * Side callback for the card details credit card view. An alignment of LEFT flips with a
 * RetryConfig starting at 0, and RIGHT with one starting at 1. Other alignments do nothing.
 */
package app.listeners;

import com.maxpilotto.creditcardview.CreditCardView;
import com.my.password.manager.activity.CardDetails;

import app.config.RetryConfig;
import creditcard.model.Alignment;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class CreditCardSideListener implements Function2<CreditCardView, Alignment, Unit> {

    public CreditCardSideListener(CardDetails details) {
    }

    @Override
    public Unit invoke(CreditCardView creditCardView, Alignment cardSide) {
        if (cardSide == Alignment.LEFT) {
            creditCardView.flip(new RetryConfig(0, 500L, 50.0f));
        } else if (cardSide == Alignment.RIGHT) {
            creditCardView.flip(new RetryConfig(1, 500L, 50.0f));
        }
        // Returns null where the Kotlin signature expects Unit.
        return null;
    }
}
