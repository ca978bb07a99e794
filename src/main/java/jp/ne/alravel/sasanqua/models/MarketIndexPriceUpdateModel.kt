/*
 * Chains price snapshots, each update shifting current to previous.
 */
package jp.ne.alravel.sasanqua.models

class MarketIndexPriceUpdateModel(
    current: MarketIndexPrice? = null,
    previous: MarketIndexPrice? = null,
    notifiedKeys: MutableSet<String> = LinkedHashSet(),
    count: Int = 0
) : UpdateModel<MarketIndexPrice?>(current, previous, notifiedKeys, count) {

    fun update(newPrice: MarketIndexPrice): MarketIndexPriceUpdateModel = MarketIndexPriceUpdateModel(newPrice, current, mutableSetOf(), count + 1)

    override fun compare(previousValue: MarketIndexPrice?, currentValue: MarketIndexPrice?): Int {
        // Returns 0 when either last is missing; otherwise previous.last against current.last, so
        // 100 then 105 gives a negative value.
        return previousValue?.last?.compareTo(currentValue?.last ?: return 0) ?: 0
    }
}
