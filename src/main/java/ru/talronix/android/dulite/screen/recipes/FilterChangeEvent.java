/*
 * Immutable value event that carries a single long strict level. Two events are equal exactly when
 * their levels match, and the hash code and text form come from that level alone.
 */
package ru.talronix.android.dulite.screen.recipes;

public final class FilterChangeEvent {
    private final long strictLevel;

    public FilterChangeEvent(long strictValue) {
        super();
        this.strictLevel = strictValue;
    }

    public final long getStrictLevel() {
        return this.strictLevel;
    }

    @Override
    public boolean equals(Object other) {
        boolean result;
        if(this != other) {
            if(other instanceof FilterChangeEvent) {
                long ownLevel = this.strictLevel;
                long otherLevel = ((FilterChangeEvent)other).strictLevel;

                if(ownLevel == otherLevel) {
                    return true;
                }
            }

            result = false;
        }
        else {
            result = true;
        }

        return result;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit level into an int by XORing its high 32 bits onto its low 32 bits, as
        // Long.hashCode does. For example, level 5 hashes to 5.
        return ((int)(this.strictLevel ^ this.strictLevel >>> 32));
    }

    @Override
    public String toString() {
        return "FilterChangeEvent(strictLevel=" + this.strictLevel + ")";
    }
}
