package app.result;

import java.io.Serializable;

/**
 * A discriminated union that encapsulates a successful outcome with a value of type [T]
 * or a failure with an arbitrary [Throwable] exception.
 *
 * @param T type of the value held when the result is successful.
 */
public final class Result<T> implements Serializable {

    /**
     * Container for a throwable exception.
     *
     * @property exception Encapsulated exception.
     * @constructor Creates a new instance of the Failure.
     */
    public static final class Failure implements Serializable {
        public final Throwable exception;

        public Failure(final Throwable exception) {
            this.exception = exception;
        }

        @Override
        public final boolean equals(final Object o) {
            // Equality is that of the wrapped Throwable. The exception must be non-null, or equals
            // and hashCode throw.
            return o instanceof Failure && exception.equals(((Failure) o).exception);
        }

        @Override
        public final int hashCode() {
            return exception.hashCode();
        }

        @Override
        public final String toString() {
            return "Failure(" + exception + ")";
        }
    }

    /**
     * Returns the encapsulated [Throwable] exception if the given value is a [Failure], or `null` otherwise.
     */
    public static final Throwable exceptionOrNull(final Object value) {
        // Any value that is not a Failure, including null, counts as success and yields null.
        return value instanceof Failure ? ((Failure) value).exception : null;
    }
}
