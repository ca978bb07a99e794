/*
 * Holds one customer's self-declared profile as an immutable value: income, financial assets,
 * investing experience per product kind, investment policy, main income source, nationality,
 * occupation, main trading countries and purpose of trading. Most attributes come in pairs, a
 * free-text String plus an enum-typed counterpart such as annualIncome and annualIncomeType, and
 * nothing here keeps the two in step. Every property is nullable and defaults to null, so a caller
 * can build any subset by naming only the fields it has.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.AnnualIncomeType
import jp.ne.alravel.sasanqua.enums.FinancialAssetType
import jp.ne.alravel.sasanqua.enums.InvestingExperienceType
import jp.ne.alravel.sasanqua.enums.InvestmentPolicyType
import jp.ne.alravel.sasanqua.enums.MajorIncomeType
import jp.ne.alravel.sasanqua.enums.OccupationType
import jp.ne.alravel.sasanqua.enums.TransactionMotivationType

/**
 * Being a data class, equals, hashCode, toString and copy cover all 36 constructor properties. A
 * copy that changes one field of a pair leaves its partner unchanged. Serializable relies on every
 * property type being serializable: String and the Kotlin enum classes are.
 */
data class CustomerCardResultV2(
    /**
     * 年間所得
     */
    val annualIncome: String? = null,
    /**
     * 年間所得
     */
    val annualIncomeType: AnnualIncomeType? = null,
    /**
     * 債券取引経験
     */
    val bondInvestingExperience: String? = null,
    /**
     * 国内債券取引経験
     */
    val bondInvestingExperienceType: InvestingExperienceType? = null,
    /**
     * 主たる取引国名（申告）
     */
    val combinedMainTradingCountryName: String? = null,
    /**
     * 転換社債取引経験
     */
    val convertibleBondInvestingExperience: String? = null,
    /**
     * 国内転換社債等取引経験
     */
    val convertibleBondInvestingExperienceType: InvestingExperienceType? = null,
    /**
     * 金融資産
     */
    val financialAsset: String? = null,
    /**
     * 金融資産
     */
    val financialAssetType: FinancialAssetType? = null,
    /**
     * 外国証券取引経験
     */
    val foreignSecuritiesInvestingExperience: String? = null,
    /**
     * 外国証券の取引経験
     */
    val foreignSecuritiesInvestingExperienceType: InvestingExperienceType? = null,
    /**
     * 先物取引経験
     */
    val futuresOptionInvestingExperience: String? = null,
    /**
     * 先物・オプション取引経験
     */
    val futuresOptionInvestingExperienceType: InvestingExperienceType? = null,
    /**
     * 職業(申告)
     */
    val industry: String? = null,
    /**
     * 投資方針
     */
    val investmentPolicy: String? = null,
    /**
     * 投資方針
     */
    val investmentPolicyType: InvestmentPolicyType? = null,
    /**
     * 投資信託取引経験
     */
    val investmentTrustInvestingExperience: String? = null,
    /**
     * 投資信託取引経験
     */
    val investmentTrustInvestingExperienceType: InvestingExperienceType? = null,
    /**
     * 主な取引国名(申告)1
     */
    val mainTradingCountryName1: String? = null,
    /**
     * 主な取引国名(申告)2
     */
    val mainTradingCountryName2: String? = null,
    /**
     * 主な取引国名(申告)3
     */
    val mainTradingCountryName3: String? = null,
    /**
     * 主な収入
     */
    val majorIncome: String? = null,
    /**
     * 主な収入
     */
    val majorIncomeType: MajorIncomeType? = null,
    /**
     * 信用取引経験
     */
    val marginInvestingExperience: String? = null,
    /**
     * 信用取引経験
     */
    val marginInvestingExperienceType: InvestingExperienceType? = null,
    /**
     * 国籍(申告)
     */
    val nationality: String? = null,
    /**
     * 職業(SC申告)
     */
    val occupationType: OccupationType? = null,
    /**
     * その他の金融商品
     */
    val otherFinancialInstrument: String? = null,
    /**
     * その他金融商品取引経験
     */
    val otherFinancialInstrumentExperience: String? = null,
    /**
     * その他金融商品取引経験
     */
    val otherFinancialInstrumentExperienceType: InvestingExperienceType? = null,
    /**
     * 貯蓄型信託取引経験
     */
    val savingTypeTrustsInvestingExperience: String? = null,
    /**
     * 貯蓄型信託取引経験
     */
    val savingTypeTrustsInvestingExperienceType: InvestingExperienceType? = null,
    /**
     * 株式取引経験
     */
    val stockInvestingExperience: String? = null,
    /**
     * 国内株式取引経験
     */
    val stockInvestingExperienceType: InvestingExperienceType? = null,
    /**
     * 取引目的
     */
    val transactionMotivation: String? = null,
    /**
     * 取引目的
     */
    val transactionMotivationType: TransactionMotivationType? = null
) : Serializable {
    companion object {
        /**
         * Because the value is const inside a companion object, Kotlin emits it as a static field
         * on CustomerCardResultV2, which is where Java serialization looks for it. With the number
         * fixed, adding or removing properties does not by itself make earlier serialized bytes
         * fail the version check.
         */
        private const val serialVersionUID = 1L
    }
}
