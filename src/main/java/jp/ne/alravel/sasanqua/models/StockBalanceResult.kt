/*
 * Immutable serializable balance for one security, combining its code and exchange with margin and
 * securities balances. Every field is nullable and defaults to null, so a partial result can still
 * be built.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.ExchangeType

/**
 * 現物に関する評価額
 */
data class StockBalanceResult(
    /**
     * 銘柄コード
     */
    val code: String? = null,
    /**
     * 取引所
     */
    val exchange: ExchangeType? = null,
    /**
     * 信用余力
     */
    val marginBalance: MarginBalanceResult? = null,
    /**
     * 現物余力
     */
    val securitiesBalance: SecuritiesBalanceResult? = null
): Serializable {
    companion object {
        /**
         * Java serialization checks this version on read, so it must change if the stored form
         * changes incompatibly.
         */
        private const val serialVersionUID = 1L
    }
}
