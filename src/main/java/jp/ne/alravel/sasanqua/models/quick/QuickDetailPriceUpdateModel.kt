/*
 * Holds the previous and current detail price as an UpdateModel and compares them by last price
 * only. Each update call builds a new model: it shifts current into previous, starts with no
 * notified keys and adds one to the count.
 */
package jp.ne.alravel.sasanqua.models.quick

import jp.ne.alravel.sasanqua.models.UpdateModel

/**
 * The notifiedKeys passed in are copied into a new mutable set before being handed to UpdateModel.
 */
class QuickDetailPriceUpdateModel(
        current: QuickDetailPrice? = null,
        previous: QuickDetailPrice? = null,
        notifiedKeys: Set<String> = mutableSetOf(),
        count: Int = 0)
    : UpdateModel<QuickDetailPrice?>(current = current, previous = previous, notifiedKeys = notifiedKeys.toMutableSet(), count = count) {

    override fun compare(previousValue: QuickDetailPrice?, currentValue: QuickDetailPrice?): Int {
        return when {
            // If either side lacks a last price, the result is 0 (equal); otherwise previous 100
            // against current 105 gives a negative result.
            previousValue?.lastPrice == null -> 0
            currentValue?.lastPrice == null -> 0
            else -> previousValue.lastPrice.compareTo(currentValue.lastPrice)
        }
    }

    fun update(price: QuickDetailPrice?): QuickDetailPriceUpdateModel {
        return QuickDetailPriceUpdateModel(current = price, previous = this.current, notifiedKeys = mutableSetOf<String>(), count = this.count + 1)
    }
}
