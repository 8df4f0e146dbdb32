/*
 * Wraps a possibly null value as an immutable holder. Equality and hashing depend only on the
 * wrapped value, so two holders of null are equal and hash to 0; unlike Option, it keeps no
 * presence flag and no shared empty instance.
 */
package ru.talronix.android.dulite.util;

import kotlin.jvm.internal.Intrinsics;

/**
 * Optional type instance
 */
public final class Optional<T>
{

        private final T value;

        public final T getValue() {
            return this.value;
        }

        public Optional(T value) {
            this.value = value;
        }

        @Override
        public boolean equals(Object other) {
            // Any other object, or an Optional holding a different value, reaches return false; a
            // match breaks out to return true.
            if (this != other) {
                matches: {
                    if (other instanceof Optional) {
                        Optional optional = (Optional)other;
                        if (Intrinsics.areEqual(this.value, optional.value)) {
                            break matches;
                        }
                    }

                    return false;
                }
            }

            return true;
        }

        @Override
        public int hashCode() {
            Object value = this.value;
            return value != null ? value.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "Optional(value=" + this.value + ")";
        }
}
