/*
 * Keeps diet state in Android preferences. The current configuration id lives in a private
 * preferences file named appState, while walk times go through SettingsHelper, which uses
 * BaseActivity's preferences. getState reads both sources and builds an AppState for the day given
 * by the injected Clock.
 */
package ru.talronix.android.dulite;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

import ru.talronix.android.dulite.model.MyDietDay;

public final class PreferencesDietStateStore implements DietStatePersister {

    @Deprecated
    public static final Companion Companion = new Companion(null);

    private final Context context;
    private final SharedPreferences preferences;

    private final Clock dateProvider;

    public PreferencesDietStateStore(Context context, Clock dateProvider) {
        // Both arguments must be non-null; the Kotlin intrinsic throws otherwise.
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(dateProvider, "dateProvider");

        this.context = context;
        this.dateProvider = dateProvider;
        this.preferences = this.context.getSharedPreferences("appState", Context.MODE_PRIVATE);
    }

    @Override
    public ru.talronix.android.dulite.AppState getState() {
        // -1 marks "no configuration". Any id of 0 or below is turned into null on the next lines,
        // so an id of 0 is never reported.
        long currentId = this.preferences.getLong("currentDietConfigId", -1L);

        Map<MyDietDay, Long> walkTimes = SettingsHelper.loadWalkTimes(this.context);
        MyDietDay today = new MyDietDay(this.dateProvider.currentTimeMillis());
        Long id = currentId > 0 ? currentId : null;

        Intrinsics.checkExpressionValueIsNotNull(walkTimes, "walkTimes");

        return new ru.talronix.android.dulite.AppState(true, id, null, walkTimes, null, today, 16, null);
    }

    @Override
    public void setCurrentDietConfigId(Long dietConfigId) {
        // A null id is stored as -1, which getState reads back as null.
        this.preferences.edit().putLong("currentDietConfigId", dietConfigId != null ? dietConfigId : -1).apply();
    }

    @Override
    public void setWalkTimes(Map<MyDietDay, Long> walkTimes) {
        Intrinsics.checkParameterIsNotNull(walkTimes, "times");
        SettingsHelper.saveWalkTime(this.context, walkTimes);
    }

    private static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
