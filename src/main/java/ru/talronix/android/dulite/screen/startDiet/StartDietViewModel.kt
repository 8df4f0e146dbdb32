/*
 * Runs the start-diet form as a reducer plus side-effect pipeline. UI events pushed through
 * acceptEvent are folded by reducer into an immutable State, and four effect transformers react to
 * each envelope of (previous state, new state, event). On startup a seed event triggers one read
 * of the current diet config id from the app store: a non-null id loads the saved configuration
 * and replaces the whole state, and a null id marks the form initialized and empty. Every state
 * change becomes a ViewState replayed through a BehaviorSubject. A StartDietClicked with complete
 * inputs saves the configuration on the IO scheduler and emits a navigation key for the chosen
 * start stage.
 */
package ru.talronix.android.dulite.screen.startDiet

import android.util.Log
import androidx.lifecycle.ViewModel
import ru.talronix.android.dulite.AppStore
import ru.talronix.android.dulite.Clock
import ru.talronix.android.dulite.DietStage
import ru.talronix.android.dulite.beans.DietConfiguration
import ru.talronix.android.dulite.data.db.daoimpl.WeightRepository
import ru.talronix.android.dulite.data.db.entity.Weight
import ru.talronix.android.dulite.data.repository.DietConfigRepository
import ru.talronix.android.dulite.model.BodyType
import ru.talronix.android.dulite.model.DietManager
import ru.talronix.android.dulite.model.MyDietDay
import ru.talronix.android.dulite.model.Sex
import ru.talronix.android.dulite.model.WeightCategory
import ru.talronix.android.dulite.Navigator.NavKey
import ru.talronix.android.dulite.screen.startDiet.StartDietReducersKt.*
import ru.talronix.android.dulite.util.EventEnvelope
import ru.talronix.android.dulite.util.StateStore
import ru.talronix.android.dulite.util.SubjectsKt.behaviorSubject
import ru.talronix.android.dulite.util.SubjectsKt.publishSubject
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

/**
 * dateProvider is not kept as a property, but the save transformer's lambda and the init block
 * both read it, so it is captured there.
 */
