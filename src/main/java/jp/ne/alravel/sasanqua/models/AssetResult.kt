/*
 * Bundles four current-asset results (domestic stock, margin, foreign stock, domestic investment)
 * into one serializable value.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
 * 資産内訳（商品別の評価額）。取得できなかった商品は null。
 */
data class AssetResult(
    val domesticCurrentAsset: DomesticStocksCurrentAssetResult? = null,
    val marginCurrentAsset: MarginCurrentAssetResult? = null,
    val foreignCurrentAsset: ForeignStocksCurrentAssetResult? = null,
    val investmentCurrentAsset: DomesticInvestmentCurrentAssetResult? = null
) : Serializable {
    /**
     * A fixed id lets a serialized instance be read back as long as the fields stay compatible.
     */
    companion object {
        private const val serialVersionUID = 1L
    }
}
