/*
 * Connects a SettingsFragment to its inflated layout: the constructor looks up each required view
 * by id, stores it in the fragment's fields, and gives each clickable container a debounced
 * listener that calls the matching fragment handler. Views that carry a listener are also kept in
 * this object's own fields so unbind can detach them later. unbind is the one-shot reverse step:
 * it clears the fragment's view fields and every listener set here, and calling it a second time
 * throws.
 */
package ru.talronix.android.dulite.fragmets;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.talronix.android.dulite.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; set to null by unbind, which is how a repeated unbind call is detected.
   */
  private SettingsFragment target;

  /**
   * Views that received a click listener, held only so unbind can remove it; languageView and
   * weightCalendarView have no matching fragment field at all.
   */
  private View waterFrequentlyView;
  private View waterTimeView;
  private View weightCalendarView;
  private View morningTimeView;
  private View walkTimeView;
  private View walkFrequentlyView;
  private View walkPeriodView;
  private View resetCalendarView;
  private View languageView;

  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    // The same local is reused for each view that is both stored and clicked: it is found untyped
    // for the listener, then cast for the field. The quoted descriptions appear only in the
    // exception that findRequiredView or castView throws when the id is missing from source or the
    // view has another type, so binding fails at once instead of leaving a null field.
    View view;
    view = Utils.findRequiredView(source, R.id.reset_calendar_container, "field 'calendarReset' and method 'resetCalendarOnClick'");
    target.calendarReset = Utils.castView(view, R.id.reset_calendar_container, "field 'calendarReset'", LinearLayout.class);
    resetCalendarView = view;
    // The listener captures the final target parameter rather than this.target, so it keeps
    // calling the fragment until unbind removes it; the debouncing base class ignores a click that
    // arrives while an earlier one is still being debounced.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.resetCalendarOnClick();
      }
    });
    // Views without a click handler are found and type-checked in one call and need no field in
    // this class.
    target.waterSwitch = Utils.findRequiredViewAsType(source, R.id.water_switch, "field 'waterSwitch'", Switch.class);
    target.walkSwitch = Utils.findRequiredViewAsType(source, R.id.walk_switch, "field 'walkSwitch'", Switch.class);
    view = Utils.findRequiredView(source, R.id.walk_time_container, "field 'walkTimeContainer' and method 'walkTimeOnClick'");
    target.walkTimeContainer = Utils.castView(view, R.id.walk_time_container, "field 'walkTimeContainer'", LinearLayout.class);
    walkTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.walkTimeOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.water_time_container, "field 'waterTimeContainer' and method 'notifyPeriodClick'");
    target.waterTimeContainer = Utils.castView(view, R.id.water_time_container, "field 'waterTimeContainer'", LinearLayout.class);
    waterTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.notifyPeriodClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.water_frequently_container, "field 'waterFrequentlyContainer' and method 'frequentlyClick'");
    target.waterFrequentlyContainer = Utils.castView(view, R.id.water_frequently_container, "field 'waterFrequentlyContainer'", LinearLayout.class);
    waterFrequentlyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.frequentlyClick();
      }
    });
    target.waterTime = Utils.findRequiredViewAsType(source, R.id.water_time, "field 'waterTime'", TextView.class);
    target.howOften = Utils.findRequiredViewAsType(source, R.id.how_often, "field 'howOften'", TextView.class);
    target.morningSwitch = Utils.findRequiredViewAsType(source, R.id.morning_switch, "field 'morningSwitch'", Switch.class);
    view = Utils.findRequiredView(source, R.id.morning_time_container, "field 'morningTimeContainer' and method 'morningTimeOnClick'");
    target.morningTimeContainer = Utils.castView(view, R.id.morning_time_container, "field 'morningTimeContainer'", LinearLayout.class);
    morningTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.morningTimeOnClick();
      }
    });
    target.walkTime = Utils.findRequiredViewAsType(source, R.id.walk_time, "field 'walkTime'", TextView.class);
    target.languageSelected = Utils.findRequiredViewAsType(source, R.id.language_selected, "field 'languageSelected'", TextView.class);
    target.morningTime = Utils.findRequiredViewAsType(source, R.id.morning_time, "field 'morningTime'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.walk_frequently_container, "field 'walkFreqContainer' and method 'freqWalkClick'");
    target.walkFreqContainer = Utils.castView(view, R.id.walk_frequently_container, "field 'walkFreqContainer'", LinearLayout.class);
    walkFrequentlyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.freqWalkClick();
      }
    });
    target.howOftenWalkTv = Utils.findRequiredViewAsType(source, R.id.how_often_walk, "field 'howOftenWalkTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.walk_time__period_container, "field 'walkPeriodContainer' and method 'notifyPeriodWalkClick'");
    target.walkPeriodContainer = Utils.castView(view, R.id.walk_time__period_container, "field 'walkPeriodContainer'", LinearLayout.class);
    walkPeriodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.notifyPeriodWalkClick();
      }
    });
    target.periodWalkTv = Utils.findRequiredViewAsType(source, R.id.walk_time_period, "field 'periodWalkTv'", TextView.class);
    // Only a handler is bound for the language and weight containers, so the description names
    // just the method and no fragment field is assigned.
    view = Utils.findRequiredView(source, R.id.language_container, "method 'languageClick'");
    languageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.languageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.weight_calendar_container, "method 'resetWeightOnClick'");
    weightCalendarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.resetWeightOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Reads the target into a local before clearing this.target, so the nulling below still
    // reaches the fragment while a repeated call sees null and throws.
    SettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only fields the constructor assigned are cleared; releasing them lets the old view tree be
    // collected even if the fragment instance outlives it.
    target.calendarReset = null;
    target.waterSwitch = null;
    target.walkSwitch = null;
    target.walkTimeContainer = null;
    target.waterTimeContainer = null;
    target.waterFrequentlyContainer = null;
    target.waterTime = null;
    target.howOften = null;
    target.morningSwitch = null;
    target.morningTimeContainer = null;
    target.walkTime = null;
    target.languageSelected = null;
    target.morningTime = null;
    target.toolbar = null;
    target.walkFreqContainer = null;
    target.howOftenWalkTv = null;
    target.walkPeriodContainer = null;
    target.periodWalkTv = null;

    // Removing each listener drops the view's reference to the anonymous class and, through it, to
    // the fragment; every view field is non-null here because the constructor assigned all nine
    // before returning.
    waterFrequentlyView.setOnClickListener(null);
    waterFrequentlyView = null;
    waterTimeView.setOnClickListener(null);
    waterTimeView = null;
    weightCalendarView.setOnClickListener(null);
    weightCalendarView = null;
    morningTimeView.setOnClickListener(null);
    morningTimeView = null;
    walkTimeView.setOnClickListener(null);
    walkTimeView = null;
    walkFrequentlyView.setOnClickListener(null);
    walkFrequentlyView = null;
    walkPeriodView.setOnClickListener(null);
    walkPeriodView = null;
    resetCalendarView.setOnClickListener(null);
    resetCalendarView = null;
    languageView.setOnClickListener(null);
    languageView = null;
  }
}
