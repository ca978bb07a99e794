/*
 * Holds one customer card's answers as an immutable, serializable value. Most items come as a
 * pair: a text field and a matching enum-typed field. Every property is nullable and defaults to
 * null, so a caller can build it from any subset of named arguments.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.AnnualIncomeType
import jp.ne.alravel.sasanqua.enums.FinancialAssetType
import jp.ne.alravel.sasanqua.enums.InvestingExperienceType
import jp.ne.alravel.sasanqua.enums.InvestmentPolicyType
import jp.ne.alravel.sasanqua.enums.MajorIncomeType
import jp.ne.alravel.sasanqua.enums.TransactionMotivationType

/**
 * Nothing here checks that a text field agrees with its enum partner, or fills one from the other.
 * combinedMainTradingCountryName and mainTradingCountryName1 to 3 are set separately too. As a
 * data class, equals, hashCode and copy use all listed properties.
 */
data class CustomerCardResult(
    val annualIncome: String? = null,
    val annualIncomeType: AnnualIncomeType? = null,
    val bondInvestingExperience: String? = null,
    val bondInvestingExperienceType: InvestingExperienceType? = null,
    val combinedMainTradingCountryName: String? = null,
    val convertibleBondInvestingExperience: String? = null,
    val convertibleBondInvestingExperienceType: InvestingExperienceType? = null,
    val financialAsset: String? = null,
    val financialAssetType: FinancialAssetType? = null,
    val foreignSecuritiesInvestingExperience: String? = null,
    val foreignSecuritiesInvestingExperienceType: InvestingExperienceType? = null,
    val futuresOptionInvestingExperience: String? = null,
    val futuresOptionInvestingExperienceType: InvestingExperienceType? = null,
    val industry: String? = null,
    val investmentPolicy: String? = null,
    val investmentPolicyType: InvestmentPolicyType? = null,
    val investmentTrustInvestingExperience: String? = null,
    val investmentTrustInvestingExperienceType: InvestingExperienceType? = null,
    val mainTradingCountryName1: String? = null,
    val mainTradingCountryName2: String? = null,
    val mainTradingCountryName3: String? = null,
    val majorIncome: String? = null,
    val majorIncomeType: MajorIncomeType? = null,
    val marginInvestingExperience: String? = null,
    val marginInvestingExperienceType: InvestingExperienceType? = null,
    val nationality: String? = null,
    val occupation: String? = null,
    val otherFinancialInstrument: String? = null,
    val otherFinancialInstrumentExperience: String? = null,
    val otherFinancialInstrumentExperienceType: InvestingExperienceType? = null,
    val savingTypeTrustsInvestingExperience: String? = null,
    val savingTypeTrustsInvestingExperienceType: InvestingExperienceType? = null,
    val stockInvestingExperience: String? = null,
    val stockInvestingExperienceType: InvestingExperienceType? = null,
    val transactionMotivation: String? = null,
    val transactionMotivationType: TransactionMotivationType? = null,
): Serializable {
    // A const in the companion becomes a static field of CustomerCardResult, which is where Java
    // serialization looks for the version number.
    companion object {
        /**
         * Java serialization compares this number between writer and reader, and a mismatch makes
         * reading fail with InvalidClassException.
         */
        private const val serialVersionUID = 1L
    }
}
