package app.result;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Represents a generic pair of two values.
 *
 * There is no meaning attached to values in this class, it can be used for any purpose.
 *
 * @param A type of the first value.
 * @param B type of the second value.
 * @property first First value.
 * @property second Second value.
 * @constructor Creates a new instance of the Pair.
 */
public final class Pair<A, B> implements Serializable {
    public final A first;
    public final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof Pair)) return false;
        final Pair<?, ?> other = (Pair<?, ?>) o;
        // Null-tolerant comparison: two null components count as equal, so Pair(null, "x") equals
        // Pair(null, "x").
        if (!Intrinsics.areEqual(first, other.first)) return false;
        return Intrinsics.areEqual(second, other.second);
    }

    @Override
    public final int hashCode() {
        // Null components hash as 0, so Pair(null, null) hashes to 0, consistent with equals.
        int hash = first == null ? 0 : first.hashCode();
        return (hash * 31) + (second == null ? 0 : second.hashCode());
    }

    @Override
    public final String toString() {
        // Prints like (1, b).
        return "(" + first + ", " + second + ")";
    }
}
