/*
 * Builds a ReceiptOrderParam filled with fixed sample values, with every optional field set.
 */
@file:JvmName("ReceiptOrderParamKt")

package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.DeliveryType
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.GeneralContractType

/**
 * The receiver is ignored, and each call returns a new instance. Because this extends an instance
 * rather than the companion, an existing ReceiptOrderParam is needed to call it.
 */
fun ReceiptOrderParam.makeMockInstance(): ReceiptOrderParam {
    return ReceiptOrderParam(
            deliveryType = DeliveryType.PROTECT,
            depositType = DepositType.GENERAL,
            doubleRequestToken = "aaa",
            generalContractType = GeneralContractType.SIX_MONTHS,
            marketType = ExchangeType.TSE,
            orderAmount = "100",
            selectedPositionId = "01",
            tradePin = "b1111111"
    )
}
