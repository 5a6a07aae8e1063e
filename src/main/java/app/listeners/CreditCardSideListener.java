package app.listeners;

import com.maxpilotto.creditcardview.CreditCardView;
import com.my.password.manager.activity.CardDetails;

/**
 * Animates the card toward the side it was swiped; the activity argument is not kept.
 */
public class CreditCardSideListener implements f.f.a.c_2 {

    public CreditCardSideListener(CardDetails details) {
    }

    @Override
    public Object a(Object view, Object side) {
        CreditCardView creditCardView = (CreditCardView) view;
        b.e.a.j.b_2 cardSide = (b.e.a.j.b_2) side;
        // Any side other than LEFT or RIGHT does nothing.
        if (cardSide == b.e.a.j.b_2.LEFT) {
            creditCardView.a(new b.e.a.h.b_2(0, 500L, 50.0f));
        } else if (cardSide == b.e.a.j.b_2.RIGHT) {
            creditCardView.a(new b.e.a.h.b_2(1, 500L, 50.0f));
        }
        // The return value is unused, so null is enough.
        return null;
    }
}
