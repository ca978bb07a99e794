/*
 * Supplies an extension that builds a sample CustomerCardResult from fixed literal values,
 * creating a new instance on each call. Because of the JvmName annotation, Java callers reach it
 * as a static method on CustomerCardResultKt and pass the receiver as the first argument.
 */
@file:JvmName("CustomerCardResultKt")

package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.AnnualIncomeType
import jp.ne.alravel.sasanqua.enums.FinancialAssetType
import jp.ne.alravel.sasanqua.enums.InvestingExperienceType
import jp.ne.alravel.sasanqua.enums.InvestmentPolicyType
import jp.ne.alravel.sasanqua.enums.MajorIncomeType
import jp.ne.alravel.sasanqua.enums.TransactionMotivationType

fun CustomerCardResult.makeMockInstance(): CustomerCardResult {
    // Arguments are passed by position, so they must follow the constructor's parameter order.
    // Most are a display string followed by an enum constant, and the rest are standalone strings,
    // such as the three separate country names after the comma-joined list.
    return CustomerCardResult(
        "300～500万円未満",
        AnnualIncomeType.MILLION_YEN_LESS_THAN_3,
        "投資経験あり",
        InvestingExperienceType.HAVE_EXPERIENCE,
        "日本,韓国,シンガポール",
        "投資経験あり",
        InvestingExperienceType.HAVE_EXPERIENCE,
        "3,000～5,000万円未満",
        FinancialAssetType.MILLION_YEN_LESS_THAN_3,
        "投資経験あり",
        InvestingExperienceType.HAVE_EXPERIENCE,
        "投資経験あり",
        InvestingExperienceType.HAVE_EXPERIENCE,
        "製造業",
        "元本重視",
        InvestmentPolicyType.INDIVIDUAL_SAFETY,
        "投資経験あり",
        InvestingExperienceType.HAVE_EXPERIENCE,
        "日本",
        "韓国",
        "シンガポール",
        "不動産収入",
        MajorIncomeType.BUSINESS,
        "投資経験あり",
        InvestingExperienceType.HAVE_EXPERIENCE,
        "日本",
        "弁護士・公認会計士・税理士・司法書士・行政書士",
        "ＦＸ",
        "投資経験あり",
        InvestingExperienceType.HAVE_EXPERIENCE,
        "投資経験あり",
        InvestingExperienceType.HAVE_EXPERIENCE,
        "投資経験あり",
        InvestingExperienceType.HAVE_EXPERIENCE,
        "ポスターを見て",
        TransactionMotivationType.INTRODUCED
    )
}
