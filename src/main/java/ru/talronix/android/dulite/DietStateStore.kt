/*
 * Keeps the app's state in a single AppState, which a reducer updates from each event, and runs
 * side effects in transformers that watch a shared stream of envelopes. Each envelope holds an
 * event with the state before and after it. Dispatched events enter through a subject that the
 * StateStore reads, starting with a Unit that the reducer passes through unchanged. The
 * transformers emit their own events, such as RestoreEvent, DidLoadDietConfigEvent,
 * DateUpdateEvent and StateChangeEvent, and the reducer handles these along with the dispatched
 * ones. Observers only see the state carried by StateChangeEvent, which a BehaviorSubject replays
 * to new subscribers.
 */
package ru.talronix.android.dulite

import android.util.Log
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import ru.talronix.android.dulite.beans.DietConfiguration
import ru.talronix.android.dulite.data.db.daoimpl.WeightRepository
import ru.talronix.android.dulite.data.repository.DietConfigRepository
import ru.talronix.android.dulite.dietwalk.WalkTimerControl
import ru.talronix.android.dulite.model.MyDietDay
import ru.talronix.android.dulite.util.EventEnvelope
import ru.talronix.android.dulite.util.StateStore
import ru.talronix.android.dulite.util.SubjectsKt.behaviorSubject
import ru.talronix.android.dulite.util.SubjectsKt.publishSubject
import java.util.concurrent.TimeUnit

class DietStateStore(private val persister: DietStatePersister, private val dietRepository: DietConfigRepository, private val walkUseCases: WalkTimerControl, private val dateProvider: Clock, private val weightRepository: WeightRepository) : AppStore {

    /**
     * The only entry point for outside events; dispatch pushes into it, and the leading Unit added
     * in init gives the transformers a first envelope, so restoring can fire without any dispatch.
     */
    private val eventsInput: PublishSubject<Any> = publishSubject()

    // Restores the persisted state once, while the store is not initialized yet
    private val restoreTransformer = ObservableTransformer<EventEnvelope<AppState>, Any> { events ->
        events
                .filter { it.state.isInitialized == false }
                .take(1)
                .map { RestoreEvent(persister.getState()) }
    }

    // Loads the diet configuration whenever the selected diet id changes
    private val loadDietConfigTransformer = ObservableTransformer<EventEnvelope<AppState>, Any> { events ->
        events
                .filter { event -> event.state.currentDietConfigId != event.previousState.currentDietConfigId }
                .switchMap {
                    // Because this runs inside switchMap, picking another id cancels a load still
                    // pending for the old one, so a slow result cannot overwrite the newer choice;
                    // a null id, as after a stop, still emits an event so the reducer clears the
                    // config.
                    val dietConfigId = it.state.currentDietConfigId;
                    if (dietConfigId != null) {
                        dietRepository.getById(dietConfigId).toObservable().map(::DidLoadDietConfigEvent)
                    } else {
                        Observable.just(DidLoadDietConfigEvent(null))
                    }
                }
    }

    // Persists the walk times, at most once per 10 seconds of timer updates and resets
    private val saveWalkTimesTransformer = ObservableTransformer<EventEnvelope<AppState>, Any> { sharedEvents ->
        sharedEvents
                .filter { it.event is AppStore.WalkTimerUpdate || it.event is AppStore.ResetNotification }
                .throttleLast(10, TimeUnit.SECONDS)
                .switchMap {
                    // throttleLast passes only the latest envelope of each 10-second window, so
                    // updates at 1s, 4s and 9s cause one save holding the walk times as of 9s; the
                    // empty result adds no events.
                    persister.setWalkTimes(it.state.walkTimes)
                    Observable.empty<Any>()
                }
    }

    /**
     * Saves the diet id on a start event; the envelope state already holds the id that
     * reduceDietId took from the event.
     */
    private val startDietTransformer = ObservableTransformer<EventEnvelope<AppState>, Any> { events ->
        events
                .filter { it.event is AppStore.StartDietEvent }
                .switchMap {
                    persister.setCurrentDietConfigId(it.state.currentDietConfigId)
                    Observable.empty<Any>()
                }
    }

