/*
 * Wraps a possibly null value and derives a presence flag from it. The static none() and the
 * Companion both return one shared empty instance, typed to any T. Equality and hashing look only
 * at the wrapped value, so any two empty options are equal and hash to 0.
 */
package ru.talronix.android.dulite.util;

import kotlin.jvm.internal.Intrinsics;

/**
 * Optional type instance
 */
public final class Option<T>
{

    public static final Option.Companion Companion = new Option.Companion();
    /**
     * Raw-typed so the one instance can be handed out as Option of any T; its null value makes
     * present false.
     */
    private static final Option NONE = new Option((Object)null);
    private final T value;
    private final boolean present;

    public final boolean getPresent() {
        return this.present;
    }

    public final T getValue() {
        return this.value;
    }

    public Option(T value) {
        this.value = value;
        // Presence is computed once from the value, so new Option(null) is equal to NONE.
        this.present = this.value != null;
    }

    public static final <T> Option<T> none() {
        return Option.Companion.none();
    }

    @Override
    public boolean equals(Object other) {
        // The labeled block acts as a jump: break matches skips return false and falls through to
        // return true, and Intrinsics.areEqual treats two nulls as equal.
        if (this != other) {
            matches: {
                if (other instanceof Option) {
                    Option option = (Option)other;
                    if (Intrinsics.areEqual(this.value, option.value)) {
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
        return "Option(value=" + this.value + ")";
    }

    public static final class Companion {
        private Companion() {
        }

        public final <T> Option<T> none() {
            return Option.NONE;
        }
    }
}
