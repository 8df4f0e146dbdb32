/*
 * Immutable event carrying the Sex the user chose. reduceSex writes it into the primary state
 * whenever this event is the one being reduced.
 */
package ru.talronix.android.dulite.screen.startDiet;

import kotlin.jvm.internal.Intrinsics;
import ru.talronix.android.dulite.model.Sex;

public final class SexChangedEvent {
  private final Sex sex;

  public SexChangedEvent(Sex sex) {
    // Fails fast with an exception on null, so every event holds a real Sex value.
    Intrinsics.checkParameterIsNotNull(sex, "sex");
    this.sex = sex;
  }

  public final Sex getSex() {
    return sex;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }

    if (other instanceof SexChangedEvent) {
      SexChangedEvent that = (SexChangedEvent) other;
      // Two events are equal when they hold the same Sex according to its equals.
      if (Intrinsics.areEqual(sex, that.sex)) {
        return true;
      }
    }

    return false;
  }

  @Override
  public int hashCode() {
    Sex value = sex;
    return value != null ? value.hashCode() : 0;
  }

  @Override
  public String toString() {
    return (new StringBuilder("SexChangedEvent(sex=")).append(sex).append(")").toString();
  }
}