    // Drives the walk timer according to the walk control events
    private val walkTimerTransformer = ObservableTransformer<EventEnvelope<AppState>, Any> { events ->
        events
                .switchMap {
                    when (it.event) {
                        is AppStore.ChangeStateNotification -> {
                            // walkingState has already been toggled by reduceRunningStatus, so
                            // RUNNING here means this toggle turned it on; the timer resumes from
                            // today's stored time, or from 0 when today has no entry.
                            if (it.state.walkingState == RunState.RUNNING) walkUseCases.start(it.state.walkTimes[it.state.currentDate]
                                    ?: 0L
                            ) else walkUseCases.stop()
                        }
                        is AppStore.ResetNotification -> walkUseCases.reset()
                        is AppStore.ExitNotification -> walkUseCases.exit()
                    }
                    Observable.empty<Any>()
                }
    }

    // Publishes the new state after every event except its own notifications
    private val stateChangeTransformer = ObservableTransformer<EventEnvelope<AppState>, Any> { events ->
        events
                .filter { it.event !is StateChangeEvent }
                .map { StateChangeEvent(it.state) }
    }

    /**
     * Clears the saved diet id on a stop, matching the StopEvent singleton by equality, while the
     * reducer clears the id and config in memory.
     */
    private val clearConfigTransformer = ObservableTransformer<EventEnvelope<AppState>, Any> { events ->
        events
                .filter { it.event == AppStore.StopEvent.INSTANCE }
                .switchMap {
                    persister.setCurrentDietConfigId(null)
                    Observable.empty<Any>()
                }
    }

    /**
     * The weights are cleared on the io scheduler, off the thread that dispatched the event.
     */
    private val clearWeightsTransformer = ObservableTransformer<EventEnvelope<AppState>, Any> { events ->
        events
                .filter { it.event == AppStore.ResetWeightsEvent.INSTANCE }
                .observeOn(Schedulers.io())
                .switchMap {
                    // Writing is the only effect; the empty observable adds no event to the store.
                    weightRepository.clearWeights()
                    Observable.empty<Any>()
                }
    }

    // Refreshes the current date every minute
    private val dateTickTransformer = ObservableTransformer<EventEnvelope<AppState>, Any> { events ->
        Observable
                .interval(1, TimeUnit.MINUTES)
                .map { DateUpdateEvent(dateProvider.currentTimeMillis()) }
    }

    /**
     * publish lets all nine branches share one subscription to the envelopes, so each envelope is
     * logged once and each branch sees it once; the merged output is the set of events the
     * transformers feed back to the reducer.
     */
    private val stateTransformer = ObservableTransformer<EventEnvelope<AppState>, Any> { envelopes ->
        envelopes
                .doOnNext { Log.d("AppStateStoreImpl", "Event: " + it.event + "\nstate: " + it.state) }
                .publish { shared ->
                    Observable.mergeArray(
                            shared.compose(saveWalkTimesTransformer),
                            shared.compose(startDietTransformer),
                            shared.compose(restoreTransformer),
                            shared.compose(stateChangeTransformer),
                            shared.compose(loadDietConfigTransformer),
                            shared.compose(walkTimerTransformer),
                            shared.compose(dateTickTransformer),
                            shared.compose(clearConfigTransformer),
                            shared.compose(clearWeightsTransformer)
                    )
                }
    }

    private val state: Observable<AppState>

