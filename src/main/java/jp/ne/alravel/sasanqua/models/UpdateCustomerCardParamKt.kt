/*
 * Builds a fully populated sample UpdateCustomerCardParam, for example for mocks or tests. The
 * JvmName annotation pins the generated Java class for this file's top-level functions to
 * UpdateCustomerCardParamKt, so Java callers reach the builder through that class name.
 */
@file:JvmName("UpdateCustomerCardParamKt")

package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.AnnualIncomeType
import jp.ne.alravel.sasanqua.enums.CustomerCardUpdateType
import jp.ne.alravel.sasanqua.enums.FinancialAssetType
import jp.ne.alravel.sasanqua.enums.InvestingExperienceType
import jp.ne.alravel.sasanqua.enums.InvestmentPolicyType
import jp.ne.alravel.sasanqua.enums.MajorIncomeType
import jp.ne.alravel.sasanqua.enums.TransactionMotivationType

/**
 * Returns a new instance in which all fifteen properties are non-null. This lets callers exercise
 * paths that read every optional field, and copy() can vary individual fields from this baseline.
 */
fun UpdateCustomerCardParam.makeMockInstance(): UpdateCustomerCardParam {
    // Named arguments make the listing order irrelevant. All nine experience fields are
    // HAVE_EXPERIENCE, and the update type is ONLY_CONFIRM_DATE.
    return UpdateCustomerCardParam(
            annualIncomeType = AnnualIncomeType.MILLION_YEN_LESS_THAN_3,
            bondInvestingExperienceType = InvestingExperienceType.HAVE_EXPERIENCE,
            convertibleBondInvestingExperienceType = InvestingExperienceType.HAVE_EXPERIENCE,
            customerCardUpdateType = CustomerCardUpdateType.ONLY_CONFIRM_DATE,
            financialAssetType = FinancialAssetType.MILLION_YEN_LESS_THAN_3,
            foreignSecuritiesInvestingExperienceType = InvestingExperienceType.HAVE_EXPERIENCE,
            futuresOptionInvestingExperienceType = InvestingExperienceType.HAVE_EXPERIENCE,
            investmentPolicyType = InvestmentPolicyType.INDIVIDUAL_SAFETY,
            investmentTrustInvestingExperienceType = InvestingExperienceType.HAVE_EXPERIENCE,
            majorIncomeType = MajorIncomeType.BUSINESS,
            marginInvestingExperienceType = InvestingExperienceType.HAVE_EXPERIENCE,
            otherFinancialInstrumentExperienceType = InvestingExperienceType.HAVE_EXPERIENCE,
            savingTypeTrustsInvestingExperienceType = InvestingExperienceType.HAVE_EXPERIENCE,
            stockInvestingExperienceType = InvestingExperienceType.HAVE_EXPERIENCE,
            transactionMotivationType = TransactionMotivationType.INTRODUCED
    )
}
