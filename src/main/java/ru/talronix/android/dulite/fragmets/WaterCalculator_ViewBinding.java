/*
 * Connects WaterCalculator to its inflated layout. The constructor looks up six views into the
 * fragment's package-visible fields. It gives each of the five drink icons a click listener that
 * calls addWater() and a touch listener that calls waterTouch(). The icon views are kept here so
 * that unbind() can detach those listeners and null the fragment's fields. ButterKnife.bind()
 * finds this class by the fragment's class name plus the _ViewBinding suffix.
 */
package ru.talronix.android.dulite.fragmets;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.talronix.android.dulite.R;

public class WaterCalculator_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which uses it to detect a second call.
   */
  private WaterCalculator target;

  private View espressoView;

  private View cupView;

  private View glassView;

  private View canView;

  private View bottleView;

  /**
   * A touch listener that never calls performClick() triggers lint's accessibility check, which is
   * suppressed for this constructor.
   */
  @SuppressLint("ClickableViewAccessibility")
  public WaterCalculator_ViewBinding(final WaterCalculator target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the field if the id is missing
    // from the layout or the view has another type, so a layout change shows up at bind time.
    target.percentText = Utils.findRequiredViewAsType(source, R.id.percent, "field 'percentText'", TextView.class);
    target.leftWater = Utils.findRequiredViewAsType(source, R.id.left_water, "field 'leftWater'", TextView.class);
    target.drink = Utils.findRequiredViewAsType(source, R.id.drinked, "field 'drink'", TextView.class);
    target.wave = Utils.findRequiredViewAsType(source, R.id.wave, "field 'wave'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.waveRectangle = Utils.findRequiredViewAsType(source, R.id.wave_rectangle, "field 'waveRectangle'", ImageView.class);
    // The description string is used only in the exception message when the view is missing.
    view = Utils.findRequiredView(source, R.id.espresso, "method 'addWater' and method 'waterTouch'");
    espressoView = view;
    // DebouncingOnClickListener drops further clicks on any bound view until the main thread has
    // handled the current one, so a fast double tap adds water once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addWater(v);
      }
    });
    // Passes on waterTouch()'s result, which is false, so the click listener above still fires
    // after the touch.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.waterTouch(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.cup, "method 'addWater' and method 'waterTouch'");
    cupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addWater(v);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.waterTouch(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.glass_w, "method 'addWater' and method 'waterTouch'");
    glassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addWater(v);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.waterTouch(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.can, "method 'addWater' and method 'waterTouch'");
    canView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addWater(v);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.waterTouch(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottle, "method 'addWater' and method 'waterTouch'");
    bottleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addWater(v);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.waterTouch(v, event);
      }
    });
  }

  @Override
  public void unbind() {
    WaterCalculator target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.percentText = null;
    target.leftWater = null;
    target.drink = null;
    target.wave = null;
    target.toolbar = null;
    target.waveRectangle = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // fragment through the anonymous listeners.
    espressoView.setOnClickListener(null);
    espressoView.setOnTouchListener(null);
    espressoView = null;
    cupView.setOnClickListener(null);
    cupView.setOnTouchListener(null);
    cupView = null;
    glassView.setOnClickListener(null);
    glassView.setOnTouchListener(null);
    glassView = null;
    canView.setOnClickListener(null);
    canView.setOnTouchListener(null);
    canView = null;
    bottleView.setOnClickListener(null);
    bottleView.setOnTouchListener(null);
    bottleView = null;
  }
}
