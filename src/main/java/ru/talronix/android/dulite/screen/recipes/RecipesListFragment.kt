/*
 * Shows a list of recipes for one category, for a search or for favourites, driven by a view model
 * that sends back full view states. onCreate reads the arguments built by newInstance and the
 * locale, and onCreateView needs them to build the view model through its factory, so that order
 * is required. Clicks, tab taps and text changes become event objects passed to dispatch.
 * onViewCreated subscribes to the state stream on the main thread and either clears navigation
 * history or calls render. The subscription is dropped in onDestroyView.
 */
package ru.talronix.android.dulite.screen.recipes

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import ru.talronix.android.dulite.R
import ru.talronix.android.dulite.Navigator.NavKey
import ru.talronix.android.dulite.ViewUtils
import ru.talronix.android.dulite.adapter.RecipeListAdapter
import ru.talronix.android.dulite.data.db.daoimpl.RecipeRepository
import ru.talronix.android.dulite.di.ServiceRegistry
import ru.talronix.android.dulite.diet.RecipesViewModelFactory
import ru.talronix.android.dulite.fragmets.BaseFragment
import ru.talronix.android.dulite.model.DietManager
import ru.talronix.android.dulite.util.addAfterTextChangedListener
import ru.talronix.android.dulite.util.ViewExtKt.dpToPx
import ru.talronix.android.dulite.util.setVisibility
import java.util.Locale

class RecipesListFragment : BaseFragment(), RecipeListAdapter.OnRecipeClickListener {

    /**
     * A value of 0 makes render show the all-recipes title instead of a category name; onCreate
     * overwrites all three flags from the arguments.
     */
    private var categoryId: Long = 0
    private var searchFlag: Boolean = false
    private var favoriteFlag = false

    private lateinit var viewModel: RecipesViewModel
    private val disposables = CompositeDisposable()
    /**
     * The fragment is its own click listener, so the adapter reports taps through onRecipeClick.
     */
    private val adapter = RecipeListAdapter(this)
    private val dietManager = DietManager.getInstance()

    @BindView(R.id.nav_back_btn)
    lateinit var navBackBtn: AppCompatImageView

    @BindView(R.id.search_btn)
    lateinit var searchBtn: AppCompatImageView

    @BindView(R.id.search_clear_btn)
    lateinit var searchClearBtn: AppCompatImageView

    @BindView(R.id.search_et)
    lateinit var searchEt: EditText

    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar

    @BindView(R.id.toolbar_title)
    lateinit var toolbarTitle: TextView

    @BindView(R.id.recycler_view)
    lateinit var recyclerView: RecyclerView

    @BindView(R.id.empty_recipes_tv)
    lateinit var emptyRecipesTv: TextView

    @BindView(R.id.stage_filter_container)
    lateinit var stageFilterContainer: FrameLayout

    @BindView(R.id.stabilization_img)
    lateinit var stabilizationImg: ImageView

    @BindView(R.id.fixation_img)
    lateinit var fixationImg: ImageView

    @BindView(R.id.alteration_img)
    lateinit var alterationImg: ImageView

    @BindView(R.id.attack_img)
    lateinit var attackImg: ImageView

    /**
     * Set in onCreate. The view model factory and isRussian both read it, so neither can run
     * before onCreate.
     */
    lateinit var locale: Locale

    /**
     * viewModel is only assigned in onCreateView, so events sent before then would hit an
     * uninitialised lateinit property.
     */
    private fun dispatch(event: Any) = viewModel.dispatch(event)

