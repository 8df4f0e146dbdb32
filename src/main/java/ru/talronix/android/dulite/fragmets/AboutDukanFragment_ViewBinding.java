/*
 * Connects AboutDukanFragment's fields to views from the inflated layout and clears them again.
 * The constructor treats tabHost as optional, leaving it null when the id is absent. toolbar and
 * adViewContainer are required, and their lookup fails with an exception if either is missing.
 * unbind nulls all three and throws if called a second time.
 */
package ru.talronix.android.dulite.fragmets;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TabHost;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.talronix.android.dulite.R;

public class AboutDukanFragment_ViewBinding implements Unbinder {
  private AboutDukanFragment target;

  public AboutDukanFragment_ViewBinding(AboutDukanFragment target, View source) {
    this.target = target;

    target.tabHost = Utils.findOptionalViewAsType(source, R.id.tabhost, "field 'tabHost'", TabHost.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.adViewContainer = Utils.findRequiredViewAsType(source, R.id.adViewContainer, "field 'adViewContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    AboutDukanFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabHost = null;
    target.toolbar = null;
    target.adViewContainer = null;
  }
}
