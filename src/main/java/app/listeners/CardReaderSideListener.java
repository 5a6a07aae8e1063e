/*
 * Kotlin callback for the card reader screen that flips the credit card view by alignment. LEFT
 * passes 0 as the first RetryConfig value and RIGHT passes 1, both with 500L and 50.0f. Any other
 * alignment leaves the card unchanged.
 */
package app.listeners;

import com.maxpilotto.creditcardview.CreditCardView;
import com.my.password.manager.activity.CardReaderInfoActivity;

import app.config.RetryConfig;
import creditcard.model.Alignment;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class CardReaderSideListener implements Function2<CreditCardView, Alignment, Unit> {

    public CardReaderSideListener(CardReaderInfoActivity activity) {
    }

    @Override
    public Unit invoke(CreditCardView creditCardView, Alignment cardSide) {
        if (cardSide == Alignment.LEFT) {
            creditCardView.flip(new RetryConfig(0, 500L, 50.0f));
        } else if (cardSide == Alignment.RIGHT) {
            creditCardView.flip(new RetryConfig(1, 500L, 50.0f));
        }
        // Returns null in place of Unit.INSTANCE, so a Kotlin caller that reads the result gets
        // null.
        return null;
    }
}
