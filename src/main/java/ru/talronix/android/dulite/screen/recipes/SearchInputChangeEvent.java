/*
 * Immutable event that carries the current search text as a String, despite the field's name.
 * Equality, hash and text form all come from that string, and a null string is accepted.
 */
package ru.talronix.android.dulite.screen.recipes;

import kotlin.jvm.internal.Intrinsics;

public final class SearchInputChangeEvent {
    private final String charSequence;

    /**
     * Stores the given text unchanged. Any trimming or case handling is left to whoever reads
     * getCharSequence.
     */
    public SearchInputChangeEvent(String charSequence) {
        super();
        this.charSequence = charSequence;
    }

    public final String getCharSequence() {
        return this.charSequence;
    }

    @Override
    public boolean equals(Object other) {
        boolean result;

        if(this == other) {
            result = true;
        }
        else {
            if(other instanceof SearchInputChangeEvent) {
                String ownText = this.charSequence;
                SearchInputChangeEvent that = (SearchInputChangeEvent)other;
                // Null-safe and case-sensitive: "Egg" and "egg" are different events, while two
                // null texts are equal.
                if(Intrinsics.areEqual(ownText, that.charSequence)) {
                    result = true;
                    return result;
                }
            }

            result = false;
        }

        return result;
    }

    @Override
    public int hashCode() {
        String ownText = this.charSequence;
        // A null text hashes to 0. Otherwise String.hashCode is used, so equal texts give equal
        // hashes.
        return (ownText != null ? ownText.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "SearchInputChangeEvent(charSequence=" + this.charSequence + ")";
    }
}
