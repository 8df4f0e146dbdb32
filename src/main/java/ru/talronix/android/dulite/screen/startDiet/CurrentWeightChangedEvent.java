/*
 * Immutable event holding a nullable current weight. reduceWeight stores it only when it is
 * non-null, so an event with a null weight keeps the previous weight instead of clearing it.
 */
package ru.talronix.android.dulite.screen.startDiet;

import kotlin.jvm.internal.Intrinsics;

public final class CurrentWeightChangedEvent {
  private final Double weight;

  public CurrentWeightChangedEvent(Double weight) {
    this.weight = weight;
  }

  public final Double getWeight() {
    return weight;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }

    if (other instanceof CurrentWeightChangedEvent) {
      CurrentWeightChangedEvent that = (CurrentWeightChangedEvent) other;
      // Non-null values are compared with Double.equals, so NaN equals NaN while 0.0 and -0.0
      // differ.
      if (Intrinsics.areEqual((Object) weight, (Object) that.weight)) {
        return true;
      }
    }

    return false;
  }

  @Override
  public int hashCode() {
    Double value = weight;
    // A null weight hashes to 0.
    return value != null ? value.hashCode() : 0;
  }

  @Override
  public String toString() {
    return (new StringBuilder("CurrentWeightChangedEvent(weight=")).append(weight).append(")").toString();
  }
}
