/*
 * Immutable event naming the diet stage to begin from and the day within it. Both fields take part
 * in equality, hashing and the text form, and the stage must be non-null.
 */
package ru.talronix.android.dulite.screen.startDiet;

import kotlin.jvm.internal.Intrinsics;
import ru.talronix.android.dulite.DietStage;

public final class StartStageChanged {
  private final DietStage startStage;
  private final int startDay;

  public StartStageChanged(DietStage startStage, int startDay) {
    // Throws on a null stage, so getStartStage always returns a real value.
    Intrinsics.checkParameterIsNotNull(startStage, "startStage");
    this.startStage = startStage;
    this.startDay = startDay;
  }

  public final DietStage getStartStage() {
    return startStage;
  }

  public final int getStartDay() {
    return startDay;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (obj instanceof StartStageChanged) {
      StartStageChanged that = (StartStageChanged) obj;
      // Two events match only when both the stage and the day agree.
      if (Intrinsics.areEqual(startStage, that.startStage)) {
        if ((startDay == that.startDay)) {
          return true;
        }
      }
    }

    return false;
  }

  @Override
  public int hashCode() {
    DietStage stage = startStage;
    // Combines the fields as the stage hash times 31 plus the day, so the same stage on days 3 and
    // 4 gives adjacent hashes.
    return (stage != null ? stage.hashCode() : 0) * 31 + startDay;
  }

  @Override
  public String toString() {
    return (new StringBuilder("StartStageChanged(startStage=")).append(startStage).append(", startDay=").append(startDay).append(")").toString();
  }


}
