/*
 * Binds BoneFragment to its layout through ButterKnife. The constructor finds three RelativeLayout
 * buttons, three selection ImageViews and the toolbar in the source view, and writes them into the
 * fragment's fields. Each button gets a debounced listener that calls the matching fragment
 * method. unbind may run only once: it clears the fragment's fields and then detaches the
 * listeners from the button views this object kept.
 */
package ru.talronix.android.dulite.fragmets;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.talronix.android.dulite.R;

public class BoneFragment_ViewBinding implements Unbinder {
  private BoneFragment target;

  /**
   * The view is also held here so unbind can still reach it and remove its listener after the
   * fragment's own field has been nulled.
   */
  private View viewBoneThinBtn;

  private View viewBoneNormalBtn;

  private View viewBoneWideBtn;

  public BoneFragment_ViewBinding(final BoneFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error that quotes this description if the id is missing from
    // the layout. castView does the same if the view is not a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.bone_thin_btn, "field 'boneThinBtn' and method 'onThinClick'");
    target.boneThinBtn = Utils.castView(view, R.id.bone_thin_btn, "field 'boneThinBtn'", RelativeLayout.class);
    viewBoneThinBtn = view;
    // A DebouncingOnClickListener drops a click that arrives while the previous click's handling
    // is still pending. A burst of taps therefore calls onThinClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onThinClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bone_normal_btn, "field 'boneNormalBtn' and method 'onNormalClick'");
    target.boneNormalBtn = Utils.castView(view, R.id.bone_normal_btn, "field 'boneNormalBtn'", RelativeLayout.class);
    viewBoneNormalBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNormalClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bone_wide_btn, "field 'boneWideBtn' and method 'onWideClick'");
    target.boneWideBtn = Utils.castView(view, R.id.bone_wide_btn, "field 'boneWideBtn'", RelativeLayout.class);
    viewBoneWideBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWideClick();
      }
    });
    target.wideSelected = Utils.findRequiredViewAsType(source, R.id.wide_selected, "field 'wideSelected'", ImageView.class);
    target.normalSelected = Utils.findRequiredViewAsType(source, R.id.normal_selected, "field 'normalSelected'", ImageView.class);
    target.thinSelected = Utils.findRequiredViewAsType(source, R.id.thin_selected, "field 'thinSelected'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    BoneFragment target = this.target;
    // target is nulled before anything else is cleared. A second unbind call therefore fails here
    // instead of touching fields that are already empty.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.boneThinBtn = null;
    target.boneNormalBtn = null;
    target.boneWideBtn = null;
    target.wideSelected = null;
    target.normalSelected = null;
    target.thinSelected = null;
    target.toolbar = null;

    // Removing the listener drops the anonymous class's reference to the fragment, so the view no
    // longer keeps the fragment reachable.
    viewBoneThinBtn.setOnClickListener(null);
    viewBoneThinBtn = null;
    viewBoneNormalBtn.setOnClickListener(null);
    viewBoneNormalBtn = null;
    viewBoneWideBtn.setOnClickListener(null);
    viewBoneWideBtn = null;
  }
}
