/*
 * Immutable event holding whether the user is already on the diet. reduceAlreadyOnDiet copies this
 * flag into the primary state whenever the event arrives, whether the flag is true or false.
 */
package ru.talronix.android.dulite.screen.startDiet;

public final class AlreadyOnDietPressed {
  private final boolean alreadyOnDiet;

  public AlreadyOnDietPressed(boolean alreadyOnDiet) {
    this.alreadyOnDiet = alreadyOnDiet;
  }

  public final boolean getAlreadyOnDiet() {
    return alreadyOnDiet;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (other instanceof AlreadyOnDietPressed) {
      AlreadyOnDietPressed that = (AlreadyOnDietPressed) other;
      if ((alreadyOnDiet == that.alreadyOnDiet)) {
        return true;
      }
    }

    return false;
  }

  @Override
  public int hashCode() {
    boolean value = alreadyOnDiet;
    // The hash is 1 for true and 0 for false, so events with equal flags hash equally.
    return value ? 1 : 0;
  }

  @Override
  public String toString() {
    return (new StringBuilder("AlreadyOnDietPressed(alreadyOnDiet=")).append(alreadyOnDiet).append(")").toString();
  }
}
