/*
 * Displays the weight history as a bar chart with statistics, and lets the user enter a weight for
 * a chosen day from an edit mode in the toolbar. The repository's history stream feeds fillUi(),
 * which redraws the chart and the change, remaining-loss and BMI texts on the main thread. The
 * selected day lives in dietDaySubject. showEditMode() and selectDate() push days into it, a
 * switchMap loads that day's stored weight into the input, and saveWeight() writes under its
 * current value. The editing flag decides whether the toolbar's edit and navigation buttons open,
 * save or cancel edit mode.
 */
package ru.talronix.android.dulite.fragmets;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.joda.time.DateTime;
import org.joda.time.Days;
import ru.talronix.android.dulite.AppState;
import ru.talronix.android.dulite.AppStore;
import ru.talronix.android.dulite.DecimalTextWatcher;
import ru.talronix.android.dulite.ViewUtils;
import ru.talronix.android.dulite.beans.DietConfiguration;
import ru.talronix.android.dulite.chart.BarShadowRenderer;
import ru.talronix.android.dulite.chart.LabelEdgeDataSet;
import ru.talronix.android.dulite.data.db.daoimpl.WeightRepository;
import ru.talronix.android.dulite.data.db.entity.Weight;
import ru.talronix.android.dulite.di.ServiceRegistry;
import ru.talronix.android.dulite.fragmets.dialogs.DatePickerDialogFragment;
import ru.talronix.android.dulite.model.DietManager;
import ru.talronix.android.dulite.model.MyDietDay;
import ru.talronix.android.dulite.R;
import ru.talronix.android.dulite.screen.MainActivity;
import ru.talronix.android.dulite.util.Optional;

public class WeightChartFragment extends BaseFragment {

  LinearLayout chartContainer;

  TextView yearAndMonthTv;

  TextView lostValue;

  TextView leftLostValue;

  ImageView editDateBtn;

  Toolbar toolbar;

  FrameLayout adViewContainer;

  TextView bmi;

  /**
   * Assigned in showEditMode() and null until edit mode has been opened once.
   */
  private TextView dayText;

  /**
   * Also assigned in showEditMode(). showWeight() writes to it, and the subject emits only from
   * showEditMode() and selectDate(), which both run after this field is set.
   */
  private EditText weightInput;

  private BarChart chart;
  private WeightRepository weightDao;

  /**
   * Inflated once in onCreateView(), then added to or removed from the toolbar each time edit mode
   * opens or closes.
   */
  private View editWeightView;

  /**
   * getValue() returns null until showEditMode() has pushed a day, so saveWeight() must not run
   * before that.
   */
  private final BehaviorSubject<MyDietDay> dietDaySubject = BehaviorSubject.create();
  private final DietManager dietHelper = DietManager.getInstance();

  /**
   * True while the edit view is in the toolbar.
   */
  private boolean editing = false;
  private final CompositeDisposable disposables = new CompositeDisposable();

  private ObservableSource<Optional<Weight>> getDayWeight(MyDietDay day) {
    // switchMap needs an ObservableSource, so the per-day query is converted here.
    return weightDao.getWeightsForDay(day).toObservable();
  }

  private IAxisValueFormatter createXFormatter(List<MyDietDay> days) {
    // The "today" label is matched by equals() against this day, which is created once when the
    // formatter is built.
    MyDietDay day = new MyDietDay();
    return (value, axis) -> formatAxisLabel(days, day, value, axis);
  }

  private static String formatValue(float value, Entry e, int index, ViewPortHandler viewPortHandler) {
    // Days without a weight are plotted as 0 and get no value label.
    if (value == 0) {
      return "";
    }
    return ViewUtils.decimalFormat.format(value);
  }

