/*
 * Holds the reactive state of the alert-edit dialog. The stock enters through stockSubject, and
 * its name, code, price and exchange label are all mapped from it, so pushing a new stock
 * refreshes each of them. The condition list's items drive enableEdit, visibleSubject doubles as
 * canEdit, and dialogHeight reads the mapped price to size the dialog.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.alertedit

import jp.ne.alravel.sasanqua.view.components.alert.conditions.value
import org.jetbrains.anko.DimensionUtils
import simplex.laguna.core.rx.blockingLatestOrNull
import android.content.Context
import app.util.getLocalizedName
import io.reactivex.Observable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.PriceAlertConditionType
import jp.ne.alravel.sasanqua.models.StockForAlert
import jp.ne.alravel.sasanqua.models.extensions.toStockPrice
import jp.ne.alravel.sasanqua.view.components.alert.conditions.BaseListItem
import jp.ne.alravel.sasanqua.view.components.alert.conditions.PriceAlertConditionsSettingCellModel
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createOptionalStringSubject
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.core.rx.withNullDefault
import simplex.laguna.ui.views.list.SectionedBindingListViewModel

class AlertEditViewModel {

    val marketSubject = createOptionalStringSubject()
    val visibleSubject = createBooleanSubject(true)
    /**
     * Starts with no stock; every stream below is mapped from this subject.
     */
    val stockSubject = createOptionalSubject<StockForAlert>(null)
    val conditionList = SectionedBindingListViewModel<BaseListItem>()

    // 条件の編集エリアと編集ボタンを表示するか（上場廃止のアラートは削除のみ）
    val canEdit get() = visibleSubject

    /**
     * The condition list's height as AlertEditDimensions' dialogHeight (which this member hides)
     * gives it: 300dp for a price with a last value, 376dp otherwise. The list is laid out before
     * populateForm sets the stock, and a stock not yet known has no last value.
     */
    fun dialogHeight(context: Context): Int =
        DimensionUtils.dp(context, if (stockPrice.blockingLatestOrNull()?.last != null) 300 else 376)

    val stockName = stockSubject.mapOptional { it?.name }.withNullDefault()
    val code = stockSubject.mapOptional { it?.code }.withNullDefault()
    /**
     * Emits false for an empty list or a first item that is not a price-condition cell. Otherwise
     * only the field for the cell's alert type is checked: a target price of 0 or none gives false
     * and 1500 gives true, while a day-before ratio of 0 gives false.
     */
    val enableEdit = conditionList.items.map { list ->
        val conditionsSettingCellModel =
            list.firstOrNull() as? PriceAlertConditionsSettingCellModel ?: return@map false

        when (conditionsSettingCellModel.alertType) {
            PriceAlertConditionType.TARGET_PRICE -> {
                val targetPrice = conditionsSettingCellModel.targetPriceVM.value
                targetPrice ?: return@map false
                return@map targetPrice.toDouble() > 0
            }
            PriceAlertConditionType.DAY_BEFORE_RATIO -> {
                val dayBeforeRatio = conditionsSettingCellModel.dayBeforeRatioVM.value
                return@map dayBeforeRatio > 0
            }
        }
    }
    /**
     * The dialogHeight member reads this stream's latest value to choose between its two heights.
     */
    val stockPrice = stockSubject.mapOptional { it?.toStockPrice() }.unwrapOptional()


    /**
     * Joins the exchange's localized name (or the empty-default string when unknown), the market,
     * and an asterisk for a priority market. With no stock, only the empty-default string remains.
     */
    fun buildExchangeLabel(
        context: Context
    ): Observable<String> {
        return stockSubject.map { stock ->
            var label = ""
            label += stock.value?.exchange?.getLocalizedName(context) ?: context.getString(R.string.empty_default)
            label += stock.value?.market ?: ""
            label += if (stock.value?.isPriorityMarket == true) context.getString(R.string.mark_asterisk) else ""
            label
        }
    }

}
