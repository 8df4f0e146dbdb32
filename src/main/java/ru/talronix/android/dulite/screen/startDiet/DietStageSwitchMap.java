package ru.talronix.android.dulite.screen.startDiet;

import ru.talronix.android.dulite.DietStage;

/**
 * Ordinal lookup table used by switch statements over diet stages.
 */
public final class DietStageSwitchMap {
  public static final int[] DietStageMappings;

  static {
    // Only ALTERATION (1) and FIXATION (2) get case numbers. Every other stage stays 0 and matches
    // no numbered case.
    int[] mapping = new int[DietStage.values().length];
    mapping[DietStage.ALTERATION.ordinal()] = 1;
    mapping[DietStage.FIXATION.ordinal()] = 2;
    DietStageMappings = mapping;
  }
}
