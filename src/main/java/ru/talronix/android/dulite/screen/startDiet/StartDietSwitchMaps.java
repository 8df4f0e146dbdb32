/*
 * Static tables mapping each enum constant's ordinal to a fixed case number, so switch code can
 * branch on WeightCategory, DietStage and BodyType without depending on declaration order.
 */
package ru.talronix.android.dulite.screen.startDiet;

import ru.talronix.android.dulite.DietStage;
import ru.talronix.android.dulite.model.WeightCategory;
import ru.talronix.android.dulite.model.BodyType;

/**
 * Ordinal lookup tables used by switch statements over enum values.
 */
public final class StartDietSwitchMaps {
  public static final int[] WeightCategoryMappings;
  public static final int[] DietStageMappings;
  public static final int[] BodyTypeMappings;

  static {
    // Ordinals not listed keep the default 0, a value that no case number here uses.
    int[] mapping = new int[WeightCategory.values().length];
    mapping[WeightCategory.SEVERELY_UNDERWEIGHT.ordinal()] = 1;
    mapping[WeightCategory.UNDERWEIGHT.ordinal()] = 2;
    mapping[WeightCategory.NORMAL.ordinal()] = 3;
    mapping[WeightCategory.OVERWEIGHT.ordinal()] = 4;
    mapping[WeightCategory.OBESE.ordinal()] = 5;
    mapping[WeightCategory.SEVERELY_OBESE.ordinal()] = 6;
    WeightCategoryMappings = mapping;
    // DietStage numbers follow the listed order, from ATTACK as 1 through FIXATION as 4.
    mapping = new int[DietStage.values().length];
    mapping[DietStage.ATTACK.ordinal()] = 1;
    mapping[DietStage.ALTERATION.ordinal()] = 2;
    mapping[DietStage.STABILIZATION.ordinal()] = 3;
    mapping[DietStage.FIXATION.ordinal()] = 4;
    DietStageMappings = mapping;
    // Each array is sized from values().length, so every current ordinal is a valid index.
    mapping = new int[BodyType.values().length];
    mapping[BodyType.THIN.ordinal()] = 1;
    mapping[BodyType.NORMAL.ordinal()] = 2;
    mapping[BodyType.WIDE.ordinal()] = 3;
    BodyTypeMappings = mapping;
  }
}
