/*
 * Carries the same holding fields as BranoVan, but every value is an optional String, so dates and
 * amounts stay unparsed text and any field may be null.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class BranoVanResult(

    /* 取得単価 */
    val acquisitionPrice: String? = null,

    /* 銘柄コード */
    val code: String? = null,

    /* 時価日付 */
    val currentPriceDate: String? = null,

    /* 評価金額 */
    val currentValue: String? = null,

    /* 銘柄名 */
    val name: String? = null,

    /* 数量 */
    val positionAmount: String? = null,

    /* 評価損益 */
    val profitLoss: String? = null,

    /* 銘柄名（略称） */
    val shortName: String? = null
): Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
