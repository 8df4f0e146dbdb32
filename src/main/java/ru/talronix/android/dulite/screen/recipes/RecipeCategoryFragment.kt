/*
 * Shows the recipe categories with their recipe counts in a vertical list and sends clicks to the
 * recipe list screen. onCreateView builds the toolbar, the buttons and the RecyclerView around the
 * one adapter. onViewCreated then loads the category counts on the io scheduler and hands the
 * mapped items to the adapter on the main thread. The subscription lives in disposables until
 * onDestroyView clears it. toItems uses locale, which onCreate sets before any view exists, to
 * choose between the Russian and the English name.
 */
package ru.talronix.android.dulite.screen.recipes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import ru.talronix.android.dulite.Navigator.NavKey
import ru.talronix.android.dulite.R
import ru.talronix.android.dulite.ViewUtils
import ru.talronix.android.dulite.adapter.RecipeCategoryAdapter
import ru.talronix.android.dulite.data.db.dao.CategoryDao
import ru.talronix.android.dulite.data.db.daoimpl.RecipeRepository
import ru.talronix.android.dulite.di.ServiceRegistry
import ru.talronix.android.dulite.fragmets.BaseFragment
import java.util.Locale

/**
 * Recipe categories with their recipe counts. A category opens its list; the search and favourites
 * entries open the list of all recipes in search mode or the favourites.
 */
class RecipeCategoryFragment : BaseFragment(), RecipeCategoryAdapter.OnCategoryClickListener {

    /**
     * Cleared rather than disposed, so the same container can still take the subscription made
     * when the view is created again.
     */
    private val disposables = CompositeDisposable()
    /**
     * A single adapter per fragment, with the fragment as its click listener; each new
     * RecyclerView gets this same instance.
     */
    private val adapter = RecipeCategoryAdapter(this)

    /**
     * Reading this before onCreate runs throws UninitializedPropertyAccessException.
     */
    lateinit var locale: Locale

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read once per fragment instance, so toItems keeps this language until the fragment is
        // created anew.
        locale = ViewUtils.getLocale(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.fragment_recipe_category, container, false)
        val toolbar = v.findViewById<Toolbar>(R.id.toolbar)!!
        toolbar.setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_recipe_header))
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        // The back arrow clears the navigation history instead of stepping back one screen.
        toolbar.setNavigationOnClickListener { navigator.clearHistory() }
        ViewUtils.setStatusBarColor(activity, R.color.color_recipe_header)
        v.findViewById<View>(R.id.search_btn)!!.setOnClickListener { navigator.goTo(NavKey.RecipeListKey(0, true, false), true) }
        v.findViewById<View>(R.id.favorite_rl)!!.setOnClickListener { navigator.goTo(NavKey.RecipeListKey(0, false, true), true) }
        val recyclerView = v.findViewById<RecyclerView>(R.id.recycler_view)!!
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = adapter
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs each time the view is created, so returning to the screen queries again, and each
        // emission replaces the adapter's rows.
        ServiceRegistry.get(RecipeRepository::class).getCategoryCounts()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { adapter.setCategories(toItems(it)) }
                .addTo(disposables)
    }

    /**
     * The adapter reports position + 1 as the category id, so the rows keep the id order of the
     * query, and each row's image is the entry of R.array.recipe_category_images at that position.
     */
    private fun toItems(categories: List<CategoryDao.CategoryCounted>): List<RecipeCategoryAdapter.RecipeCategoryItem> {
        val images = resources.obtainTypedArray(R.array.recipe_category_images)
        // Only a language of "ru", in any case, shows name; any other locale shows nameEn.
        val items = categories.mapIndexed { position, it ->
            RecipeCategoryAdapter.RecipeCategoryItem(
                    images.getResourceId(position, 0),
                    if (locale.language.equals("ru", ignoreCase = true)) it.category.name else it.category.nameEn,
                    it.recipesCount)
        }
        images.recycle()
        return items
    }

    /**
     * category is the id the adapter reports for the row; with both flags false the list shows
     * that category only.
     */
    override fun onCategoryClick(category: Long) {
        navigator.goTo(NavKey.RecipeListKey(category, false, false), true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops a query that is still running from delivering to the adapter after the view is
        // gone.
        disposables.clear()
    }
}
