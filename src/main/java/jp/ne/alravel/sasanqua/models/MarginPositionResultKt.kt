/*
 * Builds a fixed MarginPositionResult of sample values as a mock of a returned result; the
 * receiver is ignored, so every call yields equal data.
 */
package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.enums.LongShortType

/**
 *  返り値を置き換えるモック
 */
fun MarginPositionResult.makeMockInstance(): MarginPositionResult {

    // Arguments are positional, so they must follow the constructor's parameter order; swapped
    // String parameters would still compile.
    return MarginPositionResult(
        "4452",
        "6745",
        DepositType.GENERAL,
        "1234000",
        ExchangeType.TSE,
        "2000",
        null,
        "2021-12-30",
        GeneralContractType.SIX_MONTHS,
        true,
        true,
        true,
        true,
        "2021-12-20",
        LongShortType.LONG,
        "1000",
        "花王",
        "2021-06-30",
        1000,
        500,
        1500,
        "2",
        "5000",
        "800",
        "800",
        "1200",
        "2.5",
        "花　王"
    )
}
