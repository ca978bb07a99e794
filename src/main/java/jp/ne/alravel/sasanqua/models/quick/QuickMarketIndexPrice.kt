package jp.ne.alravel.sasanqua.models.quick

import java.math.BigDecimal
import java.time.LocalDate
import java.time.LocalTime

/**
 * 日経平均などの相場情報
 */
data class QuickMarketIndexPrice(
    /**
     * インデックスのコード
     */
    val code: String?,
    /**
     * 現在値
     */
    val lastPrice: BigDecimal?,
    /**
     * 現在値の時刻
     */
    val lastPriceTime: LocalTime?,
    /**
     * 前日比(%)
     */
    val changeRatio: BigDecimal?,
    /**
     * 前日比(円)
     */
    val change: BigDecimal?,
    /**
     * 日付
     */
    val displayDate: LocalDate?,
    /**
     * 出来高
     */
    val volume: BigDecimal?,
    /**
     * 売買代金(￥)
     */
    val tradeAmount: BigDecimal?,
    /**
     * 現在利回り
     */
    val yield: BigDecimal?,
    /**
     * 現在利回りの日付
     */
    val yieldTime: LocalDate?,
    /**
     * 前日比利回り
     */
    val changeYield: BigDecimal?,
    /**
     * 取引日となる日付
     */
    val tradingDay: LocalDate?
)
