/*
 * Immutable event carrying a height as a primitive double, so unlike the weight events it can
 * never be null. reduceHeight uses the height whenever this event arrives.
 */
package ru.talronix.android.dulite.screen.startDiet;

public final class HeightChangedEvent {
  private final double height;

  public HeightChangedEvent(double height) {
    this.height = height;
  }

  public final double getHeight() {
    return height;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (other instanceof HeightChangedEvent) {
      HeightChangedEvent that = (HeightChangedEvent) other;
      // Double.compare treats NaN as equal to itself and 0.0 as unequal to -0.0, which matches the
      // hash below.
      if (Double.compare(height, that.height) == 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public int hashCode() {
    long bits = Double.doubleToLongBits(height);
    // Folds the 64-bit pattern into 32 bits, the same way Double.hashCode does.
    return (int) (bits ^ bits >>> 32);
  }

  @Override
  public String toString() {
    return (new StringBuilder("HeightChangedEvent(height=")).append(height).append(")").toString();
  }
}
