/*
 * Lists the card's four fields: holder, number, expiry and CVV.
 */
package creditcard.model;

public enum CardField {
    HOLDER,
    NUMBER,
    EXPIRY,
    CVV
}
