/*
 * Row model contract: diffIdentifier gives identity across lists, and isEqualsToObject compares
 * content.
 */
package simplex.laguna.ui.views.list

interface BindingListItemModel {
    fun isEqualsToObject(other: Any): Boolean
    val diffIdentifier: Any?
}
