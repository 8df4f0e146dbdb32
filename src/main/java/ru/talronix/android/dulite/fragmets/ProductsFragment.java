/*
 * Shows the product list filtered by diet stage, with stage tabs, text search and a filter dialog.
 * onCreateView binds the toolbar and reads an optional date argument. onActivityCreated then loads
 * products into the DietManager singleton, clears the search text, selects the tab for the current
 * stage, builds the list adapter, configures the toolbar and draws the tab images. Tab clicks,
 * search text and the filter dialog all change the singleton's shared filter and then reload the
 * adapter. onPause saves the shopping products from the same model.
 */
package ru.talronix.android.dulite.fragmets;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Date;

import ru.talronix.android.dulite.AppState;
import ru.talronix.android.dulite.AppStore;
import ru.talronix.android.dulite.DietStage;
import ru.talronix.android.dulite.R;
import ru.talronix.android.dulite.SettingsHelper;
import ru.talronix.android.dulite.ViewUtils;
import ru.talronix.android.dulite.adapter.DietDayAdapter;
import ru.talronix.android.dulite.di.ServiceRegistry;
import ru.talronix.android.dulite.fragmets.dialogs.ProductFilterDialogFragment;
import ru.talronix.android.dulite.model.DietManager;
import ru.talronix.android.dulite.util.ViewExtKt;

