/*
 * Serializable value for one trading regulation entry, with three text fields and a type, all
 * nullable and defaulting to null.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.BffTradingRegulationType

data class TradingRegulationDetailResult(
    val content: String? = null,
    val detail: String? = null,
    val supplementary: String? = null,
    val tradingRegulationType: BffTradingRegulationType? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}

/**
 * Ignores its receiver and always returns the same filled-in sample, with every field non-null.
 */
internal fun TradingRegulationDetailResult.makeMockInstance(): TradingRegulationDetailResult = TradingRegulationDetailResult(
    content = "制限値幅変更(東証)",
    detail = "制限値幅上限拡大",
    supplementary = "(2023/03/29)",
    tradingRegulationType = BffTradingRegulationType.TRADING
)
