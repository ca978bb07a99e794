/*
 * Tells the list which view type and which pixel height each alert list model gets. Both lookups
 * dispatch on the model's class, and an unmatched model gets -1 from either. Heights are written
 * in dp and converted to pixels with the current context. Only the description cell's height
 * depends on its content.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.alertlist

import android.content.Context

import org.jetbrains.anko.DimensionUtils

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.countTextLines
import jp.ne.alravel.sasanqua.extensions.screenWidthWithMargin
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.screen.menu.alertlist.cell.AlertListParentCellModel
import jp.ne.alravel.sasanqua.view.screen.menu.alertlist.cell.conditions.AlertListConditionsCellModel
import jp.ne.alravel.sasanqua.view.screen.menu.alertlist.cell.description.AlertListDescriptionCellModel
import jp.ne.alravel.sasanqua.view.screen.menu.alertlist.cell.filteredemptystate.AlertListFilteredEmptyStateCellModel
import jp.ne.alravel.sasanqua.view.screen.menu.alertlist.cell.list.AlertListCellModel
import jp.ne.alravel.sasanqua.view.screen.menu.alertlist.cell.tableheader.AlertListTableHeaderCellModel
import jp.ne.alravel.sasanqua.view.screen.menu.alertlist.cell.unregisteredemptystate.AlertListUnRegisteredEmptyStateCellModel

import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.DiffableModel
import simplex.laguna.ui.views.list.ListSectionBinder

class AlertListItemSizer(vm: BindingListViewModel<AlertListParentCellModel>, context: Context) : ListSectionBinder(vm, context) {
    /**
     * These codes must match the cases in AlertListAdapter.createCell.
     */
    override fun getViewTypeForModel(model: DiffableModel): Int = when (model) {
        is AlertListDescriptionCellModel -> 0
        is AlertListConditionsCellModel -> 1
        is AlertListTableHeaderCellModel -> 2
        is AlertListCellModel -> 3
        is AlertListUnRegisteredEmptyStateCellModel -> 4
        is AlertListFilteredEmptyStateCellModel -> 5
        else -> -1
    }

    /**
     * Every height except the description's is fixed: 40, 60, 88, 80 or 200 dp. The -1 for an
     * unmatched model is returned as is, with no dp conversion.
     */
    override fun getHeightForModel(model: DiffableModel): Int {
        return when (model) {
            is AlertListDescriptionCellModel -> {
                // grows with the number of lines of the description text
                val lineCount = model.countTextLines(StringResources.formatMessage(context, R.string.M0205), model.screenWidthWithMargin(32))
                // Each line of text adds 18 dp, and 39 + 19 + 16 = 74 dp is fixed. Three lines
                // give 54 + 74 = 128 dp, before conversion to pixels.
                DimensionUtils.dpToPx(context, lineCount * 18 + 39 + 19 + 16)
            }
            is AlertListConditionsCellModel -> DimensionUtils.dpToPx(context, 40)
            is AlertListTableHeaderCellModel -> DimensionUtils.dpToPx(context, 60)
            is AlertListCellModel -> DimensionUtils.dpToPx(context, 88)
            is AlertListFilteredEmptyStateCellModel -> DimensionUtils.dpToPx(context, 80)
            is AlertListUnRegisteredEmptyStateCellModel -> DimensionUtils.dpToPx(context, 200)
            else -> -1
        }
    }
}