public class ProductsFragment extends BaseFragment implements ProductFilterDialogFragment.OnFilterChangedListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private Menu menu;
    private DietDayAdapter adapter;

    private ImageView attackTabImage;
    private ImageView alterationTabImage;
    private ImageView fixationTabImage;
    private ImageView stabilizationTabImage;
    /**
     * The filter held by this shared instance is the state read by the adapter. Because it is a
     * singleton, a filter set here can carry over to later uses of the model.
     */
    private final DietManager model = DietManager.getInstance();
    /**
     * date stays null when the fragment has no arguments, and null is then passed to the adapter.
     */
    private Date date;

    /**
     * The timestamp is stored under the key "date", which onCreateView reads back into the date
     * field.
     */
    public static ProductsFragment newInstance(long date) {
        ProductsFragment fragment = new ProductsFragment();
        Bundle args = new Bundle();
        args.putLong("date", date);
        fragment.setArguments(args);
        return fragment;
    }

    private void setupTabs() {
        // blockingFirst waits on the calling thread until the store emits a state, and uses that
        // first state to find the current diet config.
        AppState currentState = ServiceRegistry.INSTANCE
                .get(AppStore.class)
                .observeState()
                .blockingFirst();
        DietStage stage = model.getDietStage(currentState.getCurrentDietConfig(), System.currentTimeMillis());

        // The switch has no default, so a stage outside these four leaves the filter's stage flags
        // untouched.
        switch (stage) {
            case ATTACK:
                model.getFilter().setAtack(true);
                break;
            case ALTERATION:
                model.getFilter().setAlteration(true);
                break;
            case FIXATION:
                model.getFilter().setFixation(true);
                break;
            case STABILIZATION:
                model.getFilter().setStabilization(true);
                break;
        }

        // The tabs are looked up in the activity's view hierarchy rather than in this fragment's
        // root view.
        RelativeLayout tabAttack = getActivity().findViewById(R.id.tab_attack);
        RelativeLayout tabAlteration = getActivity().findViewById(R.id.tab_alteration);
        RelativeLayout tabFixation = getActivity().findViewById(R.id.tab_fixation);
        RelativeLayout tabStabilization = getActivity().findViewById(R.id.tab_stabilization);

        tabAttack.setOnClickListener(this::onAttackTabClick);
        tabAlteration.setOnClickListener(this::onAlterationTabClick);
        tabFixation.setOnClickListener(this::onFixationTabClick);
        tabStabilization.setOnClickListener(this::onStabilizationTabClick);

        // These image fields are first assigned here. setupTabs must therefore run before
        // updateTabImages, which dereferences them.
        attackTabImage = getActivity().findViewById(R.id.tab_attack_img);
        alterationTabImage = getActivity().findViewById(R.id.tab_alteration_img);
        fixationTabImage = getActivity().findViewById(R.id.tab_fixation_img);
        stabilizationTabImage = getActivity().findViewById(R.id.tab_stabilization_img);
    }

    /**
     * The flags are checked in the order stabilization, fixation, alteration, attack, and the
     * first true flag decides the images. Tabs before the chosen one show small images, the chosen
     * one is big, and later ones show zero. For example, with fixation set: red and orange are
     * small, green is big and blue is zero. If no flag is set, the images are left as they were.
     */
    private void updateTabImages() {
        if (model.getFilter().isStabilization()) {
            stabilizationTabImage.setImageResource(R.drawable.blue_tab_big);
            fixationTabImage.setImageResource(R.drawable.green_tab_small);
            alterationTabImage.setImageResource(R.drawable.orange_tab_small);
            attackTabImage.setImageResource(R.drawable.red_tab_small);
        } else if (model.getFilter().isFixation()) {
            stabilizationTabImage.setImageResource(R.drawable.blue_tab_zero);
            fixationTabImage.setImageResource(R.drawable.green_tab_big);
            alterationTabImage.setImageResource(R.drawable.orange_tab_small);
            attackTabImage.setImageResource(R.drawable.red_tab_small);
        } else if (model.getFilter().isAlteration()) {
            stabilizationTabImage.setImageResource(R.drawable.blue_tab_zero);
            fixationTabImage.setImageResource(R.drawable.green_tab_zero);
            alterationTabImage.setImageResource(R.drawable.orange_tab_big);
            attackTabImage.setImageResource(R.drawable.red_tab_small);
        } else if (model.getFilter().isAtack()) {
            stabilizationTabImage.setImageResource(R.drawable.blue_tab_zero);
            fixationTabImage.setImageResource(R.drawable.green_tab_zero);
            alterationTabImage.setImageResource(R.drawable.orange_tab_zero);
            attackTabImage.setImageResource(R.drawable.red_tab_big);
        }
        // The list is reloaded even when no branch matched. adapter must already exist before this
        // is called.
        adapter.reloadItems();
    }

    private void setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(this::onBackClick);

        // The menu is inflated before setupSearchView so that toolbar.getMenu() contains the
        // search item.
        toolbar.inflateMenu(R.menu.products);
        toolbar.setOnMenuItemClickListener(this::onMenuItemClick);

        setupSearchView();
        ViewUtils.setStatusBarColor(getActivity(), R.color.color_products_bg);
    }

    private void setupSearchView() {
        menu = toolbar.getMenu();
        if (menu != null) {
            final SearchView searchView = (SearchView) menu.findItem(R.id.action_products_search).getActionView();
            searchView.setIconifiedByDefault(true);

            // Filtering happens on every keystroke in onQueryTextChange. Submit therefore only
            // consumes the event.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    model.getFilter().setSearchString(newText);
                    adapter.reloadItems();
                    return true;
                }
            });

            // Expanding the search item also calls setIconified(false), which opens the text
            // field.
            menu.findItem(R.id.action_products_search).setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    searchView.setIconified(false);
                    return true;
                }
                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    // Collapsing clears the query and reloads the list. Returning true allows the collapse.
                    model.getFilter().setSearchString("");
                    adapter.reloadItems();
                    return true;
                }
            });

            // 8 dp converted to pixels is used as the vertical padding of the text field and as
            // all four paddings of the close button.
            int verticalPadding = ViewExtKt.dpToPx(getActivity(), 8);
            // getIdentifier looks up SearchView's internal text field by its platform id name, so
            // the hint and colours can be styled directly.
            TextView textView = searchView.findViewById(
                    searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
            textView.setPadding(0, verticalPadding, 0, verticalPadding);
            // The hint starts with three spaces. The span covering index 1 to 2 replaces the
            // middle space with the search icon, drawn as a square as tall as the text size.
            SpannableStringBuilder sb = new SpannableStringBuilder("   " + getResources().getString(R.string.search_hint));
            Drawable d = getResources().getDrawable(R.drawable.poisk);
            int textSize = (int) textView.getTextSize();
            d.setBounds(0, 0, textSize, textSize);
            sb.setSpan(new ImageSpan(d), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setHint(sb);
            // The hint colour is semi-transparent white, so the hint stays dimmer than the white
            // query text.
            textView.setHintTextColor(Color.parseColor("#59ffffff"));
            textView.setTextColor(getResources().getColor(R.color.color_white));

            ImageView closeButton = searchView.findViewById(
                    searchView.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null));
            closeButton.setPadding(verticalPadding, verticalPadding, verticalPadding, verticalPadding);
            closeButton.setImageResource(R.drawable.cancel_white);
        }
    }

    private void showFilterDialog() {
        // Returns early when the fragment is not attached to an activity, because no fragment
        // manager is available then.
        if(getActivity() == null) {
            return;
        }
        FragmentManager fm = getActivity().getSupportFragmentManager();
        if(fm == null) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        // Any dialog already shown under the same tag is removed in this transaction, so only one
        // filter dialog exists at a time.
        Fragment prev = fm.findFragmentByTag("productFilterDialog");
        if (prev != null) {
            ft.remove(prev);
        }
        // The transaction is added to the back stack, so pressing back undoes it and dismisses the
        // dialog.
        ft.addToBackStack(null);

        DialogFragment newFragment = ProductFilterDialogFragment.newInstance(R.string.products_filter);
        // The target fragment lets the dialog find this fragment. onFilterChanged, the callback
        // this class implements, reloads the list.
        newFragment.setTargetFragment(this, 118);
        newFragment.show(ft, "productFilterDialog");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_products, container, false);
        ButterKnife.bind(this, rootView);
        if (getArguments() != null) {
            date = new Date(getArguments().getLong("date"));
        }
        return rootView;
    }

    @Override
    public void onFilterChanged() {
        // Only the adapter is reloaded; the tab images are not redrawn here.
        adapter.reloadItems();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Products are loaded before the adapter is created. The search string is reset so a query
        // left in the shared filter does not hide items on entry.
        model.loadProducts(getActivity());
        model.getFilter().setSearchString("");
        setupTabs();

        if (getActivity() != null){
            ListView listView = getActivity().findViewById(R.id.productsListView);

            // The adapter is created only when the activity exists. updateTabImages and the search
            // listeners call adapter, so they rely on this branch having run.
            adapter = new DietDayAdapter(getActivity(), date);
            listView.setAdapter(adapter);
        }

        setupToolbar();
        // This runs last because it needs both the tab images from setupTabs and the adapter
        // created above.
        updateTabImages();
    }

    private void onAttackTabClick(View v) {
        // Each tab click sets its stage flag and redraws. The shown code does not show whether the
        // setter clears the other flags. With stabilization still set, updateTabImages would keep
        // showing stabilization.
        model.getFilter().setAtack(true);
        updateTabImages();
    }

    private void onAlterationTabClick(View v) {
        model.getFilter().setAlteration(true);
        updateTabImages();
    }

    private void onFixationTabClick(View v) {
        model.getFilter().setFixation(true);
        updateTabImages();
    }

    private void onStabilizationTabClick(View v) {
        model.getFilter().setStabilization(true);
        updateTabImages();
    }

    private void onBackClick(View v) {
        getNavigator().goBack();
    }

    private boolean onMenuItemClick(MenuItem item) {
        // Only the filter item is handled and returns true. Any other item returns false, so it is
        // left to other handlers.
        if (item.getItemId() == R.id.action_products_filter) {
            showFilterDialog();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Shopping products are saved on every pause, so changes made on this screen persist when
        // it leaves the foreground.
        SettingsHelper.saveShoppingProducts(getActivity(), model);
    }
}
