package ru.talronix.android.dulite.screen;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import io.reactivex.disposables.Disposable;

import ru.talronix.android.dulite.AppState;
import ru.talronix.android.dulite.AppStore;
import ru.talronix.android.dulite.DietStage;
import ru.talronix.android.dulite.FragmentNavigator;
import ru.talronix.android.dulite.Navigator;
import ru.talronix.android.dulite.R;
import ru.talronix.android.dulite.SettingsHelper;
import ru.talronix.android.dulite.di.ServiceRegistry;
import ru.talronix.android.dulite.model.DietManager;
import ru.talronix.android.dulite.work.MorningNotifyWorker;
import ru.talronix.android.dulite.work.NotifySchedule;
import ru.talronix.android.dulite.work.WalkNotifyWorker;
import ru.talronix.android.dulite.work.WaterNotifyWorker;

/**
 * The single activity: every screen is a fragment shown in the content frame by the router. It
 * also owns the interstitial ad and (re)schedules the reminders.
 */
public class MainActivity extends BaseActivity {

    /**
     * Lets the current screen see every touch before the views do.
     */
    public interface TouchEventListener {
        void onTouchEvent(MotionEvent event);
    }

    /**
     * The fragment container of the activity layout.
     */
    public static int contentFrameId = R.id.content_frame;

    private static final String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    private Navigator router;
    private DrawerLayout drawerLayout;
    private InterstitialAd interstitialAd;
    private Disposable walkRecorder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawer_layout);
        router = new FragmentNavigator(this, contentFrameId);
        findViewById(R.id.drawer_rate_app).setOnClickListener(v -> {
            drawerLayout.closeDrawers();
            router.goTo(Navigator.NavKey.RateAppKey.instance, true);
        });
        // Ads belong to the free version; once the full version is bought there is no ad.
        if (!DietManager.getInstance().isExpanded()) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(INTERSTITIAL_AD_UNIT_ID);
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
        walkRecorder = ServiceRegistry.get(AppStore.class).observeState().subscribe(this::recordFinishedWalk);
        // A recreated activity gets its fragments back from the fragment manager.
        if (savedInstanceState == null) {
            // The reminder chains start here as the restored settings say; each run queues the next.
            scheduleNotifications();
            applyWalkReminder(DietManager.getInstance().getTask());
            router.goTo(Navigator.NavKey.HomeKey.instance, false);
        }
    }

    @Override
    protected void onDestroy() {
        walkRecorder.dispose();
        super.onDestroy();
    }

    /**
     * Once today's walk reaches the current stage's target, records the finished walk in this
     * activity's preferences, where the home screen looks for its check mark.
     */
    private void recordFinishedWalk(AppState state) {
        DietManager dietManager = DietManager.getInstance();
        DietStage stage = state.getCurrentDietConfig() == null ? DietStage.OUT_OF_DIET
                : dietManager.getDietStage(state.getCurrentDietConfig(), System.currentTimeMillis());
        Long walked = state.getWalkTimes().get(state.getCurrentDate());
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        if (walked != null && walked >= dietManager.getStageDuration(stage) && !prefs.getBoolean("IS_EXIST_GALKA", false)) {
            prefs.edit().putBoolean("IS_EXIST_GALKA", true)
                    .putLong("TIME_OF_FINISHED_WALK_IN_MILLS", System.currentTimeMillis()).apply();
        }
    }

    public Navigator getRouter() {
        return router;
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    public boolean hasInterstitialAd() {
        return interstitialAd != null;
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    /**
     * Saves the walk reminder settings and puts the reminder chain in line with them.
     */
    public void applyWalkReminder(NotifySchedule task) {
        SettingsHelper.saveWalkNotifySettings(this, task);
        if (task.isEnabled()) {
            WalkNotifyWorker.Companion.scheduleWork(task);
        } else {
            WalkNotifyWorker.Companion.cancelWork();
        }
    }

    /**
     * Starts or stops the morning (weigh-in) and water reminders as the settings say.
     */
    public void scheduleNotifications() {
        DietManager dietManager = DietManager.getInstance();
        if (dietManager.isShowMeals()) {
            MorningNotifyWorker.Companion.scheduleWork();
        } else {
            MorningNotifyWorker.Companion.cancelWork();
        }
        if (dietManager.isShowHints()) {
            WaterNotifyWorker.Companion.scheduleWork();
        } else {
            WaterNotifyWorker.Companion.cancelWork();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Fragment current = getSupportFragmentManager().findFragmentById(contentFrameId);
        if (current instanceof TouchEventListener) {
            ((TouchEventListener) current).onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }
}
