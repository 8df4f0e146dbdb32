/*
 * Drives the home screen: a diet header, a walk timer, a water gauge and a seven-day weight bar
 * chart. onCreateView binds every view and subscribes four streams. The app state paired with the
 * derived diet stage drives the timer. Intake volume, stage and the water button's layout changes
 * drive the water gauge. The state alone drives the header, and the weight history drives the
 * chart. onActivityCreated then sets up the toolbar and the walk image, which relies on fields
 * bound in onCreateView. Walk clicks only dispatch notifications to the store and let the state
 * stream redraw the timer, while other clicks open screens through openScreen.
 */
package ru.talronix.android.dulite.fragmets;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.OnClick;

import com.crashlytics.android.core.CrashlyticsCore;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.collections.CollectionsKt;

import org.joda.time.DateTime;
import org.joda.time.Days;

import ru.talronix.android.dulite.AppState;
import ru.talronix.android.dulite.AppStore;
import ru.talronix.android.dulite.DecimalTextWatcher;
import ru.talronix.android.dulite.DietStage;
import ru.talronix.android.dulite.Navigator;
import ru.talronix.android.dulite.R;
import ru.talronix.android.dulite.RunState;
import ru.talronix.android.dulite.ViewUtils;
import ru.talronix.android.dulite.beans.DietConfiguration;
import ru.talronix.android.dulite.calendar.CalendarUtils;
import ru.talronix.android.dulite.chart.BarShadowRenderer;
import ru.talronix.android.dulite.chart.LabelEdgeDataSet;
import ru.talronix.android.dulite.data.db.daoimpl.FluidIntakeRepository;
import ru.talronix.android.dulite.data.db.daoimpl.WeightRepository;
import ru.talronix.android.dulite.data.db.entity.Weight;
import ru.talronix.android.dulite.di.ServiceRegistry;
import ru.talronix.android.dulite.model.MyDietDay;
import ru.talronix.android.dulite.model.DietManager;
import ru.talronix.android.dulite.screen.MainActivity;
import ru.talronix.android.dulite.touch.OverlayTouchListener;
import ru.talronix.android.dulite.util.ViewExtKt;
import ru.talronix.android.dulite.view.lib.rx.LayoutChangeObservable;
import ru.talronix.android.dulite.view.lib.views.SegmentedProgressBar;

/**
 * Home screen fragment showing the current diet stage, the walk timer, the water level and the
 * last seven slots of the weight chart. All of it is rebuilt from the store and repository streams
 * subscribed in onCreateView(...).
 */
public final class MainFragment extends BaseFragment {

    /**
     * Hour of day that refreshWalkState measures against when deciding how many hours must pass
     * before the check-mark flag is reset.
     */
    private static final Integer walkStartHour = 3;
    /**
     * This fragment's own animation, taken from the man image's
     * background in refreshWalkState. updateTimer relies on it having been set there.
     * It stays null while the check mark replaces the animation.
     */
    private AnimationDrawable walkAnimation;
    /**
     * Shared calculator used for stage lookup, stage duration, the daily water limit, days until
     * the next stage, the meal plan and the weight summaries.
     */
    private final DietManager dietCalculator = DietManager.getInstance();
    /**
     * Holds every subscription made in onCreateView(...). onDestroyView() clears them together so that no callback
     * touches views after that point.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Host of stageDietContainer; renderDiet detaches that child and attaches it again on every
     * state emission.
     */
    private CollapsingToolbarLayout dietLayout;
    private ImageView manImage;
    private AppCompatImageView walkPlayArrow;
    private TextView timerValue;
    private TextView timerBeginText;
    private TextView timerReset;

    private TextView chartEmptyText;
    private ConstraintLayout outerContainer;
    private FrameLayout fillWeightEmpty;
    private BarChart chart;
    private LinearLayout chartContainer;
    private TextView lostLabel;
    private TextView lostValue;
    private TextView leftLostLabel;
    private TextView leftLostValue;
    private EditText weightInput;
    private FrameLayout fillWeightOk;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    private Animation slideInBackAnimation;
    private Animation slideOutBackAnimation;
    /**
     * Inflated without a parent in onCreateView and attached to outerContainer only while the
     * weight panel is open; showWeightInput adds it and hideWeightInput removes it.
     */
    private View fillWeightView;
    private TextView dietTypeText;
    /**
     * Inflated against dietLayout but not attached; renderDiet is what adds it.
     */
    private View stageDietContainer;
    private TextView stageLeftDays;
    private ImageView calendarImage;
    private Toolbar toolbar;
    private ConstraintLayout dietContainer;
    private ImageView startDietImage;
    private LinearLayout stageInfoContainer;
    private LinearLayout dietLine;
    /**
     * Segmented stage bar whose container lives in dietLine; renderDiet sets its three segment
     * weights from the attack, alteration and fixation day counts.
     */
    private SegmentedProgressBar dietGraph;
    /**
     * The current-day marker made by dietGraph.createMarker, kept so the next renderDiet can
     * remove it before adding a new one, leaving at most one marker in dietLine.
     */
    private View dietGraphView;
    private ImageView wave;
    private TextView waterPercent;
    private TextView waterDrink;
    private RelativeLayout waterButton;
    /**
     * Filled part of the water gauge; updateWaterLevel sets its height in proportion to the
     * percentage drunk.
     */
    private ImageView waveRectangle;
    /**
     * Percentage of the daily limit, computed in updateWaterLevel and capped at 100 before
     * display.
     */
    private int waterLevel;
    private AppStore dietStore;
    /**
     * State stream shared by three subscriptions and read synchronously with blockingFirst in
     * updateChart.
     */
    private Observable<AppState> dietObservable;
    private WeightRepository weightRepository;
    /**
     * Weekday and date text for the toolbar title, built once per onCreateView with its first
     * character upper-cased.
     */
    private String dateTitle;

