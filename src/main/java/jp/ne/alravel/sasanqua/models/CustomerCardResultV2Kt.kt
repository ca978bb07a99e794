/*
 * Supplies an extension that builds a sample CustomerCardResultV2 from fixed literal values,
 * creating a new instance on each call. Java callers reach it as a static on
 * CustomerCardResultV2Kt. The values match the CustomerCardResult sample, except that one argument
 * is an enum constant instead of text.
 */
@file:JvmName("CustomerCardResultV2Kt")

package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.AnnualIncomeType
import jp.ne.alravel.sasanqua.enums.FinancialAssetType
import jp.ne.alravel.sasanqua.enums.InvestingExperienceType
import jp.ne.alravel.sasanqua.enums.InvestmentPolicyType
import jp.ne.alravel.sasanqua.enums.MajorIncomeType
import jp.ne.alravel.sasanqua.enums.OccupationType
import jp.ne.alravel.sasanqua.enums.TransactionMotivationType

fun CustomerCardResultV2.makeMockInstance(): CustomerCardResultV2 {
    // Arguments are positional, so their order must track CustomerCardResultV2's constructor. Most
    // come as a display string followed by its enum constant.
    return CustomerCardResultV2(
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
        OccupationType.LAWYERS_CPA,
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
