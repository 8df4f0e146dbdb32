package ru.talronix.android.dulite.beans;

import java.util.Date;

import ru.talronix.android.dulite.model.DietManager;

/**
 * Snapshot of the water-reminder settings of DietManager, kept as JSON under WATER_NOTIFY:
 * the hour window (DietManager start and end date) and the frequency index (DietManager week
 * offset, an index into the water_notify_frequently labels). Whether reminders are on at all is
 * kept apart, under NOTIFICATION_IS_SELECTED.
 */
public class WaterNotifyHelper {
    /** Start of the reminder window in ms, null when not set. */
    private Long startDate;
    /** End of the reminder window in ms, null when not set. */
    private Long endDate;
    private int weekOffset;

    /**
     * Takes the current water-reminder settings of DietManager.
     */
    public WaterNotifyHelper() {
        DietManager dietManager = DietManager.getInstance();
        this.startDate = dietManager.getStartDate().getTime();
        this.endDate = dietManager.getEndDate().getTime();
        this.weekOffset = dietManager.getWeekOffset();
    }

    /**
     * Writes the snapshot back into DietManager. An unset window end leaves DietManager to its
     * own default (the time of the first read).
     */
    public void restore() {
        DietManager dietManager = DietManager.getInstance();
        dietManager.setStartDate(startDate != null ? new Date(startDate) : null);
        dietManager.setEndDate(endDate != null ? new Date(endDate) : null);
        dietManager.setWeekOffset(weekOffset);
    }

    /**
     * Forgets the snapshot: no window and the first frequency.
     */
    public void clear() {
        startDate = null;
        endDate = null;
        weekOffset = 0;
    }
}
