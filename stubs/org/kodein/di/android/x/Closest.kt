// Stand-in for Kodein's androidx module (org.kodein.di.android.x; not served here): the Kodein
// closest to a fragment, that of the first KodeinAware parent fragment, else of its activity or
// application.
package org.kodein.di.android.x

import androidx.fragment.app.Fragment
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware

fun Fragment.closestKodein(): Lazy<Kodein> = lazy {
    var parent = parentFragment
    while (parent != null) {
        if (parent is KodeinAware) return@lazy parent.kodein
        parent = parent.parentFragment
    }
    org.kodein.di.android.kodeinOf(requireContext())
}

// the same under the other names the app's files call it by
fun Fragment.kodein(): Lazy<Kodein> = closestKodein()

fun Fragment.closest(): Lazy<Kodein> = closestKodein()