  private String formatAxisLabel(List<MyDietDay> days, MyDietDay currentDay,
                                 float value, AxisBase axis) {
    try {
      if (days == null || days.isEmpty()) {
        return "";
      }
      // The axis value is the bar index. The cast truncates it, and an index outside days throws;
      // the catch turns that into an empty label after logging the value and the day list.
      if (days.get(((int) value)).equals(currentDay)) {
        return getString(R.string.today);
      }
      MyDietDay myDietDay = days.get(((int) value));
      return (ViewUtils.getWeekdayFormat().format(myDietDay)) + ", "
          + ViewUtils.getDayMonthFormat().format(myDietDay);
    } catch (Exception ex) {
      CrashlyticsCore.getInstance().log(Log.ERROR, "WeightChartFragment", "value: " + value + "\n " + days.toString());
      return "";
    }
  }

  /**
   * Both overloads store the weight under the selected day. onEditorAction() reaches the Double
   * overload with a boxed value, and onEditDateClick() reaches the double one.
   */
  private void saveWeight(double weight) {
    weightDao.saveWeight(new Weight(dietDaySubject.getValue(), weight));
  }

  private void selectDate(long date) {
    // Emitting a new day makes the switchMap in onCreateView() drop the previous day's query and
    // load this day's weight into the input.
    dietDaySubject.onNext(new MyDietDay(date));
  }

  private void saveWeight(Double weight) {
    weightDao.saveWeight(new Weight(dietDaySubject.getValue(), weight));
  }

  /**
   * Builds one bar per consecutive day and uses 0 for days with no entry. With no weights,
   * firstDay is today and historyDays is 1, so seven zero bars cover the last week. Lookups use
   * MyDietDay as the map key, so they rely on its equals and hashCode matching the repository's
   * keys.
   */
  private void fillChart(Map<MyDietDay, Double> weights) {
    List<BarEntry> entries = new ArrayList<>();
    List<MyDietDay> days = new ArrayList<>();
    MyDietDay currentDay = new MyDietDay(new DateTime().minusDays(6).toDate());
    // At least a week is shown; otherwise the whole history up to today
    int labelsCount = 7;
    // Example: the earliest weight 10 days ago gives 11 bars, from that day to today.
    MyDietDay firstDay = weights.isEmpty() ? new MyDietDay() : Collections.min(weights.keySet());
    int historyDays = Days.daysBetween(new DateTime(firstDay), new DateTime(new MyDietDay())).getDays() + 1;
    if (historyDays > 7) {
      labelsCount = historyDays;
      currentDay = firstDay;
    }
    for (int i = 0; i < labelsCount; i++) {
      Double weight = weights.get(currentDay);
      BarEntry e = weight != null
          ? new BarEntry(i, weight.floatValue())
          : new BarEntry(i, 0.0f);
      days.add(currentDay);
      // Each step moves one calendar day forward through Joda-Time.
      currentDay = new MyDietDay(new DateTime(currentDay).plusDays(1).toDate());
      entries.add(e);
    }

    LabelEdgeDataSet dataSet = new LabelEdgeDataSet(entries, "Label");
    dataSet.setColors(new int[]{
        getResources().getColor(R.color.graph_bar_today_color),
        getResources().getColor(R.color.graph_bar_color)});
    dataSet.setValueTextColor(getResources().getColor(R.color.graph_text_color));
    dataSet.setValueTextSize(12f);

    BarData barData = new BarData(dataSet);
    barData.setValueFormatter(WeightChartFragment::formatValue);

    chart.getXAxis().setValueFormatter(createXFormatter(days));
    chart.setData(barData);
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
    chart.getXAxis().setTextSize(10f);
    // moveViewToX targets the last entry, and setVisibleXRangeMaximum(7) caps the window at seven
    // bars, so a history longer than a week can be scrolled.
    chart.moveViewToX(dataSet.getEntryCount());
    chart.setVisibleXRangeMaximum(7);
    // Custom bounds are set only when there are at least two weights with at least two distinct
    // values. Single or identical values fall back to a minimum of 0; for example, {80.0, 80.0}
    // gives a minimum of 0.
    if (weights.size() > 1 && kotlin.collections.CollectionsKt.distinct(weights.values()).size() > 1) {
      chart.getAxisLeft().setAxisMaximum(DietManager.upperBound(weights));
      chart.getAxisLeft().setAxisMinimum(DietManager.lowerBound(weights));
    } else {
      chart.getAxisLeft().setAxisMinimum(0);
    }
    chart.invalidate();
  }

