/*
 * Collects state-array and style pairs in insertion order; add and set both append, never
 * replacing an earlier entry.
 */
package simplex.laguna.ui.style

class StateStyleList {
    val entries = mutableListOf<Pair<IntArray, StyleRule>>()

    fun addState(states: IntArray, style: StyleRule) {
        entries.add(states to style)
    }

    fun add(states: IntArray, style: StyleRule) = addState(states, style)
    fun set(states: IntArray, style: StyleRule) = addState(states, style)
}
