/*
 * List-item base whose diff identifier is the runtime class's simple name, so every instance of
 * one subclass shares it.
 */
package jp.ne.alravel.sasanqua.view.components.alert.conditions

import simplex.laguna.ui.views.list.BindingListItemModel

open class BaseListItem : BindingListItemModel {
    override val diffIdentifier: Any get() {
        return this.javaClass.simpleName
    }

    override fun isEqualsToObject(object_: Any): Boolean {
        return false
    }
}
