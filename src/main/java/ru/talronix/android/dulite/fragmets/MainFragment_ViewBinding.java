/*
 * Binds a single debounced click on the view with id man to MainFragment.onManClick. The view is
 * kept here so that unbind, which can run only once, can detach the listener.
 */
package ru.talronix.android.dulite.fragmets;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.talronix.android.dulite.R;

public final class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  private View viewMan;

  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    // No fragment field is set; only the click method is bound. viewMan is the sole reference that
    // unbind uses.
    view = Utils.findRequiredView(source, R.id.man, "method 'onManClick'");
    viewMan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onManClick();
      }
    });
  }

  @Override
  public void unbind() {
    MainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Without this, the listener would keep a reference to the fragment after unbind.
    viewMan.setOnClickListener(null);
    viewMan = null;
  }
}
