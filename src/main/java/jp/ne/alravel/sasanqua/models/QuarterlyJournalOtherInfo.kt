/*
 * Holds the "other information" part of a quarterly journal: cash-flow amounts with their
 * captions, the stockholder list and composition ratios, consolidated companies, capitalization
 * changes, IPO and yearly or monthly stock prices, and officers. Every property is a nullable var
 * that defaults to null, so an instance can start empty and be filled one field at a time. Current
 * cash-flow amounts are BigDecimal, while the previous-fiscal-year counterparts are kept as plain
 * Strings. copyTo is the single operation, pushing every value onto another instance.
 */
package jp.ne.alravel.sasanqua.models

import java.math.BigDecimal
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal

/**
 * その他の情報の構造を表すモデルです。
 */
class QuarterlyJournalOtherInfo(
    var cfSectionTitle: String? = null,
    var cfSectionTerm: String? = null,
    var cfSectionUnit: String? = null,
    var salesCfTitle: String? = null,
    var salesCf: BigDecimal? = null,
    var previousFiscalYearSalesCf: String? = null,
    var investmentCfTitle: String? = null,
    var investmentCf: BigDecimal? = null,
    var previousFiscalYearInvestmentCf: String? = null,
    var financialCfTitle: String? = null,
    var financialCf: BigDecimal? = null,
    var previousFiscalYearFinancialCf: String? = null,
    var cashTitle: String? = null,
    var cash: BigDecimal? = null,
    var previousFiscalYearCash: String? = null,
    var stockholderSectionTitle: String? = null,
    var stockholderSectionNumber: String? = null,
    var stockholderList: List<QuarterlyJournalStockholderInfo>? = null,
    var stockholderCompositionForeignRatioTitle: String? = null,
    var stockholderCompositionForeignRatio: FixedFractionDecimal? = null,
    var stockholderCompositionInvestmentTrustRatioTitle: String? = null,
    var stockholderCompositionInvestmentTrustRatio: FixedFractionDecimal? = null,
    var stockholderCompositionFloatingStockRatioTitle: String? = null,
    var stockholderCompositionFloatingStockRatio: FixedFractionDecimal? = null,
    var stockholderCompositionSpecificStockRatioTitle: String? = null,
    var stockholderCompositionSpecificStockRatio: FixedFractionDecimal? = null,
    var consolidatedCompanySectionTitle: String? = null,
    var consolidatedCompany: String? = null,
    var capitalizationChangeYearMonthTitle: String? = null,
    var capitalizationChangeSectionTitle: String? = null,
    var capitalizationChangeSectionUnit: String? = null,
    var capitalizationChangeList: List<QuarterlyJournalCapitalizationChangeInfo>? = null,
    var marketForIpo: String? = null,
    var highPriceSinceIpoTitle: String? = null,
    var lowPriceSinceIpoTitle: String? = null,
    var periodSinceIpo: String? = null,
    var highPriceSinceIpo: String? = null,
    var lowPriceSinceIpo: String? = null,
    var marketForYearlyStockPrice: String? = null,
    var yearlyHighPriceTitle: String? = null,
    var yearlyLowPriceTitle: String? = null,
    var yearlyStockPriceList: List<QuarterlyJournalYearlyStockPriceInfo>? = null,
    var monthlyHighPriceTitle: String? = null,
    var monthlyLowPriceTitle: String? = null,
    var monthlyVolumeTitle: String? = null,
    var monthlyStockPriceList: List<QuarterlyJournalMonthlyStockPriceInfo>? = null,
    var officerTitle: String? = null,
    var officerList: List<String>? = null
): Model, Copyable<QuarterlyJournalOtherInfo> {
    // A const val in a companion object compiles to a static field on QuarterlyJournalOtherInfo,
    // which is where Java serialization looks for serialVersionUID.
    companion object {
        /**
         * Changing this value makes forms serialized under the old value unreadable by Java
         * deserialization.
         */
        private const val serialVersionUID: Long = 1L
    }

    // Overwrites every property of the target with this instance's value, nulls included, so a
    // null here clears the matching field there. Nothing is cloned: the target ends up holding the
    // same BigDecimal, FixedFractionDecimal and list instances. A property added to the
    // constructor but not assigned here is silently left unchanged on the target.
    override fun copyTo(model: QuarterlyJournalOtherInfo) {
        // The assignment order has no effect, since each line only writes one independent property
        // of the target.
        model.cfSectionTitle = cfSectionTitle
        model.cfSectionTerm = cfSectionTerm
        model.cfSectionUnit = cfSectionUnit
        model.salesCfTitle = salesCfTitle
        model.salesCf = salesCf
        model.previousFiscalYearSalesCf = previousFiscalYearSalesCf
        model.investmentCfTitle = investmentCfTitle
        model.investmentCf = investmentCf
        model.previousFiscalYearInvestmentCf = previousFiscalYearInvestmentCf
        model.financialCfTitle = financialCfTitle
        model.financialCf = financialCf
        model.previousFiscalYearFinancialCf = previousFiscalYearFinancialCf
        model.cashTitle = cashTitle
        model.cash = cash
        model.previousFiscalYearCash = previousFiscalYearCash
        model.stockholderSectionTitle = stockholderSectionTitle
        model.stockholderSectionNumber = stockholderSectionNumber
        // Shared by reference, so if the list object behind it is mutable, changes made through
        // either model show in both.
        model.stockholderList = stockholderList
        model.stockholderCompositionForeignRatioTitle = stockholderCompositionForeignRatioTitle
        // The four composition ratios are FixedFractionDecimal values, each paired with its own
        // caption in the preceding title property.
        model.stockholderCompositionForeignRatio = stockholderCompositionForeignRatio
        model.stockholderCompositionInvestmentTrustRatioTitle =
            stockholderCompositionInvestmentTrustRatioTitle
        model.stockholderCompositionInvestmentTrustRatio = stockholderCompositionInvestmentTrustRatio
        model.stockholderCompositionFloatingStockRatioTitle =
            stockholderCompositionFloatingStockRatioTitle
        model.stockholderCompositionFloatingStockRatio = stockholderCompositionFloatingStockRatio
        model.stockholderCompositionSpecificStockRatioTitle =
            stockholderCompositionSpecificStockRatioTitle
        model.stockholderCompositionSpecificStockRatio = stockholderCompositionSpecificStockRatio
        model.consolidatedCompanySectionTitle = consolidatedCompanySectionTitle
        model.consolidatedCompany = consolidatedCompany
        model.capitalizationChangeYearMonthTitle = capitalizationChangeYearMonthTitle
        model.capitalizationChangeSectionTitle = capitalizationChangeSectionTitle
        model.capitalizationChangeSectionUnit = capitalizationChangeSectionUnit
        // Like the other lists, the capitalization-change entries are shared with the target
        // rather than copied element by element.
        model.capitalizationChangeList = capitalizationChangeList
        model.marketForIpo = marketForIpo
        model.highPriceSinceIpoTitle = highPriceSinceIpoTitle
        model.lowPriceSinceIpoTitle = lowPriceSinceIpoTitle
        model.periodSinceIpo = periodSinceIpo
        // The IPO high and low prices are copied as Strings, unlike the BigDecimal cash-flow
        // amounts above.
        model.highPriceSinceIpo = highPriceSinceIpo
        model.lowPriceSinceIpo = lowPriceSinceIpo
        model.marketForYearlyStockPrice = marketForYearlyStockPrice
        model.yearlyHighPriceTitle = yearlyHighPriceTitle
        model.yearlyLowPriceTitle = yearlyLowPriceTitle
        // The yearly and monthly price lists follow the same sharing rule as the stockholder list.
        model.yearlyStockPriceList = yearlyStockPriceList
        model.monthlyHighPriceTitle = monthlyHighPriceTitle
        model.monthlyLowPriceTitle = monthlyLowPriceTitle
        model.monthlyVolumeTitle = monthlyVolumeTitle
        model.monthlyStockPriceList = monthlyStockPriceList
        model.officerTitle = officerTitle
        // The officer names list is the last property, so after this line every constructor
        // property has been written to the target.
        model.officerList = officerList
    }
}
