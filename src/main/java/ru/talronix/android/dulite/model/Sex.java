/*
 * Enum of sex values, each tied to an int code; fromCode scans values() for a matching code and
 * throws IllegalArgumentException when none matches.
 */
package ru.talronix.android.dulite.model;

public enum Sex {
    UNKNOWN(0),
    MAN(1),
    WOMAN(2);

    private final int code;

    Sex(int code) {
        this.code = code;
    }

    public static Sex fromCode(int code) {
        for (Sex item : values()) {
            if (item.getCode() == code) {
                return item;
            }
        }

        throw new IllegalArgumentException("Unknown value for Sex");
    }

    public int getCode() {
        return code;
    }
}
