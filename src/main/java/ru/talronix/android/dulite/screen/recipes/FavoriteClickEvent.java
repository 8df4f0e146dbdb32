/*
 * Stateless marker event with one shared instance, created once when the class loads.
 */
package ru.talronix.android.dulite.screen.recipes;

public final class FavoriteClickEvent {
    public static final FavoriteClickEvent INSTANCE;

    static {
        INSTANCE = new FavoriteClickEvent();
    }

    private FavoriteClickEvent() {
        super();
    }
}