    /**
     * Has the shape of DialogInterface.OnClickListener, so it can be passed as a method reference
     * to the dialog's positive button.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Bar value labels: updateChart gives missing days a value of 0, and returning an empty string
     * here hides the label on those bars. Any other value, for example 81.5, goes through
     * ViewUtils.decimalFormat.
     */
    private static String formatValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {

        if (value == 0) {
            return "";
        }

        return ViewUtils.decimalFormat.format(value);
    }

    /**
     * Captures the config that renderDiet is drawing, so a later tap on the header acts on the
     * most recently rendered config, which may be null.
     */
    private View.OnClickListener dietClickListener(DietConfiguration finalCurrentDiet) {
        return view -> {
            onDietClick(finalCurrentDiet, view);
        };
    }

    /**
     * Binds views, builds the chart and subscribes the streams; every subscription goes into
     * disposables so onDestroyView can end them.
     */
    @Override
    @SuppressLint({"ClickableViewAccessibility", "CheckResult"})
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_main, container, false);

        // Store and repositories come from the service registry; dietObservable is taken once here
        // and reused by later subscriptions and by updateChart.
        dietStore = ServiceRegistry.INSTANCE.get(AppStore.class);
        dietObservable = dietStore.observeState();
        weightRepository = ServiceRegistry.INSTANCE.get(WeightRepository.class);

        dateTitle = ViewUtils.getWeekdayDateFormat().format(new Date());
        // Upper-cases only the first character and keeps the rest of the formatted date as it is.
        dateTitle = dateTitle.substring(0, 1).toUpperCase() + dateTitle.substring(1);

        timerBeginText = (TextView) view.findViewById(R.id.timer_text_begin);
        timerBeginText.setOnClickListener(this::onTimerBeginClick);
        timerReset = (TextView) view.findViewById(R.id.timer_reset);
        timerReset.setOnClickListener(this::resetTimer);
        manImage = (ImageView) view.findViewById(R.id.man);
        walkPlayArrow = (AppCompatImageView) view.findViewById(R.id.walk_play_arrow);
        dietLayout = (CollapsingToolbarLayout) view.findViewById(R.id.main_diet);
        timerValue = (TextView) view.findViewById(R.id.timer_value);
        timerValue.setOnClickListener(this::onTimerValueClick);
        chartEmptyText = (TextView) view.findViewById(R.id.weight_chart_text_dsc);
        chartContainer = (LinearLayout) view.findViewById(R.id.chart_container);
        outerContainer = (ConstraintLayout) view.findViewById(R.id.walkWaterWeightOuterContainer);
        fillWeightEmpty = (FrameLayout) view.findViewById(R.id.fill_weight_empty);
        lostLabel = (TextView) view.findViewById(R.id.lost);
        leftLostLabel = (TextView) view.findViewById(R.id.left_lost);
        lostValue = (TextView) view.findViewById(R.id.lost_value);
        leftLostValue = (TextView) view.findViewById(R.id.left_lost_value);

        // No parent is given here, so the panel stays detached until showWeightInput adds it with
        // its own layout params.
        fillWeightView = inflater.inflate(R.layout.fill_weight, null);
        weightInput = (EditText) fillWeightView.findViewById(R.id.edit_weight);
        fillWeightOk = (FrameLayout) fillWeightView.findViewById(R.id.fill_weight_ok);
        wave = (ImageView) view.findViewById(R.id.wave);
        waterPercent = (TextView) view.findViewById(R.id.water_percent);
        waterDrink = (TextView) view.findViewById(R.id.water_drink);
        waterButton = (RelativeLayout) view.findViewById(R.id.waterBtn);
        waveRectangle = (ImageView) view.findViewById(R.id.wave_rectangle);

        // Passing dietLayout supplies layout params while attachToRoot false leaves attaching to
        // renderDiet.
        stageDietContainer = inflater.inflate(R.layout.stage_diet_container, dietLayout, false);

        dietLayout.setOnTouchListener(new OverlayTouchListener(getActivity()));
        stageInfoContainer = (LinearLayout) stageDietContainer.findViewById(R.id.stage_info_container);
        calendarImage = (ImageView) stageDietContainer.findViewById(R.id.calendar_img);

        toolbar = (Toolbar) stageDietContainer.findViewById(R.id.toolbar);

        dietContainer = (ConstraintLayout) stageDietContainer.findViewById(R.id.diet_container);
        stageLeftDays = (TextView) stageDietContainer.findViewById(R.id.stage_left_days);
        dietTypeText = (TextView) stageDietContainer.findViewById(R.id.diet_type_of_day_tv);
        startDietImage = (ImageView) stageDietContainer.findViewById(R.id.start_diet_img);
        // MATRIX scale type is needed for the custom image matrix below to take effect; the image
        // is then shifted 8 dp down.
        startDietImage.setScaleType(ImageView.ScaleType.MATRIX);

        Matrix matrix = startDietImage.getImageMatrix();
        matrix.setTranslate(0f, ViewExtKt.dpToPx(getContext(), 8));
        startDietImage.setImageMatrix(matrix);
        dietLine = (LinearLayout) stageDietContainer.findViewById(R.id.diet_line);
        // The bar height comes from a dimension resource, and its container becomes the first
        // child of dietLine.
        dietGraph = new SegmentedProgressBar(getContext(), (int) getResources().getDimension(R.dimen.diet_graph_height));

        dietLine.addView(dietGraph.getContainer());

        waterButton.setOnTouchListener(new OverlayTouchListener(getActivity()));
        waterButton.setOnClickListener(this::openWaterScreen);

        fillWeightOk.setOnClickListener(this::submitWeight);


        FrameLayout manContainer = (FrameLayout) view.findViewById(R.id.man_container);
        manContainer.setOnClickListener(this::onManContainerClick);
        walkPlayArrow.setOnClickListener(this::onWalkPlayArrowClick);


        // Looks up the platform action bar title id by name; getIdentifier returns 0 when no such
        // id exists, and findViewById may return null, so both cases are guarded.
        int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
        if (titleId > 0) {
            TextView titleView = (TextView) view.findViewById(titleId);
            if (titleView != null) {
                titleView.setTextColor(Color.WHITE);
                titleView.setTextSize(2.1311653E09F);
            }
        }

        ImageView weightBack = (ImageView) fillWeightView.findViewById(R.id.fill_weight_back);
        weightBack.setOnClickListener(this::onWeightBackClick);

        final FrameLayout recipeBtn = (FrameLayout) view.findViewById(R.id.recipeBtn);

        // The recipe button is looked up optionally; when the layout has no view with that id, it
        // simply gets no listeners.
        if (recipeBtn != null) {

            recipeBtn.setOnTouchListener(new OverlayTouchListener(getActivity()));
            recipeBtn.setOnClickListener(this::openRecipes);
        }

        FrameLayout productsBtn = (FrameLayout) view.findViewById(R.id.productsBtn);
        productsBtn.setOnTouchListener(new OverlayTouchListener(getActivity()));
        productsBtn.setOnClickListener(this::openProducts);

        FrameLayout aboutDukanBtn = (FrameLayout) view.findViewById(R.id.aboutDukanBtn);
        aboutDukanBtn.setOnTouchListener(new OverlayTouchListener(getActivity()));
        aboutDukanBtn.setOnClickListener(this::openAbout);

        // Must run before any click can call showWeightInput or hideWeightInput, since both start
        // these animations.
        loadAnimations();
        FluidIntakeRepository fluidIntakeRepository = ServiceRegistry.INSTANCE.get(FluidIntakeRepository.class);
        // Midnight of the current day in local time, used as the start time for the intake-volume
        // query.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);



        chart = new BarChart(getActivity());
        chart.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        chart.setNoDataText("");
        // The chart is created in code rather than inflated, and its renderer is replaced before
        // it is added to the container.
        chart.setRenderer(new BarShadowRenderer(chart, chart.getAnimator(), chart.getViewPortHandler(), 3.7F));
        chartContainer.addView(chart);

        // An empty intake result becomes 0, so combineLatest below still gets a first volume and
        // the gauge shows an empty state instead of waiting.
        Observable<Integer> volumeObservable = fluidIntakeRepository.getTotalIntakeVolume(today.getTimeInMillis(), 0).defaultIfEmpty(Integer.valueOf(0)).toObservable();

        // Derived from the state stream; each combineLatest subscribes to it separately, so
        // getDietStatus runs once per state value in each pipeline.
        Observable<DietStage> stageObservable = dietObservable
                .map(this::getDietStatus);

        // Emits on layout changes of waterButton, so the gauge is recomputed once the button has a
        // real height; distinctUntilChanged below drops repeated values.
        LayoutChangeObservable layoutChangeObservable = new LayoutChangeObservable(waterButton);

        // Any change in state or stage recomputes the timer text and the animation; updates are
        // applied on the main thread because they touch views.
        disposables.add(
                Observable
                        .combineLatest(dietObservable, stageObservable, Pair::new)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::applyTimerState));

        // Subscription runs on the io scheduler for the volume query, and results are switched to
        // the main thread before applyWaterState touches views.
        disposables.add(
                Observable
                        .combineLatest(volumeObservable, stageObservable, layoutChangeObservable.distinctUntilChanged(), Triple::new)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::applyWaterState));

        // Every state emission redraws the diet header through renderDiet.
        disposables.add(
                dietObservable
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onDietState));

        // The history is a raw Flowable of maps keyed by day, loaded on the io scheduler; the
        // Consumer cast lets bindChart take the raw map.
        Flowable weightHistoryObservable = weightRepository
                .getWeightHistory()
                .subscribeOn(Schedulers.io());

        disposables.add(
                weightHistoryObservable
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((Consumer<Map>) this::bindChart));

        return view;
    }

    /**
     * Target time comes from the stage duration, and walked time comes from the state's walk-time
     * map under the current date. A date with no entry counts as 0, which makes updateTimer show
     * the start prompt.
     */
    private void applyTimerState(Pair<AppState, DietStage> s) {
        AppState state = s.getFirst();
        long time = dietCalculator.getStageDuration(s.getSecond());
        Long walkingTime = state.getWalkTimes().get(state.getCurrentDate());

        if (walkingTime == null) {
            walkingTime = 0L;
        }

        updateTimer(state.getWalkingState() == RunState.RUNNING, time, walkingTime);
    }

    /**
     * Only volume and stage are read; the third value, the layout event, exists only to trigger a
     * recomputation after waterButton is measured.
     */
    private void applyWaterState(Triple<Integer, DietStage, ?> stat) {
        int limit = dietCalculator.getDailyLimit(stat.getSecond());
        updateWaterLevel(stat.getFirst(), limit);
    }

    private void dispatchAction(Object action) {
        dietStore.dispatch(action);
    }

    /**
     * Runs on every history emission; the chart-tap listener is replaced each time so it closes
     * over the newest map, and the chart is rebuilt from that map.
     */
    private void bindChart(Map <MyDietDay, Double> weightHistory) {

        chartContainer.setOnTouchListener(new OverlayTouchListener(getActivity()));
        chartContainer.setOnClickListener(view ->

                onChartClick(weightHistory, view));

        fillWeightEmpty.setOnClickListener(this::showWeightInput);

        updateChart(weightHistory);

        weightInput.addTextChangedListener(new DecimalTextWatcher(weightInput));
    }

    /**
     * With any recorded weight, a tap opens the weight chart screen. With an empty history, it
     * shows a fixed-message dialog whose OK button only dismisses it.
     */
    private void onChartClick(Map weightHistory, View view) {
        if (weightHistory.size() > 0) {
            openScreen(Navigator.NavKey.WeightChartKey.instance);
        } else {
            new AlertDialog.Builder(getContext())
                    .setMessage("Добавьте первое взвешивание, чтобы просматривать график.")
                    .setPositiveButton(android.R.string.ok, MainFragment::dismissDialog)
                    .show();
        }
    }

    private void onDietState(AppState appState) {
        renderDiet(appState.getCurrentDietConfig());
    }

    /**
     * todayMarker is built once when the formatter is made, and formatDay compares each axis slot
     * against it to label that slot as today.
     */
    private IAxisValueFormatter xAxisFormatter(List <MyDietDay> daysData) {

        final MyDietDay todayMarker = new MyDietDay();

        return (value, axis) -> formatDay(daysData, todayMarker, value, axis);
    }

    /**
     * The axis value is cast to an index into daysData; any failure, such as an index outside the
     * seven slots, is logged with the value and the list, and the label is left empty.
     */
    private String formatDay(List <MyDietDay> daysData, MyDietDay todayMarker, float value, AxisBase axis) {

        try {
            if (daysData == null || daysData.isEmpty()) {
                return "";
            }

            boolean today = daysData.get((int) value).equals(todayMarker);

            if (today) {
                return getString(R.string.today);
            } else {
                return ViewUtils.getDayOfMonthFormat().format(daysData.get((int) value));
            }
        } catch (Exception e) {
            CrashlyticsCore.getInstance().log(Log.ERROR, "MainFragment", "value: " + value + "\n " + daysData.toString());

            return "";
        }
    }

    /**
     * Picks the destination from the start stage in the config, the stage computed for now and
     * which phase configs are still null. With no config it opens start-diet. An example is a diet
     * started in attack whose current stage is alteration, with no alteration config and days
     * since start equal to the attack day count: that opens start-alteration at day 1. When no
     * branch matches, it opens the diet details.
     */
    private void onDietClick(DietConfiguration config, View v) {
        Navigator.NavKey navKey;

        if (config == null) {
            navKey = Navigator.NavKey.StartDietKey.instance;
        } else {
            long attackEndTime = config.getAttackDays();
            long intervalAfterStartOfDiet = ViewUtils.daysSinceStart(config, new Date());
            DietStage dietStage = config.getStartStage();
            DietStage currentStage = dietCalculator.getDietStage(config, System.currentTimeMillis());

            if (dietStage == DietStage.ALTERATION && config.getAlterationPhaseConfig() == null) {
                // The alteration config is null on this branch, so the ternary passes 1 as the day
                // index.
                navKey = new Navigator.NavKey.StartAlterationKey(config.getAlterationPhaseConfig() != null ? config.getAlterationPhaseConfig().getDayIndex() : 1, true);
            } else if (dietStage == DietStage.ATTACK && config.getAlterationPhaseConfig() == null && currentStage == DietStage.ALTERATION && attackEndTime == intervalAfterStartOfDiet) {
                navKey = new Navigator.NavKey.StartAlterationKey(1, true);
            } else if (dietStage == DietStage.ATTACK && config.getFixationPhaseConfig() == null && currentStage == DietStage.FIXATION) {
                navKey = new Navigator.NavKey.StartFixationKey(0, 0, 0);
            } else if (dietStage == DietStage.FIXATION && config.getFixationPhaseConfig() == null && currentStage == DietStage.FIXATION) {
                navKey = new Navigator.NavKey.StartFixationKey(0, 0, 0);
            } else if (config.getStabilizationPhaseConfig() == null && currentStage == DietStage.STABILIZATION) {
                navKey = new Navigator.NavKey.StartStabilizationKey(config.getStabilizationPhaseConfig() != null ? config.getStabilizationPhaseConfig().getValue() : 1);
            } else {
                navKey = Navigator.NavKey.DietDetailKey.instance;
            }
        }

        openScreen(navKey);
    }

    /**
     * Splits walkingTime into whole minutes and leftover seconds. For example, 125000 ms gives
     * minutes 2 and seconds 125000 − 120000 = 5000 ms, which is 5. The animation is started only
     * when it is not already running, so repeated state emissions do not restart it.
     */
    private void updateTimer(boolean timerStarted, long time, long walkingTime) {

        if (timerStarted) {
            if (walkAnimation != null && !walkAnimation.isRunning()) {
                walkAnimation.start();
            }
        } else if (walkAnimation != null) {
            walkAnimation.stop();
        }
        long minutes = TimeUnit.MILLISECONDS.toMinutes(walkingTime);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(
                walkingTime - TimeUnit.MINUTES.toMillis(minutes));
        long totalMinutes = TimeUnit.MILLISECONDS.toMinutes(
                time);

        // No walking time yet shows the start prompt and the total target.
        if (walkingTime == 0) {
            timerValue.setText(totalMinutes + " " + getString(R.string.minutes_today));
            timerBeginText.setText(R.string.start_walking);
            walkPlayArrow.setVisibility(View.VISIBLE);
            timerReset.setVisibility(View.INVISIBLE);
        } else {
            timerValue.setText(getString(R.string.x_of_y_min, minutes, seconds, totalMinutes));
            timerBeginText.setText(timerStarted ? R.string.pause_walk : R.string.start_walking);
            walkPlayArrow.setVisibility(View.GONE);
            timerReset.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Walking is not toggled locally; the store receives one notification and the resulting state
     * comes back through applyTimerState. The man container, the play arrow, the timer value, the
     * begin text and onManClick all route here.
     */
    private void toggleWalk() {
        dispatchAction(AppStore.ChangeStateNotification.INSTANCE);
    }

    /**
     * Non-empty input is parsed as a double and saved on the io scheduler without waiting for the
     * result. The panel is hidden whether or not anything was entered, and the chart only changes
     * when the history stream emits again.
     */
    private void submitWeight(View v) {
        if (weightInput.getText() != null && weightInput.getText().length() > 0) {
            final double weight = Double.parseDouble(weightInput.getText().toString());
            Completable.fromAction(() -> saveWeight(weight))
                    .subscribeOn(Schedulers.io())
                    .subscribe();
        }
        hideWeightInput();
    }

    private void onWalkPlayArrowClick(View v) {
        toggleWalk();
    }

    private void onManContainerClick(View v) {
        toggleWalk();
    }

    private void onTimerValueClick(View v) {
        toggleWalk();
    }

    /**
     * The begin text is set at once, before the store processes the reset and the timer stream
     * redraws.
     */
    private void resetTimer(View v) {
        timerBeginText.setText(R.string.start_walking);
        dispatchAction(AppStore.ResetNotification.INSTANCE);
    }

    private void onTimerBeginClick(View v) {
        toggleWalk();
    }

    /**
     * Runs only from onActivityCreated. The threshold is the larger of the two hour distances
     * between now and walkStartHour. At 10:00 that is max(7, 24 − 7) = 17 hours; at 03:00 it is
     * max(0, 24) = 24 hours. When at least that much time has passed since the stored finish time,
     * the animation background is restored and the flag is cleared.
     */
    private void refreshWalkState() {

        Calendar c = Calendar.getInstance();
        Integer currentHour = c.get(Calendar.HOUR_OF_DAY);
        // Reads the activity's private preferences; a missing finish time defaults to 0, which
        // makes delta large enough to pass the threshold.
        SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);
        long lastWalkTime = prefs.getLong("TIME_OF_FINISHED_WALK_IN_MILLS", 0);
        long delta = System.currentTimeMillis() - lastWalkTime;
        // Once enough hours have passed since the last finished walk, the check mark is reset
        if (delta >= (Math.max(Math.abs(currentHour - walkStartHour), (24 - Math.abs(currentHour - walkStartHour))) * 60 * 60 * 1000)) {
            manImage.setImageResource(0);
            manImage.setBackgroundResource(R.drawable.walk_animation);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("IS_EXIST_GALKA", false);
            editor.apply();
        }

        boolean galka = prefs.getBoolean("IS_EXIST_GALKA", false);

        // When the flag is still set, the background is removed, so the cast below yields null and
        // updateTimer then leaves the animation alone.
        if (galka) {
            manImage.setBackgroundResource(0);
            manImage.setImageResource(R.drawable.galka_ok);
        }

        // Whichever drawable is now the man image's background, if any, becomes the walkAnimation
        // used by updateTimer.
        walkAnimation = (AnimationDrawable) manImage.getBackground();
    }

    /**
     * Stores the weight under a no-argument MyDietDay, the same key updateChart looks up to decide
     * whether the weight-entry prompt is shown.
     */
    private void saveWeight(double weight) {
        Weight weightData = new Weight(new MyDietDay(), weight);
        weightRepository.saveWeight(weightData);
    }

    /**
     * Without a diet config the stage is OUT_OF_DIET; otherwise it is computed for the current
     * time.
     */
    private DietStage getDietStatus(AppState s) {
        return s.getCurrentDietConfig() == null ? DietStage.OUT_OF_DIET : dietCalculator.getDietStage(s.getCurrentDietConfig(), System.currentTimeMillis());
    }

    /**
     * Percentage uses integer division. For example, 1500 drunk of 2000 gives 75, and 2600 of 2000
     * gives 130, which is capped to 100 and switches to the dark background. A zero dailyLimit
     * would make this division throw ArithmeticException.
     */
    private void updateWaterLevel(int drunk, int dailyLimit) {
        wave.setVisibility(View.GONE);
        waveRectangle.setVisibility(View.GONE);

        if (drunk > 0) {
            final String s = getString(R.string.drinked);
            waterDrink.setText(String.format(s, drunk, dailyLimit));
        } else {
            waterDrink.setText(R.string.water_empty);
        }

        // Integer arithmetic truncates, so 1 drunk of 2000 gives 0 and the gauge stays empty even
        // though the text shows the amount drunk.
        waterLevel = drunk * 100 / dailyLimit;

        waterButton.setBackgroundResource(R.drawable.rounded_water_shape);

        if (waterLevel >= 100) {
            waterLevel = 100;
            waterButton.setBackgroundResource(R.drawable.rounded_dark_water_shape);
        } else if (waterLevel > 0) {
            // The wave bitmap's height is taken from the button height first. For example, a 400
            // px button and a 40 px bitmap at 75% give (400 − 40) × 75 / 100 = 270 px for the
            // rectangle. Before layout, getHeight returns 0, which is why the layout-change stream
            // retriggers this.
            BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.layer_0);
            Bitmap bitmap = drawable.getBitmap();
            int containerHeight = waterButton.getHeight();

            final int bitmapHeight = bitmap.getHeight();
            int height = (containerHeight - bitmapHeight) * waterLevel / 100;

            ViewGroup.LayoutParams lp = waveRectangle.getLayoutParams();
            lp.height = height;
            waveRectangle.setLayoutParams(lp);
            wave.setVisibility(View.VISIBLE);
            waveRectangle.setVisibility(View.VISIBLE);
        }

        waterPercent.setText(waterLevel + "%");
    }

    /**
     * Assumes the host activity is MainActivity, since it casts to reach the drawer.
     */
    private void openDrawer(View v) {
        ((MainActivity) getActivity()).getDrawerLayout().openDrawer(Gravity.START);
    }

    private void openRecipes(View v) {
        openScreen(Navigator.NavKey.RecipeCategoryKey.instance);
    }

    private void openWaterScreen(View v) {
        openScreen(Navigator.NavKey.WaterCalculatorKey.instance);
    }

    private void openAbout(View v) {
        openScreen(new Navigator.NavKey.AboutDukanKey(false));
    }

    private void openProducts(View v) {
        openScreen(new Navigator.NavKey.ProductsKey(System.currentTimeMillis()));
    }

    /**
     * Settings and about open through the navigator; any other item returns false, so the click is
     * left unhandled here.
     */
    private boolean onMenuItemClick(MenuItem item) {
        Navigator router;
        Navigator.NavKey navKey;
        switch (item.getItemId()) {
            case R.id.action_settings:
                router = getNavigator();
                navKey = Navigator.NavKey.AppSettingsKey.instance;
                break;
            case R.id.action_about:
                router = getNavigator();
                navKey = Navigator.NavKey.AboutKey.instance;
                break;
            default:
                return false;
        }
        router.goTo(navKey, true);
        return true;
    }

    /**
     * The toolbar belongs to stageDietContainer, so this needs the view binding from onCreateView
     * to have run.
     */
    private void setupToolbar() {
        setHasOptionsMenu(true);
        toolbar.setNavigationIcon(R.drawable.ic_menu_white_24dp);
        toolbar.setNavigationOnClickListener(this::openDrawer);
        toolbar.inflateMenu(R.menu.main);
        toolbar.setOnMenuItemClickListener(this::onMenuItemClick);
    }

    @OnClick
    public void onManClick() {
        toggleWalk();
    }

    /**
     * Runs after onCreateView, so toolbar and manImage are already bound when setupToolbar and
     * refreshWalkState use them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ViewUtils.hideKeyboard(getActivity());
        setupToolbar();
        refreshWalkState();
    }

    /**
     * clear() rather than dispose() keeps the container usable, so a later onCreateView on the
     * same fragment instance can add new subscriptions.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.clear();
    }

    private void onWeightBackClick(View v) {
        hideWeightInput();
    }

    /**
     * Each animation is loaded once with a zero start offset; showWeightInput and hideWeightInput
     * use the slide-in and slide-in-back ones.
     */
    private void loadAnimations() {
        slideInAnimation = AnimationUtils.loadAnimation(getActivity().getBaseContext(), R.anim.left_to_right);
        slideInAnimation.setStartOffset(0);
        slideOutAnimation = AnimationUtils.loadAnimation(getActivity().getBaseContext(), R.anim.right_to_left);
        slideOutAnimation.setStartOffset(0);
        slideInBackAnimation = AnimationUtils.loadAnimation(getActivity().getBaseContext(), R.anim.left_to_right_back);
        slideInBackAnimation.setStartOffset(0);
        slideOutBackAnimation = AnimationUtils.loadAnimation(getActivity().getBaseContext(), R.anim.right_to_left_back);
        slideOutBackAnimation.setStartOffset(0);
    }

    /**
     * The view is removed right after its animation starts, and the soft keyboard is closed using
     * the input field's window token.
     */
    private void hideWeightInput() {

        fillWeightView.startAnimation(slideInBackAnimation);
        outerContainer.removeView(fillWeightView);

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(weightInput.getWindowToken(),
                0);
    }

    /**
     * Adds the panel over outerContainer, full size, then applies constraints that match it to the
     * container. If the panel is already attached, addView throws IllegalStateException, which is
     * caught and printed.
     */
    private void showWeightInput(View v) {
        fillWeightView.startAnimation(slideInAnimation);
        try {
            ConstraintLayout.LayoutParams panelParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            fillWeightView.setLayoutParams(panelParams);
            outerContainer.addView(fillWeightView);
            ViewUtils.matchConstraints(fillWeightView, outerContainer).applyTo(outerContainer);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Detaches the header container first and re-adds it at the end, because adding a view that
     * already has a parent throws IllegalStateException. Color, title, stage text and the progress
     * line all depend on whether a config exists and on the current stage.
     */
    private void renderDiet(DietConfiguration config) {

        dietLayout.removeView(stageDietContainer);
        dietLayout.setOnClickListener(dietClickListener(config));
        int colorResId = R.color.main_diet;

        if (config != null) {
            toolbar.setTitle(dateTitle);
            calendarImage.setVisibility(View.VISIBLE);

            stageInfoContainer.setVisibility(View.VISIBLE);
            startDietImage.setVisibility(View.GONE);
            String currentStageName = getString(R.string.diet_not_started);
            Date now = Calendar.getInstance().getTime();

            // OUT_OF_DIET has no case, so it keeps the diet_not_started name and the main_diet
            // color.
            final DietStage currentStage = dietCalculator.getDietStage(config, System.currentTimeMillis());
            switch (currentStage) {
                case ATTACK:
                    colorResId = R.color.color_attack_body;
                    currentStageName = getString(R.string.attack_text);
                    break;
                case ALTERATION:
                    colorResId = R.color.color_alteration_body;
                    currentStageName = getString(R.string.alteration_text);
                    break;
                case FIXATION:
                    colorResId = R.color.color_fixation_body;
                    currentStageName = getString(R.string.fixation_text);
                    break;
                case STABILIZATION:
                    colorResId = R.color.color_stabilization_body;
                    currentStageName = getString(R.string.stabilization_text);
                    break;
            }

            long daysLeft = dietCalculator.daysUntilNextStage(config, now.getTime());

            // The long day count is cast to int both to choose the plural form and to fill in the
            // number.
            String daysLeftName = getResources().getQuantityString(R.plurals.left_days, (int) daysLeft, (int) daysLeft);

            // Before the diet starts, the attack day count is subtracted. For example, 10 days to
            // the next stage with 5 attack days leaves 5, and the text becomes a start-after
            // phrase. At 0 or below, the left-days text stays.
            if (currentStage == DietStage.OUT_OF_DIET) {
                daysLeft -= config.getAttackDays();
                if (daysLeft > 0) {
                    daysLeftName = getResources().getQuantityString(R.plurals.start_after_days, (int) daysLeft, (int) daysLeft);
                    dietTypeText.setVisibility(View.GONE);
                }
            }

            // In stabilization the same count is shown with the gone-days plural instead of days
            // left.
            if (currentStage == DietStage.STABILIZATION) {
                daysLeftName = getResources().getQuantityString(R.plurals.gone_days, (int) daysLeft, (int) daysLeft);
            }

            stageLeftDays.setText(currentStageName + ", " + daysLeftName);

            String value = ViewExtKt.dayTypeLabel(getContext(), dietCalculator.getMealPlan(config, System.currentTimeMillis()));

            if (TextUtils.isEmpty(value)) {
                dietTypeText.setText("");
                dietTypeText.setVisibility(View.GONE);
            } else {
                dietTypeText.setText(value);
                dietTypeText.setVisibility(View.VISIBLE);
            }

            // Stabilization and out-of-diet show no progress bar, so the line is emptied, which
            // also detaches dietGraph's container and the marker.
            if (currentStage == DietStage.STABILIZATION || currentStage == DietStage.OUT_OF_DIET) {
                dietLine.removeAllViews();
            } else {
                dietGraph.setFirstWeight(config.getAttackDays());
                dietGraph.setSecondWeight(config.getAlterationDays());
                dietGraph.setThirdWeight(config.getFixationDays());
                // Put back if an earlier stage without a progress bar cleared the line.
                if (dietGraph.getContainer().getParent() == null) {
                    dietLine.addView(dietGraph.getContainer());
                }
                // Day index is the whole-day distance from the config start date to today at
                // midnight. A start two days ago gives 2; a start date in the future gives a
                // negative number, and then no marker is drawn.
                Calendar startDate = Calendar.getInstance();
                CalendarUtils.resetTime(startDate);
                DateTime start = new DateTime(config.getStartDate());
                DateTime current = new DateTime(startDate.getTimeInMillis());
                int currentDay = Days.daysBetween(start, current).getDays();

                if (currentDay >= 0) {
                    dietLine.removeView(dietGraphView);

                    // The old marker was removed above, and the new one goes in at index 0 of
                    // dietLine.
                    dietGraphView = dietGraph.createMarker(currentDay, dietLine, getActivity().getResources().getDimension(R.dimen.dimension) * 2);
                    dietLine.addView(dietGraphView, 0);
                }
            }
        } else {

            // With no config, the start prompt image replaces the stage info, and the progress
            // line is cleared.
            calendarImage.setVisibility(View.GONE);

            stageInfoContainer.setVisibility(View.GONE);
            startDietImage.setVisibility(View.VISIBLE);
            toolbar.setTitle(R.string.start_text);
            dietLine.removeAllViews();
        }

        // The same color resource tints both the header background and the status bar.
        dietContainer.setBackgroundResource(colorResId);
        ViewUtils.setStatusBarColor(getActivity(), colorResId);
        dietLayout.addView(stageDietContainer);
    }

    /**
     * Redraws the weight area from a history map keyed by day. The entry prompt and the loss
     * labels toggle on whether the no-argument MyDietDay has a weight, while the chart itself
     * depends on whether the history has any entries at all.
     */
    private void updateChart(Map <MyDietDay, Double> weightsHistory) {

        if (weightsHistory.get(new MyDietDay()) == null) {
            fillWeightEmpty.setVisibility(View.VISIBLE);
            lostLabel.setVisibility(View.GONE);
            leftLostLabel.setVisibility(View.GONE);
            lostValue.setVisibility(View.GONE);
            leftLostValue.setVisibility(View.GONE);
        } else {
            fillWeightEmpty.setVisibility(View.GONE);
            lostLabel.setVisibility(View.VISIBLE);
            leftLostLabel.setVisibility(View.VISIBLE);
            lostValue.setVisibility(View.VISIBLE);
            leftLostValue.setVisibility(View.VISIBLE);
        }

        if (weightsHistory.size() > 0) {
            chartEmptyText.setVisibility(View.GONE);

            // Collects only the window days that have a weight, so the axis range below is based
            // on real values and not on the zero fillers.
            Map <MyDietDay, Double> validData = new TreeMap <>();
            List <BarEntry> entries = new ArrayList <>();
            int i = 0;

            List <MyDietDay> daysData = new ArrayList <>(7);
            // The seven slots start at the date built with minusDays(6) and advance by plusDays(1) each step. The
            // last one is the slot compared as "today" in the axis labels.
            MyDietDay date = new MyDietDay(new DateTime().minusDays(6).toDate());

            // Builds exactly seven bar entries, at x = 0 to 6. A day without a weight gets a
            // zero-height bar, whose label formatValue hides, and every slot's day goes into
            // daysData for the axis labels.
            while (i < 7) {
                Double weight = weightsHistory.get(date);
                BarEntry entry;

                if (weight != null) {
                    entry = new BarEntry(i, weight.floatValue());
                    validData.put(date, weight);
                } else {
                    entry = new BarEntry(i, 0.0F);
                }

                daysData.add(date);
                date = new MyDietDay(new DateTime(date).plusDays(1).toDate());
                entries.add(entry);

                i++;
            }

            LabelEdgeDataSet dataSet = new LabelEdgeDataSet(entries, "Label");

            // Two colors are passed to the data set; how they are assigned to bars is up to
            // LabelEdgeDataSet and the renderer.
            dataSet.setColors(new int[]{getResources().getColor(R.color.graph_bar_today_color), getResources().getColor(R.color.graph_bar_color)});
            dataSet.setValueTextColor(getResources().getColor(R.color.color_transparent_light_white));
            dataSet.setValueTextSize(12f);

            BarData data = new BarData(dataSet);
            data.setValueFormatter((value, entry, dataSetIndex, viewPortHandler) -> formatValue(value, entry, dataSetIndex, viewPortHandler));
            chart.getXAxis().setValueFormatter(xAxisFormatter(daysData));

            chart.setData(data);
            chart.getXAxis().setDrawGridLines(false);
            chart.getXAxis().setDrawAxisLine(false);
            chart.getLegend().setEnabled(false);
            chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

            chart.getDescription().setEnabled(false);
            chart.setScaleEnabled(false);
            chart.setHighlightPerTapEnabled(false);
            chart.setHighlightPerDragEnabled(false);

            chart.setDrawValueAboveBar(true);
            chart.getAxis(YAxis.AxisDependency.LEFT).setEnabled(false);
            chart.getAxis(YAxis.AxisDependency.RIGHT).setEnabled(false);
            chart.getXAxis().setTextColor(getResources().getColor(R.color.graph_text_color));
            chart.getXAxis().setTextSize(10.0F);


            // A custom range is set only when the window holds at least two weights that are not
            // all equal. For example, 80.0 and 79.5 take their bounds from DietManager, while a
            // single weight or repeated equal weights just pin the minimum at 0.
            if (validData.size() > 1 && CollectionsKt.distinct(validData.values()).size() > 1) {
                chart.getAxisLeft().setAxisMaximum(DietManager.upperBound(validData));
                chart.getAxisLeft().setAxisMinimum(DietManager.lowerBound(validData));
            } else {
                chart.getAxisLeft().setAxisMinimum(0.0F);
            }

            chart.invalidate();

            // Touch is disabled on the chart itself, so the chart does not act on gestures.
            chart.setTouchEnabled(false);

            // Takes the diet config from the first value the state stream gives; without a config
            // the perfect weight used for the remaining-loss figure is 0.
            DietConfiguration dietState = dietObservable.blockingFirst()
                    .getCurrentDietConfig();
            double perfectWeight = dietState != null ? dietState.getPerfectWeight() : 0;

            // Both figures are computed from the whole history map, not just the seven-day window
            // shown in the chart.
            lostValue.setText(dietCalculator.calculateWeightChange(weightsHistory) + " " + getString(R.string.kg));
            leftLostValue.setText(dietCalculator.calculateWeightLoss(perfectWeight, weightsHistory) + " " + getString(R.string.kg));
        } else {
            chartEmptyText.setVisibility(View.VISIBLE);
        }
    }
}
