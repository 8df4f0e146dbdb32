package ru.talronix.android.dulite.work;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class WorkFlags {
    public static final WorkFlags.Companion mapper;

    static {
        mapper = (new WorkFlags.Companion((DefaultConstructorMarker) null));
    }

    public static final class Companion {
        public final int flagFor(int id) {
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
                    // Id 3 sets two bits at once (8 | 16), unlike the single-bit results for ids 0
                    // to 2.
                    flag = 24;
                    break;
                default:
                    // Any other id, including negatives, yields 0, so no bit is set.
                    flag = 0;
            }

            return flag;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
