/*
 * Builds a fresh mock delivery order parameter with fixed values and ignores the receiver
 * instance.
 */
@file:JvmName("SsoParamForDeliveryOrderKt")

package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.enums.LongShortType
import jp.ne.alravel.sasanqua.enums.MarginSettlementBatchType

fun SsoParamForDeliveryOrder.makeMockInstance(): SsoParamForDeliveryOrder {
    // Arguments are positional and must follow the constructor's parameter order; the last one is
    // an empty list.
    return SsoParamForDeliveryOrder(
        "4452",
        DepositType.GENERAL,
        ExchangeType.TSE,
        GeneralContractType.NEVER_EXPIRES,
        LongShortType.LONG,
        MarginSettlementBatchType.BATCH,
        listOf()
    )
}
