/*
 * Maps each margin stock sort type to three comparators over domestic order items, each reading
 * one String field of the item's stockOrderState: orderDateTime, expirationDate or code. The list
 * runs from the key the sort type names to the final tie-breaker. Every branch uses the same key
 * combinations, helper directions and argument orders as the foreign stock sort, with
 * orderDateTime where that one reads orderDate. Each call creates new ComparatorHelper wrappers
 * and lambdas, so the returned lists share no state.
 */
package app.mapping.enums

import comparison.ComparatorHelper
import jp.ne.alravel.sasanqua.enums.OrderInquiryMarginStockSortType
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.domestic.DomesticOrderItem

/** Comparators for this sort type, from the primary key to the tie-breakers. */
fun OrderInquiryMarginStockSortType.sortComparators(): List<Comparator<DomesticOrderItem>> =
    when (this) {
        // No else branch exists, so a sort type added later must get its own branch before this
        // expression compiles. Both order-date branches break ties by expirationDate ascending
        // with o1 first, then by code, so flipping direction only reorders rows whose
        // orderDateTime differs.
        OrderInquiryMarginStockSortType.ORDER_DATE_DESC -> {
            // orderDateTime goes to the descending helper with o2 as the first argument; the sort
            // direction follows from that helper combined with the swapped arguments, so the two
            // have to change together.
            val firstComparator = ComparatorHelper.descending(ComparatorHelper.baseComparator<String>())
            val secondComparator = ComparatorHelper.ascending(ComparatorHelper.baseComparator<String>())
            val thirdComparator = ComparatorHelper.ascending(ComparatorHelper.baseComparator<String>())
            listOf(
                Comparator { o1, o2 ->
                    firstComparator.compare(
                        o2.stockOrderState.orderDateTime,
                        o1.stockOrderState.orderDateTime,
                    )
                },
                Comparator { o1, o2 ->
                    secondComparator.compare(
                        o1.stockOrderState.expirationDate,
                        o2.stockOrderState.expirationDate,
                    )
                },
                Comparator { o1, o2 ->
                    thirdComparator.compare(
                        o1.stockOrderState.code,
                        o2.stockOrderState.code,
                    )
                },
            )
        }
        // Identical to ORDER_DATE_DESC except for the first comparator, which uses the ascending
        // helper with o1 passed first.
        OrderInquiryMarginStockSortType.ORDER_DATE_ASC -> {
            val firstComparator = ComparatorHelper.ascending(ComparatorHelper.baseComparator<String>())
            val secondComparator = ComparatorHelper.ascending(ComparatorHelper.baseComparator<String>())
            val thirdComparator = ComparatorHelper.ascending(ComparatorHelper.baseComparator<String>())
            listOf(
                Comparator { o1, o2 ->
                    firstComparator.compare(
                        o1.stockOrderState.orderDateTime,
                        o2.stockOrderState.orderDateTime,
                    )
                },
                Comparator { o1, o2 ->
                    secondComparator.compare(
                        o1.stockOrderState.expirationDate,
                        o2.stockOrderState.expirationDate,
                    )
                },
                Comparator { o1, o2 ->
                    thirdComparator.compare(
                        o1.stockOrderState.code,
                        o2.stockOrderState.code,
                    )
                },
            )
        }
        // expirationDate leads; orderDateTime is the second key and goes, like the first, through
        // a descending helper with o2 first; code is read only when both dates compare equal.
        OrderInquiryMarginStockSortType.EXP_DATE_DESC -> {
            // Example: items A and B with expirationDate values that compare equal move on to
            // orderDateTime; if those match too, code settles the order, and if code also matches
            // the comparators report A and B as equal.
            val firstComparator = ComparatorHelper.descending(ComparatorHelper.baseComparator<String>())
            val secondComparator = ComparatorHelper.descending(ComparatorHelper.baseComparator<String>())
            val thirdComparator = ComparatorHelper.ascending(ComparatorHelper.baseComparator<String>())
            listOf(
                Comparator { o1, o2 ->
                    firstComparator.compare(
                        o2.stockOrderState.expirationDate,
                        o1.stockOrderState.expirationDate,
                    )
                },
                Comparator { o1, o2 ->
                    secondComparator.compare(
                        o2.stockOrderState.orderDateTime,
                        o1.stockOrderState.orderDateTime,
                    )
                },
                Comparator { o1, o2 ->
                    thirdComparator.compare(
                        o1.stockOrderState.code,
                        o2.stockOrderState.code,
                    )
                },
            )
        }
        // Keeps the EXP_DATE_DESC tie-breakers unchanged; orderDateTime stays on the descending
        // helper with swapped arguments even though the primary key is ascending.
        OrderInquiryMarginStockSortType.EXP_DATE_ASC -> {
            // Ascending helper with o1 first for expirationDate, the only comparator that differs
            // from the DESC branch.
            val firstComparator = ComparatorHelper.ascending(ComparatorHelper.baseComparator<String>())
            val secondComparator = ComparatorHelper.descending(ComparatorHelper.baseComparator<String>())
            val thirdComparator = ComparatorHelper.ascending(ComparatorHelper.baseComparator<String>())
            listOf(
                Comparator { o1, o2 ->
                    firstComparator.compare(
                        o1.stockOrderState.expirationDate,
                        o2.stockOrderState.expirationDate,
                    )
                },
                Comparator { o1, o2 ->
                    secondComparator.compare(
                        o2.stockOrderState.orderDateTime,
                        o1.stockOrderState.orderDateTime,
                    )
                },
                Comparator { o1, o2 ->
                    thirdComparator.compare(
                        o1.stockOrderState.code,
                        o2.stockOrderState.code,
                    )
                },
            )
        }
        // code is the primary key here, so expirationDate moves to the last position, the reverse
        // of the date sorts where code breaks the final tie.
        OrderInquiryMarginStockSortType.CODE_ORDER_DESC -> {
            // code goes to the descending helper with o2 first, the same form the second
            // comparator uses for orderDateTime.
            val firstComparator = ComparatorHelper.descending(ComparatorHelper.baseComparator<String>())
            val secondComparator = ComparatorHelper.descending(ComparatorHelper.baseComparator<String>())
            val thirdComparator = ComparatorHelper.ascending(ComparatorHelper.baseComparator<String>())
            listOf(
                Comparator { o1, o2 ->
                    firstComparator.compare(
                        o2.stockOrderState.code,
                        o1.stockOrderState.code,
                    )
                },
                Comparator { o1, o2 ->
                    secondComparator.compare(
                        o2.stockOrderState.orderDateTime,
                        o1.stockOrderState.orderDateTime,
                    )
                },
                Comparator { o1, o2 ->
                    thirdComparator.compare(
                        o1.stockOrderState.expirationDate,
                        o2.stockOrderState.expirationDate,
                    )
                },
            )
        }
        // Shares both tie-breakers with CODE_ORDER_DESC: orderDateTime through the descending
        // helper with o2 first, then expirationDate ascending with o1 first.
        OrderInquiryMarginStockSortType.CODE_ORDER_ASC -> {
            // Only this primary comparator differs from CODE_ORDER_DESC, using the ascending
            // helper with o1 before o2.
            val firstComparator = ComparatorHelper.ascending(ComparatorHelper.baseComparator<String>())
            val secondComparator = ComparatorHelper.descending(ComparatorHelper.baseComparator<String>())
            val thirdComparator = ComparatorHelper.ascending(ComparatorHelper.baseComparator<String>())
            listOf(
                Comparator { o1, o2 ->
                    firstComparator.compare(
                        o1.stockOrderState.code,
                        o2.stockOrderState.code,
                    )
                },
                Comparator { o1, o2 ->
                    secondComparator.compare(
                        o2.stockOrderState.orderDateTime,
                        o1.stockOrderState.orderDateTime,
                    )
                },
                Comparator { o1, o2 ->
                    thirdComparator.compare(
                        o1.stockOrderState.expirationDate,
                        o2.stockOrderState.expirationDate,
                    )
                },
            )
        }
    }
