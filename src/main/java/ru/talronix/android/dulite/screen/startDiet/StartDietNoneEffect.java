package ru.talronix.android.dulite.screen.startDiet;

/**
 * Stateless singleton with no equals override. Compare it with INSTANCE by identity.
 */
public final class StartDietNoneEffect {
  public static final StartDietNoneEffect INSTANCE;

  private StartDietNoneEffect() {
  }

  static {
    INSTANCE = new StartDietNoneEffect();
  }
}
