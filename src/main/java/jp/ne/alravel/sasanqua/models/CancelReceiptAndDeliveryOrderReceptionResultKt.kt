/*
 * Builds a fixed sample CancelReceiptAndDeliveryOrderReceptionResult, passing its five values by
 * position in constructor order.
 */
package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.enums.TradeType
import jp.ne.alravel.sasanqua.enums.UnitType

fun CancelReceiptAndDeliveryOrderReceptionResult.makeMockInstance() =
    CancelReceiptAndDeliveryOrderReceptionResult(
        "aaa",
        GeneralContractType.SIX_MONTHS,
        "花王",
        TradeType.MARGIN_CLOSE_ORDER_ACTUAL_RECEIPT,
        UnitType.STOCK
    )
