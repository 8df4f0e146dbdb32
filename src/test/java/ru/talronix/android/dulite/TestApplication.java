package ru.talronix.android.dulite;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

/**
 * The app as the tests start it (robolectric.properties). On a device the manifest's
 * WorkManagerInitializer provider sets WorkManager up before MainApplication.onCreate; Robolectric
 * starts no providers and keeps statics between tests, so each test's application gets its own
 * WorkManager here, with the library's default (background) executors.
 */
public class TestApplication extends MainApplication {

    @Override
    public void onCreate() {
        WorkManagerImpl current = WorkManagerImpl.getInstance();
        if (current == null || current.getApplicationContext() != this) {
            Configuration configuration = new Configuration.Builder().build();
            WorkManagerImpl.setDelegate(new WorkManagerImpl(this, configuration,
                    new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
        }
        super.onCreate();
    }
}
