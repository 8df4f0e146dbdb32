/*
 * Turns a reminder frequency index into the hours between reminders, through the one static mapper
 * object. hoursFor maps 0 to 1, 1 to 2 and 2 to 4 hours, so an index of 2 gives a reminder every 4
 * hours.
 */
package ru.talronix.android.dulite.work;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class NotifyIntervals {
    public static final NotifyIntervals.Companion mapper;

    static {
        // Built once, when the class initialises; the marker constructor is the only public way to
        // create a Companion.
        mapper = (new NotifyIntervals.Companion((DefaultConstructorMarker) null));
    }

    public static final class Companion {
        public final int hoursFor(int id) {
            int flag;
            switch (id) {
                case 0:
                    flag = 1;
                    break;
                case 1:
                    flag = 2;
                    break;
                case 2:
                    flag = 4;
                    break;
                case 3:
                    // Id 3 is once a day: 24 hours.
                    flag = 24;
                    break;
                default:
                    // Any other id, including negatives, yields 0 hours.
                    flag = 0;
            }

            return flag;
        }

        private Companion() {
        }

        /**
         * The marker argument is ignored; the call only reaches the private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
