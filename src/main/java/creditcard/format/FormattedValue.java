/*
 * Pairs a nullable text value with a masked flag. Equality, hashing and toString look only at the
 * text, so values that differ only in masked are equal, and a null value prints as an empty
 * string.
 */
package creditcard.format;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;

public class FormattedValue implements Cloneable {

    @Nullable
    public final String value;

    public final boolean masked;

    /**
     * The masked argument is used as passed unless mask has bit 2 set; for example, false with
     * mask 0 stays false, while false with mask 2 becomes true.
     */
    public FormattedValue(@Nullable String value, boolean masked, int mask) {
        boolean isMasked = masked;
        // bit 2 of the mask selects the default, true
        if ((mask & 2) != 0) {
            isMasked = true;
        }

        this.value = value;
        this.masked = isMasked;
    }

    @Override
    public Object clone() {
        // Mask 0 keeps the source's masked.
        return new FormattedValue(this.value, this.masked, 0);
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof FormattedValue) {
            FormattedValue otherValue = (FormattedValue) other;
            return Intrinsics.areEqual(otherValue.value, this.value);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.value != null ? this.value.hashCode() : 0;
    }

    @Override
    public String toString() {
        return this.value != null ? this.value : "";
    }
}
