package app.listeners;

import com.maxpilotto.creditcardview.CreditCardView;
import com.my.password.manager.activity.ViewCardDetails;

import app.identity.model.CardDataModel;

/**
 * Runs the flip animation for the direction given and reveals the card's security code on the
 * back.
 */
public class CardFlipHandler implements f.f.a.c_2 {
    public final CreditCardView cardView;
    public final CardDataModel card;

    public CardFlipHandler(ViewCardDetails viewCardDetails, CreditCardView creditCardView, CardDataModel cardData) {
        cardView = creditCardView;
        card = cardData;
    }

    @Override
    public Object a(Object target, Object direction) {

        b.e.a.j.b_2 side = (b.e.a.j.b_2) direction;
        CreditCardView creditCardView = (CreditCardView) target;
        b.e.a.h.b_2 config;
        if (side == b.e.a.j.b_2.LEFT) {
            // Left and right differ only in the first argument; both use 500 ms and 50.0F.
            config = new b.e.a.h.b_2(0, 500L, 50.0F);
            creditCardView.a(config);
        }
        else if (side == b.e.a.j.b_2.RIGHT) {
            config = new b.e.a.h.b_2(1, 500L, 50.0F);
            creditCardView.a(config);
        }

        // The CVV is set on every call, whatever the direction.
        cardView.setCvv(card.securityCode);

        return null;
    }
}
