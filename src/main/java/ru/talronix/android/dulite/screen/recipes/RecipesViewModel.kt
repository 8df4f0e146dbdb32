/*
 * Runs the recipe list screen as an RxJava event loop. dispatch pushes events into a subject, and
 * StateStore folds each event into a ViewStateSnapshot with reducer. It then hands eventProcessor
 * an EventEnvelope holding the event, the previous snapshot and the current one. Eight
 * transformers each pick the events they react to, query RecipeRepository and emit result events
 * such as LoadedAllRecipesEvent, each of which has a case in reducer. When an envelope shows a
 * changed snapshot, its ViewState is passed on to the observable that getState returns.
 */
package ru.talronix.android.dulite.screen.recipes

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.ViewModel
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.subjects.PublishSubject
import ru.talronix.android.dulite.data.db.daoimpl.RecipeRepository
import ru.talronix.android.dulite.data.db.entity.Recipe
import ru.talronix.android.dulite.screen.recipes.ViewStateSnapshot as State
import ru.talronix.android.dulite.util.EventEnvelope
import ru.talronix.android.dulite.util.SubjectsKt.behaviorSubject
import ru.talronix.android.dulite.util.StateStore
import ru.talronix.android.dulite.util.SubjectsKt.publishSubject
import java.util.Locale

/**
 * The locale goes into every repository query, and a categoryId of 0 makes a back press reload all
 * recipes instead of a category list.
 */
