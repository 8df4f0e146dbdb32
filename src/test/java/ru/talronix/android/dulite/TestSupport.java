package ru.talronix.android.dulite;

import android.database.Cursor;
import android.os.Looper;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import ru.talronix.android.dulite.data.db.HudelkaDatabase;
import ru.talronix.android.dulite.di.ServiceRegistry;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Waits for the app's background work and reads its database. */
final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper until the condition holds (Room refuses the main thread, so work runs on others). */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("the app did not reach the expected state");
    }

    /** Taps the toolbar's navigation icon, the one image button among its children. */
    static void clickNavigation(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T> T inBackground(Callable<T> work) throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            return executor.submit(work).get(10, TimeUnit.SECONDS);
        } finally {
            executor.shutdown();
        }
    }

    /** The first column of the first row, or null when there is no row. */
    static String queryValue(String sql, Object... args) {
        HudelkaDatabase db = ServiceRegistry.get(HudelkaDatabase.class);
        try (Cursor cursor = db.getOpenHelper().getReadableDatabase().query(sql, args)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
