/*
 * Holds stock-index figures as nullable, mutable properties, each value paired with its heading.
 * Only BPS and highest net profit are BigDecimal, and only actual ROE and ROA are
 * FixedFractionDecimal. Forecasts and the other figures stay as text, so only the typed values can
 * be used in arithmetic without parsing. copyTo transfers the full state onto another existing
 * instance.
 */
package jp.ne.alravel.sasanqua.models

import java.math.BigDecimal

import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal

/** 株価指標情報です。 */
class QuarterlyJournalIndexInfo(
    /** 1株当たり純資産（BPS）の見出し */
    var bpsTitle: String? = null,

    /** 1株当たり純資産（BPS） */
    var bps: BigDecimal? = null,

    /** 前期末の1株当たり純資産（BPS） */
    var previousFiscalYearBps: String? = null,

    /** 株価指標セクションの見出し */
    var indexSectionTitle: String? = null,

    /** 株価指標セクションの対象期間 */
    var indexSectionTerm: String? = null,

    /** ROEの見出し */
    var roeTitle: String? = null,

    /** ROE実績値 */
    var roe: FixedFractionDecimal? = null,

    /** ROE予想値 */
    var expectedRoe: String? = null,

    /** ROAの見出し */
    var roaTitle: String? = null,

    /** ROA実績値 */
    var roa: FixedFractionDecimal? = null,

    /** ROA予想値 */
    var expectedRoa: String? = null,

    /** 修正1株純益の見出し */
    var adjustedEpsTitle: String? = null,

    /** 修正1株純益の値 */
    var adjustedEps: String? = null,

    /** 最高純益の見出し */
    var highestNetProfitTitle: String? = null,

    /** 最高純益 */
    var highestNetProfit: BigDecimal? = null,

    /** 設備投資の見出し */
    var capitalInvestmentTitle: String? = null,

    /** 設備投資実績値 */
    var capitalInvestment: String? = null,

    /** 設備投資予想値 */
    var expectedCapitalInvestment: String? = null,

    /** 減価償却費の見出し */
    var depreciationTitle: String? = null,

    /** 減価償却費実績値 */
    var depreciation: String? = null,

    /** 減価償却費予想値 */
    var expectedDepreciation: String? = null,

    /** R&Dの見出し */
    var rndTitle: String? = null,

    /** R&D実績値 */
    var rnd: String? = null,

    /** R&D予想値 */
    var expectedRnd: String? = null
) : Model, Copyable<QuarterlyJournalIndexInfo> {
    /**
     * As a private const named serialVersionUID, this is the version Java serialization reads when
     * the class is serializable; changing it breaks reading older serialized data.
     */
    companion object {
        private const val serialVersionUID = 1L
    }

    /**
     * Assigns all 24 properties to model, nulls included, so any value already in the target is
     * discarded. BigDecimal and FixedFractionDecimal values are shared by reference, not
     * duplicated.
     */
    override fun copyTo(model: QuarterlyJournalIndexInfo) {
        model.bpsTitle = bpsTitle
        model.bps = bps
        // The current BPS is a BigDecimal, but the prior-year value is a String, so comparing them
        // needs a parse first.
        model.previousFiscalYearBps = previousFiscalYearBps
        model.indexSectionTitle = indexSectionTitle
        model.indexSectionTerm = indexSectionTerm
        model.roeTitle = roeTitle
        model.roe = roe
        // The actual ROE is numeric while the forecast is text, so the two cannot be compared
        // directly.
        model.expectedRoe = expectedRoe
        model.roaTitle = roaTitle
        model.roa = roa
        model.expectedRoa = expectedRoa
        model.adjustedEpsTitle = adjustedEpsTitle
        model.adjustedEps = adjustedEps
        model.highestNetProfitTitle = highestNetProfitTitle
        model.highestNetProfit = highestNetProfit
        model.capitalInvestmentTitle = capitalInvestmentTitle
        model.capitalInvestment = capitalInvestment
        model.expectedCapitalInvestment = expectedCapitalInvestment
        model.depreciationTitle = depreciationTitle
        model.depreciation = depreciation
        model.expectedDepreciation = expectedDepreciation
        model.rndTitle = rndTitle
        model.rnd = rnd
        // Any property added to the constructor must also be assigned here, or copies will leave
        // it stale.
        model.expectedRnd = expectedRnd
    }
}
