/*
 * Keeps weak references to objects together with a label and the time they were registered.
 */
package simplex.laguna.ui.utils

import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference
import java.util.Date

object WeakReferenceTracker {

    private val referenceMap = mutableMapOf<WeakReference<Any>, Entry>()

    private val referenceQueue = ReferenceQueue<Any>()

    var enabled: Boolean = false

    /**
     * Before adding a new entry, the method drains the reference queue and removes the map entries
     * whose objects have already been collected. The label falls back to the object's class name
     * when name is null.
     */
    fun track(obj: Any, name: String?) {
        var polled = referenceQueue.poll()
        while (polled != null) {
            @Suppress("UNCHECKED_CAST")
            referenceMap.remove(polled as WeakReference<Any>)
            polled = referenceQueue.poll()
        }
        val wr = WeakReference(obj, referenceQueue)

        val entry = Entry(name ?: obj::class.java.name, Date())

        referenceMap[wr] = entry
    }

    class Entry(val name: String, val time: Date)
}
