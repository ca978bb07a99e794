/*
 * Builds, for each foreign order sort type, a list of three comparators over foreign order cells,
 * each reading one String field of the cell's data: order date, expiration date or code. List
 * position is key priority: the first comparator holds the key named by the sort type and the
 * other two break ties in a fixed order. Each comparator wraps a ComparatorHelper ascending or
 * descending helper and fixes which cell is passed first. Every call builds new helper and lambda
 * objects, so no state is shared between calls.
 */
package app.mapping.enums

import comparison.ComparatorHelper
import jp.ne.alravel.sasanqua.enums.OrderInquiryForeignStockSortType
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.foreign.ForeignOrderInquiryCellModel

/** Comparators for this sort type, from the primary key to the tie-breakers. */
fun OrderInquiryForeignStockSortType.sortComparators(): List<Comparator<ForeignOrderInquiryCellModel>> =
    when (this) {
        // The when is used as an expression with no else branch, so it must name every sort type
        // to compile. Within each DESC/ASC pair only the first comparator differs and the two
        // tie-breakers are identical, so switching direction keeps the relative order of rows that
        // share the primary key. Here both branches break ties by expiration date, then by code.
        OrderInquiryForeignStockSortType.ORDER_DATE_DESC -> {
            // The descending helper gets o2 before o1 for this key, while the ASC branch gives o1
            // before o2 to the ascending helper. The resulting direction depends on both the
            // helper and the argument order, so changing one without the other changes how rows
            // sort.
            val firstComparator = ComparatorHelper.descending(ComparatorHelper.baseComparator<String>())
            val secondComparator = ComparatorHelper.ascending(ComparatorHelper.baseComparator<String>())
            val thirdComparator = ComparatorHelper.ascending(ComparatorHelper.baseComparator<String>())
            // Example: two cells whose order dates compare equal fall through to expiration date;
            // if those also compare equal, code decides, and if all three compare equal every
            // comparator returns equality.
            listOf(
                Comparator { o1, o2 ->
                    firstComparator.compare(
                        o2.data.orderDate,
                        o1.data.orderDate,
                    )
                },
                Comparator { o1, o2 ->
                    secondComparator.compare(
                        o1.data.expirationDate,
                        o2.data.expirationDate,
                    )
                },
                Comparator { o1, o2 ->
                    thirdComparator.compare(
                        o1.data.code,
                        o2.data.code,
                    )
                },
            )
        }
        // Same keys and tie-breakers as ORDER_DATE_DESC; only the first comparator changes, to the
        // ascending helper with o1 before o2.
        OrderInquiryForeignStockSortType.ORDER_DATE_ASC -> {
            val firstComparator = ComparatorHelper.ascending(ComparatorHelper.baseComparator<String>())
            val secondComparator = ComparatorHelper.ascending(ComparatorHelper.baseComparator<String>())
            val thirdComparator = ComparatorHelper.ascending(ComparatorHelper.baseComparator<String>())
            listOf(
                Comparator { o1, o2 ->
                    firstComparator.compare(
                        o1.data.orderDate,
                        o2.data.orderDate,
                    )
                },
                Comparator { o1, o2 ->
                    secondComparator.compare(
                        o1.data.expirationDate,
                        o2.data.expirationDate,
                    )
                },
                Comparator { o1, o2 ->
                    thirdComparator.compare(
                        o1.data.code,
                        o2.data.code,
                    )
                },
            )
        }
        // Expiration date leads, then order date, then code. The order-date tie-breaker has the
        // same form as the primary key: the descending helper with o2 passed first.
        OrderInquiryForeignStockSortType.EXP_DATE_DESC -> {
            val firstComparator = ComparatorHelper.descending(ComparatorHelper.baseComparator<String>())
            val secondComparator = ComparatorHelper.descending(ComparatorHelper.baseComparator<String>())
            val thirdComparator = ComparatorHelper.ascending(ComparatorHelper.baseComparator<String>())
            listOf(
                Comparator { o1, o2 ->
                    firstComparator.compare(
                        o2.data.expirationDate,
                        o1.data.expirationDate,
                    )
                },
                Comparator { o1, o2 ->
                    secondComparator.compare(
                        o2.data.orderDate,
                        o1.data.orderDate,
                    )
                },
                Comparator { o1, o2 ->
                    thirdComparator.compare(
                        o1.data.code,
                        o2.data.code,
                    )
                },
            )
        }
        // Same tie-breakers as EXP_DATE_DESC, order date through the descending helper with
        // swapped arguments and then code ascending; only the expiration-date comparator switches
        // to ascending with o1 first.
        OrderInquiryForeignStockSortType.EXP_DATE_ASC -> {
            val firstComparator = ComparatorHelper.ascending(ComparatorHelper.baseComparator<String>())
            val secondComparator = ComparatorHelper.descending(ComparatorHelper.baseComparator<String>())
            val thirdComparator = ComparatorHelper.ascending(ComparatorHelper.baseComparator<String>())
            listOf(
                Comparator { o1, o2 ->
                    firstComparator.compare(
                        o1.data.expirationDate,
                        o2.data.expirationDate,
                    )
                },
                Comparator { o1, o2 ->
                    secondComparator.compare(
                        o2.data.orderDate,
                        o1.data.orderDate,
                    )
                },
                Comparator { o1, o2 ->
                    thirdComparator.compare(
                        o1.data.code,
                        o2.data.code,
                    )
                },
            )
        }
        // Code leads and order date comes second, so expiration date is only read when both match;
        // in the date sorts, code is the last tie-breaker instead.
        OrderInquiryForeignStockSortType.CODE_ORDER_DESC -> {
            val firstComparator = ComparatorHelper.descending(ComparatorHelper.baseComparator<String>())
            val secondComparator = ComparatorHelper.descending(ComparatorHelper.baseComparator<String>())
            val thirdComparator = ComparatorHelper.ascending(ComparatorHelper.baseComparator<String>())
            listOf(
                Comparator { o1, o2 ->
                    firstComparator.compare(
                        o2.data.code,
                        o1.data.code,
                    )
                },
                Comparator { o1, o2 ->
                    secondComparator.compare(
                        o2.data.orderDate,
                        o1.data.orderDate,
                    )
                },
                Comparator { o1, o2 ->
                    thirdComparator.compare(
                        o1.data.expirationDate,
                        o2.data.expirationDate,
                    )
                },
            )
        }
        // Shares both tie-breakers with CODE_ORDER_DESC; only the first comparator switches to the
        // ascending helper with o1 before o2.
        OrderInquiryForeignStockSortType.CODE_ORDER_ASC -> {
            val firstComparator = ComparatorHelper.ascending(ComparatorHelper.baseComparator<String>())
            val secondComparator = ComparatorHelper.descending(ComparatorHelper.baseComparator<String>())
            val thirdComparator = ComparatorHelper.ascending(ComparatorHelper.baseComparator<String>())
            listOf(
                Comparator { o1, o2 ->
                    firstComparator.compare(
                        o1.data.code,
                        o2.data.code,
                    )
                },
                Comparator { o1, o2 ->
                    secondComparator.compare(
                        o2.data.orderDate,
                        o1.data.orderDate,
                    )
                },
                Comparator { o1, o2 ->
                    thirdComparator.compare(
                        o1.data.expirationDate,
                        o2.data.expirationDate,
                    )
                },
            )
        }
    }
