package creditcard.model;

import app.logging.Logger;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.Objects;

/**
 * Credit card, holds the holder, number, CVV and expiry of a card
 */
public class CreditCard implements Cloneable {

    @NotNull
    public String holder;

    @NotNull
    public String number;

    @NotNull
    public String cvv;

    @NotNull
    public String expiry;

    @NotNull
    public CardType type;

    /**
     * Creates a credit card with the provided information
     *
     * @param holder  The holder's name
     * @param number  The card's number
     * @param cvv     The card's CVV code
     * @param expiry  The card's expiration date
     * @param pinCode The card's Pin Code, it is not stored
     * @param mask    Bits 1, 2, 4, 8 and 16 replace holder, number, cvv, expiry and pinCode with an empty string
     */
    public CreditCard(String holder, String number, String cvv, String expiry, String pinCode, int mask) {
        // Each set bit replaces its argument with an empty string before the null checks, so a
        // caller can pass null for any field whose bit is set. A null argument whose bit is clear
        // fails the matching check.
        if ((mask & 1) != 0) {
            holder = "";
        }
        if ((mask & 2) != 0) {
            number = "";
        }
        if ((mask & 4) != 0) {
            cvv = "";
        }
        if ((mask & 8) != 0) {
            expiry = "";
        }
        if ((mask & 16) != 0) {
            pinCode = "";
        }
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(number, "number");
        Intrinsics.checkParameterIsNotNull(cvv, "cvv");
        Intrinsics.checkParameterIsNotNull(expiry, "expiry");
        // pinCode is only checked for null and is never stored.
        Intrinsics.checkParameterIsNotNull(pinCode, "pinCode");
        this.type = CardType.GENERIC;
        this.holder = holder;
        // Goes through setNumber so type is detected from the number instead of staying GENERIC.
        setNumber(number);
        this.cvv = cvv;
        this.expiry = expiry;
    }

    public CreditCard() {
        // Mask 31 sets all five bits, so every field starts as an empty string.
        this(null, null, null, null, null, 31);
    }

    public final void setCvv(String cvv) {
        Intrinsics.checkParameterIsNotNull(cvv, "<set-?>");

        this.cvv = cvv;
    }

    public final void setExpiry(String expiry) {
        Intrinsics.checkParameterIsNotNull(expiry, "<set-?>");

        this.expiry = expiry;
    }

    public final void setHolder(String holder) {
        Intrinsics.checkParameterIsNotNull(holder, "<set-?>");

        this.holder = holder;
    }

    @Override
    public Object clone() {
        // Mask 16 blanks only the pin code. The other four fields are copied, and type is detected
        // again from the number.
        return new CreditCard(holder, number, cvv, expiry, null, 16);
    }

    public final void setNumber(@NotNull String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");

        this.number = value;
        // Keeps type in step with number. Assigning the public number field directly skips this
        // detection.
        this.type = CardType.AUTO.detect(value);
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof CreditCard) {
            // Only the four text fields are compared. Type is not compared because it follows from
            // number.
            CreditCard otherCard = (CreditCard) other;
            return Intrinsics.areEqual(otherCard.holder, this.holder) && Intrinsics.areEqual(otherCard.number, this.number) && Intrinsics.areEqual(otherCard.cvv, this.cvv) && Intrinsics.areEqual(otherCard.expiry, this.expiry);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.holder, this.number, this.cvv, this.expiry);
    }

    @Override
    public String toString() {
        return Logger.newBuilder("Holder: ").append(this.holder).append(", Number: ").append(this.number).append(", Expiry: ").append(this.expiry).append(", CVV: ").append(this.cvv).toString();
    }
}
