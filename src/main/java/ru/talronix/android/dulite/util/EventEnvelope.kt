package ru.talronix.android.dulite.util

/**
 * One step of a StateStore: the state before the event, the state the reducer made of it, and the
 * event itself.
 */
data class EventEnvelope<S>(val previousState: S, val state: S, val event: Any)