  private void showWeight(Optional<Weight> weightOpt) {
    // An empty Optional clears the input, so a day without a record shows no stale value.
    if (weightOpt.getValue() != null) {
      weightInput.setText("" + weightOpt.getValue().getWeightValue());
    } else {
      weightInput.setText("");
    }
  }

  private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // Accepts the keyboard's Done or Search action or a hardware Enter key-down. Any other action
    // returns false and is left to the default handling.
    if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH ||
        (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
      // Empty input is consumed without saving.
      if (TextUtils.isEmpty(v.getText())) {
        return true;
      }
      // The text must parse as a number, because Double.parseDouble throws NumberFormatException
      // otherwise.
      Double weight = Double.parseDouble(v.getText().toString());
      // The save runs on an IO thread and no subscription is kept. The chart changes only when the
      // history stream emits again.
      Completable.fromAction(() -> saveWeight(weight))
          .subscribeOn(Schedulers.io())
          .subscribe();
      ViewUtils.hideKeyboard(getActivity());
      return true;
    }
    return false;
  }

  /**
   * Restores the normal toolbar with the edit icon, back arrow and title; leaving edit mode also
   * calls it.
   */
  private void setupToolbar() {
    editDateBtn.setImageResource(R.drawable.ic_edit_white);
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    toolbar.setTitle(R.string.weight_chart);
    toolbar.setNavigationOnClickListener(this::onNavigationClick);
    editDateBtn.setOnClickListener(this::onEditDateClick);
    ViewUtils.setStatusBarColor(getActivity(), R.color.weight_chart_header);
  }

  private void onChangeDateClick(View v) {
    // Limits the pick to dates from 356 days before now up to now, and passes the picked
    // millisecond value to selectDate().
    DatePickerDialogFragment datePickerFragment =
        DatePickerDialogFragment.newInstance(
            R.id.day,
            R.string.edit_weight_date,
            new DateTime().minusDays(356).toDate().getTime(),
            new Date().getTime()
        );
    datePickerFragment.setPickValueListener(this::selectDate);
    datePickerFragment.show(getFragmentManager(), "");
  }

  private void fillStats(Map<MyDietDay, Double> weights) {
    // Stays 0 when there is no diet configuration, and is then passed as is to
    // calculateWeightLoss().
    double perfectWeight = 0;
    {
      // blockingFirst() blocks the main thread until the store emits a state.
      DietConfiguration config =
          ((AppState) ServiceRegistry.INSTANCE
              .get(AppStore.class)
              .observeState()
              .blockingFirst())
              .getCurrentDietConfig();
      if (config != null) {
        double bmiValue = DietManager.calculateBmi(config.getWeight(), config.getHeight());
        perfectWeight = config.getPerfectWeight();
        bmi.setText(String.valueOf(bmiValue));
        bmi.setVisibility(View.VISIBLE);
      } else {
        bmi.setVisibility(View.GONE);
      }
    }

    // If either calculation throws NoSuchElementException, the error is logged. When the second
    // one throws, lostValue is already updated but leftLostValue keeps its previous text.
    try {
      lostValue.setText(dietHelper.calculateWeightChange(weights) + " " + getString(R.string.kg));
      leftLostValue.setText(
          dietHelper.calculateWeightLoss(perfectWeight, weights) + " " + getString(R.string.kg));
    } catch (NoSuchElementException e) {
      CrashlyticsCore.getInstance().log(Log.ERROR, "WeightChartFragment", "fillUi");
    }
  }

  private void onEditDateClick(View view) {
    // The first press opens edit mode; the second press saves and closes it.
    if (!editing) {
      editing = true;
      showEditMode();
    } else {
      // With empty input the press is ignored and edit mode stays open.
      if (TextUtils.isEmpty(weightInput.getText())) {
        return;
      }
      ViewUtils.hideKeyboard(getActivity());
      double weight = Double.parseDouble(weightInput.getText().toString());
      Completable.fromAction(() -> saveWeight(weight))
          .subscribeOn(Schedulers.io())
          .subscribe();

      // The editor view is detached and the toolbar restored without waiting for the save to
      // finish.
      editing = false;
      toolbar.removeView(editWeightView);
      setupToolbar();
    }
  }

  private void fillUi(Map<MyDietDay, Double> weights) {
    fillChart(weights);
    fillStats(weights);
  }

  private void onNavigationClick(View v) {
    // In edit mode the navigation button cancels: the editor view is removed and nothing is saved.
    if (!editing) {
      getNavigator().goBack();
    } else {
      editing = false;
      toolbar.removeView(editWeightView);
      setupToolbar();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    // The root is passed as null, so the layout gets no parent parameters when it is inflated.
    View rootView = inflater.inflate(R.layout.fragment_weight_chart, null);
    ButterKnife.bind(this, rootView);
    editWeightView = getActivity().getLayoutInflater().inflate(R.layout.edit_weight, null);
    // -1 is MATCH_PARENT for both width and height, so the editor fills the toolbar.
    Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(-1, -1);
    editWeightView.setLayoutParams(layoutParams);

    weightDao = ServiceRegistry.INSTANCE.get(WeightRepository.class);
    chart = new BarChart(getActivity());
    chart.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
    // Empty no-data text keeps the chart blank until the first history emission.
    chart.setNoDataText("");
    chart.setRenderer(new BarShadowRenderer(chart, chart.getAnimator(),
        chart.getViewPortHandler(), 8f));
    chartContainer.addView(chart);
    Flowable<Map<MyDietDay, Double>> weightHistory = weightDao.getWeightHistory();
    // Both subscriptions are collected in disposables and passed to disposables.clear() in onDestroyView().
    disposables.add(weightHistory
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::fillUi));

    // switchMap keeps only the query for the latest day, so a slow result for an earlier day can't
    // overwrite the input.
    Observable<Optional<Weight>> weightStream =
        dietDaySubject.switchMap(this::getDayWeight);
    disposables.add(weightStream
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::showWeight));

    // A banner is added only when the host reports an interstitial ad, and the host must be
    // MainActivity for the cast to succeed. The ad unit id is set only if the view doesn't already
    // have one.
    if (((MainActivity) getActivity()).hasInterstitialAd()) {
      AdView mAdView = new AdView(getActivity());
      mAdView.setAdSize(AdSize.BANNER);
      adViewContainer.addView(mAdView);
      if (mAdView.getAdUnitId() == null) {
        mAdView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
      }
      mAdView.loadAd(new AdRequest.Builder().build());
    }

    return rootView;
  }

  /**
   * Each call resets the selected day to today, fills the date text from it and replaces the
   * input's editor-action listener. Pushing the day also loads today's stored weight into the
   * input.
   */
  public void showEditMode() {
    toolbar.setNavigationIcon(R.drawable.ic_clear_white_24dp);
    editDateBtn.setImageResource(R.drawable.ic_check_white_24dp);
    toolbar.setTitle("");
    toolbar.addView(editWeightView);

    dayText = ((TextView) editWeightView.findViewById(R.id.day));
    weightInput = ((EditText) editWeightView.findViewById(R.id.fill_weight_et));
    dietDaySubject.onNext(new MyDietDay());
    String dateText = DietManager.DATE_FORMAT.format(dietDaySubject.getValue());
    dayText.setText(dateText);
    DecimalTextWatcher watcher = new DecimalTextWatcher(weightInput);
    weightInput.setOnEditorActionListener(this::onEditorAction);
    ((LinearLayout) editWeightView.findViewById(R.id.change_date))
        .setOnClickListener(this::onChangeDateClick);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The header shows the current year and month, set once when the activity is created.
    yearAndMonthTv.setText(ViewUtils.getYearMonthFormat().format(new Date()));
    setupToolbar();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // clear() disposes both subscriptions but keeps the container usable, since onCreateView()
    // adds new ones when the view is recreated.
    disposables.clear();
  }
}