    // Enlarges the tab of the selected stage (0 - stabilization ... 3 - attack)
    private fun updateTabs(strictLevel: Long) {

        // Tabs before the selected stage get the zero drawable and tabs after it get the small
        // one. For example, level 2 gives stabilization and fixation zero, alteration big and
        // attack small. A level outside 0..3 leaves all four images unchanged.
        if (strictLevel == 3L) {
            stabilizationImg.setImageResource(R.drawable.blue_tab_zero)
            fixationImg.setImageResource(R.drawable.green_tab_zero)
            alterationImg.setImageResource(R.drawable.orange_tab_zero)
            attackImg.setImageResource(R.drawable.red_tab_big)
        } else if (strictLevel == 2L) {
            stabilizationImg.setImageResource(R.drawable.blue_tab_zero)
            fixationImg.setImageResource(R.drawable.green_tab_zero)
            alterationImg.setImageResource(R.drawable.orange_tab_big)
            attackImg.setImageResource(R.drawable.red_tab_small)
        } else if (strictLevel == 1L) {
            stabilizationImg.setImageResource(R.drawable.blue_tab_zero)
            fixationImg.setImageResource(R.drawable.green_tab_big)
            alterationImg.setImageResource(R.drawable.orange_tab_small)
            attackImg.setImageResource(R.drawable.red_tab_small)
        } else if (strictLevel == 0L) {
            stabilizationImg.setImageResource(R.drawable.blue_tab_big)
            fixationImg.setImageResource(R.drawable.green_tab_small)
            alterationImg.setImageResource(R.drawable.orange_tab_small)
            attackImg.setImageResource(R.drawable.red_tab_small)
        }
    }

    private fun render(state: ViewState) {
        // The existing params object is changed and then assigned back below, so the new bottom
        // margin is applied. The 40dp leaves room for the stage filter bar when it is visible.
        val params = recyclerView.layoutParams as ViewGroup.MarginLayoutParams
        if (state.filterable) {
            params.setMargins(0, 0, 0, dpToPx(context!!, 40))
            updateTabs(state.strictLevel)
        } else
            params.setMargins(0, 0, 0, 0)
        emptyRecipesTv.setVisibility(state.recipes.isEmpty(), View.GONE)
        recyclerView.layoutParams = params
        stageFilterContainer.setVisibility(state.filterable, View.GONE)

        // The back button and title swap with the search field and clear button. INVISIBLE keeps
        // their space, so the toolbar does not shift.
        navBackBtn.setVisibility(!state.search, View.INVISIBLE)
        searchClearBtn.setVisibility(state.search, View.INVISIBLE)
        searchEt.setVisibility(state.search, View.INVISIBLE)
        toolbarTitle.setVisibility(!state.search, View.INVISIBLE)
        if (state.favorite) {
            toolbarTitle.setText(R.string.recipes_fav)
            emptyRecipesTv.setText(R.string.empty_fav)
        } else if (state.search) {
            // Focus and keyboard are requested only while the field is empty, so renders caused by
            // typing do not refocus the field.
            if (searchEt.text.isEmpty()) {
                emptyRecipesTv.setText(R.string.no_recipe)
                searchEt.requestFocus()
                ViewUtils.showKeyboard(searchEt)
            }
        } else {
            // If the state has no category yet, the title keeps its previous text until a later
            // state brings the category.
            if (categoryId != 0L) {
                state.category?.let {
                    if (isRussian()) {
                        toolbarTitle.text = it.name
                    } else {
                        toolbarTitle.text = it.nameEn
                    }
                }
            } else {
                toolbarTitle.setText(R.string.all_recipes)
            }
        }
        // The listener is set again on every render; only the last one is kept.
        navBackBtn.setOnClickListener { dispatch(NavigationBackEvent.INSTANCE) }
        // The item list is rebuilt for each state, with the localised name chosen per recipe.
        adapter.setRecipes(ArrayList<RecipeListAdapter.RecipeListItem>().apply {
            state.recipes.forEach {
                this.add(RecipeListAdapter.RecipeListItem(
                        it.id,
                        it.img,
                        if (isRussian()) it.name else it.nameEn,
                        it.strictLevel))
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.fragment_recipes_list, container, false)
        ButterKnife.bind(this, v)
        searchBtn.setOnClickListener {  dispatch(SearchClickedEvent(true)) }
        searchClearBtn.setOnClickListener {
            // The keyboard is hidden before the event, because leaving search mode makes the field
            // invisible.
            ViewUtils.hideKeyboard(searchInput())
            dispatch(SearchClickedEvent(false))
        }
        setupToolbar()
        // The registry lookup returns an untyped value, so it is cast to the repository type.
        val repository = ServiceRegistry.getByKClass(RecipeRepository::class) as RecipeRepository
        // ViewModelProviders keeps the view model across configuration changes. Once the view
        // model exists, the factory is not used again, so new arguments do not reach it.
        viewModel = ViewModelProviders
                .of(this, RecipesViewModelFactory(repository, categoryId, searchFlag, favoriteFlag, locale))
                .get(RecipesViewModel::class.java)
        recyclerView.clipToPadding = false
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = adapter
        // Sent each time the view is created, so the view model can set up its default recipe
        // list.
        dispatch(SetDefaultRecipesEvent)
        return v
    }

    fun searchInput() = searchEt

    @SuppressLint("ResourceType")
    private fun setupToolbar() {
        toolbar.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_recipe_header))
        ViewUtils.setStatusBarColor(activity, R.color.color_recipe_header)
    }

