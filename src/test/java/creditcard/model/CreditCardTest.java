/*
 * Checks that two CreditCards built from identical fields agree in both hashCode and equals, so a
 * HashSet finds the second copy.
 */
package creditcard.model;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

public class CreditCardTest {

    @Test
    public void equalCardsAreFoundInAHashSet() {
        Set<CreditCard> cards = new HashSet<>();
        cards.add(new CreditCard("ANN LEE", "4111 1111 1111 1111", "123", "04/29", "", 0));
        assertTrue(cards.contains(new CreditCard("ANN LEE", "4111 1111 1111 1111", "123", "04/29", "", 0)));
    }
}
