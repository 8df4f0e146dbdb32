/*
 * Immutable event that wraps a single ViewState, possibly null. Equality and hash defer to
 * ViewState's own field-by-field equals and 31-based hash. Two events holding equal states are
 * therefore treated as the same event.
 */
package ru.talronix.android.dulite.screen.recipes;

import kotlin.jvm.internal.Intrinsics;

public final class ViewStateEvent {
    private final ViewState viewState;

    public ViewStateEvent(ViewState viewState) {
        super();
        this.viewState = viewState;
    }

    public final ViewState getViewState() {
        return this.viewState;
    }

    @Override
    public boolean equals(Object other) {
        boolean result;

        if(this == other) {
            result = true;
        }
        else {
            if(other instanceof ViewStateEvent) {
                ViewState ownState = this.viewState;
                ViewStateEvent that = (ViewStateEvent)other;
                // Null-safe: two null states are equal. Otherwise ViewState.equals compares all
                // nine of its fields.
                if(Intrinsics.areEqual(ownState, that.viewState)) {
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
        ViewState ownState = this.viewState;
        // Uses 0 for a null state. Otherwise it reuses ViewState.hashCode, so equal states give
        // equal event hashes.
        return (ownState != null ? ownState.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ViewStateEvent(viewState=" + this.viewState + ")";
    }
}
