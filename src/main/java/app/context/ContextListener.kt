package app.context

import android.content.Context

/**
 * Told by [ContextHolder] when a context is attached.
 */
fun interface ContextListener {
    fun onContextAvailable(context: Context)
}
