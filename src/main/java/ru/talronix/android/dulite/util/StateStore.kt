package ru.talronix.android.dulite.util

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.observables.ConnectableObservable
import io.reactivex.subjects.PublishSubject

object StateStore {

    /**
     * Every incoming event, and every item the effects emit, is reduced into a new state and sent
     * on to the effects as an EventEnvelope. The effects' output is the returned stream and is also
     * fed back as an event. merge delivers one event at a time, also when effects emit from other
     * threads. Subscribe to the result before calling connect().
     */
    fun <S> create(initialState: S,
                   events: Observable<out Any>,
                   reducer: (S, Any) -> S,
                   effects: ObservableTransformer<EventEnvelope<S>, Any>): ConnectableObservable<Any> {
        val feedback = PublishSubject.create<Any>().toSerialized()
        var state = initialState
        // The feedback is subscribed first: the events may emit as soon as they are subscribed
        // (startWith), and what the effects answer to that first event must not be lost.
        return Observable.merge(feedback, events)
                .map { event ->
                    val previousState = state
                    state = reducer(previousState, event)
                    EventEnvelope(previousState, state, event)
                }
                .compose(effects)
                .doOnNext { feedback.onNext(it) }
                .publish()
    }
}
