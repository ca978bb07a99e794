/*
 * Fragment helpers for arguments, modal lookup through the host activity, ancestor search, screen
 * width in dp and calls to the host activity. The helpers that reach the activity return null, a
 * zero Point or -1, or do nothing, when the fragment is detached or the activity is not the
 * expected type.
 */
package simplex.laguna.ui.extensions

import android.graphics.Point
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import simplex.laguna.ui.activities.LGDefaultActivity
import simplex.laguna.ui.utils.ViewIdManagerOwner

fun <T : Fragment> T.withArguments(
    vararg pairs: Pair<String, Any?>
): T {
    // Replaces any arguments already set.
    arguments = bundleOf(*pairs)
    return this
}

fun <T : Fragment> T.withArgumentsIfNew(
    vararg pairs: Pair<String, Any?>
): T {
    // When the state is already saved the fragment is returned unchanged.
    if (isStateSaved) {
        return this
    }
    val bundle = bundleOf(*pairs)
    // Existing arguments are copied in after the new pairs, so on a duplicate key the old value
    // wins: existing "id"=1 plus new "id"=2 keeps 1.
    arguments?.let {
        bundle.putAll(it)
    }
    arguments = bundle
    return this
}

fun Fragment.popModalFromFragment(callback: (() -> Unit)? = null) {
    activity?.apply {
        popModal(callback)
    }
}

fun Fragment.findModalFragment(tag: String): Fragment? {
    return activity?.findModal(tag)
}

fun Fragment.findParentFragment(predicate: (Fragment) -> Boolean): Fragment? {
    // Walks up recursively and returns the nearest matching ancestor, or null at the top.
    parentFragment?.let {
        return if (predicate.invoke(it)) {
            it
        } else {
            return@findParentFragment it.findParentFragment(predicate)
        }
    } ?: return null
}

fun Fragment.getActivitySize(): Point {
    // A detached fragment gets a (0, 0) Point, so getWidthDp then returns 0.
    return activity?.getWindowSize() ?: Point()
}

fun Fragment.getWidthDp(): Float {
    val size = getActivitySize()
    val densityDpi = resources.displayMetrics.density
    // Uses the full window width: 1080 px at density 2.625 gives about 411.4 dp.
    return size.x / densityDpi
}

fun Fragment.setBackForwardEnabled(value: Boolean?) {
    // A null value leaves the exit setting unchanged.
    value?.let { b ->
        (activity as? LGDefaultActivity)?.apply {
            setExitEnabled(b)
        }
    }
}

fun Fragment.getTabPosition(name: String): Int {
    // The fragment's own id is passed with the name; -1 is returned when the activity is not a
    // ViewIdManagerOwner.
    return (activity as? ViewIdManagerOwner)?.viewIdManager?.obtainViewId(
        name,
        id
    ) ?: -1
}
