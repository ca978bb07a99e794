/*
 * Formats profit or sales numbers for a unit: millions, billions, or plain whole numbers for any
 * other unit.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.chart

import tuple.DecimalFormatter
import java.math.BigDecimal
import java.math.RoundingMode
import simplex.laguna.core.rx.blockingLatestNonNull
import io.reactivex.Observable

object ProfitNumberFormatter {
    fun formatProfitNumber(
        profitNumber: ProfitNumberUnitType,
        value: Long?
    ): String? {
        // A null value gives null. Zero always gives "0.0", even for the whole-number unit.
        return when {
            value == null -> null
            value == 0L -> "0.0"
            else -> when (profitNumber) {
                // Truncates toward zero rather than rounding. For example, 1,290,000 becomes 1.29
                // and then 1.2, and -1,290,000 becomes -1.2.
                ProfitNumberUnitType.ONE_MILLION -> BigDecimal.valueOf(value)
                    .movePointLeft(6).setScale(
                        1, RoundingMode.DOWN
                    ).run {
                        DecimalFormatter.format(this, 1, keepsTrailingZeros = true)
                    }

                // Same as the million case, but shifts nine places. For example, 2,560,000,000
                // becomes 2.5.
                ProfitNumberUnitType.ONE_BILLION -> BigDecimal.valueOf(value)
                    .movePointLeft(9).setScale(
                        1, RoundingMode.DOWN
                    ).run {
                        DecimalFormatter.format(this, 1, keepsTrailingZeros = true)
                    }

                else -> BigDecimal.valueOf(value).setScale(0, RoundingMode.HALF_UP).run {
                    // A Long has no fraction, so setScale(0) leaves the value unchanged.
                    DecimalFormatter.format(this)
                }
            }
        }
    }

    /**
     * Unlike formatProfitNumber, this rounds half-up and reads the unit from an Observable instead
     * of a parameter.
     */
    fun formatProfitNumberWithUnit(
        salesFigureUnitType: Observable<ProfitNumberUnitType>,
        value: BigDecimal
    ): String? {
        // Takes the latest non-null unit emitted by salesFigureUnitType.
        return when (salesFigureUnitType.blockingLatestNonNull()) {
            // For example, 1,250,000 becomes 1.25 and then 1.3.
            ProfitNumberUnitType.ONE_MILLION -> value.movePointLeft(6).setScale(
                1,
                RoundingMode.HALF_UP
            ).run {
                DecimalFormatter.format(
                    this,
                    1,
                    keepsTrailingZeros = true,
                    minFractionDigits = 0,
                    maxFractionDigits = 1
                )
            }

            // For example, 3,450,000,000 becomes 3.45 and then 3.5.
            ProfitNumberUnitType.ONE_BILLION -> value.movePointLeft(9).setScale(
                1,
                RoundingMode.HALF_UP
            ).run {
                DecimalFormatter.format(
                    this,
                    1,
                    keepsTrailingZeros = true,
                    minFractionDigits = 0,
                    maxFractionDigits = 1
                )
            }

            else -> value.setScale(0, RoundingMode.HALF_UP).run { DecimalFormatter.format(this) }
        }
    }
}
