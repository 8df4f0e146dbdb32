/*
 * Stateless singleton event with one shared INSTANCE; the private constructor prevents any other
 * instance.
 */
package ru.talronix.android.dulite.screen.startDiet;

public final class StartDietNoneEvent {
  public static final StartDietNoneEvent INSTANCE;

  private StartDietNoneEvent() {
  }

  static {
    INSTANCE = new StartDietNoneEvent();
  }
}
