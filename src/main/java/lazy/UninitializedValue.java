/*
 * The private constructor makes UNINITIALIZED the only instance, so a lazy value can be matched
 * against it by identity.
 */
package lazy;

/**
 * Marks a lazy value that is not initialized yet.
 */
public final class UninitializedValue {
    public static final UninitializedValue UNINITIALIZED = new UninitializedValue();

    private UninitializedValue() {
    }
}
