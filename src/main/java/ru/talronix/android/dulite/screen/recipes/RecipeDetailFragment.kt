/*
 * Shows one stored recipe and lets the user mark it as a favourite or add its ingredients to
 * today's diet. onCreate reads the name and id from the arguments and picks the locale.
 * onCreateView binds the views, loads the recipe on the io scheduler and renders it on the main
 * thread through showRecipe. The recipe on screen is kept in recipeSubject, which the favourite
 * button and toolbar menu read. As the app bar collapses, the stage indicator is hidden and the
 * toolbar title fades in.
 */
package ru.talronix.android.dulite.screen.recipes

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.google.android.gms.ads.AdRequest
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.squareup.picasso.Picasso
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.Locale
import ru.talronix.android.dulite.Navigator
import ru.talronix.android.dulite.R
import ru.talronix.android.dulite.ViewUtils
import ru.talronix.android.dulite.data.db.daoimpl.RecipeRepository
import ru.talronix.android.dulite.data.db.entity.Recipe
import ru.talronix.android.dulite.di.ServiceRegistry
import ru.talronix.android.dulite.fragmets.BaseFragment
import ru.talronix.android.dulite.model.DietManager
import ru.talronix.android.dulite.screen.MainActivity
import ru.talronix.android.dulite.util.SubjectsKt.behaviorSubject
import ru.talronix.android.dulite.util.ViewExtKt.dpToPx
import ru.talronix.android.dulite.view.lib.views.StageView

class RecipeDetailFragment : BaseFragment() {

    lateinit var recipeName: String
    private var recipeId: Long = 0
    private val animDuration: Long = 200
    /**
     * Whether stagesImg is currently shown, so each show or hide animation starts only once per
     * threshold crossing rather than on every offset callback.
     */
    private var stagesVisible = true
    val dietManager = DietManager.getInstance()
    lateinit var locale: Locale
    private val disposables = CompositeDisposable()
    /**
     * Holds the last recipe passed to showRecipe; its value stays null until the first load
     * finishes.
     */
    private val recipeSubject = behaviorSubject<Recipe>()

    lateinit var appBarLayout: AppBarLayout
    lateinit var recipeImg: ImageView
    lateinit var favoriteFab: FloatingActionButton
    lateinit var nameTv: TextView
    lateinit var ingredientsTv: TextView
    lateinit var howToCookTv: TextView
    lateinit var stagesImg: StageView
    lateinit var toolbar: Toolbar

