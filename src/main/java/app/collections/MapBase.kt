package app.collections

/** Common base of the map helpers. */
internal abstract class MapBase
