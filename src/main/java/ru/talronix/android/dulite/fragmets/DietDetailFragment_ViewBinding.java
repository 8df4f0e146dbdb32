/*
 * Binds DietDetailFragment's views and click handlers through ButterKnife. The constructor looks
 * up about twenty views in the source view, typed as TextView, ImageView, RelativeLayout,
 * RecyclerView and others. It stores them in the fragment's fields and attaches debounced
 * listeners to three views: the popup menu button, the walk button and the add-product button.
 * Those three views are also kept in this object. unbind can run once: it nulls every fragment
 * field, then detaches the three listeners.
 */
package ru.talronix.android.dulite.fragmets;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.talronix.android.dulite.R;

public final class DietDetailFragment_ViewBinding implements Unbinder {
  private DietDetailFragment target;

  /**
   * The add-product button has no field on the fragment; only its click method is bound. This
   * reference is the only handle unbind has to remove its listener.
   */
  private View viewAddProductBtn;

  private View viewPopupMenuBtn;

  private View viewWalkBtn;

  public DietDetailFragment_ViewBinding(final DietDetailFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call both finds the view and checks its type. A wrong id or a
    // mismatched widget type in the layout fails here, with the quoted description naming the
    // field.
    target.dietStage = Utils.findRequiredViewAsType(source, R.id.diet_stage, "field 'dietStage'", TextView.class);
    // The field name and the layout id differ: rhythmState is bound to diet_type_of_day_tv.
    // Renaming either side must keep this pairing.
    target.rhythmState = Utils.findRequiredViewAsType(source, R.id.diet_type_of_day_tv, "field 'rhythmState'", TextView.class);
    target.rhythmBtn = Utils.findRequiredViewAsType(source, R.id.rhythm_btn, "field 'rhythmBtn'", AppCompatImageView.class);
    target.weightText = Utils.findRequiredViewAsType(source, R.id.weight_text, "field 'weightText'", TextView.class);
    target.walkTimeText = Utils.findRequiredViewAsType(source, R.id.diet_walk_time, "field 'walkTimeText'", TextView.class);
    target.waterBtn = Utils.findRequiredViewAsType(source, R.id.waterBtn, "field 'waterBtn'", RelativeLayout.class);
    target.waterContainer = Utils.findRequiredViewAsType(source, R.id.water_container, "field 'waterContainer'", RelativeLayout.class);
    target.waterVolumeText = Utils.findRequiredViewAsType(source, R.id.water_volume, "field 'waterVolumeText'", TextView.class);
    target.waterPercent = Utils.findRequiredViewAsType(source, R.id.water_percent, "field 'waterPercent'", TextView.class);
    target.wave = Utils.findRequiredViewAsType(source, R.id.wave, "field 'wave'", ImageView.class);
    target.waveRectangle = Utils.findRequiredViewAsType(source, R.id.wave_rectangle, "field 'waveRectangle'", ImageView.class);
    // weightContainer is bound to the weightButton id and typed as RelativeLayout, so that view
    // must stay a RelativeLayout in the layout.
    target.weightContainer = Utils.findRequiredViewAsType(source, R.id.weightButton, "field 'weightContainer'", RelativeLayout.class);
    target.shopListRv = Utils.findRequiredViewAsType(source, R.id.shop_list_rv, "field 'shopListRv'", RecyclerView.class);
    // The description names both the field and the click method because one lookup serves both.
    // The view is cast to ImageView for the field and reused as is for the listener.
    view = Utils.findRequiredView(source, R.id.popup_menu_btn, "field 'popupMenuButton' and method 'popupMenuButtonClick'");
    target.popupMenuButton = Utils.castView(view, R.id.popup_menu_btn, "field 'popupMenuButton'", ImageView.class);
    viewPopupMenuBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.popupMenuButtonClick();
      }
    });
    target.calendarRecycler = Utils.findRequiredViewAsType(source, R.id.rv_calendar, "field 'calendarRecycler'", RecyclerView.class);
    // These two containers are typed only as ViewGroup, so the layout may use any container class
    // for them.
    target.walkWaterWeightContainer = Utils.findRequiredViewAsType(source, R.id.walkWaterWeightContainer, "field 'walkWaterWeightContainer'", ViewGroup.class);
    target.walkWaterWeightOuterContainer = Utils.findRequiredViewAsType(source, R.id.walkWaterWeightOuterContainer, "field 'walkWaterWeightOuterContainer'", ViewGroup.class);
    target.walkIcon = Utils.findRequiredViewAsType(source, R.id.walk_icon, "field 'walkIcon'", ImageView.class);
    target.walkPlayArrow = Utils.findRequiredViewAsType(source, R.id.play_arrow, "field 'walkPlayArrow'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.walkBtn, "field 'walkButton' and method 'walkButtonClick'");
    // walkButton is stored as a plain View with no cast, so any widget type under the walkBtn id
    // is accepted.
    target.walkButton = view;
    viewWalkBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.walkButtonClick();
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.diet_detail_scrollview, "field 'scrollView'", NestedScrollView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.adViewContainer = Utils.findRequiredViewAsType(source, R.id.adViewContainer, "field 'adViewContainer'", FrameLayout.class);
    // This lookup is for the click method only, so the description mentions no field.
    view = Utils.findRequiredView(source, R.id.add_product_to_shop_list_btn, "method 'addShopProduct'");
    viewAddProductBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addShopProduct();
      }
    });
  }

  @Override
  public void unbind() {
    DietDetailFragment target = this.target;
    // Clearing target first makes a repeated unbind throw instead of nulling already-cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dietStage = null;
    target.rhythmState = null;
    target.rhythmBtn = null;
    target.weightText = null;
    target.walkTimeText = null;
    target.waterBtn = null;
    target.waterContainer = null;
    target.waterVolumeText = null;
    target.waterPercent = null;
    target.wave = null;
    target.waveRectangle = null;
    target.weightContainer = null;
    target.shopListRv = null;
    target.popupMenuButton = null;
    target.calendarRecycler = null;
    target.walkWaterWeightContainer = null;
    target.walkWaterWeightOuterContainer = null;
    target.walkIcon = null;
    target.walkPlayArrow = null;
    target.walkButton = null;
    target.scrollView = null;
    target.toolbar = null;
    target.adViewContainer = null;

    // Detaching the listeners removes their captured reference to the fragment. The views then
    // cannot keep the fragment alive after unbinding.
    viewPopupMenuBtn.setOnClickListener(null);
    viewPopupMenuBtn = null;
    viewWalkBtn.setOnClickListener(null);
    viewWalkBtn = null;
    viewAddProductBtn.setOnClickListener(null);
    viewAddProductBtn = null;
  }
}
