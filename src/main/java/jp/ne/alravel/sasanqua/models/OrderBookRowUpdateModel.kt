package jp.ne.alravel.sasanqua.models

class OrderBookRowUpdateModel(
    current: OrderBookRow? = null,
    previous: OrderBookRow? = null,
    notifiedKeys: MutableSet<String> = mutableSetOf(),
    count: Int = 0
) : UpdateModel<OrderBookRow>(current, previous, notifiedKeys, count) {

    override fun compare(previousValue: OrderBookRow?, currentValue: OrderBookRow?): Int {
        // A missing quantity on either side reports 0, the same result as equal quantities.
        val quantityOfRowBefore = previousValue?.fixedQuantity?.decimal ?: return 0
        val quantityOfRowAfter = currentValue?.fixedQuantity?.decimal ?: return 0

        // Positive when the quantity dropped: before 5, after 3 gives 1.
        return quantityOfRowBefore.compareTo(quantityOfRowAfter)
    }

    fun shouldBlink(before: OrderBookRow?, after: OrderBookRow?): Boolean {
        if (before == null || after == null || before.fixedQuantity == null) {
            return false
        }

        // Market-order and over/under rows match by type; priced rows match by price
        val isSameType = when (before.tradeType) {
            OrderBookTradeType.BID_MARKET_ORDER -> after.tradeType == OrderBookTradeType.BID_MARKET_ORDER
            OrderBookTradeType.ASKED_MARKET_ORDER -> after.tradeType == OrderBookTradeType.ASKED_MARKET_ORDER
            OrderBookTradeType.OVER -> after.tradeType == OrderBookTradeType.OVER
            OrderBookTradeType.UNDER -> after.tradeType == OrderBookTradeType.UNDER
            else -> before.fixedPrice?.decimal == after.fixedPrice?.decimal
        }

        // Uses equals, not compareTo, so 1.0 and 1.00 count as a change and blink.
        return isSameType && before.fixedQuantity.decimal != after.fixedQuantity?.decimal
    }

    fun update(newRow: OrderBookRow): OrderBookRowUpdateModel {
        // The current row becomes previous, notified keys start empty and count advances by one.
        return OrderBookRowUpdateModel(newRow, current, mutableSetOf(), count + 1)
    }

    /**
     * Takes the given row as previous instead of this model's current.
     */
    fun update(newRow: OrderBookRow, currentRow: OrderBookRow): OrderBookRowUpdateModel {
        return OrderBookRowUpdateModel(newRow, currentRow, mutableSetOf(), count + 1)
    }
}
