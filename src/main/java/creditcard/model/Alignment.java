package creditcard.model;

/**
 * Element's {@link CreditCard} Alignment on the screen
 */
public enum Alignment {
    TOP_LEFT,
    TOP_CENTER,
    TOP_RIGHT,

    CENTER_LEFT,
    CENTER,
    CENTER_RIGHT,

    BOTTOM_LEFT,
    BOTTOM_CENTER,
    BOTTOM_RIGHT,

    /**
     * These four name a single edge only, with no corner.
     */
    TOP,
    BOTTOM,
    LEFT,
    RIGHT,
}
