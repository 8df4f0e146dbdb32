/*
 * Shows one diet day: a stage header, a walk timer, slide-in panels for logging water and weight,
 * a horizontal month calendar and an editable shopping list for the selected day. Two
 * BehaviorSubjects hold the shared state: selectedDaySubject carries the chosen day (seeded with
 * today, replaced on calendar taps) and dietsSubject mirrors the AppStore state. combineLatest
 * chains over them derive a DietStage that drives the header, water, walk and rhythm views on the
 * main thread. Water totals and weights are reloaded per day through switchMap, and shopping edits
 * go straight into DietManager's per-day lists before the adapter is rebuilt from them.
 */
package ru.talronix.android.dulite.fragmets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.Unit;

import org.joda.time.DateTime;
import org.joda.time.Days;

import ru.talronix.android.dulite.AppState;
import ru.talronix.android.dulite.AppStore;
import ru.talronix.android.dulite.DecimalTextWatcher;
import ru.talronix.android.dulite.DietStage;
import ru.talronix.android.dulite.Navigator;
import ru.talronix.android.dulite.R;
import ru.talronix.android.dulite.RunState;
import ru.talronix.android.dulite.SettingsHelper;
import ru.talronix.android.dulite.ViewUtils;
import ru.talronix.android.dulite.adapter.ShopListAdapter;
import ru.talronix.android.dulite.beans.DietConfiguration;
import ru.talronix.android.dulite.calendar.CalendarAdapter;
import ru.talronix.android.dulite.calendar.CalendarUtils;
import ru.talronix.android.dulite.calendar.MonthView;
import ru.talronix.android.dulite.data.db.daoimpl.FluidIntakeRepository;
import ru.talronix.android.dulite.data.db.daoimpl.WeightRepository;
import ru.talronix.android.dulite.data.db.entity.FluidIntake;
import ru.talronix.android.dulite.data.db.entity.Weight;
import ru.talronix.android.dulite.data.meal.MealType;
import ru.talronix.android.dulite.di.ServiceRegistry;
import ru.talronix.android.dulite.model.DietEntry;
import ru.talronix.android.dulite.model.DietManager;
import ru.talronix.android.dulite.model.FixationDay;
import ru.talronix.android.dulite.model.MyDietDay;
import ru.talronix.android.dulite.screen.MainActivity;
import ru.talronix.android.dulite.util.Optional;
import ru.talronix.android.dulite.util.Option;
import ru.talronix.android.dulite.util.ViewExtKt;
import ru.talronix.android.dulite.view.lib.views.PopupMenuHelper;

/**
 * Acts as click and touch listener for the drink icons, as the shopping adapter's callback and as
 * a receiver of activity-level touches, which it uses to end an open list edit when a touch lands
 * outside the edited row.
 */
