/*
 * Predicate that is true only for a list of exactly one element.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

internal object SingleItemPredicate : (List<*>) -> Boolean {
  override fun invoke(list: List<*>): Boolean {
    // Empty lists and lists of two or more elements give false.
    return list.size == 1
  }
}
