/*
 * List item whose diff identifier is fixed to its own class's simple name, the same value the base
 * class would give.
 */
package jp.ne.alravel.sasanqua.view.components.alert.conditions

class SimpleListItem : BaseListItem() {

    override val diffIdentifier: Any get() {
        return SimpleListItem::class.java.simpleName
    }

    override fun isEqualsToObject(object_: Any): Boolean {
        return false
    }
}
