/*
 * Converts a QuarterlyJournalResultV3 response into the QuarterlyJournal model, filling only the
 * sections that belong to the response's journal type. translate is the single entry point. It
 * picks one builder per QuarterlyJournalType, and that builder reads from its own sub-journal of
 * the input (etfQuarterlyJournal, reitQuarterlyJournal or individualIssuesQuarterlyJournal) and
 * sets the other types' sections to null. Numeric strings pass through DecimalConverter or
 * FixedFractionDecimal, and the remaining values are copied unchanged. Numbered source fields are
 * gathered into fixed-length lists, built inline for REIT and through private helpers for
 * individual issues, so a list's size never depends on how many slots hold data.
 */
package app.binding.quarterlyjournal

import converter.DecimalConverter
import jp.ne.alravel.sasanqua.enums.QuarterlyJournalType
import jp.ne.alravel.sasanqua.models.IndividualIssuesQuarterlyJournal
import jp.ne.alravel.sasanqua.models.PastStockPriceForREIT
import jp.ne.alravel.sasanqua.models.PerformanceSummaryForREIT
import jp.ne.alravel.sasanqua.models.QuarterlyJournal
import jp.ne.alravel.sasanqua.models.QuarterlyJournalBasicInfo
import jp.ne.alravel.sasanqua.models.QuarterlyJournalBasicInfoForETF
import jp.ne.alravel.sasanqua.models.QuarterlyJournalBasicInfoForREIT
import jp.ne.alravel.sasanqua.models.QuarterlyJournalCapitalizationChangeInfo
import jp.ne.alravel.sasanqua.models.QuarterlyJournalComparisonCompany
import jp.ne.alravel.sasanqua.models.QuarterlyJournalFinancialInfo
import jp.ne.alravel.sasanqua.models.QuarterlyJournalFinancialInfoForETF
import jp.ne.alravel.sasanqua.models.QuarterlyJournalFinancialInfoForREIT
import jp.ne.alravel.sasanqua.models.QuarterlyJournalIndexInfo
import jp.ne.alravel.sasanqua.models.QuarterlyJournalMonthlyStockPriceInfo
import jp.ne.alravel.sasanqua.models.QuarterlyJournalOtherInfo
import jp.ne.alravel.sasanqua.models.QuarterlyJournalPerformanceInfo
import jp.ne.alravel.sasanqua.models.QuarterlyJournalResultV3
import jp.ne.alravel.sasanqua.models.QuarterlyJournalStockholderInfo
import jp.ne.alravel.sasanqua.models.QuarterlyJournalYearlyStockPriceInfo
import jp.ne.alravel.sasanqua.models.StockPriceForREIT
import jp.ne.alravel.sasanqua.usecase.protocol.ResponseTranslator
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal

/**
 * Implements ResponseTranslator from QuarterlyJournalResultV3 to QuarterlyJournal, so callers only
 * ever call translate. The class has no properties and no constructor parameters, so nothing
 * carries over from one call to the next and one instance can serve every request. Each result is
 * a new QuarterlyJournal built with named arguments, and any parameter a builder leaves out takes
 * the constructor default. For example, the ETF and REIT builders never pass indexInfo, otherInfo,
 * quarterlyJournalDividendPerShare or quarterlyJournalComparisonCompany, so those come back as the
 * model's defaults rather than as null.
 */
