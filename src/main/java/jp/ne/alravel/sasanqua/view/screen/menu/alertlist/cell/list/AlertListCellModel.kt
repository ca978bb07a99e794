package jp.ne.alravel.sasanqua.view.screen.menu.alertlist.cell.list

import java.math.BigDecimal
import jp.ne.alravel.sasanqua.models.StockPriceAlertResultV2
import jp.ne.alravel.sasanqua.models.quick.QuickListPrice
import jp.ne.alravel.sasanqua.models.quick.QuickListPriceUpdateModel
import jp.ne.alravel.sasanqua.view.components.alert.triggerArea.TriggerAreaItem
import jp.ne.alravel.sasanqua.view.screen.menu.alertlist.cell.AlertListParentCellModel
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.createOptionalSubjectOf
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.onNextOptional

/**
 * アラートリストのセルのモデルクラス
 *
 * @property data アラート情報
 */
class AlertListCellModel(
        val data: StockPriceAlertResultV2
) : AlertListParentCellModel() {

    /** トリガーエリアのアイテムモデル */
    var triggerAreaViewModel = TriggerAreaItem(data)

    /** 銘柄の現在値 */
    val price = createOptionalSubject<BigDecimal>()

    /** 現在値の前日比 */
    val priceChangeRatio = createOptionalSubject<BigDecimal>()

    /** QUICK 価格の更新状態 */
    val priceUpdateModel = createOptionalSubjectOf(QuickListPriceUpdateModel())

    /**
     * リアルタイム株価のデータで更新
     */
    fun updatePrice(price: QuickListPrice) {
        this.price.onNextOptional(price.lastPrice)
        this.priceChangeRatio.onNextOptional(price.changeRatio)

        // update derives the next state from the current one. If the subject holds no value, this
        // update is skipped.
        this.priceUpdateModel.currentOptionalValue()
                ?.let { this.priceUpdateModel.onNextOptional(it.update(price)) }
    }

    override fun getDiffIdentifier(): Any {
        // Alerts with no id all share the fixed identifier "AlertListCellModel", so the diff
        // treats them as one item.
        return data.id.let {
            if (it == null) {
                "AlertListCellModel"
            } else {
                it as Any
            }
        }
    }
}
