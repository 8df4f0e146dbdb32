/*
 * Immutable snapshot of the app's state: whether it is initialized, the selected diet
 * configuration and its id, walk durations per day, the walk timer's run state and the current
 * date. Changes are made by building a new instance with copy or copy$default, never by mutating
 * one. equals, hashCode and toString cover all six fields, so two snapshots whose fields are equal
 * compare equal.
 */
package ru.talronix.android.dulite;

import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import ru.talronix.android.dulite.beans.DietConfiguration;
import ru.talronix.android.dulite.model.MyDietDay;

final public class AppState {
    public AppState(boolean isInitialized, Long currentDietConfigId, DietConfiguration currentDietConfig, Map<MyDietDay, Long> walkTimes, RunState walkingState, MyDietDay currentDate) {
        this.isInitialized = isInitialized;
        this.currentDietConfigId = currentDietConfigId;
        this.currentDietConfig = currentDietConfig;
        this.walkTimes = walkTimes;
        this.walkingState = walkingState;
        this.currentDate = currentDate;
    }

    /* synthetic */ public AppState(boolean isInitialized, Long currentDietConfigId, DietConfiguration currentDietConfig, Map walkTimes, RunState walkingState, MyDietDay currentDate, int mask, DefaultConstructorMarker marker) {
        // Bit 16 of mask puts RunState.STOPPED in place of the given walkingState. Every other bit
        // and the marker are ignored, so the remaining arguments are used as passed.
        this(isInitialized, currentDietConfigId, currentDietConfig, walkTimes, (mask & 16) != 0 ? RunState.STOPPED : walkingState, currentDate);
    }

    private final boolean isInitialized;
    private final Long currentDietConfigId;
    private final DietConfiguration currentDietConfig;
    /**
     * Stored as passed, so the snapshot shares the caller's map, and equals and hashCode depend on
     * the map's contents.
     */
    private final Map<MyDietDay, Long> walkTimes;
    private final RunState walkingState;
    private final MyDietDay currentDate;

    /**
     * Each set bit of mask discards the matching argument and keeps the receiver's value instead:
     * 1 isInitialized, 2 currentDietConfigId, 4 currentDietConfig, 8 walkTimes, 16 walkingState,
     * 32 currentDate. For example, mask 48 keeps walkingState and currentDate from appState and
     * takes the other four from the arguments; obj is unused.
     */
    public static /* synthetic */ AppState copy$default(AppState appState, boolean isInitialized, Long currentDietConfigId, DietConfiguration currentDietConfig, Map walkTimes, RunState walkingState, MyDietDay currentDate, int mask, Object obj) {
        if ((mask & 1) != 0) {
            isInitialized = appState.isInitialized;
        }
        if ((mask & 2) != 0) {
            currentDietConfigId = appState.currentDietConfigId;
        }
        if ((mask & 4) != 0) {
            currentDietConfig = appState.currentDietConfig;
        }
        if ((mask & 8) != 0) {
            walkTimes = appState.walkTimes;
        }
        if ((mask & 16) != 0) {
            walkingState = appState.walkingState;
        }
        if ((mask & 32) != 0) {
            currentDate = appState.currentDate;
        }
        return appState.copy(isInitialized, currentDietConfigId, currentDietConfig, walkTimes, walkingState, currentDate);
    }

    public final AppState copy(boolean isInitialized, Long currentDietConfigId, DietConfiguration currentDietConfig, Map<MyDietDay, Long> walkTimes, RunState walkingState, MyDietDay currentDate) {
        return new AppState(isInitialized, currentDietConfigId, currentDietConfig, walkTimes, walkingState, currentDate);
    }

    public final boolean isInitialized() {
        return this.isInitialized;
    }

    public final Long getCurrentDietConfigId() {
        return this.currentDietConfigId;
    }

    public final DietConfiguration getCurrentDietConfig() {
        return this.currentDietConfig;
    }

    public final Map<MyDietDay, Long> getWalkTimes() {
        return this.walkTimes;
    }

    public final RunState getWalkingState() {
        return this.walkingState;
    }

    public final MyDietDay getCurrentDate() {
        return this.currentDate;
    }

    public boolean equals(Object other) {
        // Identity short-circuits to true. Otherwise every field must match, and
        // Intrinsics.areEqual treats two nulls as equal.
        if (this != other) {
            return other instanceof AppState && this.isInitialized == ((AppState) other).isInitialized && Intrinsics.areEqual(this.currentDietConfigId, ((AppState) other).currentDietConfigId) && Intrinsics.areEqual(this.currentDietConfig, ((AppState) other).currentDietConfig) && Intrinsics.areEqual(this.walkTimes, ((AppState) other).walkTimes) && Intrinsics.areEqual(this.walkingState, ((AppState) other).walkingState) && Intrinsics.areEqual(this.currentDate, ((AppState) other).currentDate);
        }
        return true;
    }

    public int hashCode() {
        // Folds the fields in declaration order, multiplying by 31 after each one and counting
        // null as 0. With isInitialized true and every other field null, the result is 31 to the
        // fifth power, 28629151.
        int result = (this.isInitialized ? 1 : 0) * 31;
        result = (result + (this.currentDietConfigId != null ? this.currentDietConfigId.hashCode() : 0)) * 31;
        result = (result + (this.currentDietConfig != null ? this.currentDietConfig.hashCode() : 0)) * 31;
        result = (result + (this.walkTimes != null ? this.walkTimes.hashCode() : 0)) * 31;
        result = (result + (this.walkingState != null ? this.walkingState.hashCode() : 0)) * 31;
        return result + (this.currentDate != null ? this.currentDate.hashCode() : 0);
    }

    public String toString() {
        return "AppState(isInitialized=" + this.isInitialized + ", currentDietConfigId=" + this.currentDietConfigId + ", currentDietConfig=" + this.currentDietConfig + ", walkTimes=" + this.walkTimes + ", walkingState=" + this.walkingState + ", currentDate=" + this.currentDate + ")";
    }
}
