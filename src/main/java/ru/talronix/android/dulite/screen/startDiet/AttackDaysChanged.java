/*
 * Immutable event with a nullable number of attack days. reduceAttackDays takes the value only
 * when it is non-null; otherwise it keeps the days already held in the secondary state.
 */
package ru.talronix.android.dulite.screen.startDiet;

import kotlin.jvm.internal.Intrinsics;

public final class AttackDaysChanged {
  private final Integer attackDays;

  public AttackDaysChanged(Integer attackDays) {
    this.attackDays = attackDays;
  }

  public final Integer getAttackDays() {
    return attackDays;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }

    if (other instanceof AttackDaysChanged) {
      AttackDaysChanged that = (AttackDaysChanged) other;
      // Null-safe comparison, so two events that both hold null are equal.
      if (Intrinsics.areEqual(attackDays, that.attackDays)) {
        return true;
      }
    }

    return false;
  }

  @Override
  public int hashCode() {
    Integer value = attackDays;
    // Null maps to hash 0, which keeps hashing consistent with that equality.
    return value != null ? value.hashCode() : 0;
  }

  @Override
  public String toString() {
    return (new StringBuilder("AttackDaysChanged(attackDays=")).append(attackDays).append(")").toString();
  }
}
