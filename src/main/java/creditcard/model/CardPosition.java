/*
 * Mutable x and y coordinates plus a callback that receives a CreditCardView and a Point.
 */
package creditcard.model;

import android.graphics.Point;

import com.maxpilotto.creditcardview.CreditCardView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * View position on the Credit card
 */
public final class CardPosition {

    public int x;

    public int y;

    public Function2<CreditCardView, Point, Unit> listener;
}
