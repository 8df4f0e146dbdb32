/*
 * Stateless marker event with one shared instance, created once when the class loads.
 */
package ru.talronix.android.dulite.screen.recipes;

public final class NavigationBackEvent {
    public static final NavigationBackEvent INSTANCE;

    static {
        INSTANCE = new NavigationBackEvent();
    }

    private NavigationBackEvent() {
        super();
    }
}
