/*
 * Looks up the host activity's block-screen manager, or returns null.
 */
package simplex.laguna.ui.utils

import androidx.fragment.app.Fragment

fun Fragment.lgBlockScreenManager(): BlockScreenManager? {
    return (activity as? BlockScreenManagerProvider)?.blockScreenManager
}
