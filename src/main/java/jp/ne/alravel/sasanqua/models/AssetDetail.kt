/*
 * Every field is optional and defaults to null, so an instance can be built from a partial
 * response.
 */
package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.ProductType
import java.io.Serializable

/**
 * 商品ごとの構成比と評価額。金額と比率は文字列のまま保持する。
 */
data class AssetDetail(
    val productType: ProductType? = null,
    val rate: String? = null,
    val currentValue: String? = null,
    val profitLoss: String? = null,
    val averageAcquisitionCostType: String? = null,
    val existData: Boolean? = null
) : Serializable {
    /**
     * Fixing serialVersionUID keeps Java serialization from deriving the id from the class shape.
     */
    companion object {
        private const val serialVersionUID = 1L
    }
}
