/*
 * Gives each alert-condition list model a view type and a row height. Setting-cell models map to
 * the SETTING type and SimpleListItem maps to ADD. The height depends on the alert type and, for
 * target price, on whether the cell is in ratio mode. Any other model gets -1 for both the view
 * type and the height. Heights are given in dp and turned into pixels for the current context.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.alertregister

import android.content.Context
import org.jetbrains.anko.dip
import jp.ne.alravel.sasanqua.enums.PriceAlertConditionType
import jp.ne.alravel.sasanqua.view.components.alert.conditions.BaseListItem
import jp.ne.alravel.sasanqua.view.components.alert.conditions.PriceAlertConditionsCellType
import jp.ne.alravel.sasanqua.view.components.alert.conditions.PriceAlertConditionsSettingCellModel
import jp.ne.alravel.sasanqua.view.components.alert.conditions.SimpleListItem
import jp.ne.alravel.sasanqua.view.components.alert.conditions.isRatioTargetPrice
import simplex.laguna.ui.views.list.BindingListItemModel
import simplex.laguna.ui.views.list.BindingListSectionController
import simplex.laguna.ui.views.list.BindingListViewModel

/**
 * Shares the list view model and context with the adapter that creates it in createController.
 */
class AlertConditionsLayoutProvider(
        vm: BindingListViewModel<BaseListItem>,
        context: Context
) : BindingListSectionController(vm, context) {

    /**
     * These values must match the ones AlertConditionsAdapter.createCell accepts, or that call
     * throws.
     */
    override fun getViewTypeForModel(model: BindingListItemModel): Int {
        return when (model) {
            is PriceAlertConditionsSettingCellModel -> PriceAlertConditionsCellType.SETTING.value
            is SimpleListItem -> PriceAlertConditionsCellType.ADD.value
            else -> -1
        }
    }

    override fun getHeightForModel(model: BindingListItemModel): Int {
        return when (model) {
            is PriceAlertConditionsSettingCellModel -> {
                when (model.alertType) {
                    // A target-price cell in ratio mode is 264 dp tall, and in any other mode it
                    // is 340 dp. The when has no else branch, so a new PriceAlertConditionType
                    // value will not compile until it gets a height here.
                    PriceAlertConditionType.TARGET_PRICE -> if (model.isRatioTargetPrice()) context.dip(264) else context.dip(340)
                    // A day-before-ratio cell has a fixed height of 230 dp.
                    PriceAlertConditionType.DAY_BEFORE_RATIO -> context.dip(230)
                }
            }

            is SimpleListItem -> {
                // The add row is 72 dp tall.
                context.dip(72)
            }

            else -> -1
        }
    }
}
