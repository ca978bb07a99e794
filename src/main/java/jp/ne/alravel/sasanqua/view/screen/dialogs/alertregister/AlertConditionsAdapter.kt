/*
 * Supplies the list adapter for the alert-condition rows. It builds one of two cell views from a
 * view-type value, and it hands each model to a new AlertConditionsLayoutProvider. That provider
 * picks the view type and height for the model, so these type values must match the ones it
 * returns.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.alertregister

import android.content.Context
import jp.ne.alravel.sasanqua.view.components.alert.conditions.BaseListItem
import jp.ne.alravel.sasanqua.view.components.alert.conditions.PriceAlertConditionsAddCell
import jp.ne.alravel.sasanqua.view.components.alert.conditions.PriceAlertConditionsCellType
import jp.ne.alravel.sasanqua.view.components.alert.conditions.PriceAlertConditionsSettingCell
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.BindingListItemModel
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.SectionController

/**
 * 発動条件設定のListアダプター
 */
class AlertConditionsAdapter(
        vm: BindingListViewModel<BaseListItem>,
        context: Context
) : BindingListAdapter<BaseListItem, BindingListViewModel<BaseListItem>>(vm, context) {

    /**
     * The viewType is ignored, so every view type is reported as a section header.
     */
    override fun isSectionHeader(viewType: Int): Boolean {
        return true
    }

    /**
     * Only the ADD and SETTING values build a cell. Any other value ends in UnknownError. This
     * includes the -1 that AlertConditionsLayoutProvider returns for models it does not know, if
     * that value reaches this method.
     */
    override fun createCell(viewType: Int, context: Context): BindingListCell<*> {
        return when (viewType) {
            PriceAlertConditionsCellType.ADD.value -> PriceAlertConditionsAddCell(context)
            PriceAlertConditionsCellType.SETTING.value -> PriceAlertConditionsSettingCell(context)
            else -> throw UnknownError()
        }
    }

    /**
     * Each call builds a new provider that shares this adapter's viewModel and context. The model
     * argument is not used.
     */
    override fun createController(model: BindingListItemModel): SectionController {
        return AlertConditionsLayoutProvider(viewModel, context)
    }

}
