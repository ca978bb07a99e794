/*
 * Converts raw historical price rows into chart bars. datetime builds the timestamp from the date
 * alone, or from the date and time joined. toChartBarData keeps a row only if the timestamp and
 * all four OHLC prices parse, and the volume is optional.
 */
package jp.ne.alravel.sasanqua.models.extensions

import java.time.format.DateTimeFormatter
import java.math.RoundingMode
import java.util.Date
import jp.ne.alravel.sasanqua.models.ChartBarData
import jp.ne.alravel.sasanqua.models.HistoricalData
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import tuple.DateFormatter
import tuple.DecimalFormatter

fun HistoricalData.datetime()
    : Date? =
    if (time == null) {
        // With no time, the bar's timestamp comes from the date alone.
        DateFormatter.parse(
            date = date,
            pattern = "yyyy-MM-dd"
        )
    } else {
        // ISO_LOCAL_TIME gives a time of 14:30 as 14:30:00, so the joined text with no separator
        // matches the yyyy-MM-ddHH:mm:ss pattern.
        DateFormatter.parse(
            date = "${date}${time.format(DateTimeFormatter.ISO_LOCAL_TIME)}",
            pattern = "yyyy-MM-ddHH:mm:ss"
        )
    }

/**
 * A null timestamp or any of open, high, low or close failing to parse yields null for the whole
 * bar. The volume does not gate the bar: it is rounded half-up to a whole number, so 1234.5
 * becomes 1235, and an unparseable volume only leaves volume null.
 */
fun HistoricalData.toChartBarData(): ChartBarData? =
    datetime()?.let { date ->
        FixedFractionDecimal
            .parse(open)
            ?.let { open ->
                FixedFractionDecimal
                    .parse(high)
                    ?.let { high ->
                        FixedFractionDecimal
                            .parse(low)
                            ?.let { low ->
                                FixedFractionDecimal
                                    .parse(close)
                                    ?.let { close ->
                                        ChartBarData(
                                            date = date,
                                            open = open.decimal,
                                            high = high.decimal,
                                            low = low.decimal,
                                            close = close.decimal,
                                            volume = DecimalFormatter
                                                .parse(tradeVolume)
                                                ?.setScale(0, RoundingMode.HALF_UP)
                                        )
                                    }
                            }
                    }
            }
    }
