package tuple

/**
 * Holds the objects that register their static settings (style holders, cache defaults) as they
 * are first loaded, so that they can be listed.
 */
object StyleRegistry {
    private val registered = mutableListOf<Any>()

    val entries: List<Any> get() = synchronized(registered) { registered.toList() }

    fun register(holder: Any) {
        synchronized(registered) { registered.add(holder) }
    }
}
