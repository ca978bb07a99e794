/*
 * Finds a fragment in the activity's manager that matches the predicate. It skips the manager's
 * first fragment and walks the rest from last to first. Where a fragment fails the predicate, it
 * searches down through each level's first child only.
 */
package jp.ne.alravel.sasanqua.extensions

import androidx.fragment.app.Fragment

fun Fragment.findFragmentInParentManager(predicate: (Fragment) -> Boolean): Fragment? {
  val fragments = this.activity?.supportFragmentManager?.fragments ?: return null
  if (fragments.isEmpty()) {
    return null
  }

  return fragments.drop(1).asReversed().asSequence().map {
    when (predicate(it)) {
      true -> return@map it
      false -> null
    }

    it.findChildFragment(predicate)
  }.filterNotNull().firstOrNull()
}

fun Fragment.findChildFragment(predicate: (Fragment) -> Boolean): Fragment? {
  return this.childFragmentManager.fragments.firstOrNull()?.let {
    when (predicate(it)) {
      true -> it
      false -> it.findChildFragment(predicate)
    }
  }
}
