/*
 * Maps the two alteration day kinds to integer codes and back.
 */
package ru.talronix.android.dulite.model;

public enum AlterationDayType {
    PROTEIN(1),
    PROTEIN_VEGETABLE(2);

    private final int value;

    AlterationDayType(final int value) {
        this.value = value;
    }

    /**
     * Linear scan over values(), so 2 yields PROTEIN_VEGETABLE, while an unknown code such as 3
     * throws IllegalArgumentException.
     */
    public static AlterationDayType fromValue(final int value) {
        for (final AlterationDayType item : AlterationDayType.values()) {
            if (item.value == value) {
                return item;
            }
        }
        throw new IllegalArgumentException("No known alteration day type for value " + value);
    }

    public int getValue() {
        return this.value;
    }
}
