/*
 * Wraps one non-null ViewState so it can be passed around as a single event object. Equality,
 * hashing and the text form all delegate to the wrapped state, so two events are equal exactly
 * when their states are equal.
 */
package ru.talronix.android.dulite.screen.startDiet;

import kotlin.jvm.internal.Intrinsics;

public final class ViewStateEvent {

    private final ViewState viewState;

    public ViewStateEvent(final ViewState viewState) {
        // Throws on a null argument before the field is set.
        Intrinsics.checkParameterIsNotNull(viewState, "viewState");
        this.viewState = viewState;
    }

    public final ViewState getViewState() {
        return this.viewState;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ViewStateEvent) {
                ViewStateEvent that = (ViewStateEvent) other;
                if (Intrinsics.areEqual(this.viewState, that.viewState)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        ViewState state = this.viewState;
        int result;
        if (state != null) {
            result = state.hashCode();
        } else {
            result = 0;
        }

        return result;
    }

    public String toString() {
        return "ViewStateEvent(viewState=" + this.viewState + ")";
    }

}
