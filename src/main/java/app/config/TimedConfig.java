package app.config;

import f.f.b.e_2;

import java.util.Collection;

public abstract class TimedConfig {
    /**
     * Stored unchanged, with no check on sign or range.
     */
    public final long timeoutMillis;

    public TimedConfig(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    // Adds the elements in order and returns false at the first one the collection rejects.
    public final <E> boolean addAllOrNone(Collection<E> collection, E ... elements) {
        // Throws before any element is added when the collection is null.
        e_2.b(collection, "$this$addAll");
        e_2.b(elements, "elements");
        for (E e : elements) {
            if (collection.add(e)) continue;
            // Elements added before the rejected one remain in the collection; nothing is rolled
            // back.
            return false;
        }
        return true;
    }
}
