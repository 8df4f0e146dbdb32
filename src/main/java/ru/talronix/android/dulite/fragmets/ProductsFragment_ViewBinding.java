/*
 * Binds ProductsFragment's toolbar field to the toolbar id in the source view. unbind, which may
 * run only once, nulls that field again.
 */
package ru.talronix.android.dulite.fragmets;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.talronix.android.dulite.R;

public class ProductsFragment_ViewBinding implements Unbinder {
  private ProductsFragment target;

  public ProductsFragment_ViewBinding(ProductsFragment target, View source) {
    this.target = target;

    // Fails at bind time if the layout has no toolbar id or the view there is not a Toolbar.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    ProductsFragment target = this.target;
    // target is cleared first so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
