/*
 * Keeps the current Context and notifies registered listeners each time one is attached; a
 * listener added while a Context is held is called at once, and detaching notifies nobody.
 */
package app.context

import android.content.Context
import java.util.concurrent.CopyOnWriteArraySet

class ContextHolder {

    @Volatile
    private var context: Context? = null
    private val listeners: MutableSet<ContextListener> = CopyOnWriteArraySet()

    fun addListener(listener: ContextListener) {
        context?.let { listener.onContextAvailable(it) }
        listeners.add(listener)
    }

    fun attachContext(context: Context) {
        this.context = context
        listeners.forEach {
            it.onContextAvailable(context)
        }
    }

    fun detachContext() {
        this.context = null
    }
}
