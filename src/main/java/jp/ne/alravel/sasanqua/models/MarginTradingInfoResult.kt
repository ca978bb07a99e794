/*
 * Response for margin trading eligibility; both flags are nullable and default to null when
 * absent.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
 * 信用取引資格情報のレスポンス
 */
data class MarginTradingInfoResult(
    val isBuyable: Boolean? = null,//新規建て可能
    val isSellable: Boolean? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
