/*
 * Groups the per-product details under one base date; either may be null when absent.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
 * 資産構成比。baseDate は "yyyy-MM-dd"。
 */
data class AssetRateResult(
    val baseDate: String? = null,
    val assets: List<AssetDetail>? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
