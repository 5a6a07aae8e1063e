/*
 * Gives callers a ready Function0 that ignores everything and yields Unit each time it is invoked.
 */
package app.card;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// No-op function that only returns Unit.
public final class PlaceholderValueSupplier
extends Lambda
implements Function0 {
    /**
     * One instance is enough, since the object holds no fields.
     */
    public static final PlaceholderValueSupplier INSTANCE = new PlaceholderValueSupplier();

    public PlaceholderValueSupplier() {
        super(0);
    }

    @Override
    public Object invoke() {
        return Unit.INSTANCE;
    }
}