    companion object {
        /**
         * The bundle keys must match the ones read in onCreate.
         */
        fun newInstance(categoryId: Long, isSearch: Boolean, favorite: Boolean): RecipesListFragment {
            return RecipesListFragment().apply {
                arguments = Bundle().apply {
                    putLong("CATEGORY", categoryId)
                    putBoolean("SEARCH", isSearch)
                    putBoolean("FAVORITE", favorite)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, the defaults give an all-recipes, non-search, non-favourite screen.
        categoryId = arguments?.getLong("CATEGORY") ?: 0
        searchFlag = arguments?.getBoolean("SEARCH") ?: false
        favoriteFlag = arguments?.getBoolean("FAVORITE") ?: false
        locale = ViewUtils.getLocale(context)
    }

    /**
     * Only the language code is compared, so any Russian regional locale counts as Russian.
     */
    private fun isRussian() = locale.language.equals("ru", ignoreCase = true)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel
                .getState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { if (it.navigateToCloseScreen) navigator.clearHistory() else render(it) }
                .addTo(disposables)
    }

    override fun onRecipeClick(recipeName: String, id: Long) {
        navigator.goTo(NavKey.RecipeDetailKey(recipeName, id), true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear rather than dispose leaves the container usable, so the next onViewCreated can add
        // a new subscription.
        disposables.clear()

    }

    @OnClick(R.id.favorite_rl)
    fun favoriteBtnClick() {
        // The keyboard is hidden first, because switching to favourites can leave the search
        // field.
        ViewUtils.hideKeyboard(searchEt)
        dispatch(FavoriteClickEvent.INSTANCE)
    }

    @OnClick(R.id.tab_stabilization, R.id.tab_fixation, R.id.tab_alteration, R.id.tab_attack)
    fun onStageClick(view: RelativeLayout) {

        // The stage numbers sent here are the same levels that updateTabs expects. An unknown id
        // returns without dispatching anything.
        val event: Any = when (view.id) {
            R.id.tab_stabilization -> FilterChangeEvent(0)
            R.id.tab_fixation -> FilterChangeEvent(1)
            R.id.tab_alteration -> FilterChangeEvent(2)
            R.id.tab_attack -> FilterChangeEvent(3)
            else -> {
                return
            }
        }
        dispatch(event)
    }

    override fun onStart() {
        super.onStart()
        // Each text change is sent to the view model as a SearchInputChangeEvent carrying the
        // text. The listener is added in onStart, when the bound views exist.
        searchEt.addAfterTextChangedListener { dispatch(SearchInputChangeEvent(it)) }
    }
}
