/*
 * Holds the parameters for a customer card update as one serializable value. Exactly one field,
 * the update type, is required. The other fourteen fields are optional: annual income, financial
 * assets, investment policy, major income, transaction motivation, and nine per-product
 * investing-experience entries.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.AnnualIncomeType
import jp.ne.alravel.sasanqua.enums.CustomerCardUpdateType
import jp.ne.alravel.sasanqua.enums.FinancialAssetType
import jp.ne.alravel.sasanqua.enums.InvestingExperienceType
import jp.ne.alravel.sasanqua.enums.InvestmentPolicyType
import jp.ne.alravel.sasanqua.enums.MajorIncomeType
import jp.ne.alravel.sasanqua.enums.TransactionMotivationType

/**
 * Only customerCardUpdateType has no default, so every constructor call must pass it. Any other
 * field that is not passed stays null. Being a data class, equality and copy() cover all fifteen
 * properties.
 */
data class UpdateCustomerCardParam(
        val annualIncomeType: AnnualIncomeType? = null,
        val bondInvestingExperienceType: InvestingExperienceType? = null,
        val convertibleBondInvestingExperienceType: InvestingExperienceType? = null,
        val customerCardUpdateType: CustomerCardUpdateType,
        val financialAssetType: FinancialAssetType? = null,
        val foreignSecuritiesInvestingExperienceType: InvestingExperienceType? = null,
        val futuresOptionInvestingExperienceType: InvestingExperienceType? = null,
        val investmentPolicyType: InvestmentPolicyType? = null,
        val investmentTrustInvestingExperienceType: InvestingExperienceType? = null,
        val majorIncomeType: MajorIncomeType? = null,
        val marginInvestingExperienceType: InvestingExperienceType? = null,
        val otherFinancialInstrumentExperienceType: InvestingExperienceType? = null,
        val savingTypeTrustsInvestingExperienceType: InvestingExperienceType? = null,
        val stockInvestingExperienceType: InvestingExperienceType? = null,
        val transactionMotivationType: TransactionMotivationType? = null
) : Serializable {
    companion object {
        /**
         * This is a fixed serialization version for Java serialization. Changing it makes
         * previously serialized instances fail to deserialize against this class.
         */
        private const val serialVersionUID = 1L
    }
}
