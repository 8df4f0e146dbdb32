/*
 * Maps three body types to integer codes 1 to 3 and back.
 */
package ru.talronix.android.dulite.model;

public enum BodyType {
    THIN(1),
    NORMAL(2),
    WIDE(3);

    private final int value;

    BodyType(int value) {
        this.value = value;
    }

    public static BodyType fromValue(final int value) {
        for (final BodyType item : BodyType.values()) {
            if (item.getValue() == value) {
                return item;
            }
        }
        // Unknown codes yield null instead of an exception, so callers must check the result.
        return null;
    }

    public int getValue() {
        return this.value;
    }
}
