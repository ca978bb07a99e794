/*
 * Builds a fixed sample SsoParamForReceiptOrder, reachable from Java through the class named by
 * JvmName.
 */
@file:JvmName("SsoParamForReceiptOrderKt")

package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.enums.LongShortType
import jp.ne.alravel.sasanqua.enums.MarginSettlementBatchType

/**
 * Ignores the receiver; selectedPositions is an empty list rather than null, so a caller that
 * iterates it sees zero positions.
 */
fun SsoParamForReceiptOrder.makeMockInstance() = SsoParamForReceiptOrder(
    code = "4452",
    depositType = DepositType.GENERAL,
    exchangeType = ExchangeType.TSE,
    generalContractType = GeneralContractType.NEVER_EXPIRES,
    longShortType = LongShortType.LONG,
    marginSettlementBatchType = MarginSettlementBatchType.BATCH,
    selectedPositions = listOf()
)
