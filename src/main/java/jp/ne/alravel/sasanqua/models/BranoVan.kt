/*
 * Holds one holding's fields as mutable, nullable values, with amounts as FixedFractionDecimal and
 * the price date as Date; copyTo overwrites every field of another BranoVan with this one's.
 */
package jp.ne.alravel.sasanqua.models

import java.util.Date

import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal

class BranoVan(
    /* 銘柄名 */
    var name: String? = null,

    /* 銘柄名（略称） */
    var shortName: String? = null,

    /* 銘柄コード */
    var code: String? = null,

    /* 評価金額 */
    var currentValue: FixedFractionDecimal? = null,

    /* 評価損益 */
    var profitLoss: FixedFractionDecimal? = null,

    /* 数量 */
    var positionAmount: FixedFractionDecimal? = null,

    /* 取得単価 */
    var acquisitionPrice: FixedFractionDecimal? = null,

    /* 時価日付 */
    var currentPriceDate: Date? = null,
) : Model, Copyable<BranoVan> {
    companion object {
        private const val serialVersionUID = 1L
    }

    /**
     * Assigns references only, so the target ends up sharing the same Date and
     * FixedFractionDecimal objects, and a null here also clears the target's field.
     */
    override fun copyTo(model: BranoVan) {
        model.name = this.name
        model.shortName = this.shortName
        model.code = this.code
        model.currentValue = this.currentValue
        model.profitLoss = this.profitLoss
        model.positionAmount = this.positionAmount
        model.acquisitionPrice = this.acquisitionPrice
        model.currentPriceDate = this.currentPriceDate
    }
}
