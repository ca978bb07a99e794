package simplex.laguna.ui.extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import simplex.laguna.ui.R

/**
 * Finds the deepest back stack manager in the current and its children for the current navigation implementation.
 */
fun FragmentManager.findBackStackManager(): FragmentManager? {
    // Search for the deepest back stack manager in the children of the matching fragments.
    val managerFragments = fragments.filterIsInstance<Fragment>().filter { it.isVisible }
    // Child managers are searched before this one, so the deepest nested back stack wins; the
    // first matching child that yields one is returned.
    for (fragment in managerFragments) {
        fragment.childFragmentManager.findBackStackManager()
            ?.let { return it }
    }

    // Return the current manager if it has entries.
    if (backStackEntryCount > 0) return this

    // No back stack manager found.
    return null
}

/**
 * Helper method to handle replace fragment transaction based on param.
 */
fun FragmentManager.replaceFragment(
    fragment: Fragment,
    backStackName: String?,
    tag: String?,
    animated: Boolean,
    animations: NavigationAnimationSet?
) {
    beginTransaction().also {
        // With animation on but no set given, the standard navigation set is used.
        if (animated) it.applyAnimations(animations ?: NavigationAnimationSet.navigation)
        it.replace(R.id.lg_navigation_content, fragment, tag)
        // The entry is always added to the back stack, even when backStackName is null.
        it.addToBackStack(backStackName)
    }.commit()
}

fun FragmentTransaction.applyAnimations(navigationAnimationSet: NavigationAnimationSet) {
    val popEnter = navigationAnimationSet.popEnter
    val popExit = navigationAnimationSet.popExit

    // Pop animations are set only when both are present; if either is null, only enter and exit
    // apply.
    if (popEnter != null && popExit != null) {
        setCustomAnimations(navigationAnimationSet.enter, navigationAnimationSet.exit, popEnter, popExit)
    } else {
        setCustomAnimations(navigationAnimationSet.enter, navigationAnimationSet.exit)
    }
}
