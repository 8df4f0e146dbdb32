package app.collections

/** The one shared empty map (the standard library's own). */
internal val EmptyMap: Map<Any?, Nothing> = emptyMap()
