/*
 * Carries one announcement entry: its identity (code, names and exchange), the period kind, and
 * the announcement and disclosure dates as plain text, with the announcement time held as a
 * LocalTime. Every field is nullable with a null default, so partial entries can be built with
 * named arguments.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable
import java.time.LocalTime

import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.SettlementPeriodType

/**
 * 決算結果
 */
data class SettlementResult(
    /**
     * コード
     */
    val code: String? = null,
    /**
     * 取引所
     */
    val exchangeType: ExchangeType? = null,
    /**
     * 名称
     */
    val name: String? = null,
    /**
     * 決算発表日
     */
    val settlementAnnouncementDate: String? = null,
    /**
     * 決算発表時刻
     */
    val settlementAnnouncementTime: LocalTime? = null,
    /**
     * 開示日
     */
    val settlementDisclosureDate: String? = null,
    /**
     * 決算期
     */
    val settlementPeriod: SettlementPeriodType? = null,
    /**
     * 略称
     */
    val shortName: String? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }

}
