/*
 * Immutable event carrying a nullable lost-weight amount. Equality, hashing and the text form
 * depend only on that one value, and each of them accepts null.
 */
package ru.talronix.android.dulite.screen.startDiet;

import kotlin.jvm.internal.Intrinsics;

public final class LostWeightChanged {
  private final Double lostWeight;

  public LostWeightChanged(Double lostWeight) {
    this.lostWeight = lostWeight;
  }

  public final Double getLostWeight() {
    return lostWeight;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    
    if (other instanceof LostWeightChanged) {
      LostWeightChanged that = (LostWeightChanged) other;
      // Two null amounts are equal; otherwise Double.equals decides, so NaN equals NaN and 0.0
      // differs from -0.0.
      if (Intrinsics.areEqual((Object) lostWeight, (Object) that.lostWeight)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public int hashCode() {
    Double value = lostWeight;
    // A null amount hashes to 0, so events that are equal by the check above share a hash.
    return value != null ? value.hashCode() : 0;
  }

  @Override
  public String toString() {
    return (new StringBuilder("LostWeightChanged(lostWeight=")).append(lostWeight).append(")").toString();
  }
}