public final class DietDetailFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener,
        ShopListAdapter.ShopListListener, MainActivity.TouchEventListener {

    FrameLayout adViewContainer;

    TextView dietStage;

    ImageView popupMenuButton;

    ViewGroup walkWaterWeightContainer;

    ViewGroup walkWaterWeightOuterContainer;

    View walkButton;

    ImageView walkIcon;

    TextView walkTimeText;

    RelativeLayout waterBtn;

    RelativeLayout weightContainer;

    TextView weightText;

    TextView waterVolumeText;

    TextView waterPercent;

    ImageView wave;

    ImageView waveRectangle;

    RecyclerView calendarRecycler;

    RecyclerView shopListRv;

    NestedScrollView scrollView;

    AppCompatImageView rhythmBtn;

    TextView rhythmState;

    Toolbar toolbar;

    RelativeLayout waterContainer;

    AppCompatImageView walkPlayArrow;

    private FrameLayout weightOkButton;
    /**
     * Scroll view height seen at the previous layout change; keepFocusedFieldVisible compares
     * against it to detect a large shrink.
     */
    private int lastScrollHeight;
    private EditText weightEdit;
    private View fillWeightView;
    /**
     * Water progress for the selected day, clamped to 0..100 by updateWaterPercent.
     */
    private int waterPercentValue;
    private View fillWaterView;
    /**
     * Open flags for the two slide-in panels, so refreshDay knows which panel to slide back when
     * the day changes.
     */
    private boolean weightPanelOpen = false;
    private boolean waterPanelOpen = false;
    private ShopListAdapter shopListAdapter;
    private final DietManager dietManager = DietManager.getInstance();
    private CalendarAdapter calendarAdapter;
    private AppStore stageStore;
    private FluidIntakeRepository waterDao;
    private WeightRepository weightDao;
    /**
     * Single source of the selected day; many handlers read getValue() synchronously, so it must
     * hold a value before any of them run, which onCreateView guarantees by emitting today first.
     */
    private final BehaviorSubject<MyDietDay> selectedDaySubject = BehaviorSubject.create();
    /**
     * Latest AppState from the store; being a BehaviorSubject, late subscribers and
     * blockingFirst() get the current state at once.
     */
    private final BehaviorSubject<AppState> dietsSubject = BehaviorSubject.create();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Reused for every activity touch so hit-testing the edited row allocates no new Rect.
     */
    private Rect visibleRect = new Rect();

    public static DietDetailFragment newInstance() {
        return new DietDetailFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        // The panel setup below reads bound views, so it must run after ButterKnife.bind.
        View view = inflater.inflate(R.layout.fragment_diet_detail, container, false);
        ButterKnife.bind(this, view);

        // Before the first layout this height is normally 0, so the first real layout is a growth
        // and does not trigger the scroll-to-field logic.
        lastScrollHeight = scrollView.getHeight();
        scrollView.addOnLayoutChangeListener(this::keepFocusedFieldVisible);

        setupWeightPanel(inflater);
        setupWaterPanel(inflater);

        shopListAdapter = new ShopListAdapter(this);
        waterDao = ServiceRegistry.INSTANCE.get(FluidIntakeRepository.class);
        weightDao = ServiceRegistry.INSTANCE.get(WeightRepository.class);
        stageStore = ServiceRegistry.INSTANCE.get(AppStore.class);

        // Today is pushed before any subscription exists; the BehaviorSubject replays it, so every
        // combineLatest chain below has a day to start from.
        MyDietDay today = new MyDietDay();
        selectedDaySubject.onNext(today);
        // The calendar adapter must exist before the onDaySelected and updateCalendarConfig
        // subscriptions, which call into it.
        setupCalendar();

        rhythmBtn.setOnClickListener(this::onRhythmClick);

        // Forwards every store state into dietsSubject; this subscription runs on whatever thread
        // the store emits on, so UI consumers add observeOn(mainThread) themselves.
        disposables.add(stageStore.observeState().subscribe(dietsSubject::onNext));

        // Maps (state, day) to the stage of that day; stageResults is not shared, so each of its
        // subscribers below builds its own combineLatest chain and calls resolveStage separately.
        Observable<DietStage> stageResults = Observable.combineLatest(dietsSubject, selectedDaySubject, Pair::new)
                .map(this::resolveStage);
        disposables.add(stageResults.observeOn(AndroidSchedulers.mainThread()).subscribe(this::onStageChanged));

        // switchMap drops a pending load for a previous day once a new day is selected, so a slow
        // query cannot overwrite a newer day's total.
        Observable<Integer> fluidIntakeResults = selectedDaySubject.switchMap(this::loadWater);
        disposables.add(Observable.combineLatest(stageResults, fluidIntakeResults, Pair::new)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateWaterStage));
        Observable<Optional<Weight>> weightResults = selectedDaySubject.switchMap(this::loadWeight);
        disposables.add(weightResults.observeOn(AndroidSchedulers.mainThread()).subscribe(this::updateWeightText));
        setupToolbar();
        // No observeOn here: onDaySelected runs synchronously, and immediately for the replayed
        // day, on the thread that called onNext.
        disposables.add(selectedDaySubject.subscribe(this::onDaySelected));
        disposables.add(dietsSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(this::showRhythmState));
        disposables.add(Observable.combineLatest(dietsSubject, selectedDaySubject, stageResults, Triple::new)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateRhythmState));
        disposables.add(dietsSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateCalendarConfig));
        disposables.add(Observable.combineLatest(stageResults, selectedDaySubject, dietsSubject, Triple::new)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateWalkState));

        // Swipe-to-delete for shopping rows, left direction only and no dragging.
        SwipeCallback callback = new SwipeCallback(0, ItemTouchHelper.LEFT);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(shopListRv);

        // The banner is only built when the activity reports an interstitial ad; an ad unit id is
        // assigned only if the view has none yet.
        if (((MainActivity) getActivity()).hasInterstitialAd()) {
            AdView adView = new AdView(getActivity());
            adView.setAdSize(AdSize.BANNER);
            adViewContainer.addView(adView);
            if (adView.getAdUnitId() == null) {
                adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            }
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        return view;

    }

    private void setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(this::goBack);
        toolbar.inflateMenu(R.menu.diet);
        toolbar.setOnMenuItemClickListener(this::onToolbarMenuItem);
    }

    private void setupCalendar() {
        calendarAdapter = new CalendarAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        calendarRecycler.setLayoutManager(layoutManager);
        calendarRecycler.setAdapter(calendarAdapter);
        // Scrolls after the recycler has been laid out; scrolling before that would have no item
        // sizes to work with.
        calendarRecycler.post(() -> scrollToCurrentMonth(layoutManager));
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(calendarRecycler);
        // Calendar taps become new values of selectedDaySubject, which fans out to every
        // subscription set up in onCreateView.
        calendarAdapter.setDayClickListener(this::selectDay);
    }

    private void setupWeightPanel(LayoutInflater inflater) {
        // The panel is added to the outer container next to the walk/water/weight row and later
        // slid over it.
        fillWeightView = inflater.inflate(R.layout.fill_weight, walkWaterWeightOuterContainer, false);
        walkWaterWeightOuterContainer.addView(fillWeightView);
        // Posted because the container width is only known after layout; the panel starts parked
        // one full width to the right, off screen.
        fillWeightView.post(this::positionWeightPanel);
        weightContainer.setOnClickListener(this::onWeightClick);
        ImageView weightBack = (ImageView) fillWeightView.findViewById(R.id.fill_weight_back);
        weightBack.setOnClickListener(this::onWeightCloseClick);
        weightEdit = (EditText) fillWeightView.findViewById(R.id.edit_weight);
        weightEdit.setOnKeyListener(this::onWeightKey);
        weightOkButton = (FrameLayout) fillWeightView.findViewById(R.id.fill_weight_ok);
        weightOkButton.setOnClickListener(this::onWeightOkClick);
        // Filters the weight field's input as a decimal number before saveWeightInput parses it.
        weightEdit.addTextChangedListener(new DecimalTextWatcher(weightEdit));
    }

    private void setupWaterPanel(LayoutInflater inflater) {
        fillWaterView = inflater.inflate(R.layout.fill_water, walkWaterWeightOuterContainer, false);
        walkWaterWeightOuterContainer.addView(fillWaterView);
        fillWaterView.post(this::positionWaterPanel);

        ImageView waterEspresso = (ImageView) fillWaterView.findViewById(R.id.espresso);
        // The fragment itself handles every drink icon: onTouch tints the pressed icon and onClick
        // records the matching volume.
        waterEspresso.setOnClickListener(this);
        waterEspresso.setOnTouchListener(this);

        ImageView waterCup = (ImageView) fillWaterView.findViewById(R.id.cup);
        waterCup.setOnClickListener(this);
        waterCup.setOnTouchListener(this);

        ImageView waterGlass = (ImageView) fillWaterView.findViewById(R.id.glass_w);
        waterGlass.setOnClickListener(this);
        waterGlass.setOnTouchListener(this);

        ImageView waterCan = (ImageView) fillWaterView.findViewById(R.id.can);
        waterCan.setOnClickListener(this);
        waterCan.setOnTouchListener(this);

        ImageView waterBottle = (ImageView) fillWaterView.findViewById(R.id.bottle);
        waterBottle.setOnClickListener(this);
        waterBottle.setOnTouchListener(this);

        ImageView waterBack = (ImageView) fillWaterView.findViewById(R.id.fill_water_back);
        waterBack.setOnClickListener(this::onWaterCloseClick);

        waterBtn.setOnClickListener(this::onWaterButtonClick);
    }

    /**
     * Reacts to the soft keyboard shrinking the scroll view: when the height falls by more than
     * 100 pixels while the weight field has focus, it scrolls to the OK button's position plus
     * half its height. For example 1600 to 900 pixels triggers the scroll, while 900 back to 1600
     * does not.
     */
    private void keepFocusedFieldVisible(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                         int oldRight, int oldBottom) {
        if (lastScrollHeight - scrollView.getHeight() > 100) {
            if (weightEdit.hasFocus()) {
                scrollView.scrollTo((int) weightOkButton.getX(),
                        (int) weightOkButton.getY() + weightOkButton.getHeight() / 2);
            }
        }
        // Updated on every layout change, so each comparison is against the height just before it.
        lastScrollHeight = scrollView.getHeight();
    }

    private void positionWaterPanel() {
        fillWaterView.setTranslationX(walkWaterWeightOuterContainer.getWidth());
    }

    private void positionWeightPanel() {
        fillWeightView.setTranslationX(walkWaterWeightOuterContainer.getWidth());
    }

    /**
     * Sends a notification to the shared AppStore; the resulting state returns through
     * observeState into dietsSubject.
     */
    private void dispatchToStore(Object notification) {
        stageStore.dispatch(notification);
    }

    /**
     * Opening moves the panel from one container width to 0 while the row it covers moves to minus
     * that width; closing reverses both. Each side takes 500 ms, and the panel's animation is
     * started from the row's onAnimationStart so both begin together.
     */
    private void slidePanel(View panel, boolean open) {
        int panelX = open ? 0 : walkWaterWeightOuterContainer.getWidth();
        int containerX = open ? -walkWaterWeightOuterContainer.getWidth() : 0;
        panel.animate().translationX(panelX).setDuration(500L);
        walkWaterWeightContainer.animate()
                .translationX(containerX)
                .setDuration(500L)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        panel.animate().start();
                    }
                })
                .start();
    }

    /**
     * Position is 12 plus the zero-based month, so in March (MONTH = 2) the calendar lands on item
     * 14.
     */
    private static void scrollToCurrentMonth(LinearLayoutManager layoutManager) {
        Calendar calendar = Calendar.getInstance();
        layoutManager.scrollToPosition(12 + calendar.get(Calendar.MONTH));
    }

    private ObservableSource<Integer> loadWater(MyDietDay day) {
        // The total for the day is fetched from the repository; a query that ends with no value
        // becomes 0 so the water view still updates.
        return waterDao.getTotalIntakeVolume(day.getTime(), 0).toObservable().defaultIfEmpty(0);
    }

    /**
     * Runs for every new stage or water total; the day's limit depends on the stage, so both are
     * needed to compute the percentage.
     */
    private void updateWaterStage(Pair<DietStage, Integer> pair) {
        int dailyLimit = dietManager.getDailyLimit(pair.getFirst());
        updateWaterPercent(pair.getSecond(), dailyLimit);
    }

    private void saveWater(FluidIntake fluidIntake) {
        waterDao.saveIntake(fluidIntake);
    }

    private void updateWalkState(Triple<DietStage, MyDietDay, AppState> triple) {
        DietStage stage = triple.getFirst();
        MyDietDay selectedDay = triple.getSecond();
        AppState appState = triple.getThird();
        // Walk time is looked up per day in the store's map; a day with no entry counts as 0 ms.
        Long walkedMillis = appState
                .getWalkTimes()
                .get(selectedDay);
        if (walkedMillis == null) {
            walkedMillis = 0L;
        }
        // 2: walk running on the selected day, 3: walk day but not running, 4: any other day
        int state;
        if (selectedDay.equals(appState.getCurrentDate())) {
            if (appState.getWalkingState() == RunState.RUNNING) {
                state = 2;
            } else {
                state = 3;
            }
        } else {
            state = 4;
        }
        // Passes the stage's full walk duration so the button can show walked time against it.
        updateWalkButton(state, dietManager.getStageDuration(stage), walkedMillis);
    }

    private void updateWalkButton(int walkState, long stageDuration, long walkedMillis) {
        boolean running = (walkState == 2);
        // Expects the walk icon's drawable to be an AnimationDrawable; the animation plays only
        // while the walk is running and start() is skipped if it is already going.
        AnimationDrawable walkAnimation = (AnimationDrawable) walkIcon.getDrawable();
        if (running) {
            if (!walkAnimation.isRunning()) {
                walkAnimation.start();
            }
        } else {
            walkAnimation.stop();
        }
        int background;
        // State 4, a day other than the store's current date, gets the past background; states 2
        // and 3 share the normal one.
        if (walkState == 4) {
            background = R.drawable.rounded_walk_shape_past;
        } else {
            background = R.drawable.rounded_walk_shape;
        }
        walkButton.setBackgroundResource(background);
        // Splits the walked time into whole minutes and leftover seconds, e.g. 125000 ms gives 2
        // min 5 s; a 1800000 ms stage gives 30 minutes for the total.
        long minutes = TimeUnit.MILLISECONDS.toMinutes(walkedMillis);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(walkedMillis - TimeUnit.MINUTES.toMillis(minutes));
        long stageDurationMinutes = TimeUnit.MILLISECONDS.toMinutes(stageDuration);
        String text;
        // Other days with under a minute walked show a short notice; any walked time otherwise
        // shows progress; zero time on the current day invites starting a walk.
        if (minutes < 1 && walkState == 4) {
            walkPlayArrow.setVisibility(View.VISIBLE);
            text = getString(R.string.walk_less_minute);
        } else if (walkedMillis != 0) {
            walkPlayArrow.setVisibility(View.GONE);
            text = getString(R.string.x_of_y_min, minutes, seconds, stageDurationMinutes);
        } else {
            walkPlayArrow.setVisibility(View.VISIBLE);
            text = getString(R.string.start_walking);
        }
        walkTimeText.setText(text);
    }

    /**
     * No diet configured means OUT_OF_DIET; otherwise the stage is computed from the configuration
     * and the day's time in millis.
     */
    private DietStage resolveStage(Pair<AppState, MyDietDay> pair) {
        DietConfiguration dietConfig = pair.getFirst().getCurrentDietConfig();
        return dietConfig == null
                ? DietStage.OUT_OF_DIET
                : dietManager.getDietStage(dietConfig, pair.getSecond().getTime());
    }

    /**
     * Visibility is reset at the top so a later non-zero value shows the wave views again after a
     * zero value hid them.
     */
    private void updateWaterPercent(int current, int dailyLimit) {
        waterPercent.setVisibility(View.VISIBLE);
        wave.setVisibility(View.VISIBLE);
        waveRectangle.setVisibility(View.VISIBLE);
        waterVolumeText.setText(String.format(
                getString(R.string.drinked), current, dailyLimit));
        // Integer percentage, capped at 100: 1200 of 2000 gives 60, 2500 of 2000 gives 125 and is
        // clamped to 100.
        waterPercentValue = current * 100 / dailyLimit;
        if (waterPercentValue > 100) {
            waterPercentValue = 100;
        }
        waterPercent.setText(waterPercentValue + "%");
        // One percent of the diet_block dimension; the wave rectangle's height is that unit times
        // the percentage, so 60 percent fills 60 percent of the block.
        float density = getContext().getResources().getDimension(R.dimen.diet_block) / 100;
        int height = (int) (waterPercentValue * density);
        ViewGroup.LayoutParams params = waveRectangle.getLayoutParams();
        params.height = height;
        waveRectangle.setLayoutParams(params);
        int waveDrawable;
        // A full glass switches to the fully rounded darker shape; partial fill uses the
        // half-rounded wave.
        if (waterPercentValue == 100) {
            waveDrawable = R.drawable.rounded_dark_water_shape;
        } else {
            waveDrawable = R.drawable.half_rounded_wave_shape;
        }
        waveRectangle.setBackgroundResource(waveDrawable);
        if (waterPercentValue == 0) {
            wave.setVisibility(View.GONE);
            waveRectangle.setVisibility(View.GONE);
        }
    }

    private void saveWeight(double weight) {
        // Saves against whatever day is selected when this runs, not the day that was shown when
        // typing started.
        weightDao.saveWeight(new Weight(selectedDaySubject.getValue(), weight));
    }

    private void updateCalendarConfig(AppState appState) {
        MonthView.DietConfig calendarConfig;
        // With no diet, all four stage start times are -1 for the calendar; otherwise they come
        // from computeStageTimes.
        if (appState.getCurrentDietConfig() == null) {
            calendarConfig = new MonthView.DietConfig(-1L, -1L, -1L, -1L);
        } else {
            calendarConfig = computeStageTimes(appState.getCurrentDietConfig());
        }
        calendarAdapter.setDietConfig(calendarConfig);
    }

    private ObservableSource<Optional<Weight>> loadWeight(MyDietDay dietDay) {
        // Emits the weight for the day wrapped in Optional, so a day without a weight still
        // reaches updateWeightText.
        return weightDao.getWeightsForDay(dietDay).toObservable();
    }

    /**
     * With a weight, shows the value with a unit at 24sp and pre-fills the edit field; without
     * one, shows a prompt at 18sp and clears the field.
     */
    private void updateWeightText(Optional<Weight> weightOptional) {
        if (weightOptional.getValue() != null) {
            weightText.setText(
                    weightOptional.getValue().getWeightValue() + " " + getString(R.string.kg));
            weightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            weightEdit.setText(String.valueOf(weightOptional.getValue().getWeightValue()));
        } else {
            weightText.setText(R.string.type_weight);
            weightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            weightEdit.setText("");
        }
    }

    /**
     * Refreshes the day's views, then marks the day in the calendar.
     */
    private void onDaySelected(MyDietDay selectedDay) {
        refreshDay(selectedDay);
        calendarAdapter.setSelectedMillis(selectedDay.getTime());
    }

    /**
     * Returns Unit.INSTANCE because the calendar's click listener is a Kotlin function type that
     * needs a result.
     */
    private Unit selectDay(Long selectedTime) {
        selectedDaySubject.onNext(new MyDietDay(selectedTime));
        return Unit.INSTANCE;
    }

    /**
     * Called for every selected day: sets the title, slides back any open panel, rebuilds the
     * shopping list and hides the walk/water/weight block for future days.
     */
    private void refreshDay(Date selectedDate) {
        if (selectedDate != null) {
            String text = ViewUtils.getWeekdayDateFormat().format(selectedDate);
            // Upper-cases only the first character of the formatted date, so a weekday that the
            // format writes in lower case starts with a capital.
            text = text.substring(0, 1).toUpperCase() + text.substring(1);
            toolbar.setTitle(text);
        }
        if (weightPanelOpen) {
            weightPanelOpen = false;
            slidePanel(fillWeightView, false);
        }
        if (waterPanelOpen) {
            waterPanelOpen = false;
            slidePanel(fillWaterView, false);
        }
        shopListAdapter.setItems(buildShopList());
        // A fresh layout manager and the same adapter are set on each call; nested scrolling is
        // off so the list scrolls with the outer scroll view.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        shopListRv.setLayoutManager(layoutManager);
        shopListRv.setNestedScrollingEnabled(false);
        shopListRv.setAdapter(shopListAdapter);
        walkWaterWeightOuterContainer
                .setVisibility(isFutureDay(selectedDate.getTime()) ? View.GONE : View.VISIBLE);
    }

    private List<ShopListAdapter.ShopItem> buildShopList() {
        List<ShopListAdapter.ShopItem> result = new ArrayList<>();
        // DietManager keeps entries in a map keyed by MyDietDay; a day with no list yields an
        // empty shopping list.
        List<DietEntry> entries = dietManager.getDays().get(new MyDietDay(selectedDaySubject.getValue()));
        if (entries != null) {
            for (int i = 0; i < entries.size(); ++i) {
                DietEntry entry = entries.get(i);
                result.add(new ShopListAdapter.ShopItem(entry.getId(), entry.getText(), entry.getWeight(),
                        entry.isChecked()));
            }
        }
        return result;
    }

    /**
     * Lays the stages end to end from the start date's midnight, adding each stage's day count in
     * turn; a stage with zero days gets the same start as the next. With 5 attack days, 0
     * alteration and 10 fixation days from day D: attack D, alteration D+5, fixation D+5,
     * stabilization D+15.
     */
    private static MonthView.DietConfig computeStageTimes(DietConfiguration config) {
        MonthView.DietConfig result;
        if (config == null) {
            result = new MonthView.DietConfig(-1L, -1L, -1L, -1L);
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(config.getStartDate());
            // Resetting the time of day makes every boundary fall on midnight, matching the
            // calendar's per-day comparisons.
            CalendarUtils.resetTime(calendar);
            long attackTime = calendar.getTimeInMillis();
            long alterationTime;
            if (config.getAttackDays() > 0) {
                calendar.add(Calendar.DAY_OF_MONTH, config.getAttackDays());
                alterationTime = calendar.getTimeInMillis();
            } else {
                alterationTime = attackTime;
            }
            long fixationTime;
            if (config.getAlterationDays() > 0) {
                calendar.add(Calendar.DAY_OF_MONTH, config.getAlterationDays());
                fixationTime = calendar.getTimeInMillis();
            } else {
                fixationTime = alterationTime;
            }
            long stabilizationTime;
            if (config.getFixationDays() > 0) {
                calendar.add(Calendar.DAY_OF_MONTH, config.getFixationDays());
                stabilizationTime = calendar.getTimeInMillis();
            } else {
                stabilizationTime = fixationTime;
            }
            result = new MonthView.DietConfig(attackTime, alterationTime, fixationTime, stabilizationTime);
        }
        return result;
    }

    /**
     * True only when the diet started in ATTACK and today's days-since-start equals the configured
     * number of attack days.
     */
    private boolean isAttackDay(DietConfiguration dietConfig) {
        return dietConfig.getStartStage() == DietStage.ATTACK
                && dietConfig.getAttackDays() == ViewUtils.daysSinceStart(dietConfig, new Date());
    }

    /**
     * Labels the meal plan for the current moment rather than the selected day; updateRhythmState
     * also writes this view, using the selected day.
     */
    private void showRhythmState(AppState appState) {
        Option<MealType> currentMealType = DietManager.getInstance()
                .getMealPlan(appState.getCurrentDietConfig(), System.currentTimeMillis());
        rhythmState.setText(ViewExtKt.dayTypeLabel(getContext(), currentMealType));
    }

    /**
     * Compares the shown stage with the stage at the current time; the rhythm button is visible
     * only when they match, and the ATTACK and OUT_OF_DIET branches hide it anyway.
     */
    private void updateDietStage(DietStage currentStage) {
        long currentMillis = new Date().getTime();
        // blockingFirst returns at once because dietsSubject already holds a value whenever a
        // stage has been produced.
        DietStage activeStage = dietManager.getDietStage(dietsSubject.blockingFirst().getCurrentDietConfig(), currentMillis);
        if (activeStage == currentStage) {
            rhythmBtn.setVisibility(View.VISIBLE);
        } else {
            rhythmBtn.setVisibility(View.GONE);
        }
        // Header colour defaults to the attack colour and each stage overrides it; the same colour
        // is applied to the toolbar and the status bar.
        int headerBackgroundColor = R.color.color_attack_body;
        switch (currentStage) {

            case ATTACK:
                dietStage.setText(R.string.attack_text);
                rhythmBtn.setVisibility(View.GONE);
                break;
            case ALTERATION:
                dietStage.setText(R.string.alteration_text);
                rhythmBtn.setImageResource(R.drawable.ic_settings_alter_24dp);
                headerBackgroundColor = R.color.color_alteration_body;
                break;
            case FIXATION:
                dietStage.setText(R.string.fixation_text);
                rhythmBtn.setImageResource(R.drawable.ic_settings_fixation_24dp);
                headerBackgroundColor = R.color.color_fixation_body;
                break;
            case STABILIZATION:
                dietStage.setText(R.string.stabilization_text);
                rhythmBtn.setImageResource(R.drawable.ic_settings_stabil_24dp);
                headerBackgroundColor = R.color.color_stabilization_body;
                break;
            // For a day outside the diet there is no stage title, and the header takes the colour
            // of the stage active now.
            case OUT_OF_DIET:
                dietStage.setText(null);
                rhythmBtn.setVisibility(View.GONE);
                if (activeStage == DietStage.ATTACK) {
                    // keeps the attack color
                } else if (activeStage == DietStage.ALTERATION) {
                    headerBackgroundColor = R.color.color_alteration_body;
                } else if (activeStage == DietStage.FIXATION) {
                    headerBackgroundColor = R.color.color_fixation_body;
                } else {
                    headerBackgroundColor = R.color.color_stabilization_body;
                }
                break;
            default:
                headerBackgroundColor = R.color.walk_past_color;
                break;
        }
        toolbar.setBackgroundResource(headerBackgroundColor);
        ViewUtils.setStatusBarColor(getActivity(), headerBackgroundColor);
    }

    private void onStageChanged(DietStage stage) {
        updateDietStage(stage);
    }

    /**
     * The day-type label is hidden when the day is outside the diet or when the meal plan for that
     * day has no value.
     */
    private void updateRhythmState(Triple<AppState, MyDietDay, DietStage> triple) {
        DietConfiguration config = triple.getFirst().getCurrentDietConfig();
        Option<MealType> daysMeal = dietManager.getMealPlan(config, triple.getSecond().getTime());
        int rhythmStateVisible = (triple.getThird() == DietStage.OUT_OF_DIET || !daysMeal.getPresent())
                ? View.GONE
                : View.VISIBLE;
        rhythmState.setText(ViewExtKt.dayTypeLabel(getContext(), daysMeal));
        rhythmState.setVisibility(rhythmStateVisible);
    }

    /**
     * The first condition compares today with the day held in selectedDaySubject, not with
     * dayInMillis. dayInMillis is used only to exclude today's MyDietDay, so today is never
     * reported as a future day.
     */
    private boolean isFutureDay(long dayInMillis) {
        DateTime today = new DateTime();
        DateTime selected = new DateTime(selectedDaySubject.getValue());
        // Days.daysBetween counts whole days from now to the selected day, so a selected time
        // earlier today gives 0 and passes the first test.
        return Days.daysBetween(today, selected).getDays() >= 0
                && !new MyDietDay().equals(new MyDietDay(dayInMillis));
    }

    private void goBack(View view) {
        getNavigator().goBack();
    }

    /**
     * Returns false in every case; for diet settings the selected day is stored in DietManager
     * before the start-diet screen opens.
     */
    private boolean onToolbarMenuItem(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                getNavigator().goBack();
                break;
            case R.id.diet_settings:
                dietManager.setLastSyncDate(selectedDaySubject.getValue());
                openScreen(Navigator.NavKey.StartDietKey.instance);
                break;
        }
        return false;
    }

    /**
     * The water and weight panels open only for today or past days.
     */
    private void onWaterButtonClick(View view) {
        if (!isFutureDay(selectedDaySubject.getValue().getTime())) {
            slidePanel(fillWaterView, true);
            waterPanelOpen = true;
        }
    }

    private void onWeightClick(View view) {
        if (!isFutureDay(selectedDaySubject.getValue().getTime())) {
            slidePanel(fillWeightView, true);
            weightPanelOpen = true;
        }
    }

    private void onRhythmClick(View view) {
        showStageDetail();
    }

    /**
     * Opens the settings screen for the selected day's stage, storing that day in DietManager
     * first. ATTACK opens nothing and no diet configuration means no action; missing phase
     * settings fall back to alteration phase 1, fixation 0, 0, 0 and stabilization 1.
     */
    private void showStageDetail() {
        dietManager.setLastSyncDate(selectedDaySubject.getValue());
        DietConfiguration dietConfig = dietsSubject.getValue().getCurrentDietConfig();
        if (dietConfig != null) {
            DietStage activeStage = dietManager.getDietStage(dietConfig, selectedDaySubject.getValue().getTime());
            switch (activeStage) {
                case ATTACK:
                    break;
                case ALTERATION:
                    int alterationPhase;
                    if (dietConfig.getAlterationPhaseConfig() != null) {
                        alterationPhase = dietConfig.getAlterationPhaseConfig().getDayIndex();
                    } else {
                        alterationPhase = 1;
                    }
                    // Tells the alteration screen whether the attack stage ends exactly today.
                    boolean didAttack = isAttackDay(dietConfig);
                    Navigator.NavKey alterationKey =
                            new Navigator.NavKey.StartAlterationKey(alterationPhase, didAttack);
                    openScreen(alterationKey);
                    break;
                case FIXATION:
                    FixationDay fixationPhaseConfig = dietConfig.getFixationPhaseConfig();
                    Navigator.NavKey fixationKey;
                    if (fixationPhaseConfig != null) {
                        int proteinDay = fixationPhaseConfig.getProteinDay();
                        int firstCelebration = fixationPhaseConfig.getCelebratingDinner1();
                        int secondCelebration = fixationPhaseConfig.getCelebratingDinner2();
                        fixationKey =
                                new Navigator.NavKey.StartFixationKey(proteinDay, firstCelebration, secondCelebration);
                    } else {
                        fixationKey = new Navigator.NavKey.StartFixationKey(0, 0, 0);
                    }
                    openScreen(fixationKey);
                    break;
                case STABILIZATION:
                    int stabilizationDays;
                    if (dietConfig.getStabilizationPhaseConfig() != null) {
                        stabilizationDays = dietConfig.getStabilizationPhaseConfig().getValue();
                    } else {
                        stabilizationDays = 1;
                    }
                    Navigator.NavKey stabilizationKey = new Navigator.NavKey.StartStabilizationKey(stabilizationDays);
                    openScreen(stabilizationKey);
                    break;
            }
        }
    }

    /**
     * Writes the new weight straight into the day's entry without rebuilding the list, leaving the
     * row being edited untouched.
     */
    @Override
    public void onCountChanged(int i, double count) {
        List<DietEntry> entries = dietManager.getDays().get(new MyDietDay(selectedDaySubject.getValue()));
        entries.get(i).setWeight(count);
    }

    /**
     * Commits the adapter's pending edit, then rebuilds rows from DietManager so the list reflects
     * the stored entries.
     */
    @Override
    public void onEditingFinished() {
        shopListAdapter.commitPendingEdit();
        shopListAdapter.setItems(buildShopList());
    }

    /**
     * Removes the entry at the adapter position; this relies on rows and entries sharing indices,
     * which buildShopList maintains by copying them in order.
     */
    @Override
    public void onItemEmptied(int position) {
        List<DietEntry> entries = dietManager.getDays().get(new MyDietDay(selectedDaySubject.getValue()));
        entries.remove(position);
        shopListAdapter.setItems(buildShopList());
    }

    @Override
    public void onItemClicked(int position) {
        List<DietEntry> entries = dietManager.getDays().get(new MyDietDay(selectedDaySubject.getValue()));
        // Positions outside the list are ignored rather than indexed.
        if (position >= 0 && position < entries.size()) {
            DietEntry entry = entries.get(position);
            dietManager.toggleEntry(entry);
            shopListAdapter.setItems(buildShopList());
        }
    }

    /**
     * Stores the new title directly in the entry; no rebuild happens here, so the row being edited
     * keeps its state.
     */
    @Override
    public void onTitleChanged(int position, String title) {
        List<DietEntry> entries = dietManager.getDays().get(new MyDietDay(selectedDaySubject.getValue()));
        entries.get(position).setText(title);
    }

    private void onWaterCloseClick(View view) {
        slidePanel(fillWaterView, false);
        waterPanelOpen = false;
    }

    private void onWeightCloseClick(View view) {
        slidePanel(fillWeightView, false);
        weightPanelOpen = false;
    }

    private void onWeightOkClick(View view) {
        saveWeightInput();
    }

    /**
     * clear() disposes the subscriptions but leaves the composite usable, so a recreated view can
     * add new ones to the same fields.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.clear();
    }

    @Override
    public void onClick(View view) {
        // Each drink icon maps to a fixed volume; an id not in the switch records 0.
        int amount = 0;
        switch (view.getId()) {
            case R.id.espresso:
                amount = 50;
                break;
            case R.id.cup:
                amount = 150;
                break;
            case R.id.glass_w:
                amount = 250;
                break;
            case R.id.can:
                amount = 330;
                break;
            case R.id.bottle:
                amount = 500;
                break;
        }
        // The intake is stamped with the selected day's time and saved on the io scheduler without
        // waiting for completion; the panel closes straight away.
        FluidIntake fluidIntake = new FluidIntake(0L, selectedDaySubject.getValue().getTime(), amount, 0);
        Schedulers.io().scheduleDirect(() -> saveWater(fluidIntake));
        slidePanel(fillWaterView, false);
        waterPanelOpen = false;
    }

    /**
     * Non-empty input is parsed and saved in the background; whether or not parsing succeeds, the
     * panel closes and the keyboard is hidden.
     */
    private void saveWeightInput() {
        if (weightEdit.getText() != null && weightEdit.getText().length() > 0) {
            try {
                double weight = Double.parseDouble(weightEdit.getText().toString());
                // The save runs on the io scheduler with no result handling; the day's weight
                // display is only reloaded when the selected day changes.
                Completable.fromAction(() -> saveWeight(weight)).subscribeOn(Schedulers.io()).subscribe();
            } catch (NumberFormatException e) {
                // input that is not a number is not saved
            }
        }
        slidePanel(fillWeightView, false);
        weightPanelOpen = false;
        ViewUtils.hideKeyboard(getActivity());
    }

    /**
     * Only key-down of Enter is consumed and triggers the save; the matching key-up and all other
     * keys pass through.
     */
    private boolean onWeightKey(View view, int keyCode, KeyEvent event) {
        boolean consumed = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                saveWeightInput();
                consumed = true;
            }
        }
        return consumed;
    }

    /**
     * Tints a drink icon on press and clears the tint on release or cancel; returns false so the
     * click listener still receives the tap.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ((ImageView) view).getDrawable().setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
                ((ImageView) view).invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                ((ImageView) view).getDrawable().clearColorFilter();
                ((ImageView) view).invalidate();
                break;
            case MotionEvent.ACTION_UP:
                ((ImageView) view).getDrawable().clearColorFilter();
                ((ImageView) view).invalidate();
                break;
        }
        return false;
    }

    @OnClick
    void popupMenuButtonClick() {
        PopupMenuHelper popupMenu = new PopupMenuHelper(getActivity(), popupMenuButton);
        popupMenu.createMenuInflater().inflate(R.menu.products_popup, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(this::onPopupMenuItem);
        popupMenu.show();
    }

    /**
     * Clearing puts null for the day, which buildShopList turns into an empty list. The recipe and
     * product screens first store the selected day in DietManager; the product screen also
     * receives its millis.
     */
    private boolean onPopupMenuItem(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.clean:
                dietManager.getDays().put(new MyDietDay(selectedDaySubject.getValue()), null);
                shopListAdapter.setItems(buildShopList());
                break;
            case R.id.choise_recipe:
                dietManager.setLastSyncDate(selectedDaySubject.getValue());
                Navigator.NavKey recipeCategoryKey = Navigator.NavKey.RecipeCategoryKey.instance;
                openScreen(recipeCategoryKey);
                break;
            case R.id.choise_product_list:
                dietManager.setLastSyncDate(selectedDaySubject.getValue());
                Navigator.NavKey productsKey = new Navigator.NavKey.ProductsKey(selectedDaySubject.getValue().getTime());
                openScreen(productsKey);
                break;
        }
        return true;
    }

    /**
     * A walk can only be started or stopped from the store's current date; the store toggles the
     * state and the new state comes back through dietsSubject.
     */
    @OnClick
    void walkButtonClick() {
        if (selectedDaySubject.getValue().equals(dietsSubject.getValue().getCurrentDate())) {
            dispatchToStore(AppStore.ChangeStateNotification.INSTANCE);
        }
    }

    /**
     * Drops blank entries first so only the new blank row remains, then appends an empty entry and
     * marks its index as pending. With 3 existing entries the list grows to 4 and position 3 is
     * marked, set before setItems so it is in place for the refresh.
     */
    @OnClick
    void addShopProduct() {
        dietManager.removeEmptyEntries(selectedDaySubject.getValue());
        dietManager.addSimpleEntry(new MyDietDay(selectedDaySubject.getValue().getTime()), "");
        List<ShopListAdapter.ShopItem> result = buildShopList();
        int position = result.size() - 1;
        shopListAdapter.setPendingEditPosition(position);
        shopListAdapter.setItems(result);
    }

    /**
     * Called for activity-level touches; a press that lands outside the row being edited commits
     * the edit, drops blank entries, rebuilds the list and hides the keyboard.
     */
    @Override
    public void onTouchEvent(MotionEvent event) {
        if (shopListAdapter.getPendingEditPosition() != null) {
            int position = shopListAdapter.getPendingEditPosition();
            View view = shopListRv.getChildAt(position);
            if (view != null) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int eventX = (int) event.getRawX();
                    int eventY = (int) event.getRawY();
                    view.getGlobalVisibleRect(visibleRect);
                    if (!visibleRect.contains(eventX, eventY)) {
                        shopListAdapter.commitPendingEdit();
                        dietManager.removeEmptyEntries(selectedDaySubject.getValue());
                        shopListAdapter.setItems(buildShopList());
                        ViewUtils.hideKeyboard(getActivity());
                    }
                }
            }
        }
    }

    /**
     * Persists the in-memory shopping lists whenever the fragment pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        SettingsHelper.saveShoppingProducts(getActivity(), dietManager);
    }

    /**
     * Handles left swipes on shopping rows: the swiped entry is removed from DietManager and the
     * list rebuilt, and only the row's foreground layout is drawn as moving.
     */
    public final class SwipeCallback extends ItemTouchHelper.SimpleCallback {

        SwipeCallback(int dragDirs, int swipeDirs) {
            super(dragDirs, swipeDirs);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
            List<DietEntry> entries = dietManager.getDays().get(new MyDietDay(selectedDaySubject.getValue()));
            // Uses the holder's adapter position, which equals the entry index because the rows
            // are built from the entries in order.
            entries.remove(holder.getAdapterPosition());
            shopListAdapter.setItems(buildShopList());
        }

        /**
         * Only the foreground layout of either holder type is translated, so whatever lies behind
         * it in the row shows through during the swipe.
         */
        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder holder,
                      float dX, float dY, int actionState, boolean isCurrentlyActive) {
            ConstraintLayout foreground;
            if (holder instanceof ShopListAdapter.EditableViewHolder) {
                foreground = ((ShopListAdapter.EditableViewHolder) holder).getForegroundLayout();
            } else {
                foreground = ((ShopListAdapter.ShopItemViewHolder) holder).getForegroundLayout();
            }
            getDefaultUIUtil().onDraw(c, recyclerView, foreground, dX, dY, actionState, isCurrentlyActive);
        }

        /**
         * Resets the foreground layout's translation once the swipe gesture ends or is cancelled.
         */
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
            ConstraintLayout foreground;
            if (holder instanceof ShopListAdapter.EditableViewHolder) {
                foreground = ((ShopListAdapter.EditableViewHolder) holder).getForegroundLayout();
            } else {
                foreground = ((ShopListAdapter.ShopItemViewHolder) holder).getForegroundLayout();
            }
            getDefaultUIUtil().clearView(foreground);
        }
    }
}
