package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.DepositType

/**
 * 保有銘柄.
 *
 * @property stock 銘柄
 * @property depositType 預り種別
 * @property priceDayDifference 株価前日比
 * @property currentValue 現在値
 * @property valueDayDifference 評価差前日比
 */
class HoldingStock(
    var stock: Stock,
    var depositType: DepositType? = null,
    var priceDayDifference: String,
    var currentValue: String,
    var valueDayDifference: String
): Model, Copyable<HoldingStock> {

    companion object {
        private const val serialVersionUID = 1L
    }

    /**
     * オブジェクトをコピーする.
     *
     * @param model コピー先
     */
    override fun copyTo(model: HoldingStock) {
        // Assigns the same reference, so both objects share one Stock and changes to it show in
        // both.
        model.stock = stock
        model.depositType = depositType
        model.priceDayDifference = priceDayDifference
        model.currentValue = currentValue
        // Each property is copied here; a new property left out keeps the target's old value.
        model.valueDayDifference = valueDayDifference
    }
}