class RecipesViewModel(
    private val recipeRepository: RecipeRepository,
    private val categoryId: Long,
    private val searchMode: Boolean,
    private val favoritesMode: Boolean,
    private val locale: Locale
) : ViewModel() {
    /**
     * Assigned once in init to a subject that receives only the payloads of ViewStateEvents.
     */
    private val state: Observable<ViewState>
    /**
     * Receives every dispatched event; init puts a Unit in front of them, which reducer leaves as
     * is, so the store gets one emission before any dispatch.
     */
    private val events: PublishSubject<Any> = publishSubject()
    /**
     * publish shares one subscription to the envelopes among all eight branches, so each envelope
     * is logged once and every branch sees the same sequence; merge then interleaves what the
     * branches emit.
     */
    private val eventProcessor = ObservableTransformer<EventEnvelope<State>, Any> { upstream ->
        upstream.doOnNext(Consumer<EventEnvelope<State>> { logEvent(it) })
            .publish(Function { shared: Observable<EventEnvelope<State>> ->
                Observable.merge(listOf(
                    shared.compose(defaultRecipesTransformer),
                    shared.compose(searchInputTransformer),
                    shared.compose(viewStateTransformer),
                    shared.compose(favoriteTransformer),
                    shared.compose(searchTransformer),
                    shared.compose(setDefaultTransformer),
                    shared.compose(navigationBackTransformer),
                    shared.compose(filterChangeTransformer)
                ))
            })
    }

    // Loads the starting list on first setup or when the search field gets closed
    private val defaultRecipesTransformer = ObservableTransformer<EventEnvelope<State>, Any> { upstream ->
        upstream
            .filter(Predicate<EventEnvelope<State>> {
                // && binds tighter than ||: only the first SetDefaultRecipesEvent passes, because
                // reducer sets isInitialized on it and later ones see an initialised previous
                // state; a SearchClickedEvent passes only when it hides the search field.
                it.event === SetDefaultRecipesEvent && !it.previousState.isInitialized ||
                    it.event is SearchClickedEvent && !(it.event as SearchClickedEvent).isShowSearchEt
            })
            .switchMap(Function {
                // favoritesMode is checked before searchMode. Only the category branch yields
                // filterable=true, and it uses the state's strict level, 3 until a filter changes it.
                if (favoritesMode)
                    recipeRepository.getFeaturedRecipes(locale).toObservable().map(Function(DefaultRecipesMapper::map))
                else if (searchMode)
                    recipeRepository.getAllRecipes(locale).toObservable().map(Function(DefaultRecipesMapper::map))
                else
                    recipeRepository.getRecipesByCategory(categoryId, it.state.strictLevel, locale).toObservable().map(Function(DefaultRecipesFilterableMapper::map))
        })
    }

    /**
     * Each FavoriteClickEvent reloads the featured recipes; reducer then shows favourites, turns
     * search and filtering off and marks the navigation stack not empty, so the next back press
     * reloads instead of closing.
     */
    private val favoriteTransformer = ObservableTransformer<EventEnvelope<State>, Any> { upstream ->
        upstream
            .filter(FavoriteClickedFilter())
            .map(FavoriteClickedMapper())
            .switchMap(Function { recipeRepository.getFeaturedRecipes(locale).toObservable() })
            .map(Function { recipes: List<Recipe> -> LoadedFavoriteRecipesEvent(recipes) })
    }

    /**
     * Only opening the search field loads all recipes here. Closing it is handled by
     * defaultRecipesTransformer.
     */
    private val searchTransformer = ObservableTransformer<EventEnvelope<State>, Any> { upstream ->
        upstream
            .filter(SearchClickedFilter())
            .map(SearchClickedMapper())
            .filter(SearchClickedEnabled)
            .switchMap(Function { recipeRepository.getAllRecipes(locale).toObservable().map(Function(::LoadedAllRecipesEvent)) })
    }

    /**
     * Runs on every change of the search text; switchMap drops the result of a query still running
     * when the next change arrives, so only the latest text fills the list.
     */
    private val searchInputTransformer = ObservableTransformer<EventEnvelope<State>, Any> { upstream ->
        upstream
            .filter(SearchInputChangeFilter())
            .map(SearchInputChangeMapper)
            .switchMap(Function {
                val event = it.third
                // TextUtils.isEmpty is also true for null; clearing the field reloads the full
                // list, which keeps isSearch but turns favourites and filtering off, while any
                // text yields LoadedFromSearchEvent with isSearch forced on.
                if (TextUtils.isEmpty(event.charSequence)) {
                    recipeRepository.getAllRecipes(locale).toObservable().map(Function { recipes: List<Recipe> -> LoadedAllRecipesEvent(recipes) })
                } else {
                    searchRecipes(event.charSequence).toObservable().map(Function { recipes: List<Recipe> -> LoadedFromSearchEvent(recipes) })
                }
            })
    }

    /**
     * Reducer returns the snapshot unchanged for a ViewStateEvent, so an envelope carrying one
     * fails StateChangedFilter and never yields another ViewStateEvent.
     */
    private val viewStateTransformer = ObservableTransformer<EventEnvelope<State>, Any> { upstream ->
        upstream
            .filter(StateChangedFilter)
            .map(ViewStateMapper)
    }

    /**
     * Queries with the screen's locale; callers turn the Flowable into an Observable before
     * switching to it.
     */
    private fun searchRecipes(s: String): Flowable<List<Recipe>> {
        return recipeRepository.searchRecipes(s, locale)
    }

    private val navigationBackTransformer = ObservableTransformer<EventEnvelope<State>, Any> { upstream ->
        upstream
            .filter(NavigationBackFilter())
            .map(NavigationBackMapper())
            .switchMap(Function {
                // second is the snapshot after reducer ran; reducer has no case for
                // NavigationBackEvent, so it equals the previous snapshot.
                val current = it.second
                when {
                    // Reads as (no search and no favourites and a non-zero categoryId) or an empty
                    // stack. Example: categoryId 0 with favourites shown has a non-empty stack, so
                    // all recipes reload; LoadedDefaultRecipesEvent then marks the stack empty,
                    // and the next back press closes.
                    !current.isSearch && !current.isFavourite && categoryId != 0L || current.isNavigationStackEmpty ->
                        Observable.just(emptyList<Recipe>()).map(Function(::NavigationCloseScreenEvent))
                    categoryId == 0L -> recipeRepository.getAllRecipes(locale).toObservable().map(Function(DefaultRecipesMapper::map))
                    else -> recipeRepository.getRecipesByCategory(categoryId, current.strictLevel, locale).toObservable().map(Function(DefaultRecipesFilterableMapper::map))
                }
            })
    }

    /**
     * By the time this runs, reducer has already stored event.strictLevel, and the same level
     * drives the reload; LoadedFromFilterEvent then replaces only the recipes, and the query
     * always uses categoryId, whatever mode is shown.
     */
    private val filterChangeTransformer = ObservableTransformer<EventEnvelope<State>, Any> { upstream ->
        upstream
            .filter(FilterChangeFilter())
            .map(FilterChangeMapper())
            .switchMap(Function {
                recipeRepository.getRecipesByCategory(categoryId, it.third.strictLevel, locale).toObservable()
            })
            .map(Function { recipes: List<Recipe> -> LoadedFromFilterEvent(recipes) })
    }

    /**
     * Loads the category at most once: SetDefaultPredicate passes only the initialising event, and
     * take(1) then completes this branch while merge keeps the others running; LoadedCategoryEvent
     * stores the category, enables filtering and marks the stack empty.
     */
    private val setDefaultTransformer = ObservableTransformer<EventEnvelope<State>, Any> { upstream ->
        upstream
            .filter(SetDefaultFilter())
            .map(SetDefaultMapper())
            .filter(SetDefaultPredicate)
            .take(1L)
            .switchMap(Function { recipeRepository.getCategory(categoryId).toObservable() })
            .map(Function(::LoadedCategoryEvent))
    }

    /**
     * The other positional values of initialState, in ViewStateMapper's order, are: not
     * initialised, no recipes, not filterable, strictLevel 3, no category, not closing, and an
     * empty navigation stack.
     */
    init {
        // search starts from searchMode and favourite from favoritesMode. SetDefaultRecipesEvent
        // and LoadedDefaultRecipesEvent restore these same pairings.
        val initialState = State(
            false,
            emptyList(),
            searchMode,
            favoritesMode,
            false,
            3L,
            null,
            false,
            true
        )

        val store = StateStore.create(initialState, events.startWith(Unit), ::reducer, eventProcessor)

        // The exposed state is fed only by ViewStateEvents. These come from viewStateTransformer only
        // when the state differs from the previous one, so subscribers see changes, not every
        // event.
        val stateSubject = behaviorSubject<ViewState>()
        store
            .ofType(ViewStateEvent::class.java)
            .subscribe(Consumer<ViewStateEvent> { stateSubject.onNext(it.viewState) })
        state = stateSubject

        // Starts the shared stream; the ViewStateEvent subscription above is attached before this,
        // so it is in place once events begin to pass.
        store.connect()
    }

    /**
     * Builds each snapshot with positional copy calls in ViewStateMapper's nine-field order.
     * Events without a case, such as Unit, NavigationBackEvent, FavoriteClickEvent and
     * SearchInputChangeEvent, leave it as is. SearchClickedEvent writes isShowSearchEt into both
     * isSearch and isNavigationStackEmpty.
     */
    private fun reducer(previous: State, event: Any): State {
        // LoadedDefaultRecipesEvent takes isFilterable from the mapper that built it, true only
        // for category loads; it also resets isFavourite to favoritesMode and marks the stack
        // empty.
        return when (event) {
            is FilterChangeEvent -> with(previous) { copy(
                isInitialized, recipes, isSearch, isFavourite, isFilterable,
                event.strictLevel, category, isNavigateToCloseScreen, isNavigationStackEmpty
            ) }
            is ViewStateEvent -> previous
            is SetDefaultRecipesEvent -> if (previous.isInitialized) previous else with(previous) { copy(true, recipes, searchMode, favoritesMode, isFilterable, strictLevel, category, isNavigateToCloseScreen, isNavigationStackEmpty) }
            is LoadedFromFilterEvent -> with(previous) { copy(
                isInitialized, event.recipes, isSearch, isFavourite, isFilterable,
                strictLevel, category, isNavigateToCloseScreen, isNavigationStackEmpty
            ) }
            is NavigationCloseScreenEvent -> with(previous) { copy(
                isInitialized, recipes, isSearch, isFavourite, isFilterable,
                strictLevel, category, true, isNavigationStackEmpty
            ) }
            is LoadedDefaultRecipesEvent -> with(previous) { copy(
                isInitialized, event.recipes, isSearch, favoritesMode, event.isFilterable,
                strictLevel, category, isNavigateToCloseScreen, true
            ) }
            is SearchClickedEvent -> with(previous) { copy(
                isInitialized, recipes, event.isShowSearchEt, isFavourite, isFilterable,
                strictLevel, category, isNavigateToCloseScreen, event.isShowSearchEt
            ) }
            is LoadedFromSearchEvent -> with(previous) { copy(
                isInitialized, event.recipes, true, false, isFilterable,
                strictLevel, category, isNavigateToCloseScreen, isNavigationStackEmpty
            ) }
            is LoadedFavoriteRecipesEvent -> with(previous) { copy(
                isInitialized, event.recipes, false, true, false,
                strictLevel, category, isNavigateToCloseScreen, false
            ) }
            is LoadedAllRecipesEvent -> with(previous) { copy(
                isInitialized, event.recipes, isSearch, false, false,
                strictLevel, category, isNavigateToCloseScreen, isNavigationStackEmpty
            ) }
            is LoadedCategoryEvent -> with(previous) { copy(
                isInitialized, recipes, isSearch, isFavourite, true,
                strictLevel, event.category, isNavigateToCloseScreen, true
            ) }

            else -> previous
        }
    }

    /**
     * Runs for every envelope before the branches share it, and tags both lines with the runtime
     * class's simple name.
     */
    private fun logEvent(it: EventEnvelope<*>) {
        val className = javaClass.simpleName
        Log.d(className, "Event: ${it.event}")
        Log.d(className, "State: ${it.state}")
    }

    /**
     * Any object is accepted; a type with no reducer case and no transformer leaves the snapshot
     * unchanged and yields no ViewState.
     */
    fun dispatch(event: Any) {
        events.onNext(event)
    }

    /**
     * Emits only snapshots that differ from the one before them, converted to ViewState.
     */
    fun getState(): Observable<ViewState> = state

    /**
     * Copies the nine snapshot fields into ViewState one to one, in constructor order.
     */
    private object ViewStateMapper : Function<EventEnvelope<State>, ViewStateEvent> {
        override fun apply(it: EventEnvelope<State>): ViewStateEvent {
            return ViewStateEvent(ViewState(
                it.state.isInitialized,
                it.state.recipes,
                it.state.isSearch,
                it.state.isFavourite,
                it.state.isFilterable,
                it.state.strictLevel,
                it.state.category,
                it.state.isNavigateToCloseScreen,
                it.state.isNavigationStackEmpty
            ))
        }

    }

    /**
     * Compares snapshots by value, as built by copy, so a case that returns previous or copies
     * identical values yields no ViewStateEvent.
     */
    private object StateChangedFilter : Predicate<EventEnvelope<State>> {
        override fun test(it: EventEnvelope<State>): Boolean {
            return it.previousState != it.state
        }
    }

    /**
     * These mappers pair previousState and state with the event cast to its type; each cast
     * depends on the filter placed before it, and with the order swapped a ClassCastException
     * would be thrown.
     */
    private object SearchInputChangeMapper : Function<EventEnvelope<State>, Triple<State, State, SearchInputChangeEvent>> {
        override fun apply(it: EventEnvelope<State>): Triple<State, State, SearchInputChangeEvent> {
            return Triple(it.previousState, it.state, it.event as SearchInputChangeEvent)
        }
    }

    private class SearchInputChangeFilter : Predicate<EventEnvelope<State>> {
        override fun test(it: EventEnvelope<State>): Boolean {
            return it.event is SearchInputChangeEvent
        }
    }

    /**
     * The second element, the current snapshot, decides whether back closes the screen or reloads.
     */
    private class NavigationBackMapper : Function<EventEnvelope<State>, Triple<State, State, NavigationBackEvent>> {
        override fun apply(it: EventEnvelope<State>): Triple<State, State, NavigationBackEvent> {
            return Triple(it.previousState, it.state, it.event as NavigationBackEvent)
        }
    }

    private class NavigationBackFilter : Predicate<EventEnvelope<State>> {
        override fun test(it: EventEnvelope<State>): Boolean {
            return it.event is NavigationBackEvent
        }
    }

    private class FilterChangeFilter : Predicate<EventEnvelope<State>> {
        override fun test(it: EventEnvelope<State>): Boolean {
            return it.event is FilterChangeEvent
        }
    }

    /**
     * The third element carries the strictLevel that the category reload uses.
     */
    private class FilterChangeMapper : Function<EventEnvelope<State>, Triple<State, State, FilterChangeEvent>> {
        override fun apply(it: EventEnvelope<State>): Triple<State, State, FilterChangeEvent> {
            return Triple(it.previousState, it.state, it.event as FilterChangeEvent)
        }
    }

    /**
     * Nothing downstream reads the event's fields; only its arrival triggers the reload.
     */
    private class FavoriteClickedMapper : Function<EventEnvelope<State>, Triple<State, State, FavoriteClickEvent>> {
        override fun apply(it: EventEnvelope<State>): Triple<State, State, FavoriteClickEvent> {
            return Triple(it.previousState, it.state, it.event as FavoriteClickEvent)
        }
    }

    private class FavoriteClickedFilter : Predicate<EventEnvelope<State>> {
        override fun test(it: EventEnvelope<State>): Boolean {
            return it.event is FavoriteClickEvent
        }
    }

    /**
     * The true flag becomes isFilterable in reducer; it is used only for category queries.
     */
    private object DefaultRecipesFilterableMapper {
        fun map(it: List<Recipe>): LoadedDefaultRecipesEvent {
            return LoadedDefaultRecipesEvent(it, true)
        }
    }

    /**
     * Used for favourites and all-recipe loads, which reducer marks as not filterable.
     */
    private object DefaultRecipesMapper {
        fun map(it: List<Recipe>): LoadedDefaultRecipesEvent {
            return LoadedDefaultRecipesEvent(it, false)
        }
    }

    /**
     * Tests first, the snapshot before the event, so only the event that initialises the screen
     * passes.
     */
    private object SetDefaultPredicate : Predicate<Triple<State, State, SetDefaultRecipesEvent>> {
        override fun test(it: Triple<State, State, SetDefaultRecipesEvent>): Boolean {
            return !it.first.isInitialized
        }
    }

    /**
     * Lets through only clicks whose isShowSearchEt is true, that is, those that open the field.
     */
    private object SearchClickedEnabled : Predicate<Triple<State, State, SearchClickedEvent>> {
        override fun test(it: Triple<State, State, SearchClickedEvent>): Boolean {
            return it.third.isShowSearchEt
        }
    }

    private class SearchClickedMapper : Function<EventEnvelope<State>, Triple<State, State, SearchClickedEvent>> {
        override fun apply(it: EventEnvelope<State>): Triple<State, State, SearchClickedEvent> {
            return Triple(it.previousState, it.state, it.event as SearchClickedEvent)
        }
    }

    /**
     * The cast relies on SetDefaultFilter running first in setDefaultTransformer.
     */
    private class SetDefaultMapper : Function<EventEnvelope<State>, Triple<State, State, SetDefaultRecipesEvent>> {
        override fun apply(it: EventEnvelope<State>): Triple<State, State, SetDefaultRecipesEvent> {
            return Triple(it.previousState, it.state, it.event as SetDefaultRecipesEvent)
        }
    }

    private class SetDefaultFilter : Predicate<EventEnvelope<State>> {
        override fun test(it: EventEnvelope<State>): Boolean {
            return it.event is SetDefaultRecipesEvent
        }
    }

    private class SearchClickedFilter : Predicate<EventEnvelope<State>> {
        override fun test(it: EventEnvelope<State>): Boolean {
            return it.event is SearchClickedEvent
        }
    }
}

// Data-less event that sets up the screen; the fragment sends it once its view is created.
object SetDefaultRecipesEvent
