/*
 * Computes the value on the first getValue call and caches it, using double-checked locking on the
 * instance itself.
 */
package app.result;

import java.io.Serializable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import lazy.UninitializedValue;

/**
 * Represents a value with synchronized lazy initialization.
 */
public final class SynchronizedLazy<T> implements Serializable {
    /**
     * Volatile so that the unlocked read in getValue sees a value another thread published under
     * the lock.
     */
    public volatile Object value = UninitializedValue.UNINITIALIZED;

    public final Object lock = this;
    public Function0<? extends T> initializer;

    public SynchronizedLazy(final Function0<? extends T> initializer) {
        this.initializer = initializer;
    }

    public final T getValue() {
        Object current = value;
        if (current != UninitializedValue.UNINITIALIZED) return (T) current;

        synchronized (lock) {
            T typedValue = (T) value;
            // Checked again under the lock, because another thread may have initialized the value
            // between the first read and taking the lock.
            if (typedValue == UninitializedValue.UNINITIALIZED) {
                Intrinsics.checkNotNull(initializer);
                // If this throws, value stays uninitialized and the initializer is kept, so the
                // next call retries.
                typedValue = initializer.invoke();
                value = typedValue;
                initializer = null;
            }
            return typedValue;
        }
    }

    @Override
    public final String toString() {
        return value != UninitializedValue.UNINITIALIZED ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
