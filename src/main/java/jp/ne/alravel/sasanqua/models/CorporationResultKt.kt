/*
 * Builds a fixed sample CorporationResult. The JvmName annotation names the generated Java class,
 * so Java callers reach the builder as a static method of CorporationResultKt.
 */
@file:JvmName("CorporationResultKt")

package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.FinancialIndicatorType

/**
 * The receiver is ignored. Each call returns a new instance with the same constant values, and all
 * numeric figures are given as strings.
 */
fun CorporationResult.makeMockInstance(): CorporationResult =
    CorporationResult(
        code = "8604",
        dividendPerShare = "115",
        dividendYield = "1.72",
        exDividendDate = "2022-03-30",
        exInterimDividendDate = "2022-09-29",
        exchange = ExchangeType.TSE,
        marketCap = "99999999.5",
        pbr = "5.5",
        pbrType = FinancialIndicatorType.CONSOLIDATED,
        per = "5.5",
        perType = FinancialIndicatorType.CONSOLIDATED,
        roe = "55.5",
        roeType = FinancialIndicatorType.CONSOLIDATED,
    )
