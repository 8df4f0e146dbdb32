/*
 * Immutable event that carries one boolean, showSearchEt. Events are equal exactly when their
 * flags match, and the hash is 1 for true and 0 for false. Only two distinct values are possible.
 */
package ru.talronix.android.dulite.screen.recipes;

public final class SearchClickedEvent {
    private final boolean showSearchEt;

    public SearchClickedEvent(boolean showSearchEt) {
        super();
        this.showSearchEt = showSearchEt;
    }

    public final boolean isShowSearchEt() {
        return this.showSearchEt;
    }

    @Override
    public boolean equals(Object other) {
        boolean result;
        if(this != other) {
            // The flag is compared only after the instanceof check passes, so null or any other
            // type simply yields false.
            if(other instanceof SearchClickedEvent && this.showSearchEt == ((SearchClickedEvent)other).showSearchEt) {
                return true;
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
        // Matches equals: the two possible flag values map to the two hashes 1 and 0.
        return this.showSearchEt ? 1 : 0;
    }

    @Override
    public String toString() {
        return "SearchClickedEvent(showSearchEt=" + this.showSearchEt + ")";
    }
}
