/*
 * Stateless singleton event; INSTANCE is its only value, created once in the static initializer.
 */
package ru.talronix.android.dulite.screen.startDiet;

public final class StartDietClicked {
  public static final StartDietClicked INSTANCE;

  private StartDietClicked() {
  }

  static {
    INSTANCE = new StartDietClicked();
  }
}