class QuarterlyJournalMapper :
        ResponseTranslator<QuarterlyJournalResultV3, QuarterlyJournal> {

    /**
     * The type is bound once, so the null check and the dispatch read the same value, and in the
     * else branch the compiler smart-casts it to a non-null QuarterlyJournalType. The inner when
     * has no else and is used as a value, so it must cover every enum constant. Adding a constant
     * stops compilation here until it gets a branch. The null branch passes neither year nor
     * series, so those take constructor defaults. It also yields non-null, default-constructed
     * sections, whereas a typed branch nulls other types' sections. A null section therefore does
     * not on its own show that the type was missing.
     */
    override fun translate(input: QuarterlyJournalResultV3): QuarterlyJournal
            = when (val type = input.quarterlyJournalType) {
        // Without a journal type every section is left at its defaults.
        null -> QuarterlyJournal(
                quarterlyJournalDividendPerShare = emptyList(),
                quarterlyJournalComparisonCompany = QuarterlyJournalComparisonCompany(),
                basicInfo = QuarterlyJournalBasicInfo(),
                basicInfoForETF = QuarterlyJournalBasicInfoForETF(),
                basicInfoForREIT = QuarterlyJournalBasicInfoForREIT(),
                financialInfo = QuarterlyJournalFinancialInfo(),
                financialInfoForETF = QuarterlyJournalFinancialInfoForETF(),
                financialInfoForREIT = QuarterlyJournalFinancialInfoForREIT(),
                performanceInfo = QuarterlyJournalPerformanceInfo())
        else -> when (type) {
            // Individual issues use the largest builder. It is the only branch that fills
            // indexInfo, otherInfo, the dividend-per-share list and the comparison company from
            // input data. The ETF and REIT branches leave these four to the constructor defaults.
            // The branch passes the whole input rather than the sub-journal, because the builder
            // also copies type, year and series from the top level. Example: a response typed
            // INDIVIDUAL_ISSUES that also carries an etfQuarterlyJournal still gets
            // basicInfoForETF set to null, since the builder never reads that sub-journal.
            QuarterlyJournalType.INDIVIDUAL_ISSUES ->
                buildIndividualIssuesJournal(input)
            // REIT responses are mapped from reitQuarterlyJournal plus the top-level type, year
            // and series. Any individual-issue or ETF sub-journal present in the same input is
            // ignored. The result carries basicInfoForREIT and financialInfoForREIT, while
            // basicInfo, financialInfo, performanceInfo and both ETF sections are explicitly null.
            // A consumer that reads REIT data therefore has to look only at the ForREIT sections.
            // The REIT builder never touches performanceInfo, so REIT performance figures appear
            // only inside financialInfoForREIT.performanceSummaryList.
            QuarterlyJournalType.REIT ->
                buildReitJournal(input)
            // ETF and ETN share one branch and one builder, so both are mapped into the ETF
            // sections by identical rules. In the output they differ only through
            // quarterlyJournalType, which the builder copies from the input. Splitting the two
            // would mean adding a separate enum constant, and the exhaustive when above would then
            // force a branch for it. The input is passed whole, and the builder reads only
            // etfQuarterlyJournal besides type, year and series, so an individual-issue or REIT
            // sub-journal on the same response has no effect.
            QuarterlyJournalType.ETF_OR_ETN ->
                buildEtfJournal(input)
        }
    }

    /**
     * Every field is read through a safe call on etfQuarterlyJournal. A response typed ETF_OR_ETN
     * but lacking that sub-journal therefore still yields both ETF sections, each field holding
     * null or whatever DecimalConverter.toDecimal returns for a null argument. Only tradePrice and
     * netAssets are converted to decimals. dividendMoney, the pay dates, the management company
     * and all titles are copied unchanged, so a format change in those source fields reaches the
     * output as-is. The individual and REIT sections are nulled explicitly, while the four
     * sections not named here take constructor defaults.
     */
    private fun buildEtfJournal(input: QuarterlyJournalResultV3): QuarterlyJournal
            = QuarterlyJournal(
            quarterlyJournalType = input.quarterlyJournalType,
            quarterlyJournalYear = input.quarterlyJournalYear,
            quarterlyJournalSeries = input.quarterlyJournalSeries,
            basicInfo = null,
            basicInfoForETF = QuarterlyJournalBasicInfoForETF(
                    nameTitle = input.etfQuarterlyJournal?.nameTitle,
                    name = input.etfQuarterlyJournal?.name,
                    managementCompanyTitle = input.etfQuarterlyJournal?.managementCompanyTitle,
                    managementCompany = input.etfQuarterlyJournal?.managementCompany,
                    dividendMoneyTitle = input.etfQuarterlyJournal?.dividendMoneyTitle,
                    dividendMoney = input.etfQuarterlyJournal?.dividendMoney,
                    latestPayDateTitle = input.etfQuarterlyJournal?.latestPayDateTitle,
                    latestPayDate = input.etfQuarterlyJournal?.latestPayDate,
                    payDateTitle = input.etfQuarterlyJournal?.payDateTitle,
                    payDate = input.etfQuarterlyJournal?.payDate,
                    tradePriceTitle = input.etfQuarterlyJournal?.tradePriceTitle,
                    tradePrice = DecimalConverter
                            .toDecimal(input.etfQuarterlyJournal?.tradePrice)),
            basicInfoForREIT = null,
            financialInfo = null,
            financialInfoForETF = QuarterlyJournalFinancialInfoForETF(
                    netAssetsTitle = input.etfQuarterlyJournal?.netAssetsTitle,
                    netAssets = DecimalConverter
                            .toDecimal(input.etfQuarterlyJournal?.netAssets)),
            financialInfoForREIT = null,
            performanceInfo = null)

    /**
     * Like the ETF builder, this reads only reitQuarterlyJournal through safe calls, so a missing
     * sub-journal still gives both REIT sections with null fields and every list at full length.
     * Conversions vary by field. expectedDividendYield goes through FixedFractionDecimal.parse,
     * the performance amounts through DecimalConverter.toDecimal, and past volumes through
     * toQuantity. totalAsset, netAssets and every high and low price are copied unchanged. The
     * numbered fields become positional lists: five investors, then three entries each for
     * performance, stock price and past stock price, with suffix N at index N-1. Example: without
     * reitQuarterlyJournal, investorList is [null, null, null, null, null].
     */
    private fun buildReitJournal(input: QuarterlyJournalResultV3): QuarterlyJournal
            = QuarterlyJournal(
            quarterlyJournalType = input.quarterlyJournalType,
            quarterlyJournalYear = input.quarterlyJournalYear,
            quarterlyJournalSeries = input.quarterlyJournalSeries,
            basicInfo = null,
            basicInfoForETF = null,
            basicInfoForREIT = QuarterlyJournalBasicInfoForREIT(
                    settlementTitle = input.reitQuarterlyJournal?.settlementTitle,
                    settlement = input.reitQuarterlyJournal?.settlement,
                    characteristicTitle = input.reitQuarterlyJournal?.characteristicTitle,
                    characteristic = input.reitQuarterlyJournal?.characteristic,
                    publisherTitle = input.reitQuarterlyJournal?.publisherTitle,
                    publisher = input.reitQuarterlyJournal?.publisher,
                    mainOfficeAddress = input.reitQuarterlyJournal?.mainOfficeAddress,
                    phoneNumber = input.reitQuarterlyJournal?.phoneNumber,
                    establishDateTitle = input.reitQuarterlyJournal?.establishDateTitle,
                    establishDate = input.reitQuarterlyJournal?.establishDate,
                    urlTitle = input.reitQuarterlyJournal?.urlTitle,
                    url = input.reitQuarterlyJournal?.url,
                    securitiesTitle = input.reitQuarterlyJournal?.securitiesTitle,
                    securities = input.reitQuarterlyJournal?.securities,
                    numberOfUnitsTitle = input.reitQuarterlyJournal?.numberOfUnitsTitle,
                    numberOfUnits = input.reitQuarterlyJournal?.numberOfUnits),
            financialInfo = null,
            financialInfoForETF = null,
            financialInfoForREIT = QuarterlyJournalFinancialInfoForREIT(
                    totalAssetTitle = input.reitQuarterlyJournal?.totalAssetTitle,
                    totalAsset = input.reitQuarterlyJournal?.totalAsset,
                    netAssetsTitle = input.reitQuarterlyJournal?.netAssetsTitle,
                    netAssets = input.reitQuarterlyJournal?.netAssets,
                    expectedDividendYieldTitle =
                            input.reitQuarterlyJournal?.expectedDividendYieldTitle,
                    expectedDividendYield = FixedFractionDecimal.parse(
                            input.reitQuarterlyJournal?.expectedDividendYield),
                    investorSectionTitle =
                            input.reitQuarterlyJournal?.investorSectionTitle,
                    investorList = listOf(
                            input.reitQuarterlyJournal?.investorName1,
                            input.reitQuarterlyJournal?.investorName2,
                            input.reitQuarterlyJournal?.investorName3,
                            input.reitQuarterlyJournal?.investorName4,
                            input.reitQuarterlyJournal?.investorName5),
                    performanceSectionTitle =
                            input.reitQuarterlyJournal?.performanceSectionTitle,
                    operatingRevenueTitle =
                            input.reitQuarterlyJournal?.operatingRevenueTitle,
                    netIncomeTitle =
                            input.reitQuarterlyJournal?.netIncomeTitle,
                    dividendPerUnitTitle =
                            input.reitQuarterlyJournal?.dividendPerUnitTitle,
                    performanceSummaryList = listOf(
                            PerformanceSummaryForREIT(
                                    yearMonth =
                                    input.reitQuarterlyJournal?.performanceYearMonth1,
                                    operatingRevenue =
                                    DecimalConverter.toDecimal(
                                            input.reitQuarterlyJournal
                                                    ?.operatingRevenue1),
                                    netIncome =
                                    DecimalConverter.toDecimal(
                                            input.reitQuarterlyJournal?.netIncome1),
                                    dividendPerUnit =
                                    DecimalConverter.toDecimal(
                                            input.reitQuarterlyJournal
                                                    ?.dividendPerUnit1)),
                            PerformanceSummaryForREIT(
                                    yearMonth =
                                    input.reitQuarterlyJournal?.performanceYearMonth2,
                                    operatingRevenue =
                                    DecimalConverter.toDecimal(
                                            input.reitQuarterlyJournal
                                                    ?.operatingRevenue2),
                                    netIncome =
                                    DecimalConverter.toDecimal(
                                            input.reitQuarterlyJournal?.netIncome2),
                                    dividendPerUnit =
                                    DecimalConverter.toDecimal(
                                            input.reitQuarterlyJournal
                                                    ?.dividendPerUnit2)),
                            PerformanceSummaryForREIT(
                                    yearMonth =
                                    input.reitQuarterlyJournal?.performanceYearMonth3,
                                    operatingRevenue =
                                    DecimalConverter.toDecimal(
                                            input.reitQuarterlyJournal
                                                    ?.operatingRevenue3),
                                    netIncome =
                                    DecimalConverter.toDecimal(
                                            input.reitQuarterlyJournal?.netIncome3),
                                    dividendPerUnit =
                                    DecimalConverter.toDecimal(
                                            input.reitQuarterlyJournal
                                                    ?.dividendPerUnit3))),
                    stockPriceSectionTitle =
                            input.reitQuarterlyJournal?.stockPriceSectionTitle,
                    highPriceTitle =
                            input.reitQuarterlyJournal?.highPriceTitle,
                    lowPriceTitle =
                            input.reitQuarterlyJournal?.lowPriceTitle,
                    stockPriceList = listOf(StockPriceForREIT(
                            yearMonth = input.reitQuarterlyJournal?.stockPriceYearMonth1,
                            highPrice = input.reitQuarterlyJournal?.highPrice1,
                            lowPrice = input.reitQuarterlyJournal?.lowPrice1),
                            StockPriceForREIT(
                                    yearMonth = input.reitQuarterlyJournal
                                            ?.stockPriceYearMonth2,
                                    highPrice = input.reitQuarterlyJournal?.highPrice2,
                                    lowPrice = input.reitQuarterlyJournal?.lowPrice2),
                            StockPriceForREIT(
                                    yearMonth = input.reitQuarterlyJournal
                                            ?.stockPriceYearMonth3,
                                    highPrice = input.reitQuarterlyJournal?.highPrice3,
                                    lowPrice = input.reitQuarterlyJournal?.lowPrice3)),
                    pastHighPriceTitle =
                            input.reitQuarterlyJournal?.pastHighPriceTitle,
                    pastLowPriceTitle =
                            input.reitQuarterlyJournal?.pastLowPriceTitle,
                    volumePerUnitTitle =
                            input.reitQuarterlyJournal?.volumePerUnitTitle,
                    pastStockPriceList = listOf(
                            PastStockPriceForREIT(
                                    yearMonth = input.reitQuarterlyJournal
                                            ?.pastStockPriceYearMonth1,
                                    highPrice = input.reitQuarterlyJournal
                                            ?.pastHighPrice1,
                                    lowPrice = input.reitQuarterlyJournal
                                            ?.pastLowPrice1,
                                    volumePerUnit = DecimalConverter.toQuantity(
                                            input.reitQuarterlyJournal?.volumePerUnit1)),
                            PastStockPriceForREIT(
                                    yearMonth = input.reitQuarterlyJournal
                                            ?.pastStockPriceYearMonth2,
                                    highPrice = input.reitQuarterlyJournal
                                            ?.pastHighPrice2,
                                    lowPrice = input.reitQuarterlyJournal
                                            ?.pastLowPrice2,
                                    volumePerUnit = DecimalConverter.toQuantity(
                                            input.reitQuarterlyJournal?.volumePerUnit2)),
                            PastStockPriceForREIT(
                                    yearMonth = input.reitQuarterlyJournal
                                            ?.pastStockPriceYearMonth3,
                                    highPrice = input.reitQuarterlyJournal
                                            ?.pastHighPrice3,
                                    lowPrice = input.reitQuarterlyJournal
                                            ?.pastLowPrice3,
                                    volumePerUnit = DecimalConverter.toQuantity(
                                            input.reitQuarterlyJournal?.volumePerUnit3)))),
            performanceInfo = null)

    /**
     * Builds the individual-issue journal from individualIssuesQuarterlyJournal alone, with the
     * ETF and REIT sections set to null. This builder is only reached from the INDIVIDUAL_ISSUES
     * branch, so the copied quarterlyJournalType always equals that constant. If the sub-journal
     * is missing, every section below is still created with null fields, and the four helper lists
     * keep their fixed lengths. In that case dividendPerShare becomes null rather than the empty
     * list the null-type branch uses. Amounts go through DecimalConverter.toDecimal. Ratios, ROE
     * and ROA go through FixedFractionDecimal.parse. Stock numbers and volumes go through
     * toQuantity. The expected and previous-fiscal-year figures, adjustedEps, prices, performance
     * and officerList are copied as received. marketForIpo, highPriceSinceIpoTitle and
     * lowPriceSinceIpoTitle read the same source fields as marketForYearlyStockPrice,
     * yearlyHighPriceTitle and yearlyLowPriceTitle, so renaming or changing one of those sources
     * changes both sets of output fields.
     */
    private fun buildIndividualIssuesJournal(
            input: QuarterlyJournalResultV3): QuarterlyJournal
            = QuarterlyJournal(
            quarterlyJournalType = input.quarterlyJournalType,
            quarterlyJournalYear = input.quarterlyJournalYear,
            quarterlyJournalSeries = input.quarterlyJournalSeries,
            quarterlyJournalDividendPerShare = input.individualIssuesQuarterlyJournal?.dividendPerShare,
            quarterlyJournalComparisonCompany = QuarterlyJournalComparisonCompany(
                    comparison = input.individualIssuesQuarterlyJournal?.comparison,
                    comparisonCodeList = input.individualIssuesQuarterlyJournal
                            ?.comparisonCodeList,
                    comparisonTitle = input.individualIssuesQuarterlyJournal
                            ?.comparisonTitle),
            basicInfo = QuarterlyJournalBasicInfo(
                    corporationName = input.individualIssuesQuarterlyJournal?.corporationName,
                    settlementTitle = input.individualIssuesQuarterlyJournal?.settlementTitle,
                    settlement = input.individualIssuesQuarterlyJournal?.settlement,
                    establishDateTitle = input.individualIssuesQuarterlyJournal
                            ?.establishDateTitle,
                    establishDate = input.individualIssuesQuarterlyJournal?.establishDate,
                    listedDateTitle = input.individualIssuesQuarterlyJournal?.listedDateTitle,
                    listedDate = input.individualIssuesQuarterlyJournal?.listedDate,
                    characteristicTitle = input.individualIssuesQuarterlyJournal
                            ?.characteristicTitle,
                    characteristic = input.individualIssuesQuarterlyJournal?.characteristic,
                    industry = input.individualIssuesQuarterlyJournal?.industry,
                    industryCode = input.individualIssuesQuarterlyJournal?.industryCode,
                    marketCapitalizationRankTitle = input.individualIssuesQuarterlyJournal
                            ?.marketCapitalizationRankTitle,
                    marketCapitalizationRank = input.individualIssuesQuarterlyJournal
                            ?.marketCapitalizationRank,
                    consolidatedTitle = input.individualIssuesQuarterlyJournal
                            ?.consolidatedTitle,
                    consolidated = input.individualIssuesQuarterlyJournal?.consolidated,
                    article1Title = input.individualIssuesQuarterlyJournal?.article1Title,
                    article1 = input.individualIssuesQuarterlyJournal?.article1,
                    article2Title = input.individualIssuesQuarterlyJournal?.article2Title,
                    article2 = input.individualIssuesQuarterlyJournal?.article2,
                    employeeTitle = input.individualIssuesQuarterlyJournal?.employeeTitle,
                    employee = input.individualIssuesQuarterlyJournal?.employee,
                    urlTitle = input.individualIssuesQuarterlyJournal?.urlTitle,
                    url = input.individualIssuesQuarterlyJournal?.url,
                    modificationTitle = input.individualIssuesQuarterlyJournal
                            ?.modificationTitle,
                    modification = input.individualIssuesQuarterlyJournal
                            ?.modification,
                    mainOfficeTitle = input.individualIssuesQuarterlyJournal?.mainOfficeTitle,
                    mainOfficeAddress = input.individualIssuesQuarterlyJournal
                            ?.mainOfficeAddress,
                    phoneNumber = input.individualIssuesQuarterlyJournal
                            ?.phoneNumber,
                    branchOfficeInformation = input.individualIssuesQuarterlyJournal
                            ?.branchOfficeInformation,
                    securitiesTitle = input.individualIssuesQuarterlyJournal
                            ?.securitiesTitle,
                    securities = input.individualIssuesQuarterlyJournal
                            ?.securities,
                    bankTitle = input.individualIssuesQuarterlyJournal
                            ?.bankTitle,
                    bank = input.individualIssuesQuarterlyJournal
                            ?.bank,
                    stockTitle = input.individualIssuesQuarterlyJournal
                            ?.stockTitle,
                    stock = input.individualIssuesQuarterlyJournal
                            ?.stock,
                    marketCapitalization = input.individualIssuesQuarterlyJournal
                            ?.marketCapitalization,
                    foreignHoldingsTitle = input.individualIssuesQuarterlyJournal
                            ?.foreignHoldingsTitle,
                    foreignHoldings = input.individualIssuesQuarterlyJournal
                            ?.foreignHoldings,
                    ratingTitle = input.individualIssuesQuarterlyJournal
                            ?.ratingTitle,
                    rating = input.individualIssuesQuarterlyJournal
                            ?.rating,
                    supplierTitle = input.individualIssuesQuarterlyJournal
                            ?.supplierTitle,
                    supplier = input.individualIssuesQuarterlyJournal
                            ?.supplier,
                    buyerTitle = input.individualIssuesQuarterlyJournal
                            ?.buyerTitle,
                    buyer = input.individualIssuesQuarterlyJournal
                            ?.buyer),
            basicInfoForETF = null,
            basicInfoForREIT = null,
            financialInfo = QuarterlyJournalFinancialInfo(
                    financeTitle = input.individualIssuesQuarterlyJournal?.financeTitle,
                    totalAssetTitle = input.individualIssuesQuarterlyJournal
                            ?.totalAssetTitle,
                    totalAsset = DecimalConverter
                            .toDecimal(input.individualIssuesQuarterlyJournal?.totalAsset),
                    capitalAmountTitle = input.individualIssuesQuarterlyJournal
                            ?.capitalAmountTitle,
                    capitalAmount = DecimalConverter
                            .toDecimal(input.individualIssuesQuarterlyJournal?.capitalAmount),
                    capitalAmountRatioTitle = input.individualIssuesQuarterlyJournal
                            ?.capitalAmountRatioTitle,
                    capitalAmountRatio = FixedFractionDecimal.parse(
                            input.individualIssuesQuarterlyJournal?.capitalAmountRatio),
                    capitalTitle = input.individualIssuesQuarterlyJournal?.capitalTitle,
                    capital = DecimalConverter
                            .toDecimal(input.individualIssuesQuarterlyJournal?.capital),
                    retainedEarningTitle = input.individualIssuesQuarterlyJournal
                            ?.retainedEarningTitle,
                    retainedEarning = DecimalConverter.toDecimal(
                            input.individualIssuesQuarterlyJournal?.retainedEarning),
                    interestBearingDebtTitle = input.individualIssuesQuarterlyJournal
                            ?.interestBearingDebtTitle,
                    interestBearingDebt = DecimalConverter
                            .toDecimal(input.individualIssuesQuarterlyJournal?.interestBearingDebt),
                    depositTitle = input.individualIssuesQuarterlyJournal
                            ?.depositTitle,
                    deposit = DecimalConverter
                            .toDecimal(input.individualIssuesQuarterlyJournal?.deposit),
                    capitalAdequacyRatioTitle = input.individualIssuesQuarterlyJournal
                            ?.capitalAdequacyRatioTitle,
                    capitalAdequacyRatio = FixedFractionDecimal.parse(
                            input.individualIssuesQuarterlyJournal
                                    ?.capitalAdequacyRatio)),
            financialInfoForETF = null,
            financialInfoForREIT = null,
            performanceInfo = QuarterlyJournalPerformanceInfo(
                    netSalesTitle = input.individualIssuesQuarterlyJournal?.netSalesTitle,
                    operatingIncomeTitle = input.individualIssuesQuarterlyJournal
                            ?.operatingIncomeTitle,
                    ordinaryIncomeTitle = input.individualIssuesQuarterlyJournal
                            ?.ordinaryIncomeTitle,
                    netIncomeTitle = input.individualIssuesQuarterlyJournal
                            ?.netIncomeTitle,
                    performance = input.individualIssuesQuarterlyJournal?.performance),
            indexInfo = QuarterlyJournalIndexInfo(
                    bpsTitle = input.individualIssuesQuarterlyJournal?.bpsTitle,
                    bps = DecimalConverter
                            .toDecimal(input.individualIssuesQuarterlyJournal?.bps),
                    previousFiscalYearBps = input.individualIssuesQuarterlyJournal
                            ?.previousFiscalYearBps,
                    indexSectionTitle = input.individualIssuesQuarterlyJournal
                            ?.indexSectionTitle,
                    indexSectionTerm = input.individualIssuesQuarterlyJournal
                            ?.indexSectionTerm,
                    roeTitle = input.individualIssuesQuarterlyJournal
                            ?.roeTitle,
                    roe = FixedFractionDecimal.parse(
                            input.individualIssuesQuarterlyJournal?.roe),
                    expectedRoe = input.individualIssuesQuarterlyJournal?.expectedRoe,
                    roaTitle = input.individualIssuesQuarterlyJournal?.roaTitle,
                    roa = FixedFractionDecimal.parse(
                            input.individualIssuesQuarterlyJournal?.roa),
                    expectedRoa = input.individualIssuesQuarterlyJournal?.expectedRoa,
                    adjustedEpsTitle = input.individualIssuesQuarterlyJournal
                            ?.adjustedEpsTitle,
                    adjustedEps = input.individualIssuesQuarterlyJournal
                            ?.adjustedEps,
                    highestNetProfitTitle = input.individualIssuesQuarterlyJournal
                            ?.highestNetProfitTitle,
                    highestNetProfit = DecimalConverter.toDecimal(
                            input.individualIssuesQuarterlyJournal
                                    ?.highestNetProfit),
                    capitalInvestmentTitle = input.individualIssuesQuarterlyJournal
                            ?.capitalInvestmentTitle,
                    capitalInvestment = input.individualIssuesQuarterlyJournal
                            ?.capitalInvestment,
                    expectedCapitalInvestment = input.individualIssuesQuarterlyJournal
                            ?.expectedCapitalInvestment,
                    depreciationTitle = input.individualIssuesQuarterlyJournal
                            ?.depreciationTitle,
                    depreciation = input.individualIssuesQuarterlyJournal
                            ?.depreciation,
                    expectedDepreciation = input.individualIssuesQuarterlyJournal
                            ?.expectedDepreciation,
                    rndTitle = input.individualIssuesQuarterlyJournal
                            ?.rndTitle,
                    rnd = input.individualIssuesQuarterlyJournal
                            ?.rnd,
                    expectedRnd = input.individualIssuesQuarterlyJournal
                            ?.expectedRnd),
            otherInfo = QuarterlyJournalOtherInfo(
                    cfSectionTitle = input.individualIssuesQuarterlyJournal
                            ?.cfSectionTitle,
                    cfSectionTerm = input.individualIssuesQuarterlyJournal
                            ?.indexSectionTerm,
                    cfSectionUnit = input.individualIssuesQuarterlyJournal
                            ?.cfSectionUnit,
                    salesCfTitle = input.individualIssuesQuarterlyJournal
                            ?.salesCfTitle,
                    salesCf = DecimalConverter.toDecimal(
                            input.individualIssuesQuarterlyJournal
                                    ?.salesCf),
                    previousFiscalYearSalesCf = input.individualIssuesQuarterlyJournal
                            ?.previousFiscalYearSalesCf,
                    investmentCfTitle = input.individualIssuesQuarterlyJournal
                            ?.investmentCfTitle,
                    investmentCf = DecimalConverter.toDecimal(
                            input.individualIssuesQuarterlyJournal
                                    ?.investmentCf),
                    previousFiscalYearInvestmentCf = input.individualIssuesQuarterlyJournal
                            ?.previousFiscalYearInvestmentCf,
                    financialCfTitle = input.individualIssuesQuarterlyJournal
                            ?.financialCfTitle,
                    financialCf = DecimalConverter.toDecimal(
                            input.individualIssuesQuarterlyJournal
                                    ?.financialCf),
                    previousFiscalYearFinancialCf = input.individualIssuesQuarterlyJournal
                            ?.previousFiscalYearFinancialCf,
                    cashTitle = input.individualIssuesQuarterlyJournal
                            ?.cashTitle,
                    cash = DecimalConverter.toDecimal(
                            input.individualIssuesQuarterlyJournal
                                    ?.cash),
                    previousFiscalYearCash = input.individualIssuesQuarterlyJournal
                            ?.previousFiscalYearCash,
                    stockholderSectionTitle = input.individualIssuesQuarterlyJournal
                            ?.stockholderSectionTitle,
                    stockholderSectionNumber = input.individualIssuesQuarterlyJournal
                            ?.stockholderSectionNumber,
                    stockholderList = buildStockholderInfos(
                            input.individualIssuesQuarterlyJournal),
                    stockholderCompositionForeignRatioTitle = input
                            .individualIssuesQuarterlyJournal
                            ?.stockholderCompositionForeignRatioTitle,
                    stockholderCompositionForeignRatio =
                            FixedFractionDecimal.parse(input.individualIssuesQuarterlyJournal
                                    ?.stockholderCompositionForeignRatio),
                    stockholderCompositionInvestmentTrustRatioTitle = input.individualIssuesQuarterlyJournal
                            ?.stockholderCompositionInvestmentTrustRatioTitle,
                    stockholderCompositionInvestmentTrustRatio =
                            FixedFractionDecimal.parse(input.individualIssuesQuarterlyJournal
                                    ?.stockholderCompositionInvestmentTrustRatio),
                    stockholderCompositionFloatingStockRatioTitle = input.individualIssuesQuarterlyJournal
                            ?.stockholderCompositionFloatingStockRatioTitle,
                    stockholderCompositionFloatingStockRatio =
                            FixedFractionDecimal.parse(input.individualIssuesQuarterlyJournal
                                    ?.stockholderCompositionFloatingStockRatio),
                    stockholderCompositionSpecificStockRatioTitle = input.individualIssuesQuarterlyJournal
                            ?.stockholderCompositionSpecificStockRatioTitle,
                    stockholderCompositionSpecificStockRatio =
                            FixedFractionDecimal.parse(input.individualIssuesQuarterlyJournal
                                    ?.stockholderCompositionSpecificStockRatio),
                    consolidatedCompanySectionTitle = input.individualIssuesQuarterlyJournal
                            ?.consolidatedCompanySectionTitle,
                    consolidatedCompany = input.individualIssuesQuarterlyJournal
                            ?.consolidatedCompany,
                    capitalizationChangeYearMonthTitle = input.individualIssuesQuarterlyJournal
                            ?.capitalizationChangeYearMonthTitle,
                    capitalizationChangeSectionTitle = input.individualIssuesQuarterlyJournal
                            ?.capitalizationChangeSectionTitle,
                    capitalizationChangeSectionUnit = input.individualIssuesQuarterlyJournal
                            ?.capitalizationChangeSectionUnit,
                    capitalizationChangeList = buildCapitalizationChanges(input.individualIssuesQuarterlyJournal),
                    marketForIpo = input.individualIssuesQuarterlyJournal
                            ?.market,
                    highPriceSinceIpoTitle = input.individualIssuesQuarterlyJournal
                            ?.highPriceSinceIpoTitle,
                    lowPriceSinceIpoTitle = input.individualIssuesQuarterlyJournal
                            ?.lowPriceSinceIpoTitle,
                    periodSinceIpo = input.individualIssuesQuarterlyJournal
                            ?.periodSinceIpo,
                    highPriceSinceIpo = input.individualIssuesQuarterlyJournal
                            ?.highPriceSinceIpo,
                    lowPriceSinceIpo = input.individualIssuesQuarterlyJournal
                            ?.lowPriceSinceIpo,
                    marketForYearlyStockPrice = input.individualIssuesQuarterlyJournal
                            ?.market,
                    yearlyHighPriceTitle = input.individualIssuesQuarterlyJournal
                            ?.highPriceSinceIpoTitle,
                    yearlyLowPriceTitle = input.individualIssuesQuarterlyJournal
                            ?.lowPriceSinceIpoTitle,
                    yearlyStockPriceList = buildYearlyStockPrices(input.individualIssuesQuarterlyJournal),
                    monthlyHighPriceTitle = input.individualIssuesQuarterlyJournal
                            ?.monthlyHighPriceTitle,
                    monthlyLowPriceTitle = input.individualIssuesQuarterlyJournal
                            ?.monthlyLowPriceTitle,
                    monthlyVolumeTitle = input.individualIssuesQuarterlyJournal
                            ?.monthlyVolumeTitle,
                    monthlyStockPriceList = buildMonthlyStockPrices(input.individualIssuesQuarterlyJournal),
                    officerTitle = input.individualIssuesQuarterlyJournal
                            ?.officerTitle,
                    officerList = input.individualIssuesQuarterlyJournal
                            ?.officerList
            ))

    /**
     * Turns the ten numbered stockholder slots into a list of exactly ten entries, pairing
     * stockholderNameN with stockholderVolumeAndRatioN so a name is never joined to another slot's
     * figures. Empty slots are kept rather than filtered, so positions stay stable. If slot 3 is
     * empty and slot 4 is filled, index 2 holds a null name and null volumeAndRatio, and index 3
     * holds the fourth stockholder. volumeAndRatio is copied unchanged, with no decimal or
     * quantity conversion. The parameter is nullable because the caller passes the sub-journal
     * without checking it, and a null input gives ten all-null entries.
     */
    private fun buildStockholderInfos(input: IndividualIssuesQuarterlyJournal?)
            : List<QuarterlyJournalStockholderInfo>
            = listOf(
            QuarterlyJournalStockholderInfo(
                    name = input?.stockholderName1,
                    volumeAndRatio = input?.stockholderVolumeAndRatio1),
            QuarterlyJournalStockholderInfo(
                    name = input?.stockholderName2,
                    volumeAndRatio = input?.stockholderVolumeAndRatio2),
            QuarterlyJournalStockholderInfo(
                    name = input?.stockholderName3,
                    volumeAndRatio = input?.stockholderVolumeAndRatio3),
            QuarterlyJournalStockholderInfo(
                    name = input?.stockholderName4,
                    volumeAndRatio = input?.stockholderVolumeAndRatio4),
            QuarterlyJournalStockholderInfo(
                    name = input?.stockholderName5,
                    volumeAndRatio = input?.stockholderVolumeAndRatio5),
            QuarterlyJournalStockholderInfo(
                    name = input?.stockholderName6,
                    volumeAndRatio = input?.stockholderVolumeAndRatio6),
            QuarterlyJournalStockholderInfo(
                    name = input?.stockholderName7,
                    volumeAndRatio = input?.stockholderVolumeAndRatio7),
            QuarterlyJournalStockholderInfo(
                    name = input?.stockholderName8,
                    volumeAndRatio = input?.stockholderVolumeAndRatio8),
            QuarterlyJournalStockholderInfo(
                    name = input?.stockholderName9,
                    volumeAndRatio = input?.stockholderVolumeAndRatio9),
            QuarterlyJournalStockholderInfo(
                    name = input?.stockholderName10,
                    volumeAndRatio = input?.stockholderVolumeAndRatio10))

    /**
     * Builds exactly six capitalization-change entries from slots 1 to 6. Each keeps yearMonth and
     * content unchanged and passes stockNumber through DecimalConverter.toQuantity, the same
     * converter used for monthly volumes and REIT past volumes. With a null input every entry is
     * built from null values, and the list still has six elements. The length is written out
     * rather than derived, so supporting a seventh slot means adding both the source field and an
     * entry here. Slot N always lands at index N-1, so capitalizationChangeYearMonth6 ends up at
     * index 5.
     */
    private fun buildCapitalizationChanges(input: IndividualIssuesQuarterlyJournal?)
            : List<QuarterlyJournalCapitalizationChangeInfo>
            = listOf(
            QuarterlyJournalCapitalizationChangeInfo(
                    yearMonth = input?.capitalizationChangeYearMonth1,
                    content = input?.capitalizationChangeContent1,
                    stockNumber = DecimalConverter.toQuantity(
                            input?.capitalizationChangeStockNumber1)),
            QuarterlyJournalCapitalizationChangeInfo(
                    yearMonth = input?.capitalizationChangeYearMonth2,
                    content = input?.capitalizationChangeContent2,
                    stockNumber = DecimalConverter.toQuantity(
                            input?.capitalizationChangeStockNumber2)),
            QuarterlyJournalCapitalizationChangeInfo(
                    yearMonth = input?.capitalizationChangeYearMonth3,
                    content = input?.capitalizationChangeContent3,
                    stockNumber = DecimalConverter.toQuantity(
                            input?.capitalizationChangeStockNumber3)),
            QuarterlyJournalCapitalizationChangeInfo(
                    yearMonth = input?.capitalizationChangeYearMonth4,
                    content = input?.capitalizationChangeContent4,
                    stockNumber = DecimalConverter.toQuantity(
                            input?.capitalizationChangeStockNumber4)),
            QuarterlyJournalCapitalizationChangeInfo(
                    yearMonth = input?.capitalizationChangeYearMonth5,
                    content = input?.capitalizationChangeContent5,
                    stockNumber = DecimalConverter.toQuantity(
                            input?.capitalizationChangeStockNumber5)),
            QuarterlyJournalCapitalizationChangeInfo(
                    yearMonth = input?.capitalizationChangeYearMonth6,
                    content = input?.capitalizationChangeContent6,
                    stockNumber = DecimalConverter.toQuantity(
                            input?.capitalizationChangeStockNumber6)))

    /**
     * Builds three yearly entries, with slot N at index N-1, copying period, highPrice and
     * lowPrice unchanged. The monthly list, by contrast, also carries a converted volume. The
     * yearly rows read only yearlyChartPeriodN, yearlyHighPriceN and yearlyLowPriceN, separate
     * from the monthly source fields, so editing one list's slots never shifts the other's. A null
     * sub-journal still yields three entries with every field null. Code that counts rows will
     * always see three, whether or not the response held yearly data.
     */
    private fun buildYearlyStockPrices(input: IndividualIssuesQuarterlyJournal?)
            : List<QuarterlyJournalYearlyStockPriceInfo>
    = listOf(
            QuarterlyJournalYearlyStockPriceInfo(
                    period = input?.yearlyChartPeriod1,
                    highPrice = input?.yearlyHighPrice1,
                    lowPrice = input?.yearlyLowPrice1),
            QuarterlyJournalYearlyStockPriceInfo(
                    period = input?.yearlyChartPeriod2,
                    highPrice = input?.yearlyHighPrice2,
                    lowPrice = input?.yearlyLowPrice2),
            QuarterlyJournalYearlyStockPriceInfo(
                    period = input?.yearlyChartPeriod3,
                    highPrice = input?.yearlyHighPrice3,
                    lowPrice = input?.yearlyLowPrice3))

    /**
     * Builds five monthly entries, with slot N at index N-1. Period and prices are copied
     * unchanged, and each monthlyVolumeN goes through DecimalConverter.toQuantity, so volume is
     * the only converted field. The count of five is fixed here and differs from the three yearly
     * rows. A consumer that walks both lists with one shared index would step past the end of the
     * yearly list after index 2. With a null sub-journal all five entries still exist, each
     * holding null period and prices and the converter's result for a null volume.
     */
    private fun buildMonthlyStockPrices(input: IndividualIssuesQuarterlyJournal?)
            : List<QuarterlyJournalMonthlyStockPriceInfo>
            = listOf(
            QuarterlyJournalMonthlyStockPriceInfo(
                    period = input?.monthlyChartPeriod1,
                    highPrice = input?.monthlyHighPrice1,
                    lowPrice = input?.monthlyLowPrice1,
                    volume = DecimalConverter
                            .toQuantity(input?.monthlyVolume1)),
            QuarterlyJournalMonthlyStockPriceInfo(
                    period = input?.monthlyChartPeriod2,
                    highPrice = input?.monthlyHighPrice2,
                    lowPrice = input?.monthlyLowPrice2,
                    volume = DecimalConverter
                            .toQuantity(input?.monthlyVolume2)),
            QuarterlyJournalMonthlyStockPriceInfo(
                    period = input?.monthlyChartPeriod3,
                    highPrice = input?.monthlyHighPrice3,
                    lowPrice = input?.monthlyLowPrice3,
                    volume = DecimalConverter
                            .toQuantity(input?.monthlyVolume3)),
            QuarterlyJournalMonthlyStockPriceInfo(
                    period = input?.monthlyChartPeriod4,
                    highPrice = input?.monthlyHighPrice4,
                    lowPrice = input?.monthlyLowPrice4,
                    volume = DecimalConverter
                            .toQuantity(input?.monthlyVolume4)),
            QuarterlyJournalMonthlyStockPriceInfo(
                    period = input?.monthlyChartPeriod5,
                    highPrice = input?.monthlyHighPrice5,
                    lowPrice = input?.monthlyLowPrice5,
                    volume = DecimalConverter
                            .toQuantity(input?.monthlyVolume5)))
}
