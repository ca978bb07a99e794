/*
 * Holds one day's open, high, low and close prices, the trade volume, the date and the time, and
 * builds a fixed sample of it. Prices and volume are kept as strings.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable
import java.time.LocalTime

/**
 * 指定日時の株情報.
 */
data class HistoricalData(
    /** 終値. */
    val close: String? = null,
    /** 日付. */
    val date: String? = null,
    /** 高値. */
    val high: String? = null,
    /** 安値. */
    val low: String? = null,
    /** 始値. */
    val open: String? = null,
    /** 時刻. */
    val time: LocalTime? = null,
    /** 出来高. */
    val tradeVolume: String? = null
): Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}

/**
 * HistoricalDataデモデータ作成.
 */
fun HistoricalData.makeMockInstance(): HistoricalData {
    // Arguments follow declaration order: close, date, high, low, open, time, tradeVolume. In this
    // sample high 527.2 > open 525.2 > close 509 > low 506.7.
    return HistoricalData(
        "509",
        "2021-11-02",
        "527.2",
        "506.7",
        "525.2",
        LocalTime.parse("15:00:00"),
        "4724600"
    )
}
