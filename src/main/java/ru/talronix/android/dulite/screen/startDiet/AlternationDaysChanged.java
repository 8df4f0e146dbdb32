/*
 * Immutable event carrying a nullable count of alteration days. reduceAlterationDays uses the
 * count only when it is non-null, so an event holding null leaves the stored count unchanged.
 */
package ru.talronix.android.dulite.screen.startDiet;

import kotlin.jvm.internal.Intrinsics;

public final class AlternationDaysChanged {
  private final Integer alterationDays;

  public AlternationDaysChanged(Integer alterationDays) {
    this.alterationDays = alterationDays;
  }

  public final Integer getAlterationDays() {
    return alterationDays;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (other instanceof AlternationDaysChanged) {
      AlternationDaysChanged that = (AlternationDaysChanged) other;
      // Intrinsics.areEqual treats two nulls as equal and otherwise uses Integer.equals.
      if (Intrinsics.areEqual(alterationDays, that.alterationDays)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public int hashCode() {
    Integer value = alterationDays;
    // A null count hashes to 0, consistent with two null events being equal.
    return value != null ? value.hashCode() : 0;
  }

  @Override
  public String toString() {
    return (new StringBuilder("AlternationDaysChanged(alterationDays=")).append(alterationDays).append(")").toString();
  }
}
