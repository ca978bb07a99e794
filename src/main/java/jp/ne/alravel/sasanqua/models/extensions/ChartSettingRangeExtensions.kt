/*
 * Expands a chart setting range into the list of values from min up to max in steps of step.
 */
package jp.ne.alravel.sasanqua.models.extensions

import java.math.BigDecimal
import jp.ne.alravel.sasanqua.models.ChartSettingRange
import tuple.DecimalFormatter

fun ChartSettingRange.items(): List<BigDecimal> {
    // If min, max or step can't be parsed, the result is an empty list.
    val min = DecimalFormatter.parse(this.min) ?: return emptyList()
    val max = DecimalFormatter.parse(this.max) ?: return emptyList()
    val step = DecimalFormatter.parse(this.step) ?: return emptyList()
    val list = mutableListOf<BigDecimal>()
    var i = min
    // For example, min 1, max 2 and step 0.5 give 1, 1.5 and 2, so max is included when a step
    // lands on it exactly.
    while (i <= max) {
        list.add(i)
        i += step
    }
    return list
}
