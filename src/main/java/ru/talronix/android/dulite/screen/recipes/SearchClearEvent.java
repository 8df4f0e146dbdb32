/*
 * Stateless marker event with one shared instance, created once when the class loads.
 */
package ru.talronix.android.dulite.screen.recipes;

public final class SearchClearEvent {
    public static final SearchClearEvent INSTANCE;

    static {
        INSTANCE = new SearchClearEvent();
    }

    private SearchClearEvent() {
        super();
    }
}
