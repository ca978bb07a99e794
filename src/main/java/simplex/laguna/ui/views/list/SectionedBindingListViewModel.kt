/*
 * Wraps each item in an ItemWrapper, and sectionsOf unwraps it again; passing any other model
 * makes the cast throw.
 */
package simplex.laguna.ui.views.list

open class SectionedBindingListViewModel<T: BindingListItemModel>: BindingListViewModel<T>() {


    override fun convertToSectionList(list: List<T>): List<BindingListItemModel> {
        return list.map { ItemWrapper(it) }
    }

    override fun sectionsOf(model: BindingListItemModel): List<BindingListItemModel> {
        @Suppress("UNCHECKED_CAST")
        return listOf((model as ItemWrapper<T>).model)
    }
}
