/*
 * Builds a fixed sample CancelReceiptAndDeliveryOrderParam with every property set, including the
 * optional generalContractType.
 */
@file:JvmName("CancelReceiptAndDeliveryOrderParamKt")

package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.DeliveryType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.GeneralContractType

/**
 * Ignores its receiver and returns a new instance built from literals on each call. orderAmount is
 * given as the string "100".
 */
internal fun CancelReceiptAndDeliveryOrderParam.makeMockInstance(): CancelReceiptAndDeliveryOrderParam =
    CancelReceiptAndDeliveryOrderParam(
        code = "1234",
        deliveryType = DeliveryType.PROTECT,
        doubleRequestToken = "aaa",
        generalContractType = GeneralContractType.SIX_MONTHS,
        marketType = ExchangeType.TSE,
        orderAmount = "100",
        receivedOrderNo = "10",
        tradePin = "b1111111",
    )
