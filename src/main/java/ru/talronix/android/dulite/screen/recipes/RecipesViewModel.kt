package ru.talronix.android.dulite.screen.recipes

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.ViewModel
import a.b.d.e_2
import a.b.d.f_2
import a.b.d.i
import a.b.k.b_2
import a.b.m
import a.b.q
import ru.talronix.android.dulite.data.db.daoimpl.RecipeRepository
import ru.talronix.android.dulite.data.db.entity.Recipe
import ru.talronix.android.dulite.util.EventEnvelope
import ru.talronix.android.dulite.rx.behaviorSubject
import ru.talronix.android.dulite.rx.createStore
import ru.talronix.android.dulite.rx.publishSubject
import java.util.Locale

class RecipesViewModel(
    private val recipeRepository: RecipeRepository,
    private val categoryId: Long,
    private val favoritesOnly: Boolean,
    private val hasFilter: Boolean,
    private val locale: Locale
) : ViewModel() {
    private val state: m<ViewState>
    private val events: b_2<Any> = publishSubject()
    /**
     * Each envelope is logged once. Every transformer then receives the same envelopes and keeps
     * only its own event types through its filter.
     */
    private val eventProcessor = q<EventEnvelope<State>, Any> { upstream ->
        upstream.b(e_2<EventEnvelope<State>> { logEvent(it) })
            .d(f_2 { shared: m<EventEnvelope<State>> ->
                m.b(listOf(
                    shared.a(categoryTransformer),
                    shared.a(searchInputTransformer),
                    shared.a(resetTransformer),
                    shared.a(favoriteTransformer),
                    shared.a(searchTransformer),
                    shared.a(setDefaultTransformer),
                    shared.a(navigationBackTransformer),
                    shared.a(filterChangeTransformer)
                ))
            })
    }

    // Loads the starting list on first setup or when the search field gets closed
    private val categoryTransformer = q<EventEnvelope<State>, Any> { upstream ->
        upstream
            .a(i<EventEnvelope<State>> {
                // Reads previousState, not state, so the reducer setting initialized=true for this
                // same event does not block the first load. Closing search (showSearchEt false)
                // reloads regardless of initialized.
                it.event === SetDefaultRecipesEvent && !it.previousState.initialized ||
                    it.event is SearchClickedEvent && !(it.event as SearchClickedEvent).showSearchEt
            })
            .e(f_2 {
                // hasFilter is checked before favoritesOnly. Only the category branch yields
                // filterable=true, and it uses strict level 3, matching the initial strictLevel.
                if (hasFilter)
                    recipeRepository.getFeaturedRecipes(locale).c().c(f_2(DefaultRecipesMapper::map))
                else if (favoritesOnly)
                    recipeRepository.getAllRecipes(locale).c().c(f_2(DefaultRecipesMapperAlt::map))
                else
                    recipeRepository.getRecipesByCategory(categoryId, 3L, locale).c().c(f_2(DefaultRecipesFilterableMapper::map))
        })
    }

    /**
     * Ignores the contents of the click and always loads the featured recipes. The reducer then
     * switches to the favourites view.
     */
    private val favoriteTransformer = q<EventEnvelope<State>, Any> { upstream ->
        upstream
            .a(FavoriteClickedFilter())
            .c(FavoriteClickedMapper())
            .e(f_2 { recipeRepository.getFeaturedRecipes(locale).c() })
            .c(f_2 { recipes: List<Recipe> -> LoadedFavoriteRecipesEvent(recipes) })
    }

    /**
     * Only opening the search field loads all recipes here. Closing it is handled by
     * categoryTransformer.
     */
    private val searchTransformer = q<EventEnvelope<State>, Any> { upstream ->
        upstream
            .a(SearchClickedFilter())
            .c(SearchClickedMapper())
            .a(SearchClickedEnabled)
            .e(f_2 { recipeRepository.getAllRecipes(locale).c().c(f_2(::LoadedAllRecipesEvent)) })
    }

    private val searchInputTransformer = q<EventEnvelope<State>, Any> { upstream ->
        upstream
            .a(SearchInputChangeFilter())
            .c(SearchInputChangeMapper)
            .e(f_2 {
                val event = it.third
                // TextUtils.isEmpty is true for null as well as "". Clearing the search text
                // reloads every recipe instead of running a search.
                if (TextUtils.isEmpty(event.charSequence)) {
                    recipeRepository.getAllRecipes(locale).c().c(f_2 { recipes: List<Recipe> -> LoadedAllRecipesEvent(recipes) })
                } else {
                    searchRecipes(event.charSequence).c().c(f_2 { recipes: List<Recipe> -> LoadedFromSearchEvent(recipes) })
                }
            })
    }

    private val resetTransformer = q<EventEnvelope<State>, Any> { upstream ->
        upstream
            .a(StateChangedFilter)
            .c(ViewStateMapper)
    }

    private fun searchRecipes(s: String): a.b.f_2<List<Recipe>> {
        return recipeRepository.searchRecipes(s, locale)
    }

    private val navigationBackTransformer = q<EventEnvelope<State>, Any> { upstream ->
        upstream
            .a(NavigationBackFilter())
            .c(NavigationBackMapper())
            .e(f_2 {
                val current = it.second
                when {
                    // && binds tighter than ||, so the screen closes when no search or favourites
                    // view is showing and a category is set, or whenever navigationStackEmpty is
                    // true. Otherwise back reloads the default list.
                    !current.search && !current.favourite && categoryId != 0L || current.navigationStackEmpty ->
                        m.a(emptyList<Recipe>()).c(f_2(::NavigationCloseScreenEvent))
                    // categoryId 0 means no category, so back shows every recipe as a
                    // non-filterable list.
                    categoryId == 0L -> recipeRepository.getAllRecipes(locale).c().c(f_2(DefaultRecipesMapper::map))
                    else -> recipeRepository.getRecipesByCategory(categoryId, current.strictLevel, locale).c().c(f_2(DefaultRecipesFilterableMapper::map))
                }
            })
    }

    private val filterChangeTransformer = q<EventEnvelope<State>, Any> { upstream ->
        upstream
            .a(FilterChangeFilter())
            .c(FilterChangeMapper())
            .e(f_2 {
                // Uses the strictLevel carried by the event, which the reducer has also stored in
                // state.
                recipeRepository.getRecipesByCategory(categoryId, it.third.strictLevel, locale).c()
            })
            .c(f_2 { recipes: List<Recipe> -> LoadedFromFilterEvent(recipes) })
    }

    private val setDefaultTransformer = q<EventEnvelope<State>, Any> { upstream ->
        upstream
            .a(SetDefaultFilter())
            .c(SetDefaultMapper())
            .a(SetDefaultPredicate)
            .a(1L)
            .e(f_2 { recipeRepository.getCategory(categoryId).c() })
            .c(f_2(::LoadedCategoryEvent))
    }

    init {
        // search starts from favoritesOnly and favourite from hasFilter. SetDefaultRecipesEvent
        // and LoadedDefaultRecipesEvent restore these same pairings.
        val initialState = State(
            initialized = false,
            recipes = emptyList(),
            search = favoritesOnly,
            favourite = hasFilter,
            filterable = false,
            strictLevel = 3L,
            category = null,
            navigateToCloseScreen = false,
            navigationStackEmpty = true
        )

        val store = createStore(initialState, events.b(Unit), ::reducer, eventProcessor)

        // The exposed state is fed only by ViewStateEvents. These come from resetTransformer only
        // when the state differs from the previous one, so subscribers see changes, not every
        // event.
        val BS = behaviorSubject<ViewState>()
        store
            .b(ViewStateEvent::class.java)
            .c(e_2<ViewStateEvent> { BS.a_(it.viewState) })
        state = BS

        store.g()
    }

    /**
     * ViewStateEvent returns previous unchanged, so StateChangedFilter drops it and the
     * ViewStateEvents fed back through the store do not start a loop. SetDefaultRecipesEvent only
     * changes state once. Any unlisted event, such as NavigationBackEvent, leaves state as it was.
     */
    private fun reducer(previous: State, event: Any): State {
        return when (event) {
            is FilterChangeEvent -> previous.copy(
                strictLevel = event.strictLevel
            )
            is ViewStateEvent -> previous
            is SetDefaultRecipesEvent -> if (previous.initialized) previous else previous.copy(initialized = true, search = favoritesOnly, favourite = hasFilter)
            is LoadedFromFilterEvent -> previous.copy(
                recipes = event.recipes
            )
            is NavigationCloseScreenEvent -> previous.copy(
                navigateToCloseScreen = true
            )
            is LoadedDefaultRecipesEvent -> previous.copy(
                recipes = event.recipes,
                favourite = hasFilter,
                filterable = event.filterable,
                navigationStackEmpty = true
            )
            is SearchClickedEvent -> previous.copy(
                search = event.showSearchEt,
                navigationStackEmpty = event.showSearchEt
            )
            is LoadedFromSearchEvent -> previous.copy(
                recipes = event.recipes,
                search = true,
                favourite = false
            )
            is LoadedFavoriteRecipesEvent -> previous.copy(
                recipes = event.recipes,
                search = false,
                favourite = true,
                filterable = false,
                navigationStackEmpty = false
            )
            is LoadedAllRecipesEvent -> previous.copy(
                recipes = event.recipes,
                favourite = false,
                filterable = false
            )
            is LoadedCategoryEvent -> previous.copy(
                filterable = true,
                category = event.category,
                navigationStackEmpty = true
            )

            else -> previous
        }
    }

    /**
     * The tag is the runtime class name. Both the event and the resulting state are logged.
     */
    private fun logEvent(it: EventEnvelope<*>) {
        val className = javaClass.simpleName
        Log.d(className, "Event: ${it.event}")
        Log.d(className, "State: ${it.state}")
    }

    /**
     * Accepts any object. Events no transformer or reducer branch recognises have no effect.
     */
    fun dispatch(event: Any) {
        events.a_(event)
    }

    fun getState(): m<ViewState> = state

    /**
     * Copies every State field. A field added to State must be added to ViewState and here, or the
     * view never sees it.
     */
    private object ViewStateMapper : f_2<EventEnvelope<State>, ViewStateEvent> {
        override fun apply(it: EventEnvelope<State>): ViewStateEvent {
            return ViewStateEvent(ViewState(
                initialized = it.state.initialized,
                recipes = it.state.recipes,
                search = it.state.search,
                favourite = it.state.favourite,
                filterable = it.state.filterable,
                strictLevel = it.state.strictLevel,
                category = it.state.category,
                navigateToCloseScreen = it.state.navigateToCloseScreen,
                navigationStackEmpty = it.state.navigationStackEmpty
            ))
        }

    }

    private object StateChangedFilter : i<EventEnvelope<State>> {
        override fun a(it: EventEnvelope<State>): Boolean {
            // Compares with equals, so a copy with identical fields counts as unchanged and emits
            // nothing.
            return it.previousState != it.state
        }
    }

    private object SearchInputChangeMapper : f_2<EventEnvelope<State>, Triple<State, State, SearchInputChangeEvent>> {
        override fun apply(it: EventEnvelope<State>): Triple<State, State, SearchInputChangeEvent> {
            // The cast relies on SearchInputChangeFilter running first; any other event would
            // throw ClassCastException here. The same holds for each Mapper and its Filter.
            return Triple(it.previousState, it.state, it.event as SearchInputChangeEvent)
        }
    }

    private class SearchInputChangeFilter : i<EventEnvelope<State>> {
        override fun a(it: EventEnvelope<State>): Boolean {
            return it.event is SearchInputChangeEvent
        }
    }

    private class NavigationBackMapper : f_2<EventEnvelope<State>, Triple<State, State, NavigationBackEvent>> {
        override fun apply(it: EventEnvelope<State>): Triple<State, State, NavigationBackEvent> {
            return Triple(it.previousState, it.state, it.event as NavigationBackEvent)
        }
    }

    private class NavigationBackFilter : i<EventEnvelope<State>> {
        override fun a(it: EventEnvelope<State>): Boolean {
            return it.event is NavigationBackEvent
        }
    }

    private class FilterChangeFilter : i<EventEnvelope<State>> {
        override fun a(it: EventEnvelope<State>): Boolean {
            return it.event is FilterChangeEvent
        }
    }

    private class FilterChangeMapper : f_2<EventEnvelope<State>, Triple<State, State, FilterChangeEvent>> {
        override fun apply(it: EventEnvelope<State>): Triple<State, State, FilterChangeEvent> {
            return Triple(it.previousState, it.state, it.event as FilterChangeEvent)
        }
    }

    private class FavoriteClickedMapper : f_2<EventEnvelope<State>, Triple<State, State, FavoriteClickedEvent>> {
        override fun apply(it: EventEnvelope<State>): Triple<State, State, FavoriteClickedEvent> {
            return Triple(it.previousState, it.state, it.event as FavoriteClickedEvent)
        }
    }

    private class FavoriteClickedFilter : i<EventEnvelope<State>> {
        override fun a(it: EventEnvelope<State>): Boolean {
            return it.event is FavoriteClickedEvent
        }
    }

    /**
     * The boolean becomes LoadedDefaultRecipesEvent.filterable. Only category lists are
     * filterable.
     */
    private object DefaultRecipesFilterableMapper {
        fun map(it: List<Recipe>): LoadedDefaultRecipesEvent {
            return LoadedDefaultRecipesEvent(it, true)
        }
    }

    /**
     * Produces the same event as DefaultRecipesMapper: a non-filterable list.
     */
    private object DefaultRecipesMapperAlt {
        fun map(it: List<Recipe>): LoadedDefaultRecipesEvent {
            return LoadedDefaultRecipesEvent(it, false)
        }
    }

    private object DefaultRecipesMapper {
        fun map(it: List<Recipe>): LoadedDefaultRecipesEvent {
            return LoadedDefaultRecipesEvent(it, false)
        }
    }

    private object SetDefaultPredicate : i<Triple<State, State, SetDefaultRecipesEvent>> {
        override fun a(it: Triple<State, State, SetDefaultRecipesEvent>): Boolean {
            // first is the state before the reducer ran, so the category loads only on the first
            // SetDefaultRecipesEvent.
            return !it.first.initialized
        }
    }

    private object SearchClickedEnabled : i<Triple<State, State, SearchClickedEvent>> {
        override fun a(it: Triple<State, State, SearchClickedEvent>): Boolean {
            return it.third.showSearchEt
        }
    }

    private class SearchClickedMapper : f_2<EventEnvelope<State>, Triple<State, State, SearchClickedEvent>> {
        override fun apply(it: EventEnvelope<State>): Triple<State, State, SearchClickedEvent> {
            return Triple(it.previousState, it.state, it.event as SearchClickedEvent)
        }
    }

    private class SetDefaultMapper : f_2<EventEnvelope<State>, Triple<State, State, SetDefaultRecipesEvent>> {
        override fun apply(it: EventEnvelope<State>): Triple<State, State, SetDefaultRecipesEvent> {
            return Triple(it.previousState, it.state, it.event as SetDefaultRecipesEvent)
        }
    }

    private class SetDefaultFilter : i<EventEnvelope<State>> {
        override fun a(it: EventEnvelope<State>): Boolean {
            return it.event is SetDefaultRecipesEvent
        }
    }

    private class SearchClickedFilter : i<EventEnvelope<State>> {
        override fun a(it: EventEnvelope<State>): Boolean {
            return it.event is SearchClickedEvent
        }
    }
}
