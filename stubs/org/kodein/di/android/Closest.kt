// Stand-in for Kodein's Android module (org.kodein.di.android; not served here): the Kodein
// closest to a context or view, that of the first context up the chain that is KodeinAware (an
// activity), else the application's.
package org.kodein.di.android

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware

internal fun kodeinOf(context: Context): Kodein {
    var current: Context? = context
    while (current != null) {
        if (current is KodeinAware) return current.kodein
        current = (current as? ContextWrapper)?.baseContext
    }
    return (context.applicationContext as KodeinAware).kodein
}

fun Context.closestKodein(): Lazy<Kodein> = lazy { kodeinOf(this) }

fun View.closestKodein(): Lazy<Kodein> = lazy { kodeinOf(context) }
