/*
 * Immutable event carrying the BodyType the user picked. reduceBmi copies it into the primary
 * state's bmi field when this event is reduced.
 */
package ru.talronix.android.dulite.screen.startDiet;

import kotlin.jvm.internal.Intrinsics;
import ru.talronix.android.dulite.model.BodyType;

public final class BmiChangedEvent {
  private final BodyType bmi;

  public BmiChangedEvent(BodyType bmi) {
    // The constructor throws at once on a null BodyType, so every instance holds a real value.
    Intrinsics.checkParameterIsNotNull(bmi, "bmi");
    this.bmi = bmi;
  }

  public final BodyType getBmi() {
    return bmi;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (obj instanceof BmiChangedEvent) {
      BmiChangedEvent that = (BmiChangedEvent) obj;
      // Equality delegates to BodyType's equals, so two events with the same constant are equal.
      if (Intrinsics.areEqual(bmi, that.bmi)) {
        return true;
      }
    }

    return false;
  }

  @Override
  public int hashCode() {
    BodyType value = bmi;
    return value != null ? value.hashCode() : 0;
  }

  @Override
  public String toString() {
    return (new StringBuilder("BmiChangedEvent(bmi=")).append(bmi).append(")").toString();
  }
}
