/*
 * Maps each domestic investment sort type to an ordered list of three comparators over
 * DomesticInvestmentOrderItem, each keyed on a date or time of investmentOrder. The first entry is
 * the selected key and the others break ties, so the list gives the intended order only when a
 * caller chains it in sequence. The ComparatorHelper comparator inside each entry sets null
 * placement, and compareByDescending reverses that comparator's result.
 */
package app.mapping.enums

import comparison.ComparatorHelper
import jp.ne.alravel.sasanqua.enums.OrderInquiryDomesticInvestmentSortType
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.domesticinvestment.DomesticInvestmentOrderItem

/**
 * The when has no else branch, so a new enum constant needs its own list before this compiles.
 */
fun OrderInquiryDomesticInvestmentSortType.comparatorsFor(): List<Comparator<DomesticInvestmentOrderItem>> =
    when (this) {
        OrderInquiryDomesticInvestmentSortType.ORDER_DATE_DESC -> {
            // Example: two orders received at the same time with contract dates 3 and 5 are split
            // by the second entry. Settlement is compared only if the contract dates match too.
            listOf(
                // 1) 受付日時（新しい順）
                compareByDescending(ComparatorHelper.descendingNullsLast(ComparatorHelper.naturalOrder())) { it.investmentOrder.orderDateTime },
                // 2) 約定日（新しい順）
                compareByDescending(ComparatorHelper.descendingNullsLast(ComparatorHelper.naturalOrder())) { it.investmentOrder.contractDate },
                // 3) 受渡日（古い→新しい）
                compareBy(ComparatorHelper.nullsLast(ComparatorHelper.naturalOrder())) { it.investmentOrder.settlementDate },
            )
        }

        OrderInquiryDomesticInvestmentSortType.ORDER_DATE_ASC -> {
            // Flipping only the received-time entry keeps the contract and settlement tie-breakers
            // identical to ORDER_DATE_DESC.
            listOf(
                compareBy(ComparatorHelper.nullsLast(ComparatorHelper.naturalOrder())) { it.investmentOrder.orderDateTime },
                compareByDescending(ComparatorHelper.descendingNullsLast(ComparatorHelper.naturalOrder())) { it.investmentOrder.contractDate },
                compareBy(ComparatorHelper.nullsLast(ComparatorHelper.naturalOrder())) { it.investmentOrder.settlementDate },
            )
        }

        OrderInquiryDomesticInvestmentSortType.CONTRACT_DATE_DESC -> {
            // Contract date leads, and received time moves up to become the second key.
            listOf(
                compareByDescending(ComparatorHelper.descendingNullsLast(ComparatorHelper.naturalOrder())) { it.investmentOrder.contractDate },
                compareByDescending(ComparatorHelper.descendingNullsLast(ComparatorHelper.naturalOrder())) { it.investmentOrder.orderDateTime },
                compareBy(ComparatorHelper.nullsLast(ComparatorHelper.naturalOrder())) { it.investmentOrder.settlementDate },
            )
        }

        OrderInquiryDomesticInvestmentSortType.CONTRACT_DATE_ASC -> {
            // Contract date ascends here, but its received-time and settlement tie-breakers match
            // CONTRACT_DATE_DESC.
            listOf(
                compareBy(ComparatorHelper.nullsLast(ComparatorHelper.naturalOrder())) { it.investmentOrder.contractDate },
                compareByDescending(ComparatorHelper.descendingNullsLast(ComparatorHelper.naturalOrder())) { it.investmentOrder.orderDateTime },
                compareBy(ComparatorHelper.nullsLast(ComparatorHelper.naturalOrder())) { it.investmentOrder.settlementDate },
            )
        }

        OrderInquiryDomesticInvestmentSortType.SETTLEMENT_DATE_DESC -> {
            // Both settlement sorts put two compareByDescending tie-breakers after the first key.
            // The sorts above instead end with settlement, using compareBy.
            listOf(
                compareByDescending(ComparatorHelper.descendingNullsLast(ComparatorHelper.naturalOrder())) { it.investmentOrder.settlementDate },
                compareByDescending(ComparatorHelper.descendingNullsLast(ComparatorHelper.naturalOrder())) { it.investmentOrder.orderDateTime },
                compareByDescending(ComparatorHelper.descendingNullsLast(ComparatorHelper.naturalOrder())) { it.investmentOrder.contractDate },
            )
        }

        OrderInquiryDomesticInvestmentSortType.SETTLEMENT_DATE_ASC -> {
            // Only the first entry differs from SETTLEMENT_DATE_DESC.
            listOf(
                compareBy(ComparatorHelper.nullsLast(ComparatorHelper.naturalOrder())) { it.investmentOrder.settlementDate },
                compareByDescending(ComparatorHelper.descendingNullsLast(ComparatorHelper.naturalOrder())) { it.investmentOrder.orderDateTime },
                compareByDescending(ComparatorHelper.descendingNullsLast(ComparatorHelper.naturalOrder())) { it.investmentOrder.contractDate },
            )
        }
    }
