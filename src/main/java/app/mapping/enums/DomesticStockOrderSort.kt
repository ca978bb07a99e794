/*
 * Maps each domestic stock sort type to an ordered list of three comparators over
 * DomesticOrderItem, each reading a field of stockOrderState. The first comparator is the chosen
 * key and the next two break ties, so a caller must apply them in list order for the ranking to
 * hold. A ComparatorHelper comparator handles each key and decides where nulls fall, and
 * compareByDescending reverses that comparator's result.
 */
package app.mapping.enums

import comparison.ComparatorHelper
import jp.ne.alravel.sasanqua.enums.OrderInquiryDomesticStockSortType
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.domestic.DomesticOrderItem

/**
 * The when has no else branch, so a new sort type constant will not compile until it gets its own
 * list here.
 */
fun OrderInquiryDomesticStockSortType.comparatorsFor(): List<Comparator<DomesticOrderItem>> =
    when (this) {
        OrderInquiryDomesticStockSortType.ORDER_DATE_DESC -> {
            // Example: orders received at times 10 and 20 are ranked by the first entry alone. Two
            // orders both received at 20 fall to expiration, and code is compared only if
            // expirations also match.
            listOf(
                // 1) 受付日時（DESC）
                compareByDescending(ComparatorHelper.descendingNullsLast(ComparatorHelper.naturalOrder())) { it.stockOrderState.orderDateTime },
                // 2) 有効期限（ASC）
                compareBy(ComparatorHelper.nullsLast(ComparatorHelper.naturalOrder())) { it.stockOrderState.expirationDate },
                // 3) コード（ASC）
                compareBy(ComparatorHelper.nullsLast(ComparatorHelper.naturalOrder())) { it.stockOrderState.code },
            )
        }

        OrderInquiryDomesticStockSortType.ORDER_DATE_ASC -> {
            // Only the received-time entry changes from ORDER_DATE_DESC. Expiration and code stay
            // compareBy, so ties resolve the same way in both directions.
            listOf(
                // 1) 受付日時（ASC）
                compareBy(ComparatorHelper.nullsLast(ComparatorHelper.naturalOrder())) { it.stockOrderState.orderDateTime },
                compareBy(ComparatorHelper.nullsLast(ComparatorHelper.naturalOrder())) { it.stockOrderState.expirationDate },
                compareBy(ComparatorHelper.nullsLast(ComparatorHelper.naturalOrder())) { it.stockOrderState.code },
            )
        }

        OrderInquiryDomesticStockSortType.EXP_DATE_DESC -> {
            // Received time becomes a descending tie-breaker ahead of code.
            listOf(
                // 1) 有効期限（DESC）
                compareByDescending(ComparatorHelper.descendingNullsLast(ComparatorHelper.naturalOrder())) { it.stockOrderState.expirationDate },
                // 2) 受付日時（DESC）
                compareByDescending(ComparatorHelper.descendingNullsLast(ComparatorHelper.naturalOrder())) { it.stockOrderState.orderDateTime },
                // 3) コード（ASC）
                compareBy(ComparatorHelper.nullsLast(ComparatorHelper.naturalOrder())) { it.stockOrderState.code },
            )
        }

        OrderInquiryDomesticStockSortType.EXP_DATE_ASC -> {
            // The received-time tie-breaker is the same compareByDescending entry as in
            // EXP_DATE_DESC, so ties on expiration sort alike in both directions.
            listOf(
                compareBy(ComparatorHelper.nullsLast(ComparatorHelper.naturalOrder())) { it.stockOrderState.expirationDate },
                compareByDescending(ComparatorHelper.descendingNullsLast(ComparatorHelper.naturalOrder())) { it.stockOrderState.orderDateTime },
                compareBy(ComparatorHelper.nullsLast(ComparatorHelper.naturalOrder())) { it.stockOrderState.code },
            )
        }

        OrderInquiryDomesticStockSortType.CODE_ORDER_DESC -> {
            // Code leads, with received time and then expiration as tie-breakers.
            listOf(
                compareByDescending(ComparatorHelper.descendingNullsLast(ComparatorHelper.naturalOrder())) { it.stockOrderState.code },
                compareByDescending(ComparatorHelper.descendingNullsLast(ComparatorHelper.naturalOrder())) { it.stockOrderState.orderDateTime },
                compareBy(ComparatorHelper.nullsLast(ComparatorHelper.naturalOrder())) { it.stockOrderState.expirationDate },
            )
        }

        OrderInquiryDomesticStockSortType.CODE_ORDER_ASC -> {
            // Only the code entry changes from compareByDescending to compareBy.
            listOf(
                compareBy(ComparatorHelper.nullsLast(ComparatorHelper.naturalOrder())) { it.stockOrderState.code },
                compareByDescending(ComparatorHelper.descendingNullsLast(ComparatorHelper.naturalOrder())) { it.stockOrderState.orderDateTime },
                compareBy(ComparatorHelper.nullsLast(ComparatorHelper.naturalOrder())) { it.stockOrderState.expirationDate },
            )
        }
    }
