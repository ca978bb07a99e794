/*
 * Finds the nearest NavigationFragment: this fragment itself when includeSelf is true, otherwise
 * the first matching ancestor from findParentFragment, or null when none matches.
 */
package simplex.laguna.ui.common

import androidx.fragment.app.Fragment
import simplex.laguna.ui.extensions.findParentFragment

fun Fragment.findParentNavigationFragment(includeSelf: Boolean = false): NavigationFragment? {
    if (includeSelf && this is NavigationFragment) {
        return this
    }

    return findParentFragment {
        NavigationFragment::class.java.isAssignableFrom(it::class.java)
    }?.let {
        if (it is NavigationFragment) {
            return it
        } else {
            return null
        }
    }
}
