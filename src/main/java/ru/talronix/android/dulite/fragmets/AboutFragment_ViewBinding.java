/*
 * Wires AboutFragment to its layout by filling the fragment's view fields and turning six
 * container views into click targets that call the matching fragment methods. For each clickable
 * container, the constructor fetches the view once, keeps it in a field of its own and casts it
 * into the fragment field where one exists. It then attaches a DebouncingOnClickListener.
 * logo_container and du_recipes_container only get listeners. unbind reverses this, nulling the
 * fragment fields and detaching each listener through the kept view references.
 */
package ru.talronix.android.dulite.fragmets;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.talronix.android.dulite.R;

public final class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  /**
   * Kept references to the clickable views, so unbind can remove their listeners after the
   * fragment fields are cleared.
   */
  private View tellView;
  private View rateView;
  private View appSiteView;
  private View buyView;
  private View logoView;
  private View recipesView;

  public AboutFragment_ViewBinding(final AboutFragment target, View source) {
    this.target = target;

    View view;

    // Required lookups throw IllegalStateException naming the field and method when the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.tell_container, "field 'tellContainer' and method 'tellClick'");
    target.tellContainer = Utils.castView(view, R.id.tell_container, "field 'tellContainer'", RelativeLayout.class);
    tellView = view;
    // DebouncingOnClickListener ignores clicks that arrive right after a handled one, so a quick
    // double tap opens the mail chooser once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tellClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rate_container, "field 'rateContainer' and method 'rateClick'");
    target.rateContainer = Utils.castView(view, R.id.rate_container, "field 'rateContainer'", RelativeLayout.class);
    rateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rateClick();
      }
    });
    // Inner layouts are plain fields with no click handler; the fragment hands them to its touch
    // listeners.
    target.rateInnerContainer = Utils.findRequiredViewAsType(source, R.id.rate_inner_container, "field 'rateInnerContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.app_site_container, "field 'appSiteContainer' and method 'appSiteClick'");
    target.appSiteContainer = Utils.castView(view, R.id.app_site_container, "field 'appSiteContainer'", RelativeLayout.class);
    appSiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.appSiteClick();
      }
    });
    target.appSiteInnerContainer = Utils.findRequiredViewAsType(source, R.id.app_site_inner_container, "field 'appSiteInnerContainer'", LinearLayout.class);
    target.tellInnerContainer = Utils.findRequiredViewAsType(source, R.id.tell_iner_container, "field 'tellInnerContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.buy_container, "field 'buyContainer' and method 'buyClick'");
    target.buyContainer = Utils.castView(view, R.id.buy_container, "field 'buyContainer'", RelativeLayout.class);
    buyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buyClick();
      }
    });
    target.appVersionTv = Utils.findRequiredViewAsType(source, R.id.app_version_tv, "field 'appVersionTv'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The logo and recipes containers are bound only for their click methods, so the fragment has
    // no field for them.
    view = Utils.findRequiredView(source, R.id.logo_container, "method 'toSiteClick'");
    logoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSiteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.du_recipes_container, "method 'duckanRecipesClick'");
    recipesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.duckanRecipesClick();
      }
    });
  }

  @Override
  public void unbind() {
    AboutFragment target = this.target;
    // A second unbind finds target null and throws, so each binding can be released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tellContainer = null;
    target.rateContainer = null;
    target.rateInnerContainer = null;
    target.appSiteContainer = null;
    target.appSiteInnerContainer = null;
    target.tellInnerContainer = null;
    target.buyContainer = null;
    target.appVersionTv = null;
    target.toolbar = null;

    // The listeners hold the target fragment; detaching them stops these views from keeping it
    // reachable.
    tellView.setOnClickListener(null);
    tellView = null;
    rateView.setOnClickListener(null);
    rateView = null;
    appSiteView.setOnClickListener(null);
    appSiteView = null;
    buyView.setOnClickListener(null);
    buyView = null;
    logoView.setOnClickListener(null);
    logoView = null;
    recipesView.setOnClickListener(null);
    recipesView = null;
  }
}
