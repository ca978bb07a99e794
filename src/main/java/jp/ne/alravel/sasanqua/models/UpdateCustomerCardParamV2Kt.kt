/*
 * Builds a fully populated sample UpdateCustomerCardParamV2. JvmName names the Java class that
 * holds the extension, so Java calls it as UpdateCustomerCardParamV2Kt.makeMockInstance(receiver).
 */
@file:JvmName("UpdateCustomerCardParamV2Kt")

package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.AnnualIncomeType
import jp.ne.alravel.sasanqua.enums.CustomerCardUpdateType
import jp.ne.alravel.sasanqua.enums.FinancialAssetType
import jp.ne.alravel.sasanqua.enums.InvestingExperienceType
import jp.ne.alravel.sasanqua.enums.InvestmentPolicyType
import jp.ne.alravel.sasanqua.enums.MajorIncomeType
import jp.ne.alravel.sasanqua.enums.OccupationType
import jp.ne.alravel.sasanqua.enums.TransactionMotivationType

/**
 * The receiver is never read, so the result is the same whatever instance it is called on. Callers
 * still need an instance, because this extends the class rather than its companion.
 */
fun UpdateCustomerCardParamV2.makeMockInstance():UpdateCustomerCardParamV2{
    // Every optional field is set to a non-null value, and every experience field uses
    // HAVE_EXPERIENCE, so a round trip covers all seventeen properties.
    return UpdateCustomerCardParamV2(
			annualIncomeType = AnnualIncomeType.MILLION_YEN_LESS_THAN_3,
			bondInvestingExperienceType = InvestingExperienceType.HAVE_EXPERIENCE,
			convertibleBondInvestingExperienceType = InvestingExperienceType.HAVE_EXPERIENCE,
			customerCardUpdateType = CustomerCardUpdateType.ONLY_CONFIRM_DATE,
			financialAssetType = FinancialAssetType.MILLION_YEN_LESS_THAN_3,
			foreignSecuritiesInvestingExperienceType = InvestingExperienceType.HAVE_EXPERIENCE,
			futuresOptionInvestingExperienceType = InvestingExperienceType.HAVE_EXPERIENCE,
			industry = "製造業",
			investmentPolicyType = InvestmentPolicyType.INDIVIDUAL_SAFETY,
			investmentTrustInvestingExperienceType = InvestingExperienceType.HAVE_EXPERIENCE,
			majorIncomeType = MajorIncomeType.BUSINESS,
			marginInvestingExperienceType = InvestingExperienceType.HAVE_EXPERIENCE,
			occupationType = OccupationType.LAWYERS_CPA,
			otherFinancialInstrumentExperienceType = InvestingExperienceType.HAVE_EXPERIENCE,
			savingTypeTrustsInvestingExperienceType = InvestingExperienceType.HAVE_EXPERIENCE,
			stockInvestingExperienceType = InvestingExperienceType.HAVE_EXPERIENCE,
			transactionMotivationType = TransactionMotivationType.INTRODUCED
    )
}
