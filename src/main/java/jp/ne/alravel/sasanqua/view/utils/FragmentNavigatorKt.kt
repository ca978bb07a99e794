package jp.ne.alravel.sasanqua.view.utils

import androidx.fragment.app.Fragment
import simplex.laguna.ui.router.findRouter

/**
 * Builds a new navigator on each call, with the router looked up at that moment.
 */
fun Fragment.getFragmentNavigator(): FragmentNavigator {
  return FragmentNavigator(this, findRouter())
}

/** The same navigator, in the property form most screens read it by. */
val Fragment.fragmentNavigator: FragmentNavigator
  @JvmName("fragmentNavigatorOf") get() = getFragmentNavigator()

fun Fragment.fragmentNavigator(): FragmentNavigator = getFragmentNavigator()