class StartDietViewModel
constructor(
    private val dietManager: DietManager,
    dateProvider: Clock,
    private val dietRepo: DietConfigRepository,
    private val appStateStore: AppStore,
    private val weightRepository: WeightRepository
) : ViewModel() {

    // PrimaryFields hold the user's inputs and flags; SecondaryFields are derived from them in
    // reduceSecondaryFields and are recomputed whenever the primary fields change.
    data class State(
        val primaryFields: PrimaryFields,
        val secondaryFields: SecondaryFields
    ) {
        /**
         * dietConfigId and onDiet are only set by createStateFromConfig; reducePrimaryFields
         * copies them through unchanged, so a new form keeps a null id until a saved config is
         * loaded.
         */
        data class PrimaryFields(
            val isInitialized: Boolean,
            val dietConfigId: Long?,
            val age: Int?,
            val weight: Double?,
            val sex: Sex?,
            val height: Double?,
            val bmi: BodyType?,
            val alreadyOnDiet: Boolean,
            val lostWeight: Double,
            val startStage: DietStage,
            val startDay: Int,
            val startDate: Long,
            val onDiet: Boolean
        )

        /**
         * All three stay null until enough primary inputs exist to compute a perfect weight.
         */
        data class SecondaryFields(
            val perfectWeight: Double?,
            val attackDays: Int?,
            val alterationDays: Int?
        )
    }
    // Raw input stream fed by acceptEvent; inside init a local named events shadows this field and
    // holds the store's output instead.
    private val events = publishSubject<Any>()
    // The seed event starts one subscription to the app store, and take(1) ends the effect after
    // its first state, so the config id is read exactly once per view model.
    private val fetchConfigTransformer: ObservableTransformer<EventEnvelope<State>, Any> =
            ObservableTransformer { events ->
                events
                        .flatMap {
                            appStateStore.observeState()
                        }
                        .map<Any> { DidFetchConfigIdEvent(it.currentDietConfigId) }
                        .take(1)
            }
    // A DidFetchConfigIdEvent with a non-null id leaves the state unchanged (isInitialized stays
    // false), so it is let through explicitly to guarantee a first ViewState even then.
    private val stateChangedTransformer: ObservableTransformer<EventEnvelope<State>, Any> =
            ObservableTransformer { events ->
                events
                        .filter { (previousState, state, event) ->
                            previousState != state || event is DidFetchConfigIdEvent
                        }
                        .map { (_, state) ->
                            val excessWeight = excessWeightOf(state)
                            // Arguments are positional; the seventh is true while no saved config
                            // id exists. The attack and alteration flags treat null as 0, so both
                            // are false until the day counts are computed.
                            ViewStateEvent(ViewState(
                                    state.primaryFields.age,
                                    state.primaryFields.sex,
                                    state.primaryFields.height,
                                    state.primaryFields.weight,
                                    state.primaryFields.bmi,
                                    state.primaryFields.alreadyOnDiet,
                                    state.primaryFields.dietConfigId == null,
                                    state.primaryFields.lostWeight,
                                    isReadyToStart(state),
                                    calculateBmiNumber(state),
                                    calculateWeightCategory(state),
                                    state.secondaryFields.perfectWeight,
                                    excessWeight,
                                    state.secondaryFields.attackDays,
                                    state.secondaryFields.alterationDays,
                                    fixationDaysOf(state, excessWeight),
                                    state.primaryFields.startDate,
                                    (state.secondaryFields.attackDays ?: 0) > 0,
                                    (state.secondaryFields.alterationDays ?: 0) > 0,
                                    state.primaryFields.startStage,
                                    state.primaryFields.startDay,
                                    state.primaryFields.onDiet
                            ))
                        }
            }

    // ALTERATION and FIXATION open their own start screens with fixed arguments; ATTACK and any
    // other stage go to the home screen.
    private fun buildNavigateEvent(startStage: DietStage): NavigateEvent {
        val key = when (startStage)
            {
                DietStage.ALTERATION ->
                    NavKey.StartAlterationKey(1, false)
                DietStage.FIXATION ->
                    NavKey.StartFixationKey(0, 0, 0)
                else -> NavKey.HomeKey.instance
            }
        return NavigateEvent(key)
    }

    // Runs only for StartDietClicked when isReadyToStart passes; the database work after observeOn
    // happens on the IO scheduler.
    private val saveConfigTransformer: ObservableTransformer<EventEnvelope<State>, Any> =
            ObservableTransformer { events ->
                events
                        .filter { (_, state, event) ->
                            event is StartDietClicked && isReadyToStart(state)
                        }
                        .observeOn(Schedulers.io())
                        .map { (_, state) ->
                            val excessWeight = computeExcessWeight(state.primaryFields, state.secondaryFields.perfectWeight)!!
                            // computeExcessWeight's result, not the perfect weight, is what
                            // fixationDaysOf passes on to the fixation-day calculation.
                            val fixationDays = fixationDaysOf(state, excessWeight)!!
                            // A missing config id is sent as 0 for a configuration that has not
                            // been stored yet.
                            val dietConfig = DietConfiguration(
                                    state.primaryFields.dietConfigId ?: 0,
                                    state.primaryFields.age!!,
                                    state.primaryFields.sex!!,
                                    state.primaryFields.height!!,
                                    state.primaryFields.weight!!,
                                    state.primaryFields.bmi!!,
                                    state.secondaryFields.perfectWeight!!,
                                    state.primaryFields.startStage,
                                    state.primaryFields.startDay,
                                    state.primaryFields.lostWeight,
                                    state.secondaryFields.attackDays!!,
                                    state.secondaryFields.alterationDays!!,
                                    fixationDays,
                                    state.primaryFields.startDate
                            )

                            // A null id means a first start: the insert result (this inside apply)
                            // is dispatched to the app store, and the current weight is recorded
                            // for today's diet day. Editing an existing config only saves it and
                            // records no weight.
                            if (state.primaryFields.dietConfigId == null) {
                                dietRepo.insert(dietConfig).apply {
                                    appStateStore.dispatch(AppStore.StartDietEvent(this))
                                    val weightDay = MyDietDay(dateProvider.currentTimeMillis())
                                    weightRepository.saveWeight(Weight(weightDay, state.primaryFields.weight!!))
                                }
                            } else {
                                dietRepo.save(dietConfig)
                            }

                            // Navigation depends only on the start stage, whether the config was
                            // inserted or updated.
                            buildNavigateEvent(state.primaryFields.startStage)
                        }
            }

    // Reacts only to the first fetch that found an id; take(1) before the database call means the
    // saved config is loaded at most once.
    private val loadConfigTransformer: ObservableTransformer<EventEnvelope<State>, Any> =
            ObservableTransformer { events ->
                events
                        .filter { (_, _, event) -> event is DidFetchConfigIdEvent && event.configId != null }
                        .take(1)
                        .observeOn(Schedulers.io())
                        .flatMap { (_, _, event) ->
                            val configId = (event as DidFetchConfigIdEvent).configId
                            // Only the first configuration emitted for the id is used, and it is
                            // turned into DidLoadConfigEvent, which replaces the whole state in
                            // reducer.
                            dietRepo
                                    .getById(configId!!)
                                    .toObservable()
                                    .take(1)
                        }
                        .map { dietConfig -> DidLoadConfigEvent(dietConfig) }

            }

    // publish shares one upstream subscription among the four transformers, so each envelope is
    // logged once and every transformer sees the same sequence.
    private val effects: ObservableTransformer<EventEnvelope<State>, Any> =
            ObservableTransformer { events ->
                events
                        .doOnNext { event -> logEvent(event) }
                        .publish { eventsObservable ->
                            Observable.merge(
                                    eventsObservable.compose(fetchConfigTransformer),
                                    eventsObservable.compose(stateChangedTransformer),
                                    eventsObservable.compose(saveConfigTransformer),
                                    eventsObservable.compose(loadConfigTransformer)
                            )
                        }
            }

    // Assigned in init from a BehaviorSubject, so a new subscriber immediately receives the latest
    // ViewState.
    private val state: Observable<ViewState>

    // Assigned in init without a buffer, so only observers subscribed when a NavigateEvent is
    // emitted receive its key.
    private val navigation: Observable<NavKey>

    private fun logEvent(eventEnvelope: EventEnvelope<State>) {
        val tag = javaClass.simpleName
        Log.d(tag, "Event: " + eventEnvelope.event)
        Log.d(tag, "State: " + eventEnvelope.state)
    }

    init {

        // Defaults to an empty new diet starting at attack day 1 with the current time as start
        // date.
        val initialState = State(State.PrimaryFields(
                isInitialized = false,
                dietConfigId = null,
                age = null,
                weight = null,
                sex = null,
                height = null,
                bmi = null,
                alreadyOnDiet = false,
                lostWeight = 0.0,
                startStage = DietStage.ATTACK,
                startDay = 1,
                startDate = dateProvider.currentTimeMillis(),
                onDiet = false
        ), State.SecondaryFields(
                perfectWeight = null,
                attackDays = null,
                alterationDays = null
        ))

        // The Unit seed gives the effects an envelope right away, which is what triggers the
        // one-time config id fetch.
        val incomingEvents = events.startWith(Unit)
        val events = StateStore.create(initialState,
                incomingEvents, ::reducer, effects)

        // This subscription is made before connect, so no ViewStateEvent is missed and the latest
        // one is held for later observers.
        val viewStateSubject: BehaviorSubject<ViewState> = behaviorSubject()
        events
                .ofType(ViewStateEvent::class.java).subscribe { viewState ->
                    viewStateSubject.onNext(viewState.viewState)
                }
        this.state = viewStateSubject

        this.navigation = events.ofType(NavigateEvent::class.java).map { it.key }

        // Nothing flows through the store until connect, so both subscriptions above must be set
        // up before this call.
        events.connect()
    }



    fun getState(): Observable<ViewState> {
        return state
    }

    fun getNavigation(): Observable<NavKey> {
        return navigation
    }

    // DidLoadConfigEvent discards the current state entirely. ViewStateEvent, which the effects
    // emit, leaves the state as it is. Every other event goes through the primary reducers first
    // and then the secondary ones.
    fun reducer(state: State, event: Any): State {
        if (event is DidLoadConfigEvent) {
            return createStateFromConfig(event.dietConfig)
        } else if (event is ViewStateEvent) {
            return state
        } else {
            // Secondary fields receive both the new and the old primary fields, because the
            // comparison between them decides whether perfect weight and day counts are
            // recomputed.
            val primaryFields = reducePrimaryFields(state.primaryFields, event)
            val secondaryFields = reduceSecondaryFields(state.secondaryFields,
                    event,
                    primaryFields,
                    state.primaryFields)

            return State(primaryFields, secondaryFields)
        }

    }

    // Inputs are reduced by the shared reducer functions. isInitialized, lostWeight, startStage
    // and startDay are resolved here, each against the pre-event state.
    fun reducePrimaryFields(state: State.PrimaryFields, event: Any): State.PrimaryFields {
        return state.copy(
                isInitialized = reduceInitialized(state, event),
                age = reduceAge(this, state, event),
                weight = reduceWeight(this, state, event),
                sex = reduceSex(this, state, event),
                height = reduceHeight(this, state, event),
                bmi = reduceBmi(this, state, event),
                alreadyOnDiet = reduceAlreadyOnDiet(this, state, event),
                lostWeight = resolveWeightLoss(state, event),
                startStage = resolveStartStage(state, event),
                startDay = resolveStartDay(state, event),
                startDate = reduceStartDate(this, state, event)
        )
    }

    // && binds tighter than ||, so the result is true if already initialized, or on a fetch with a
    // null id, or on a loaded config; once true it never turns false.
    fun reduceInitialized(state: State.PrimaryFields, event: Any): Boolean {
        return state.isInitialized
                || event is DidFetchConfigIdEvent
                && event.configId == null
                || event is DidLoadConfigEvent
    }

    // Unlike stage and lost weight, the start day follows StartStageChanged even when the user is
    // not already on a diet.
    private fun resolveStartDay(state: State.PrimaryFields, event: Any?): Int {
        return if (event is StartStageChanged) event.startDay else state.startDay
    }

    // Reads alreadyOnDiet from the state before this event: while it is false the stage is forced
    // to ATTACK, and a StartStageChanged with a null stage keeps the current one.
    private fun resolveStartStage(state: State.PrimaryFields, event: Any): DietStage {
        return if (!state.alreadyOnDiet) {
            DietStage.ATTACK
        } else if (event is StartStageChanged && event.startStage != null) {
            event.startStage
        } else {
            state.startStage
        }
    }

    // While the user is not already on a diet the lost weight is forced to 0.0; a
    // LostWeightChanged carrying null keeps the previous value.
    private fun resolveWeightLoss(state: State.PrimaryFields, event: Any?): Double {
        return if (!state.alreadyOnDiet) {
            0.0
        } else if (event is LostWeightChanged && event.lostWeight != null) {
            event.lostWeight
        } else {
            state.lostWeight
        }
    }

    // Null unless both current and perfect weight are known; otherwise returns DietManager's
    // rounded difference of weight minus perfect weight.
    fun computeExcessWeight(primaryFields: State.PrimaryFields, perfectWeight: Double?): Double? {
        return if (primaryFields.weight == null || perfectWeight == null) {
            null
        } else {
            DietManager.roundedDifference(primaryFields.weight, perfectWeight)
        }
    }

    // A loaded config always means the user is already on a diet, so alreadyOnDiet and onDiet are
    // both true and the form counts as initialized.
    fun createStateFromConfig(config: DietConfiguration): State {
        return State(State.PrimaryFields(
                isInitialized = true,
                dietConfigId = config.id,
                age = config.age,
                weight = config.bodyWeight,
                sex = config.sex,
                height = config.bodyHeight,
                bmi = config.bmi,
                alreadyOnDiet = true,
                lostWeight = config.alreadyLost,
                startStage = config.startStage,
                startDay = config.startDay,
                startDate = config.startDate,
                onDiet = true
        ), State.SecondaryFields(
                perfectWeight = config.perfectWeight,
                attackDays = config.attackDays,
                alterationDays = config.alterationDays
        ))
    }

    // A user-set perfect weight survives only while the primary fields stay the same. For example,
    // changing weight from 90 to 88 changes primaryFields, so perfectWeight is recomputed by
    // calculateBmi and all day counts follow.
    fun reduceSecondaryFields(state: State.SecondaryFields,
                              event: Any,
                              primaryFields: State.PrimaryFields,
                              oldPrimaryFields: State.PrimaryFields): State.SecondaryFields {
        // Data class equality compares every primary field, including startDate and lostWeight.
        val primaryFieldsUnchanged = primaryFields == oldPrimaryFields

        val perfectWeight: Double?

        if ((primaryFieldsUnchanged && event !is AlreadyOnDietPressed)
                || event is DidLoadConfigEvent)
        {
            // This branch keeps or updates the perfect weight through reducePerfectWeight, used
            // when no primary input changed and the event is not AlreadyOnDietPressed.
            perfectWeight = reducePerfectWeight(this, state, event)
        } else {
            // Any change of primary inputs, or AlreadyOnDietPressed, replaces the perfect weight
            // with the normal weight derived from body type, age, height and sex.
            perfectWeight = calculateBmi(primaryFields)
        }

        // The excess weight, not the perfect weight, is what the day-count calculations below
        // receive as their second argument.
        val excessWeight = computeExcessWeight(primaryFields, perfectWeight)

        // Day counts are recalculated only when the inputs or the perfect weight have changed
        val recalculateDays = !(primaryFieldsUnchanged && event !is AlreadyOnDietPressed
                && perfectWeight == state.perfectWeight
                || event is DidLoadConfigEvent)

        // Recalculation happens when the primary fields changed, on AlreadyOnDietPressed, or when
        // the perfect weight moved; otherwise the day counts go through their own reducers.
        return state.copy(
                perfectWeight = perfectWeight,
                attackDays = if (recalculateDays) calculateAttackDays(primaryFields, excessWeight)
                        else reduceAttackDays(this, state, event),
                alterationDays = if (recalculateDays) calculateAlterationDays(primaryFields, excessWeight)
                        else reduceAlterationDays(this, state, event)
        )
    }

    // Called with the excess weight; null input gives null, otherwise DietManager.calculateCount
    // uses the start stage, start day and weight already lost.
    fun calculateAlterationDays(primaryFields: State.PrimaryFields, perfectWeight: Double?): Int? {
        return if (perfectWeight == null) {
            null
        } else {
            dietManager.calculateCount(primaryFields.startStage,
                    primaryFields.startDay, primaryFields.lostWeight, perfectWeight)
        }
    }

    // Called with the excess weight; null gives null, otherwise DietManager.calculateExtra
    // supplies the attack-day count.
    fun calculateAttackDays(primaryFields: State.PrimaryFields, perfectWeight: Double?): Int? {
        return if (perfectWeight == null) {
            null
        } else {
            dietManager.calculateExtra(primaryFields.startStage,
                    primaryFields.startDay, primaryFields.lostWeight, perfectWeight)
        }
    }

    // Entry point for UI events; they go through the field subject and the Unit seed into the
    // store's reducer and effects.
    fun acceptEvent(event: Any) {
        events.onNext(event)
    }

    // Needs both weight and height; either missing yields null instead of a BMI.
    fun calculateBmiNumber(state: State): Double? {
        return if (state.primaryFields.weight == null || state.primaryFields.height == null) {
            null
        } else {
            DietManager.calculateBmi(state.primaryFields.weight, state.primaryFields.height)
        }
    }

    // A null numeric input counts as 0 and fails the > 0 check, so a height of 0.0 or an age never
    // entered blocks the start.
    fun isReadyToStart(state: State): Boolean {
        return state.primaryFields.sex != null &&
                (state.primaryFields.height ?: 0.0) > 0 &&
                (state.primaryFields.weight ?: 0.0) > 0 &&
                state.primaryFields.bmi != null &&
                (state.primaryFields.age ?: 0) > 0
    }

    // Needs both the BMI number and the body type (bmi). Either missing gives null.
    fun calculateWeightCategory(state: StartDietViewModel.State): WeightCategory? {
        val currentBmi = calculateBmiNumber(state)

        return if (currentBmi == null || state.primaryFields.bmi == null) {
            null
        } else {
            dietManager.classifyBmi(state.primaryFields.bmi, currentBmi)
        }
    }

    // Receives the excess weight from fixationDaysOf; null gives null, otherwise
    // DietManager.calculateRemaining computes the fixation days.
    fun calculateFixationDays(primaryFields: State.PrimaryFields, perfectWeight: Double?): Int? {
        return if (perfectWeight == null) {
            null
        } else {
            dietManager.calculateRemaining(primaryFields.startStage,
                    primaryFields.startDay, primaryFields.lostWeight, perfectWeight)
        }
    }

    // Callers pass the excess weight, so the fixation days depend on current weight minus perfect
    // weight.
    private fun fixationDaysOf(state: State, excessWeight: Double?): Int? {
        return calculateFixationDays(state.primaryFields, excessWeight)
    }

    // Gives the same value as computeExcessWeight applied to the state's primary fields and
    // perfect weight.
    private fun excessWeightOf(state: State): Double? {
        return if (state.primaryFields.weight == null || state.secondaryFields.perfectWeight == null) {
            null
        } else {
            DietManager.roundedDifference(state.primaryFields.weight, state.secondaryFields.perfectWeight)
        }
    }

    // Returns DietManager's normal weight, which becomes the perfect weight; current weight is not
    // needed, but body type, age, height and sex must all be present.
    fun calculateBmi(primaryFields: State.PrimaryFields): Double? {
        val bmi = primaryFields.bmi

        val age = primaryFields.age

        val height = primaryFields.height

        val sex = primaryFields.sex

        return if (bmi == null || age == null || height == null || sex == null) {
            null
        } else {
            DietManager.calculateNormalWeight(bmi, age, height, sex)
        }
    }

    // A null configId means no saved configuration: the form is marked initialized and nothing is
    // loaded.
    data class DidFetchConfigIdEvent(val configId: Long?)

    // Emitted by the load effect; reducer replaces the whole state from its configuration.
    private data class DidLoadConfigEvent(val dietConfig: DietConfiguration)

    // Emitted after a save and mapped to its key for the navigation stream.
    private data class NavigateEvent(val key: NavKey)

}
