/*
 * Kotlin two-argument callback for a CreditCardView. When invoked with a side, it flips the view
 * passed in toward that side, then sets the CVV on the stored view from the stored card.
 */
package app.listeners;

import android.app.Activity;

import com.maxpilotto.creditcardview.CreditCardView;

import app.config.RetryConfig;
import app.identity.model.CardDataModel;
import creditcard.model.Alignment;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class CardFlipHandler implements Function2<CreditCardView, Alignment, Unit> {
    public final CreditCardView cardView;
    public final CardDataModel card;

    public CardFlipHandler(Activity viewCardDetails, CreditCardView creditCardView, CardDataModel cardData) {
        cardView = creditCardView;
        card = cardData;
    }

    @Override
    public Unit invoke(CreditCardView creditCardView, Alignment side) {

        RetryConfig config;
        // LEFT builds its config with 0 and RIGHT with 1, both with 500L and 50.0F; any other side
        // skips the flip but still sets the CVV.
        if (side == Alignment.LEFT) {
            config = new RetryConfig(0, 500L, 50.0F);
            creditCardView.flip(config);
        }
        else if (side == Alignment.RIGHT) {
            config = new RetryConfig(1, 500L, 50.0F);
            creditCardView.flip(config);
        }

        cardView.setCvv(card.securityCode);

        return null;
    }
}