    init {
        // Starts uninitialized, with no diet id or config, no walk times, the timer stopped and
        // the current day taken from the clock.
        val initialState = AppState(false, null, null, mapOf(), RunState.STOPPED, MyDietDay(dateProvider.currentTimeMillis()))
        val stateStore = StateStore.create(initialState,
                eventsInput.startWith(Unit),
                ::reducer,
                stateTransformer
        )
        // Only StateChangeEvent outputs reach observers; the subject keeps the latest state for
        // anyone who subscribes later.
        val inputState: BehaviorSubject<AppState> = behaviorSubject()
        stateStore.ofType(StateChangeEvent::class.java)
                .subscribe({ inputState.onNext(it.state) })
        state = inputState
        // Called last, so the StateChangeEvent subscription is ready before the first events flow.
        stateStore.connect()
    }

    /**
     * New subscribers get the latest published state at once.
     */
    override fun observeState(): Observable<AppState> = state

    override fun dispatch(event: Any) {
        eventsInput.onNext(event)
    }

    fun reduceCurrentDay(state: AppState, event: Any): MyDietDay {
        // A DateUpdateEvent turns its millisecond value into a MyDietDay; any other event keeps
        // the current day.
        return (event as? DateUpdateEvent)?.date?.let { MyDietDay(it) } ?: state.currentDate
    }

    fun reduceRunningStatus(state: AppState, event: Any): RunState {
        // ChangeStateNotification toggles between RUNNING and STOPPED, and reset and exit always
        // stop.
        return when (event) {
            is AppStore.ChangeStateNotification -> {
                if (state.walkingState != RunState.RUNNING) {
                    RunState.RUNNING
                } else {
                    RunState.STOPPED
                }
            }
            is AppStore.ResetNotification -> RunState.STOPPED
            AppStore.ExitNotification.INSTANCE -> RunState.STOPPED
            else -> state.walkingState
        }
    }

    fun reduceWalkTimes(state: AppState, event: Any): Map<MyDietDay, Long> {
        return when (event) {
            is AppStore.WalkTimerUpdate -> {
                // Works on a copy so the previous state's map stays unchanged; if today holds 300
                // and an update brings 60, today becomes 360.
                state.walkTimes.toMutableMap().apply {
                    this[state.currentDate] = (this[state.currentDate] ?: 0L) + event.time
                }
            }
            is AppStore.ResetNotification -> {
                // Sets only today's entry to 0 and keeps other days.
                state.walkTimes.toMutableMap().apply {
                    this[state.currentDate] = 0L
                }
            }
            else -> state.walkTimes
        }

    }

    fun reduceConfig(config: DietConfiguration?, event: Any): DietConfiguration? {

        // The config comes only from a finished load or is cleared by a stop; every other event
        // keeps it.
        return when (event) {
            is DidLoadDietConfigEvent -> event.config
            is AppStore.StopEvent -> null
            else -> config
        }

    }

    /**
     * Start sets the id and stop clears it; that change of id is what triggers
     * loadDietConfigTransformer.
     */
    fun reduceDietId(dietId: Long?, event: Any): Long? = when (event) {
        is AppStore.StartDietEvent -> event.id
        is AppStore.StopEvent -> null
        else -> dietId
    }

    /**
     * A RestoreEvent replaces the whole state. Any other event reduces each field on its own and
     * copies isInitialized unchanged, so only a restore can change it.
     */
    fun reducer(state: AppState, event: Any): AppState {
        return when (event) {
            is RestoreEvent -> event.state
            else -> state.copy(state.isInitialized,
                    reduceDietId(state.currentDietConfigId, event),
                    reduceConfig(state.currentDietConfig, event),
                    reduceWalkTimes(state, event),
                    reduceRunningStatus(state, event),
                    reduceCurrentDay(state, event))
        }

    }

    /**
     * Emitted once, while the state is still uninitialized, carrying the persister's saved state.
     */
    data class RestoreEvent(val state: AppState)

    /**
     * Filtered out by stateChangeTransformer itself, which stops each published state from
     * triggering another one.
     */
    data class StateChangeEvent(val state: AppState)

    data class DidLoadDietConfigEvent(val config: DietConfiguration?)

    /**
     * Milliseconds from the clock, emitted once a minute by dateTickTransformer.
     */
    data class DateUpdateEvent(val date: Long)
}
