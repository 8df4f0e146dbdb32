/*
 * Connects twelve views of the start-diet layout to click handlers on StartDietFragment. The
 * constructor looks up each view by id, keeps a reference to it, and installs a ButterKnife
 * debouncing listener that calls one fragment method. unbind later detaches every listener and
 * drops the fragment reference. The constructor has to run before unbind, and unbind may run only
 * once.
 */
package ru.talronix.android.dulite.screen.startDiet;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.talronix.android.dulite.R;

public final class StartDietFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks the bindings as already released.
   */
  private StartDietFragment target;

  /**
   * Each View field keeps its looked-up view so unbind can remove the listener without searching
   * the layout again.
   */
  private View questionView;

  private View womenBtnView;

  private View manBtnView;

  private View lostWeightRowView;

  private View boneBtnView;

  private View startFromRowView;

  private View perfectWeightBtnView;

  private View startContainerView;

  private View attackContainerView;

  private View alterationContainerView;

  private View startDateContainerView;

  private View returnContainerView;

  /**
   * Each anonymous listener captures the target parameter directly rather than this.target, so
   * clearing the field alone would not stop clicks; that is why unbind also removes every
   * listener.
   */
  public StartDietFragment_ViewBinding(final StartDietFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and the quoted method name goes
    // into that exception's message.
    view = Utils.findRequiredView(source, R.id.question, "method 'questionClick'");
    this.questionView = view;
    // DebouncingOnClickListener ignores a click that comes too soon after another, so a quick
    // double tap calls questionClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.questionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.womenBtn, "method 'womenClick'");
    this.womenBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.womenClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.manBtn, "method 'menClick'");
    this.manBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.menClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.lostWeightRow, "method 'lostWeightClick'");
    this.lostWeightRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lostWeightClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.boneBtn, "method 'boneClick'");
    this.boneBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.boneClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.startFromRow, "method 'startFromClick'");
    this.startFromRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startFromClick();
      }
    });
    // The fragment method called here is inputIdealWeight, not a name derived from the
    // perfectWeightBtn id.
    view = Utils.findRequiredView(source, R.id.perfectWeightBtn, "method 'inputIdealWeight'");
    this.perfectWeightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.inputIdealWeight();
      }
    });
    // Tapping the start container calls startDiet on the fragment.
    view = Utils.findRequiredView(source, R.id.start_container, "method 'startDiet'");
    this.startContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startDiet();
      }
    });
    view = Utils.findRequiredView(source, R.id.attackContainer, "method 'changeAttackClick'");
    this.attackContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeAttackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.alterationContainer, "method 'changeAlterationClick'");
    this.alterationContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeAlterationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.start_date_container, "method 'changeStartDateClick'");
    this.startDateContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeStartDateClick();
      }
    });
    // Last binding. Any new view needs its own field, a lookup and listener here, and a matching
    // line in unbind.
    view = Utils.findRequiredView(source, R.id.return_container, "method 'returnBackClick'");
    this.returnContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.returnBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Copy to a local so the null check and the clearing act on the same value.
    StartDietFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field first makes any later unbind fail the check above.
    this.target = null;

    // Removing the listeners releases the closures that hold the fragment, so these views no
    // longer keep it reachable.
    questionView.setOnClickListener(null);
    womenBtnView.setOnClickListener(null);
    manBtnView.setOnClickListener(null);
    lostWeightRowView.setOnClickListener(null);
    boneBtnView.setOnClickListener(null);
    startFromRowView.setOnClickListener(null);
    perfectWeightBtnView.setOnClickListener(null);
    startContainerView.setOnClickListener(null);
    attackContainerView.setOnClickListener(null);
    alterationContainerView.setOnClickListener(null);
    startDateContainerView.setOnClickListener(null);
    returnContainerView.setOnClickListener(null);
  }
}
