/*
 * Butter Knife view binder for RecipesListFragment. The constructor finds each required view under
 * a source view, writes it into the fragment's fields, and attaches click listeners that forward
 * to the fragment's favoriteBtnClick and onStageClick. The binder keeps its own references to the
 * five clickable views so that unbind can detach their listeners later. unbind may succeed only
 * once per binder: the first call clears target, and a second call throws.
 */
package ru.talronix.android.dulite.screen.recipes;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.talronix.android.dulite.R;

public final class RecipesListFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. unbind sets it to null, and that null marks the bindings as
     * already cleared.
     */
    private RecipesListFragment target;
    /**
     * These five fields hold the views that received click listeners. They are kept only so unbind
     * can remove those listeners, since the fragment has no fields for them.
     */
    private View favoriteBtn;
    private View tabAttack;
    private View tabStabilization;
    private View tabAlteration;
    private View tabFixation;

    /**
     * Every lookup here is required, so a layout missing any of these ids makes construction fail.
     * In that case the fragment is left partly bound.
     */
    public RecipesListFragment_ViewBinding(RecipesListFragment target, View source) {
        super();
        this.target = target;
        // findRequiredViewAsType throws IllegalStateException when the id is absent under source
        // or the view has the wrong class. The quoted field name appears in that message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.searchEt = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'searchEt'", EditText.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'toolbarTitle'", TextView.class);
        target.emptyRecipesTv = Utils.findRequiredViewAsType(source, R.id.empty_recipes_tv, "field 'emptyRecipesTv'", TextView.class);
        target.stageFilterContainer = Utils.findRequiredViewAsType(source, R.id.stage_filter_container, "field 'stageFilterContainer'",
                FrameLayout.class);
        target.navBackBtn = Utils.findRequiredViewAsType(source, R.id.nav_back_btn, "field 'navBackBtn'", AppCompatImageView.class);
        target.searchClearBtn = Utils.findRequiredViewAsType(source, R.id.clear_search_btn, "field 'searchClearBtn'", AppCompatImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recipes_rv, "field 'recyclerView'", RecyclerView.class);
        target.attackImg = Utils.findRequiredViewAsType(source, R.id.tab_attack_img, "field 'attackImg'", ImageView.class);
        target.searchBtn = Utils.findRequiredViewAsType(source, R.id.search_btn, "field 'searchBtn'", AppCompatImageView.class);
        target.alterationImg = Utils.findRequiredViewAsType(source, R.id.tab_alteration_img, "field 'alterationImg'", ImageView.class);
        target.fixationImg = Utils.findRequiredViewAsType(source, R.id.tab_fixation_img, "field 'fixationImg'", ImageView.class);
        target.stabilizationImg = Utils.findRequiredViewAsType(source, R.id.tab_stabilization_img, "field 'stabilizationImg'", ImageView.class);
        // Only View is needed to attach a listener, so no type check is done. The description
        // names the handler method for the missing-view error.
        this.favoriteBtn = Utils.findRequiredView(source, R.id.favorite_btn, "method 'favoriteBtnClick'");
        // DebouncingOnClickListener ignores further clicks until the main thread has processed the
        // current one, so a burst of taps calls favoriteBtnClick once.
        this.favoriteBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.favoriteBtnClick();
            }
        });
        // All four stage tabs share the onStageClick handler. The clicked view is passed along, so
        // one method serves every tab.
        this.tabAttack = Utils.findRequiredView(source, R.id.tab_attack, "method 'onStageClick'");
        this.tabAttack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // castParam casts the clicked View to RelativeLayout to match onStageClick's
                // parameter. If the view is another type, it throws IllegalStateException naming
                // both methods.
                target.onStageClick(Utils.castParam(clicked, "doClick", 0, "onStageClick", 0, RelativeLayout.class));
            }
        });
        this.tabStabilization = Utils.findRequiredView(source, R.id.tab_stabilization, "method 'onStageClick'");
        this.tabStabilization.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onStageClick(Utils.castParam(clicked, "doClick", 0, "onStageClick", 0, RelativeLayout.class));
            }
        });
        this.tabAlteration = Utils.findRequiredView(source, R.id.tab_alteration, "method 'onStageClick'");
        this.tabAlteration.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onStageClick(Utils.castParam(clicked, "doClick", 0, "onStageClick", 0, RelativeLayout.class));
            }
        });
        this.tabFixation = Utils.findRequiredView(source, R.id.tab_fixation, "method 'onStageClick'");
        this.tabFixation.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onStageClick(Utils.castParam(clicked, "doClick", 0, "onStageClick", 0, RelativeLayout.class));
            }
        });
    }

    /**
     * Clears target first, then nulls every injected fragment field, then removes the listeners
     * from the five clickable views.
     */
    @Override
    public void unbind() {
        RecipesListFragment boundTarget = this.target;
        // A null target means unbind already ran. A second call fails here instead of
        // dereferencing the views that were already set to null.
        if(boundTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared before the fields are reset, so even a later failure in this method leaves the
        // binder marked as unbound.
        this.target = null;
        boundTarget.toolbar = null;
        boundTarget.searchEt = null;
        boundTarget.toolbarTitle = null;
        boundTarget.emptyRecipesTv = null;
        boundTarget.stageFilterContainer = null;
        boundTarget.navBackBtn = null;
        boundTarget.searchClearBtn = null;
        boundTarget.recyclerView = null;
        boundTarget.attackImg = null;
        boundTarget.searchBtn = null;
        boundTarget.alterationImg = null;
        boundTarget.fixationImg = null;
        boundTarget.stabilizationImg = null;
        // The anonymous listeners capture the fragment, so each one is removed from its view
        // before the view reference is dropped. Otherwise the views would keep calling back into
        // the fragment.
        this.favoriteBtn.setOnClickListener(null);
        this.favoriteBtn = null;
        this.tabAttack.setOnClickListener(null);
        this.tabAttack = null;
        this.tabStabilization.setOnClickListener(null);
        this.tabStabilization = null;
        this.tabAlteration.setOnClickListener(null);
        this.tabAlteration = null;
        this.tabFixation.setOnClickListener(null);
        this.tabFixation = null;
    }
}
