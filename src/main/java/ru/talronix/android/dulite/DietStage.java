/*
 * Diet stages, each with a stored integer code that doesn't follow declaration order; the codes
 * map saved settings back to enum values.
 */
package ru.talronix.android.dulite;

public enum DietStage {
    ATTACK(0),
    STABILIZATION(3),
    FIXATION(2),
    ALTERATION(1),
    OUT_OF_DIET(4);

    private final int value;

    DietStage(int value) {
        this.value = value;
    }

    /**
     * Searches all constants by code and throws IllegalArgumentException for any code without a
     * match.
     */
    public static DietStage fromValue(int value) {
        for (DietStage stage : values()) {
            if (stage.value == value) {
                return stage;
            }
        }
        throw new IllegalArgumentException(
                "Unknown stage value: " + value);
    }

    public int getValue() {
        return value;
    }
}
