/*
 * Binds StartAlterationFragment's view fields and click handlers to its inflated layout;
 * ButterKnife.bind in the fragment's onCreateView builds this object, so the fields are set before
 * fillCalendarDays and selectRhythm use them. Each rhythm button and the OK button get a debounced
 * listener that calls the fragment's matching method, and those views are kept here so unbind can
 * remove the listeners. unbind works once, clearing the fragment's fields and the listeners; a
 * second call throws.
 */
package ru.talronix.android.dulite.fragmets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.talronix.android.dulite.R;

public final class StartAlterationFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; checking it makes unbind one-shot.
   */
  private StartAlterationFragment target;

  private View rhythmLength1x1View;
  private View rhythmLength2x2View;
  private View rhythmLength3x3View;
  private View rhythmLength4x4View;
  private View okButtonView;

  public StartAlterationFragment_ViewBinding(final StartAlterationFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description when an id is absent, so a layout
    // lacking any of these views fails here instead of at first use.
    view = Utils.findRequiredView(source, R.id.rhythm_length_1_x_1, "field 'rhythmLength1x1' and method 'rhythmLength1x1Click'");
    target.rhythmLength1x1 = Utils.castView(view, R.id.rhythm_length_1_x_1, "field 'rhythmLength1x1'", TextView.class);
    rhythmLength1x1View = view;
    // Rhythm clicks go to the fragment's rhythmLength handlers, which call selectRhythm with 1 to
    // 4.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rhythmLength1x1Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.rhythm_length_2_x_2, "field 'rhythmLength2x2' and method 'rhythmLength2x2Click'");
    target.rhythmLength2x2 = Utils.castView(view, R.id.rhythm_length_2_x_2, "field 'rhythmLength2x2'", TextView.class);
    rhythmLength2x2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rhythmLength2x2Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.rhythm_length_3_x_3, "field 'rhythmLength3x3' and method 'rhythmLength3x3Click'");
    target.rhythmLength3x3 = Utils.castView(view, R.id.rhythm_length_3_x_3, "field 'rhythmLength3x3'", TextView.class);
    rhythmLength3x3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rhythmLength3x3Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.rhythm_length_4_x_4, "field 'rhythmLength4x4' and method 'rhythmLength4x4Click'");
    target.rhythmLength4x4 = Utils.castView(view, R.id.rhythm_length_4_x_4, "field 'rhythmLength4x4'", TextView.class);
    rhythmLength4x4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rhythmLength4x4Click();
      }
    });
    target.todayPointer = Utils.findRequiredViewAsType(source, R.id.today_pointer, "field 'todayPointer'", ImageView.class);
    target.afterAttackTint = Utils.findRequiredViewAsType(source, R.id.after_attack_tint, "field 'afterAttackTint'", TextView.class);
    target.choosedDayTv = Utils.findRequiredViewAsType(source, R.id.choosed_day, "field 'choosedDayTv'", TextView.class);
    target.dayTypeRecyclerView = Utils.findRequiredViewAsType(source, R.id.day_type_rv, "field 'dayTypeRecyclerView'", RecyclerView.class);
    // The OK button has no fragment field; only its click is bound, so the description names just
    // okClick.
    view = Utils.findRequiredView(source, R.id.ok_btn, "method 'okClick'");
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.okClick();
      }
    });
    // List order follows the ids from second to sixth, which fillCalendarDays relies on to label
    // them with successive days. findRequiredViewAsType throws on a missing view, so
    // listFilteringNull never has a null to drop and the list holds five entries.
    target.calendarDays = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.second_day, "field 'calendarDays'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.third_day, "field 'calendarDays'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.four_day, "field 'calendarDays'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.fives_day, "field 'calendarDays'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.six_day, "field 'calendarDays'", TextView.class));
  }

  @Override
  public void unbind() {
    // The target is read before this.target is cleared, so the fields below can still be nulled.
    StartAlterationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rhythmLength1x1 = null;
    target.rhythmLength2x2 = null;
    target.rhythmLength3x3 = null;
    target.rhythmLength4x4 = null;
    target.todayPointer = null;
    target.afterAttackTint = null;
    target.choosedDayTv = null;
    target.dayTypeRecyclerView = null;
    target.calendarDays = null;

    // Detaching the listeners drops the views' references to the fragment held by the anonymous
    // classes.
    rhythmLength1x1View.setOnClickListener(null);
    rhythmLength1x1View = null;
    rhythmLength2x2View.setOnClickListener(null);
    rhythmLength2x2View = null;
    rhythmLength3x3View.setOnClickListener(null);
    rhythmLength3x3View = null;
    rhythmLength4x4View.setOnClickListener(null);
    rhythmLength4x4View = null;
    okButtonView.setOnClickListener(null);
    okButtonView = null;
  }
}
