/*
 * Tracks a price and the one before it as FixedFractionDecimal values on top of UpdateModel,
 * adding a null-tolerant comparison and two ways to roll forward. Each with method returns a new
 * instance rather than changing this one. That new instance has an empty notified-key set and a
 * count raised by one.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail

import jp.ne.alravel.sasanqua.models.UpdateModel
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal

class FixedFractionUpdateModel(
    current: FixedFractionDecimal? = null,
    previous: FixedFractionDecimal? = null,
    notifiedKeys: Set<String> = mutableSetOf(),
    count: Int = 0
) : UpdateModel<FixedFractionDecimal?>(current, previous, notifiedKeys.toMutableSet(), count) {
    override fun compare(
        previousValue: FixedFractionDecimal?,
        currentValue: FixedFractionDecimal?
    ): Int {
        // If either side is missing, the result counts as no change. Otherwise a fall gives a
        // positive result, so previous 101 and current 100 compare as greater than zero.
        if (previousValue == null) return 0
        if (currentValue == null) return 0
        return previousValue.decimal.compareTo(currentValue.decimal)
    }

    fun isDifferentFrom(
        before: FixedFractionDecimal?,
        after: FixedFractionDecimal?
    ): Boolean {
        // A missing before value never counts as different, while a value that becomes null does.
        if (before == null) return false
        return before.decimal != after?.decimal
    }

    fun withCurrent(
        newValue: FixedFractionDecimal?
    ): FixedFractionUpdateModel {
        return FixedFractionUpdateModel(
            current = newValue,
            previous = current,
            notifiedKeys = mutableSetOf(),
            count = count + 1
        )
    }

    /**
     * Unlike withCurrent, the new previous value is the one passed in rather than this model's
     * current.
     */
    fun withCurrentAndPrevious(
        newValue: FixedFractionDecimal?,
        currentValue: FixedFractionDecimal?
    ): FixedFractionUpdateModel {
        return FixedFractionUpdateModel(
            current = newValue,
            previous = currentValue,
            notifiedKeys = mutableSetOf(),
            count = count + 1
        )
    }
}
