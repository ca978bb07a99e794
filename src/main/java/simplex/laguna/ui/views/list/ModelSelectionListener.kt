/*
 * Callback for a row model being selected.
 */
package simplex.laguna.ui.views.list

interface ModelSelectionListener {
    fun onModelSelected(model: BindingListItemModel)
}
