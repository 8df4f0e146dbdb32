/*
 * Immutable event with a nullable ideal weight. reducePerfectWeight takes the value only when it
 * is non-null; otherwise the stored perfect weight in the secondary state stays.
 */
package ru.talronix.android.dulite.screen.startDiet;

import kotlin.jvm.internal.Intrinsics;

public final class PerfectWeightChanged {
  private final Double perfectWeight;

  public PerfectWeightChanged(Double perfectWeight) {
    this.perfectWeight = perfectWeight;
  }

  public final Double getPerfectWeight() {
    return perfectWeight;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    
    if (other instanceof PerfectWeightChanged) {
      PerfectWeightChanged that = (PerfectWeightChanged) other;
      // Null-safe comparison: two events holding null are equal, and non-null values use
      // Double.equals.
      if (Intrinsics.areEqual((Object) perfectWeight, (Object) that.perfectWeight)) {
        return true;
      }
    }

    return false;
  }

  @Override
  public int hashCode() {
    Double value = perfectWeight;
    // Null gives hash 0, consistent with equals.
    return value != null ? value.hashCode() : 0;
  }

  @Override
  public String toString() {
    return (new StringBuilder("PerfectWeightChanged(perfectWeight=")).append(perfectWeight).append(")").toString();
  }

}
