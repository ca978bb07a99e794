/*
 * Immutable, serializable request model for updating a customer card. It holds one required update
 * type and sixteen optional profile fields: income, assets, occupation, industry, investment
 * policy, main income source, trading motive, and investing experience for each product kind.
 * Every optional field defaults to null, so callers can set only the fields they have. As a data
 * class, it takes equals, hashCode, toString and copy from all seventeen constructor properties.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.AnnualIncomeType
import jp.ne.alravel.sasanqua.enums.CustomerCardUpdateType
import jp.ne.alravel.sasanqua.enums.FinancialAssetType
import jp.ne.alravel.sasanqua.enums.InvestingExperienceType
import jp.ne.alravel.sasanqua.enums.InvestmentPolicyType
import jp.ne.alravel.sasanqua.enums.MajorIncomeType
import jp.ne.alravel.sasanqua.enums.OccupationType
import jp.ne.alravel.sasanqua.enums.TransactionMotivationType

/**
 * customerCardUpdateType is the only parameter without a default, so every construction must
 * supply it. The parameters are in alphabetical order, so positional calls would break if a field
 * is inserted; named arguments avoid that.
 */
data class UpdateCustomerCardParamV2(

    /**
     * 年収
     */
    val annualIncomeType: AnnualIncomeType? = null,

    /**
     * 債券投資経験
     */
    val bondInvestingExperienceType: InvestingExperienceType? = null,

    /**
     * 転換社債型新株予約権付社債投資経験
     */
    val convertibleBondInvestingExperienceType: InvestingExperienceType? = null,

    /**
     * 顧客カード更新タイプ
     */
    val customerCardUpdateType: CustomerCardUpdateType,

    /**
     * 金融資産額
     */
    val financialAssetType: FinancialAssetType? = null,

    /**
     * 外国証券投資経験
     */
    val foreignSecuritiesInvestingExperienceType: InvestingExperienceType? = null,

    /**
     * 先物・オプション投資経験
     */
    val futuresOptionInvestingExperienceType: InvestingExperienceType? = null,

    /**
     * 業種
     */
    val industry: String? = null,

    /**
     * 投資方針
     */
    val investmentPolicyType: InvestmentPolicyType? = null,

    /**
     * 投資信託投資経験
     */
    val investmentTrustInvestingExperienceType: InvestingExperienceType? = null,

    /**
     * 主な収入源
     */
    val majorIncomeType: MajorIncomeType? = null,

    /**
     * 信用取引投資経験
     */
    val marginInvestingExperienceType: InvestingExperienceType? = null,

    /**
     * 職業
     */
    val occupationType: OccupationType? = null,

    /**
     * その他金融商品投資経験
     */
    val otherFinancialInstrumentExperienceType: InvestingExperienceType? = null,

    /**
     * 積立型投資信託投資経験
     */
    val savingTypeTrustsInvestingExperienceType: InvestingExperienceType? = null,

    /**
     * 株式投資経験
     */
    val stockInvestingExperienceType: InvestingExperienceType? = null,

    /**
     * 取引動機
     */
    val transactionMotivationType: TransactionMotivationType? = null

) : Serializable {
    /**
     * Java serialization reads serialVersionUID from the class; Kotlin emits a const inside a
     * companion as a static field there.
     */
    companion object {
        /**
         * The value is fixed rather than computed, so adding or removing properties does not by
         * itself fail the version check on older streams.
         */
        private const val serialVersionUID = 1L
    }
}
