/*
 * Checks that CardType.AUTO.detect maps spaced numbers to VISA, MASTERCARD and AMEX, and that an
 * unmatched number or an empty string falls back to GENERIC.
 */
package creditcard.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CardTypeTest {

    @Test
    public void detectsBrandFromNumberWithSpaces() {
        assertEquals(CardType.VISA, CardType.AUTO.detect("4111 1111 1111 1111"));
        assertEquals(CardType.MASTERCARD, CardType.AUTO.detect("5555 5555 5555 4444"));
        assertEquals(CardType.AMEX, CardType.AUTO.detect("3782 822463 10005"));
    }

    @Test
    public void unknownNumberIsGeneric() {
        assertEquals(CardType.GENERIC, CardType.AUTO.detect("9999 9999 9999 9999"));
        assertEquals(CardType.GENERIC, CardType.AUTO.detect(""));
    }
}
