/*
 * Holds the latest-financials block of a quarterly journal entry as seventeen nullable properties:
 * financeTitle, which has no value partner, and then eight caption/value pairs. Money amounts use
 * BigDecimal, while capitalAmountRatio and capitalAdequacyRatio use FixedFractionDecimal, so code
 * that reads or formats these two must handle that type rather than BigDecimal. An instance is
 * built empty or through the defaulted constructor, and copyTo carries every property onto another
 * instance.
 */
package jp.ne.alravel.sasanqua.models

import java.math.BigDecimal

import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal

/**
 * 財務情報（最新）モデルです.
 */
public class QuarterlyJournalFinancialInfo: Model, Copyable<QuarterlyJournalFinancialInfo> {

    companion object {
        private val serialVersionUID = 1L
    }


    /**
     * A call with no arguments resolves here rather than to the defaulted constructor, leaving all
     * seventeen properties null.
     */
    constructor()

    /**
     * Any argument that is left out stays null; for example, passing only totalAsset =
     * BigDecimal("1000") gives an instance whose captions and other amounts are all null.
     */
    constructor(
        financeTitle: String? = null,
        totalAssetTitle: String? = null,
        totalAsset: BigDecimal? = null,
        capitalAmountTitle: String? = null,
        capitalAmount: BigDecimal? = null,
        capitalAmountRatioTitle: String? = null,
        capitalAmountRatio: FixedFractionDecimal? = null,
        capitalTitle: String? = null,
        capital: BigDecimal? = null,
        retainedEarningTitle: String? = null,
        retainedEarning: BigDecimal? = null,
        interestBearingDebtTitle: String? = null,
        interestBearingDebt: BigDecimal? = null,
        depositTitle: String? = null,
        deposit: BigDecimal? = null,
        capitalAdequacyRatioTitle: String? = null,
        capitalAdequacyRatio: FixedFractionDecimal? = null
    ) {
        // The property initializers declared below run before this body, so these values are not
        // replaced by the null defaults.
        this.financeTitle = financeTitle
        this.totalAssetTitle = totalAssetTitle
        this.totalAsset = totalAsset
        this.capitalAmountTitle = capitalAmountTitle
        this.capitalAmount = capitalAmount
        this.capitalAmountRatioTitle = capitalAmountRatioTitle
        this.capitalAmountRatio = capitalAmountRatio
        this.capitalTitle = capitalTitle
        this.capital = capital
        this.retainedEarningTitle = retainedEarningTitle
        this.retainedEarning = retainedEarning
        this.interestBearingDebtTitle = interestBearingDebtTitle
        this.interestBearingDebt = interestBearingDebt
        this.depositTitle = depositTitle
        this.deposit = deposit
        this.capitalAdequacyRatioTitle = capitalAdequacyRatioTitle
        this.capitalAdequacyRatio = capitalAdequacyRatio
    }

    /** 財務情報title */
    public var financeTitle: String? = null

    /** 総資産title */
    public var totalAssetTitle: String? = null

    /** 総資産 */
    public var totalAsset: BigDecimal? = null

    /** 時価総額title */
    public var capitalAmountTitle: String? = null

    /** 時価総額 */
    public var capitalAmount: BigDecimal? = null

    /** LTVtitle */
    public var capitalAmountRatioTitle: String? = null

    /** LTV */
    public var capitalAmountRatio: FixedFractionDecimal? = null

    /** 総出資額title */
    public var capitalTitle: String? = null

    /** 総出資額 */
    public var capital: BigDecimal? = null

    /** 含み益title */
    public var retainedEarningTitle: String? = null

    /** 含み益 */
    public var retainedEarning: BigDecimal? = null

    /** 有利子負債title */
    public var interestBearingDebtTitle: String? = null

    /** 有利子負債 */
    public var interestBearingDebt: BigDecimal? = null

    /** 預り保証金/入居一時金title */
    public var depositTitle: String? = null

    /** 預り保証金/入居一時金 */
    public var deposit: BigDecimal? = null

    /** 自己資本比率title */
    public var capitalAdequacyRatioTitle: String? = null

    /** 自己資本比率 */
    public var capitalAdequacyRatio: FixedFractionDecimal? = null

    /**
     * Assigns each property as it is, so the target ends up holding the same BigDecimal and
     * FixedFractionDecimal references as this instance, and any null here replaces the target's
     * value; copying an instance onto itself changes nothing.
     */
    override fun copyTo(model: QuarterlyJournalFinancialInfo) {
        model.financeTitle = this.financeTitle
        model.totalAssetTitle = this.totalAssetTitle
        model.totalAsset = this.totalAsset
        model.capitalAmountTitle = this.capitalAmountTitle
        model.capitalAmount = this.capitalAmount
        model.capitalAmountRatioTitle = this.capitalAmountRatioTitle
        model.capitalAmountRatio = this.capitalAmountRatio
        model.capitalTitle = this.capitalTitle
        model.capital = this.capital
        model.retainedEarningTitle = this.retainedEarningTitle
        model.retainedEarning = this.retainedEarning
        model.interestBearingDebtTitle = this.interestBearingDebtTitle
        model.interestBearingDebt = this.interestBearingDebt
        model.depositTitle = this.depositTitle
        model.deposit = this.deposit
        model.capitalAdequacyRatioTitle = this.capitalAdequacyRatioTitle
        model.capitalAdequacyRatio = this.capitalAdequacyRatio
    }
}
