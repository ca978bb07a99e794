/*
 * Wraps a model and reuses its diffIdentifier; content equality always reports true.
 */
package simplex.laguna.ui.views.list

class ItemWrapper<T : BindingListItemModel>(val model: T) : BindingListItemModel {

    override val diffIdentifier: Any? = this.model.diffIdentifier

    override fun isEqualsToObject(o1: Any): Boolean {
        return true
    }
}