    private var favorite: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_recipe_detail, container, false)
        appBarLayout = root.findViewById(R.id.app_bar_layout)!!
        recipeImg = root.findViewById(R.id.recipe_img)!!
        favoriteFab = root.findViewById(R.id.favorite_fab)!!
        nameTv = root.findViewById(R.id.name_tv)!!
        ingredientsTv = root.findViewById(R.id.ingredients_tv)!!
        howToCookTv = root.findViewById(R.id.how_to_cook_tv)!!
        stagesImg = root.findViewById(R.id.stages_img)!!
        toolbar = root.findViewById(R.id.toolbar)!!
        setupToolbar()
        // Bundle.getLong returns 0 for a missing key, so without an id nothing is loaded and the
        // favourite button and menu stay inert.
        if (recipeId != 0L) {
            disposables.add(ServiceRegistry.get(RecipeRepository::class).getRecipe(recipeId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        showRecipe(it)
                    })
        }
        favoriteFab.setOnClickListener {
            // Saves a copy with the flag flipped; the button icon changes only when showRecipe
            // later receives a recipe with the new flag.
            val recipe = recipeSubject.value?.let { it.copy(isFavorite = !it.isFavorite) } ?: return@setOnClickListener
            Completable.fromAction { ServiceRegistry.get(RecipeRepository::class).saveRecipe(recipe)}
                    .subscribeOn(Schedulers.io())
                    .subscribe()
        }
        return root
    }



    private fun showRecipe(recipe: Recipe) {

        stagesImg.setColorByStrictLevel(recipe.strictLevel)
        favorite = recipe.isFavorite
        var ingredients: String
        var description: String
        var name: String
        // Only a "ru" language uses the Russian fields; every other locale falls back to the En
        // fields.
        if (locale.language.equals("ru", ignoreCase = true)) {
            ingredients = recipe.ingredients.replace("; ", "\n\n")
            // Doubles each single line break so description steps are separated by a blank line.
            description = recipe.description.replace("\n", "\n\n")
            name = recipe.name
        } else {
            ingredients = recipe.ingredientsEn.replace("; ", "\n\n")
            description = recipe.descriptionEn.replace("\n", "\n\n")
            name = recipe.nameEn
        }
        favoriteFab.setImageResource(
                if(favorite) R.drawable.ic_heart_white else R.drawable.ic_heart_empty_white
        )

        // recipe.img is a file name resolved inside the app's bundled assets under img/.
        Picasso.get().load("file:///android_asset/img/" + recipe.img)
                .into(recipeImg)
        nameTv.text = name
        ingredientsTv.text = ingredients
        howToCookTv.text = description

        recipeSubject.onNext(recipe) // keeps the shown recipe for the menu and favorite actions
    }

    private fun setupToolbar() {

        toolbar.title = recipeName

        toolbar.inflateMenu(R.menu.recipe_menu)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        // Back navigation clears the navigator history instead of popping just this screen.
        toolbar.setNavigationOnClickListener {
            navigator.clearHistory()
        }
        toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.action_add_to_shop_list && recipeSubject.value != null) {
                val ingredients: List<String>
                if (locale.language.equals("ru", ignoreCase = true)) {
                    // Split on the stored "; " separator, so "salt; egg" gives "salt" and "egg".
                    ingredients = recipeSubject.value!!.ingredients.split("; ")
                } else {
                    ingredients = recipeSubject.value!!.ingredientsEn.split("; ")
                }
                // Every ingredient becomes a separate entry for the current date.
                dietManager.addEntries(Date(), ingredients)
                Toast.makeText(context, R.string.add_today, Toast.LENGTH_SHORT).show()
                // Jumps to the diet screen only if the navigator allows that destination from
                // here.
                if (navigator.canNavigateTo(Navigator.NavKey.DietDetailKey.instance)) {
                    openScreen(Navigator.NavKey.DietDetailKey.instance)
                }
            }
            // False is returned for every item, including the handled one.
            false
        }

        val context = activity!!
        // Hide threshold: the indicator disappears once the bar is within 80dp of fully collapsed.
        val toolbarOffset = dpToPx(context, 80f)
        appBarLayout.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            val absOffset = Math.abs(verticalOffset)
            // animate stagesImg scaleX, scaleY and alpha
            if (absOffset - appBarLayout.totalScrollRange >= -toolbarOffset) {
                if (stagesVisible) {
                    stagesImg.animate()
                            .scaleX(0f).scaleY(0f).alpha(0f)
                            .setDuration(animDuration)
                    stagesVisible = false
                }
            } else {
                if (!stagesVisible) {
                    stagesImg.animate()
                            .scaleX(1f).scaleY(1f).alpha(1f)
                            .setDuration(animDuration)
                }
                stagesVisible = true
            }
            val alpha: Int
            // Example: verticalOffset -300, toolbar height 168 and app bar height 750 give
            // (300+168)/750*255 = 159; above -20 the title stays fully transparent.
            if (verticalOffset <= -20) {
                val height = -verticalOffset + toolbar.height
                alpha = (height.toFloat() / appBarLayout.height * 255).toInt()
            } else {
                alpha = 0
            }
            val color = Color.argb(alpha, 255, 255, 255)
            toolbar.setTitleTextColor(color)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewUtils.setStatusBarTranslucentColor(activity, R.color.transparent)
        arguments?.let {
            // A missing name becomes an empty string, which keeps the lateinit toolbar title
            // initialised.
            recipeName = it.getString("RECIPE_NAME") ?: ""
            recipeId = it.getLong("RECIPE_ID")
        }
        locale = ViewUtils.getLocale(context)
        // The interstitial appears only on a fresh creation, not when the fragment is restored
        // from saved state.
        if (savedInstanceState == null) {
            // With no interstitial on the activity this returns, leaving the rest of onCreate
            // skipped; locale is already set by then.
            val ad = (activity as MainActivity).interstitialAd ?: return
            if(ad.isLoaded) {
                ad.show()
                // Starts loading the next ad right after showing the current one.
                ad.loadAd(AdRequest.Builder().build())
            }
            else {
                Log.d("RecipeDetailFragment", "The interstitial wasn't loaded yet.")
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposes the recipe load so a late result cannot write into views that no longer exist.
        disposables.clear()
    }

    companion object Factory {

        /**
         * Writes the same argument keys that onCreate reads back.
         */
        fun newInstance(recipeName: String, id: Long): RecipeDetailFragment {
            val result = RecipeDetailFragment()
            val params = Bundle()
            params.putString("RECIPE_NAME", recipeName)
            params.putLong("RECIPE_ID", id)
            result.arguments = params
            return result
        }
    }
}
