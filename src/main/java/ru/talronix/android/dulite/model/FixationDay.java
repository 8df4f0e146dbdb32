package ru.talronix.android.dulite.model;

/**
 * Weekly plan of the fixation phase. Each value is a weekday, 1 = Monday through 7 = Sunday, as
 * DietManager reads them.
 */
public final class FixationDay {
    private final int proteinDay;
    private final int celebratingDinner1;
    private final int celebratingDinner2;

    public FixationDay(final int proteinDay, final int celebratingDinner1, final int celebratingDinner2) {
        this.proteinDay = proteinDay;
        this.celebratingDinner1 = celebratingDinner1;
        this.celebratingDinner2 = celebratingDinner2;
    }

    public int getProteinDay() {
        return proteinDay;
    }

    public int getCelebratingDinner1() {
        return celebratingDinner1;
    }

    public int getCelebratingDinner2() {
        return celebratingDinner2;
    }
}
