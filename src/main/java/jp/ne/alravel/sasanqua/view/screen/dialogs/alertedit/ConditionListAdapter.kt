/*
 * Adapts the alert condition list for the edit dialog. It shows each item in an edit-condition
 * cell, and the section layout comes from the register screen's provider.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.alertedit

import simplex.laguna.ui.views.list.SectionController
import simplex.laguna.ui.views.list.DiffableModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.alertregister.AlertConditionsLayoutProvider
import android.content.Context
import jp.ne.alravel.sasanqua.view.components.alert.conditions.BaseListItem
import jp.ne.alravel.sasanqua.view.components.alert.conditions.PriceAlertEditConditionsSettingCell
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.BindingListViewModel

class ConditionListAdapter(
    vm: BindingListViewModel<BaseListItem>,
    context: Context
) : BindingListAdapter<BaseListItem, BindingListViewModel<BaseListItem>>(vm, context) {
    /**
     * Returns true whatever the view type, so the base adapter treats every item as a section
     * header.
     */
    override fun isSectionHeader(viewType: Int) = true

    /**
     * The view type is ignored, so every cell is the same edit-condition cell.
     */
    override fun createCell(viewType: Int, context: Context): BindingListCell<*> =
        PriceAlertEditConditionsSettingCell(context)

    /**
     * The condition cell is as tall as on the register screen.
     */
    override fun createController(model: DiffableModel): SectionController =
        AlertConditionsLayoutProvider(viewModel, context)
}
