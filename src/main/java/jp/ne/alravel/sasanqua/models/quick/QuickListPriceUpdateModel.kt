/*
 * Holds the previous and current list quote as an UpdateModel and compares them by last price
 * only. Like the detail model, update returns a new instance rather than changing this one.
 */
package jp.ne.alravel.sasanqua.models.quick

import jp.ne.alravel.sasanqua.models.UpdateModel

class QuickListPriceUpdateModel(
        current: QuickListPrice? = null,
        previous: QuickListPrice? = null,
        notifiedKeys: Set<String> = mutableSetOf(),
        count: Int = 0)
    : UpdateModel<QuickListPrice?>(current = current, previous = previous, notifiedKeys = notifiedKeys.toMutableSet(), count = count) {

    override fun compare(previousValue: QuickListPrice?, currentValue: QuickListPrice?): Int {
        return when {
            // A null quote on either side, or a null lastPrice, compares as 0 (equal).
            previousValue?.lastPrice == null -> 0
            currentValue?.lastPrice == null -> 0
            else -> previousValue.lastPrice.compareTo(currentValue.lastPrice)
        }
    }

    fun update(price: QuickListPrice?): QuickListPriceUpdateModel {
        // The new model starts with no notified keys and count goes up by one, so a fresh model at
        // 0 becomes 1.
        return QuickListPriceUpdateModel(current = price, previous = this.current, notifiedKeys = mutableSetOf<String>(), count = this.count + 1)
    }
}
