package creditcard.model;

import java.util.regex.Pattern;

/**
 * Card brand; {@link #AUTO} finds it from the card number
 */
public enum CardType {
    VISA("4"),
    MASTERCARD("5[1-5]|2[2-7]"),
    AMEX("3[47]"),
    DISCOVER("6011|64[4-9]|65"),
    DINERS("30[0-5]|3[689]"),
    JCB("35"),
    MAESTRO("50|5[6-8]|6304|67"),
    UNIONPAY("62"),
    /**
     * GENERIC has no pattern, so detect never matches it. It is only returned as the fallback.
     */
    GENERIC(null);

    public static final Detector AUTO = new Detector();

    private final Pattern prefix;

    CardType(String prefix) {
        // The pattern is anchored and allows only digits after the prefix. "4111" gives VISA, but
        // "4a" or an empty string match nothing.
        this.prefix = prefix == null ? null : Pattern.compile("^(?:" + prefix + ")\\d*$");
    }

    public static final class Detector {

        /**
         * Returns the brand whose prefix starts the given number (spaces ignored), or GENERIC
         */
        public CardType detect(String number) {
            // Only spaces are removed. A number like "4111-1111" keeps its dash and comes out
            // GENERIC.
            String digits = number.replace(" ", "");
            // The first match in declaration order wins. The current prefixes don't overlap, so a
            // new overlapping prefix must be placed with that in mind.
            for (CardType type : CardType.values()) {
                if (type.prefix != null && type.prefix.matcher(digits).matches()) {
                    return type;
                }
            }
            return GENERIC;
        }
    }
}
