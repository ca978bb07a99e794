/*
 * Builds a fixed sample CancelReceiptAndDeliveryOrderConfirmResult with every property filled in,
 * for use only inside this module.
 */
@file:JvmName("CancelReceiptAndDeliveryOrderConfirmResultKt")

package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.enums.TradeType
import jp.ne.alravel.sasanqua.enums.UnitType

/**
 * The receiver is never read. Each call returns a new instance built only from the literal values
 * below.
 */
internal fun CancelReceiptAndDeliveryOrderConfirmResult.makeMockInstance(): CancelReceiptAndDeliveryOrderConfirmResult =
    CancelReceiptAndDeliveryOrderConfirmResult(
        doubleRequestToken = "aaa",
        generalContractType = GeneralContractType.SIX_MONTHS,
        name = "花王",
        tradeType = TradeType.MARGIN_CLOSE_ORDER_ACTUAL_RECEIPT,
        unitType = UnitType.STOCK,
        warningMessage = "警告です。",
    )
