/*
 * Contract for a central store: callers send event objects through dispatch and watch state
 * through observeState, an RxJava stream of AppState snapshots. The nested classes are the events.
 * The five without fields are single shared instances compared by identity, while WalkTimerUpdate
 * and StartDietEvent each carry a long and compare by it.
 */
package ru.talronix.android.dulite;

import io.reactivex.Observable;

public interface AppStore {
    /**
     * Takes any object, so nothing here limits which event types are passed. WalkTimerService
     * passes WalkTimerUpdate and the three notification events.
     */
    void dispatch(Object event);

    Observable<AppState> observeState();

    final class ResetWeightsEvent {
        public static final ResetWeightsEvent INSTANCE = new ResetWeightsEvent();

        private ResetWeightsEvent() {
        }
    }

    final class StopEvent {
        public static final StopEvent INSTANCE = new StopEvent();

        private StopEvent() {
        }
    }

    final class ChangeStateNotification {
        public static final ChangeStateNotification INSTANCE = new ChangeStateNotification();

        private ChangeStateNotification() {
        }
    }

    final class ExitNotification {
        public static final ExitNotification INSTANCE = new ExitNotification();

        private ExitNotification() {
        }
    }

    final class ResetNotification {
        public static final ResetNotification INSTANCE = new ResetNotification();

        private ResetNotification() {
        }
    }

    /**
     * WalkTimerService sends one holding 1000 on each one-second tick, the same 1000 it adds to
     * its own elapsed count.
     */
    final class WalkTimerUpdate {
        public WalkTimerUpdate(long time) {
            this.time = time;
        }

        private final long time;

        public final long getTime() {
            return this.time;
        }

        public boolean equals(Object other) {
            if (this != other) {
                return other instanceof WalkTimerUpdate && this.time == ((WalkTimerUpdate) other).time;
            }
            return true;
        }

        public int hashCode() {
            // Uses Long's hash, which XORs the upper and lower 32 bits together; for a time of
            // 1000 the result is simply 1000.
            return Long.valueOf(this.time).hashCode();
        }

        public String toString() {
            return "WalkTimerUpdate(time=" + this.time + ")";
        }
    }

    final class StartDietEvent {
        public StartDietEvent(long id) {
            this.id = id;
        }

        private final long id;

        public final long getId() {
            return this.id;
        }

        public boolean equals(Object other) {
            if (this != other) {
                return other instanceof StartDietEvent && this.id == ((StartDietEvent) other).id;
            }
            return true;
        }

        public int hashCode() {
            return Long.valueOf(this.id).hashCode();
        }

        public String toString() {
            return "StartDietEvent(id=" + this.id + ")";
        }
    }
}
