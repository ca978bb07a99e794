/*
 * Holds the state for the price-alert registration dialog. That state is the selected stock, the
 * sectioned list of condition cells, and the count of alerts already registered. Each change to
 * the condition list updates two streams. One says whether registration is allowed, and the other
 * says whether the 30-alert limit is reached. The display fields (name, code, exchange label,
 * price) all come from the selectedStock subject.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.alertregister

import jp.ne.alravel.sasanqua.view.components.alert.conditions.ratio
import jp.ne.alravel.sasanqua.view.components.alert.conditions.price
import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.PriceAlertConditionType
import jp.ne.alravel.sasanqua.models.StockForAlert
import jp.ne.alravel.sasanqua.models.StockPrice
import jp.ne.alravel.sasanqua.models.extensions.toStockPrice
import jp.ne.alravel.sasanqua.view.components.alert.conditions.BaseListItem
import jp.ne.alravel.sasanqua.view.components.alert.conditions.PriceAlertConditionsSettingCellModel
import app.util.getLocalizedName
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.views.list.SectionedBindingListViewModel
import io.reactivex.Observable

class AlertRegisterViewModel {

    val progress = createBooleanSubject(false)

    // =========================================================================================================================
    // Rx Subjects
    // =========================================================================================================================

    /**
     * 選択をおこなっている銘柄
     */
    val selectedStock = createOptionalSubject<StockForAlert>(null)

    // =========================================================================================================================
    // Adapter Data
    // =========================================================================================================================

    /**
     * プライスアラート 発動条件一覧 VM
     */
    val conditionListVM: SectionedBindingListViewModel<BaseListItem> = SectionedBindingListViewModel()

    /**
     * Returns the same object as conditionListVM.
     */
    val conditionList get() = conditionListVM

    /**
     * 現在登録済みのプライスアラート登録数
     */
    var existingAlertCount: Int = 0

    // =========================================================================================================================
    // RX Transforms (VM)
    // =========================================================================================================================

    /**
     * 登録可能な条件内容があればtrueを流す
     */
    val registerButtonEnabled: Observable<Boolean> = conditionListVM.list.map {
        // The list is expected to hold exactly one item that is not a setting cell. Example: the
        // add row plus two setting cells gives 3 - 1 = 2. If both cells have valid values, the
        // result is true. If one has value 0, only 1 cell passes, 1 ≠ 2, and the result is false.
        filterRegistrable(it).isNotEmpty() && it.size - 1 == filterRegistrable(it).size
    }

    /**
     * 設定可能なアラート数を満たしている場合true を流す
     */
    val isFullRegistered: Observable<Boolean> = conditionListVM.list.map {
        // Every setting cell counts here, even one whose value is not filled in. Example: 2 cells
        // plus 28 existing alerts gives 30, which emits true.
        it.extractSettingCells().size + existingAlertCount >= 30
    }

    // region UI binding
    val stockName: Observable<String> = selectedStock.mapOptional { it?.name }.mapStringOrDefault()
    val code: Observable<String> = selectedStock.mapOptional { it?.code }.mapStringOrDefault()
    fun exchange(context: Context): Observable<String> = selectedStock.map {
        // Joins the localized exchange name, the market and an asterisk for priority markets. With
        // no stock selected, only the empty_default string is left.
        val exchange = it.value?.exchange?.let { e -> getLocalizedName(e, context) } ?: context.getString(R.string.empty_default)
        val market = it.value?.market ?: ""
        val asterisk = if (it.value?.isPriorityMarket == true) context.getString(R.string.mark_asterisk) else ""

        "$exchange$market$asterisk"
    }

    /**
     * Turns the selected stock into a StockPrice and unwraps the optional to a non-null stream.
     */
    val stockPrice: Observable<StockPrice> = selectedStock.mapOptional { it?.toStockPrice() }.unwrapOptional()
    // endregion

    // =========================================================================================================================
    // Internal Methods
    // =========================================================================================================================

    /**
     * 登録つづける条件の一覧を取得する
     * @return Non-Null の設定セル
     */
    fun filterRegistrable(cellList: List<BaseListItem>): List<PriceAlertConditionsSettingCellModel> = cellList.mapNotNull {
        // Items that are not setting cells are dropped before any value check.
        if (it !is PriceAlertConditionsSettingCellModel) return@mapNotNull null

        when (it.alertType) {
            PriceAlertConditionType.TARGET_PRICE -> {
                // A null price counts as 0.0, so a price that is empty, zero or negative is not
                // registrable.
                if ((it.targetPriceVM.price ?: 0.0) > 0.0)
                    it
                else
                    null
            }

            PriceAlertConditionType.DAY_BEFORE_RATIO -> {
                // Only a strictly positive ratio passes, so zero and negative ratios are excluded.
                if (it.dayBeforeRatioVM.ratio > 0.0)
                    it
                else
                    null
            }
        }
    }

    /**
     * 設定値の入ったCellリストを取得する
     * @return Non-Null の PriceAlertConditionsSettingCellModel
     */
    private fun List<BaseListItem>.extractSettingCells(): List<PriceAlertConditionsSettingCellModel> = mapNotNull {
        // Keeps setting cells whatever their values, unlike filterRegistrable.
        if (it is PriceAlertConditionsSettingCellModel) it else null
    }
}
