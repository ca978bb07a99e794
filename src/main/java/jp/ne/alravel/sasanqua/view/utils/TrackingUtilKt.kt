/*
 * Builds analytics TrackingEvent values through extension functions on TrackingEvent.Companion,
 * turning screen enums, order inputs, cell lists and string maps into the fixed arguments of
 * factory functions such as selectAssetSort or saveIndexList. Enum arguments pass through
 * toTrackingLabel, so every label depends on the Context handed in. Fixed-slot factories get lists
 * or maps padded with empty strings, -1 or false so that each slot always has a value. The order
 * events gated on generalContractType return null when it is null, and monthlyTermEvent returns
 * null when formatting yields null. Each call is independent, and no state is shared between
 * functions.
 */
package jp.ne.alravel.sasanqua.view.utils

import android.content.Context
import app.util.getLocalizedName
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.openNotice
import jp.ne.alravel.sasanqua.enums.ArticleType
import jp.ne.alravel.sasanqua.enums.CyveTraType
import jp.ne.alravel.sasanqua.enums.AssetSortType
import jp.ne.alravel.sasanqua.enums.ChartType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.ForeignStockHoldingSortType
import jp.ne.alravel.sasanqua.enums.IndexType
import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.enums.InvestmentSortType
import jp.ne.alravel.sasanqua.enums.LoginMethodType
import jp.ne.alravel.sasanqua.enums.LongShortType
import jp.ne.alravel.sasanqua.enums.MarginHoldingType
import jp.ne.alravel.sasanqua.enums.MarginOrderSortKey
import jp.ne.alravel.sasanqua.enums.MarginSortType
import jp.ne.alravel.sasanqua.enums.NoticeCategory
import jp.ne.alravel.sasanqua.enums.OrderInquiryDomesticInvestmentSortType
import jp.ne.alravel.sasanqua.enums.OrderInquiryDomesticStockSortType
import jp.ne.alravel.sasanqua.enums.OrderInquiryForeignStockSortType
import jp.ne.alravel.sasanqua.enums.OrderInquiryMarginStockSortType
import jp.ne.alravel.sasanqua.enums.PriceAlertSortType
import jp.ne.alravel.sasanqua.enums.QuarterlyJournalInfoType
import jp.ne.alravel.sasanqua.enums.StockRankingSortType
import jp.ne.alravel.sasanqua.enums.StockRankingType
import jp.ne.alravel.sasanqua.enums.TradeOrderStateForTab
import jp.ne.alravel.sasanqua.enums.TradeType
import jp.ne.alravel.sasanqua.enums.TransferableSecuritiesForTab
import jp.ne.alravel.sasanqua.extensions.booleanToInt
import jp.ne.alravel.sasanqua.models.CancelOrderInput
import jp.ne.alravel.sasanqua.models.CancelReceiptAndDeliveryOrderInput
import jp.ne.alravel.sasanqua.models.CorrectionOrderInput
import jp.ne.alravel.sasanqua.models.DeliveryOrderInput
import jp.ne.alravel.sasanqua.models.MarginOrderInput
import jp.ne.alravel.sasanqua.models.OrderInput
import jp.ne.alravel.sasanqua.models.ReceiptOrderInput
import jp.ne.alravel.sasanqua.models.SettlementOrderInput
import jp.ne.alravel.sasanqua.models.StockDetailSetting
import jp.ne.alravel.sasanqua.view.screen.favorite.page.domestic.list.DomesticFavoriteStockCellModel
import jp.ne.alravel.sasanqua.view.screen.favorite.page.foreign.list.ForeignStockCellModel
import tuple.DateFormatter
import java.util.Date

/**
 * The sort type is reduced to its tracking label using the given Context, so the same enum value
 * can yield a different label if the Context resolves names differently.
 */
fun TrackingEvent.Companion.marginStockOrderInquiryEvent(
    context: Context,
    sortType: OrderInquiryMarginStockSortType,
) = selectMarginOrderSort(sortType.toTrackingLabel(context))

/**
 * Same pattern as the other single-enum sort events: one toTrackingLabel call, one factory call,
 * no null handling needed because the enum parameter is non-null.
 */
fun TrackingEvent.Companion.assetSortEvent(
    context: Context,
    assetSortType: AssetSortType,
) = selectAssetSort(assetSortType.toTrackingLabel(context))

/**
 * The chart interval choice reaches the chart-detail event only as its tracking label, never as
 * the enum itself.
 */
fun TrackingEvent.Companion.intervalEvent(
    context: Context,
    intervalType: IntervalType,
) = selectChartDetailIntervalType(intervalType.toTrackingLabel(context))

/**
 * MarginOrderSortKey also feeds the receipt sort events further down, so only the factory chosen
 * here tells the two screens apart in analytics.
 */
fun TrackingEvent.Companion.marginOrderPrimarySortEvent(
    context: Context,
    primarySortKey: MarginOrderSortKey,
) = selectDeliveryPrimarySort(primarySortKey.toTrackingLabel(context))

/**
 * Secondary-key counterpart of the function above; it emits the delivery secondary-sort event with
 * the same key-to-label conversion.
 */
fun TrackingEvent.Companion.marginOrderSecondarySortEvent(
    context: Context,
    secondarySortKey: MarginOrderSortKey,
) = selectDeliverySecondarySort(secondarySortKey.toTrackingLabel(context))

/**
 * Reports up to ten stock codes for one favorite page; the page number is sent as its decimal
 * string, so page 2 becomes "2". Each of the ten slots is read with getOrNull and orEmpty, so a
 * short list fills the rest with "" and anything past the tenth code is not sent.
 */
fun TrackingEvent.Companion.domesticFavoriteListEvent(page: Int, cellModels: List<DomesticFavoriteStockCellModel>): TrackingEvent {
    // mapNotNull drops cells whose code is null, so later codes move up: cells with codes A, null,
    // C give [A, C], which fill slots 0 and 1 while slots 2 to 9 become "".
    val codes = cellModels.mapNotNull { it.detail.code }
    return selectFavoriteDomesticStockPage(
        page = page.toString(),
        codes.getOrNull(0).orEmpty(),
        codes.getOrNull(1).orEmpty(),
        codes.getOrNull(2).orEmpty(),
        codes.getOrNull(3).orEmpty(),
        codes.getOrNull(4).orEmpty(),
        codes.getOrNull(5).orEmpty(),
        codes.getOrNull(6).orEmpty(),
        codes.getOrNull(7).orEmpty(),
        codes.getOrNull(8).orEmpty(),
        codes.getOrNull(9).orEmpty(),
    )
}

/**
 * Mirrors the domestic version but reads codes from result.code and is internal, so only code in
 * the same module can call it; nulls are dropped and padding to ten slots works the same way.
 */
internal fun TrackingEvent.Companion.foreignFavoriteListEvent(page: Int, cellModelForeigns: List<ForeignStockCellModel>): TrackingEvent {
    val codes = cellModelForeigns.mapNotNull { it.result.code }
    return selectFavoriteForeignStockPage(
        page = page.toString(),
        codes.getOrNull(0).orEmpty(),
        codes.getOrNull(1).orEmpty(),
        codes.getOrNull(2).orEmpty(),
        codes.getOrNull(3).orEmpty(),
        codes.getOrNull(4).orEmpty(),
        codes.getOrNull(5).orEmpty(),
        codes.getOrNull(6).orEmpty(),
        codes.getOrNull(7).orEmpty(),
        codes.getOrNull(8).orEmpty(),
        codes.getOrNull(9).orEmpty(),
    )
}

/**
 * Investment-list sort selection; the label comes from toTrackingLabel like the other enum-driven
 * sort events.
 */
fun TrackingEvent.Companion.investmentSortEvent(
    context: Context,
    investmentSortType: InvestmentSortType,
) = selectInvestmentSort(investmentSortType.toTrackingLabel(context))

/**
 * Two independent labels are sent together, the margin holding type first and the sort type
 * second, matching selectMarginSort's argument order.
 */
fun TrackingEvent.Companion.marginHoldingSortEvent(
    context: Context,
    marginType: MarginHoldingType,
    sortType: MarginSortType,
) = selectMarginSort(marginType.toTrackingLabel(context), sortType.toTrackingLabel(context))

/**
 * Converts the ranking sort enum to a label; the sibling below handles the ranking type itself
 * rather than its sort.
 */
fun TrackingEvent.Companion.stockRankingSortEvent(
    context: Context,
    rankingType: StockRankingSortType,
) = selectRankingSortType(rankingType.toTrackingLabel(context))

fun TrackingEvent.Companion.stockRankingEvent(
    context: Context,
    rankingType: StockRankingType,
) = selectRankingType(rankingType.toTrackingLabel(context))

/**
 * Uses the same MarginOrderSortKey as the delivery sort events but emits the receipt primary-sort
 * event.
 */
fun TrackingEvent.Companion.marginHoldingPrimarySortEvent(
    context: Context,
    primarySortKey: MarginOrderSortKey,
) = selectReceiptPrimarySort(primarySortKey.toTrackingLabel(context))

/**
 * Receipt secondary-sort counterpart of the function above.
 */
fun TrackingEvent.Companion.marginHoldingSecondarySortEvent(
    context: Context,
    secondarySortKey: MarginOrderSortKey,
) = selectReceiptSecondarySort(secondarySortKey.toTrackingLabel(context))

/**
 * A SHORT position is settled by buying and a LONG position by selling, so SHORT selects the
 * buy-side event and LONG the sell-side event. The when is the function's value and has no else,
 * so a new LongShortType constant will not compile until it gets a branch here.
 */
fun TrackingEvent.Companion.marginOrderLongShortPrimaryEvent(
    context: Context,
    longShortType: LongShortType,
    primarySortKey: MarginOrderSortKey,
) = when (longShortType) {
    LongShortType.SHORT -> selectSettlementBuyPrimarySort(primarySortKey.toTrackingLabel(context))
    LongShortType.LONG -> selectSettlementSellPrimarySort(primarySortKey.toTrackingLabel(context))
}

/**
 * Same SHORT-to-buy and LONG-to-sell mapping as the primary version, applied to the secondary sort
 * key.
 */
fun TrackingEvent.Companion.marginOrderLongShortSecondaryEvent(
    context: Context,
    longShortType: LongShortType,
    secondarySortKey: MarginOrderSortKey,
) = when (longShortType) {
    LongShortType.SHORT -> selectSettlementBuySecondarySort(secondarySortKey.toTrackingLabel(context))
    LongShortType.LONG -> selectSettlementSellSecondarySort(secondarySortKey.toTrackingLabel(context))
}

//region レポートドロワー
fun TrackingEvent.Companion.reportViewEvent(reportId: String, reportTitle: String, param: Map<String, String>) = openFintosReportDetail(
    reportId = reportId,
    reportTitle = reportTitle,
    param["code1"].orEmpty(),
    param["code2"].orEmpty(),
    param["code3"].orEmpty(),
    param["code4"].orEmpty(),
    param["code5"].orEmpty(),
    param["code6"].orEmpty(),
    param["code7"].orEmpty(),
    param["code8"].orEmpty(),
    param["code9"].orEmpty(),
    param["code10"].orEmpty(),
    param["code11"].orEmpty(),
    param["code12"].orEmpty(),
    param["code13"].orEmpty(),
    param["code14"].orEmpty(),
    param["code15"].orEmpty(),
    param["code16"].orEmpty(),
    param["code17"].orEmpty(),
    param["code18"].orEmpty(),
    param["code19"].orEmpty(),
    param["code20"].orEmpty(),
    param["code21"].orEmpty(),
    param["code22"].orEmpty(),
    param["code23"].orEmpty(),
)

/**
 * Looks up the keys code1 through code23 and passes each as its own argument, with an absent key
 * sent as "". For example, a map holding only code1 = "1234" and code30 = "x" sends "1234" first
 * and "" for the other 22 slots, and code30 is ignored because no slot reads it.
 */
fun TrackingEvent.Companion.articleViewEvent(articleId: String, articleTitle: String, param: Map<String, String>) = openFintosArticle(
    articleId = articleId,
    articleTitle = articleTitle,
    param["code1"].orEmpty(),
    param["code2"].orEmpty(),
    param["code3"].orEmpty(),
    param["code4"].orEmpty(),
    param["code5"].orEmpty(),
    param["code6"].orEmpty(),
    param["code7"].orEmpty(),
    param["code8"].orEmpty(),
    param["code9"].orEmpty(),
    param["code10"].orEmpty(),
    param["code11"].orEmpty(),
    param["code12"].orEmpty(),
    param["code13"].orEmpty(),
    param["code14"].orEmpty(),
    param["code15"].orEmpty(),
    param["code16"].orEmpty(),
    param["code17"].orEmpty(),
    param["code18"].orEmpty(),
    param["code19"].orEmpty(),
    param["code20"].orEmpty(),
    param["code21"].orEmpty(),
    param["code22"].orEmpty(),
    param["code23"].orEmpty(),
)

/**
 * Reads only code1 to code22, one fewer than articleViewEvent, and sends the category as
 * ArticleType.rawValue rather than a toTrackingLabel result, so its value does not depend on any
 * Context.
 */
fun TrackingEvent.Companion.articleCategoryViewEvent(
    articleId: String,
    articleTitle: String,
    articleCategory: ArticleType,
    param: Map<String, String>,
) = openFintosArticleDetail(
    articleId,
    articleTitle,
    articleCategory.rawValue,
    param["code1"].orEmpty(),
    param["code2"].orEmpty(),
    param["code3"].orEmpty(),
    param["code4"].orEmpty(),
    param["code5"].orEmpty(),
    param["code6"].orEmpty(),
    param["code7"].orEmpty(),
    param["code8"].orEmpty(),
    param["code9"].orEmpty(),
    param["code10"].orEmpty(),
    param["code11"].orEmpty(),
    param["code12"].orEmpty(),
    param["code13"].orEmpty(),
    param["code14"].orEmpty(),
    param["code15"].orEmpty(),
    param["code16"].orEmpty(),
    param["code17"].orEmpty(),
    param["code18"].orEmpty(),
    param["code19"].orEmpty(),
    param["code20"].orEmpty(),
    param["code21"].orEmpty(),
    param["code22"].orEmpty(),
)

/**
 * Passes isViewable through unchanged and, like the category event, fills 22 code slots from code1
 * to code22 with "" for absent keys.
 */
fun TrackingEvent.Companion.reportViewableEvent(
    reportId: String,
    title: String,
    isViewable: Boolean,
    param: Map<String, String>,
) = openFintosReportPreview(
    reportId,
    title,
    isViewable,
    param["code1"].orEmpty(),
    param["code2"].orEmpty(),
    param["code3"].orEmpty(),
    param["code4"].orEmpty(),
    param["code5"].orEmpty(),
    param["code6"].orEmpty(),
    param["code7"].orEmpty(),
    param["code8"].orEmpty(),
    param["code9"].orEmpty(),
    param["code10"].orEmpty(),
    param["code11"].orEmpty(),
    param["code12"].orEmpty(),
    param["code13"].orEmpty(),
    param["code14"].orEmpty(),
    param["code15"].orEmpty(),
    param["code16"].orEmpty(),
    param["code17"].orEmpty(),
    param["code18"].orEmpty(),
    param["code19"].orEmpty(),
    param["code20"].orEmpty(),
    param["code21"].orEmpty(),
    param["code22"].orEmpty(),
)

// 記事内記事選択
fun TrackingEvent.Companion.articleTapEvent(articleId: String, tappedArticletId: String) = tapFintosArticleLinkInArticle(articleId = articleId, tappedArticleId = tappedArticletId)

// 記事内レポート選択
fun TrackingEvent.Companion.articleTappedReportIdEvent(articleId: String, tappedReportId: String) = tapFintosReportLinkInArticle(articleId, tappedReportId)

// 記事関連レポート選択
fun TrackingEvent.Companion.articleTappedReportTitleEvent(articleId: String, tappedReportId: String, tappedReportTitle: String) =
    tapFintosArticleRelatedReport(articleId, tappedReportId, tappedReportTitle)

// 記事関連記事選択
fun TrackingEvent.Companion.articleTappedArticleEvent(articleId: String, tappedArticleId: String, tappedArticleTitle: String) =
    tapFintosArticleRelatedArticle(articleId, tappedArticleId, tappedArticleTitle)

// レポート関連コード選択
fun TrackingEvent.Companion.reportTappedCodeEvent(reportId: String, tappedCode: String) = tapFintosReportRelatedStock(reportId, tappedCode)
//endregion

// 認証方法選択
fun TrackingEvent.Companion.authenticationMethodEvent(biometricAuthentication: Boolean, autoAuthentication : Boolean) = setAuthOption(
    when {
        // Branches are checked in order, so when both flags are true the biometric label wins; the
        // auto label needs biometric off, and both off yields the undefined label.
        biometricAuthentication -> "biometric_authentication"
        autoAuthentication -> "auto_authentication"
        else -> "authentication_undefined"
    }
)

/**
 * Returns null without building an event when generalContractType is null, and that check runs
 * before anything else is read. Otherwise orderQuantity is asserted with !!, so a null quantity
 * throws instead of producing null; the non-null contract type supplies the last label through it.
 */
fun TrackingEvent.Companion.settlementOrderEvent(context:Context, input: SettlementOrderInput) = input.generalContractType?.let {
    settlementOrder(
        input.buySellType.toTrackingLabel(context),
        input.stockCode,
        input.marketType.toTrackingLabel(context),
        input.orderConditionType.toTrackingLabel(context),
        input.orderQuantity!!.toInt(),
        input.orderPriceType.toTrackingLabel(context),
        it.toTrackingLabel(context)
    )
}

/**
 * FX maps to "fx", both index kinds collapse to "index", and a null target or any other IndexType
 * falls through to "all". indexCategoryFilterEvent repeats this mapping for a different event, so
 * both must change together.
 */
fun TrackingEvent.Companion.indexCategoryEvent(target: IndexType?) = cancelIndexSettings(
    when (target) {
        IndexType.FX -> "fx"
        IndexType.DOMESTIC_INDEX,
        IndexType.FOREIGN_INDEX -> "index"
        else -> "all"
    }
)

/**
 * Builds a TrackingEvent directly from a name and an empty configuration block, so the event
 * carries no parameters.
 */
fun TrackingEvent.Companion.loginBannerEvent() = TrackingEvent("show_login_banner") {}

/**
 * A null tradeType or exchangeType is replaced by the common_empty string resource rather than
 * omitted, so cancelOrder2 always gets three strings; the stock code comes straight from the
 * input.
 */
fun TrackingEvent.Companion.cancelOrderEvent(
    context: Context,
    input: CancelOrderInput,
    tradeType: TradeType?,
    exchangeType: ExchangeType?,
): TrackingEvent {
    val tradeTypeLabel = tradeType?.toTrackingLabel(context) ?: context.getString(R.string.common_empty)
    val code = input.code
    val exchangeTypeLabel = exchangeType?.toTrackingLabel(context) ?: context.getString(R.string.common_empty)
    return cancelOrder2(tradeTypeLabel, code, exchangeTypeLabel)
}

/**
 * Parameterless event built the same way as the login banner event.
 */
fun TrackingEvent.Companion.weeklyLetterEvent() = TrackingEvent("open_weeklyLetter") {}

/**
 * Produces the same cancelOrder2 event with the same null substitutions as cancelOrderEvent, so
 * the two cancellations share one event name and argument layout.
 */
fun TrackingEvent.Companion.cancelReceiptDeliveryEvent(
    context: Context,
    input: CancelReceiptAndDeliveryOrderInput,
    tradeType: TradeType?,
    exchangeType: ExchangeType?,
): TrackingEvent {
    val tradeTypeLabel = tradeType?.toTrackingLabel(context) ?: context.getString(R.string.common_empty)
    val code = input.code
    val exchangeTypeLabel = exchangeType?.toTrackingLabel(context) ?: context.getString(R.string.common_empty)
    return cancelOrder2(tradeTypeLabel, code, exchangeTypeLabel)
}

/**
 * The top-level position tab on stock detail; the sub-tab function below takes the same enum but
 * emits a different event.
 */
fun TrackingEvent.Companion.tradeOrderStateTabEvent(context: Context, tradeOrderStateForTab: TradeOrderStateForTab) =
    tapPositionTypeStockDetail(tradeOrderStateForTab.toTrackingLabel(context))

/**
 * Formats the term as a four-digit year followed by a two-digit month, six characters in all. If
 * the formatter returns null, let is skipped and the function returns null, so no event is
 * produced.
 */
fun TrackingEvent.Companion.monthlyTermEvent(term: Date?) =
    DateFormatter.format(term, "yyyyMM")?.let {
        changeManagementTerm(it)
    }

/**
 * Same TradeOrderStateForTab label as the tab event above, sent as the active-order sub-tab event.
 */
fun TrackingEvent.Companion.tradeOrderStateSubTabEvent(context: Context, tradeOrderStateForTab: TradeOrderStateForTab) =
    tapOrderTypeSActiveOrder(tradeOrderStateForTab.toTrackingLabel(context))

fun TrackingEvent.Companion.chartTypeEvent(context: Context, chartType: ChartType) = changeChartTypeInChartDetail(chartType.toTrackingLabel(context))

/**
 * The asset-order tab and the possession card and detail events below all take CyveTraType, so one
 * enum label appears across three different events.
 */
fun TrackingEvent.Companion.cyveTraTypeEvent(
    context: Context,
    type: CyveTraType,
) = tapOrderTypeAssetOrder(type.toTrackingLabel(context))

/**
 * Uses the same null-to-common_empty substitution as the cancel events and adds a fourth label
 * from correctionDisplayType, which is read without a null check.
 */
fun TrackingEvent.Companion.correctionOrderEvent(
    context: Context,
    input: CorrectionOrderInput,
    tradeType: TradeType?,
    exchangeType: ExchangeType?,
): TrackingEvent {
    val tradeTypeLabel = tradeType?.toTrackingLabel(context) ?: context.getString(R.string.common_empty)
    val code = input.code
    val exchangeTypeLabel = exchangeType?.toTrackingLabel(context) ?: context.getString(R.string.common_empty)
    return changeOrder2(tradeTypeLabel, code, exchangeTypeLabel, input.correctionDisplayType.toTrackingLabel(context))
}

fun TrackingEvent.Companion.cyveTraEvent(
    context: Context,
    asset: CyveTraType,
) = tapPossessionCard(asset.toTrackingLabel(context))

/**
 * Null generalContractType gives null; there is no buy/sell, condition or price type, only code,
 * market, quantity and contract type. As in the other order events, orderQuantity!! throws on
 * null.
 */
fun TrackingEvent.Companion.deliveryOrderEvent(context: Context, input: DeliveryOrderInput) = input.generalContractType?.let {
    deliveryOrder(
        input.stockCode,
        input.marketType.toTrackingLabel(context),
        input.orderQuantity!!.toInt(),
        it.toTrackingLabel(context)
    )
}

fun TrackingEvent.Companion.cyveTraDetailEvent(
    context: Context,
    asset: CyveTraType,
) = openPossessionDetail(asset.toTrackingLabel(context))

/**
 * Unlike the margin, settlement, delivery and receipt variants, this order event has no
 * contract-type gate and so always returns an event, unless orderQuantity!! throws on null.
 */
fun TrackingEvent.Companion.orderEvent(context: Context, input: OrderInput): TrackingEvent {
    return orderDomesticStock(
        input.buySellType.toTrackingLabel(context),
        input.stockCode,
        input.marketType.toTrackingLabel(context),
        input.orderConditionType.toTrackingLabel(context),
        input.orderQuantity!!.toInt(),
        input.orderPriceType.toTrackingLabel(context)
    )
}

/**
 * Foreign stock detail chart toggle; the two literals are shared with the index and stock detail
 * variants below, which differ only in the event they emit.
 */
fun TrackingEvent.Companion.chartStyleEvent(isLineChart: Boolean) = changeForeignStockDetailChart(if (isLineChart) "line_chart" else "candle_stick_chart")

/**
 * Login is tracked only by the login method's label; no other data about the session is sent.
 */
fun TrackingEvent.Companion.loginMethodEvent(context: Context, loginMethodType: LoginMethodType) = login(loginMethodType.toTrackingLabel(context))

fun TrackingEvent.Companion.chartStyleSecondaryEvent(isLineChart: Boolean) = changeIndexDetailChart(if (isLineChart) "line_chart" else "candle_stick_chart")

/**
 * Same shape as settlementOrderEvent: null contract type gives null, and quantity is asserted and
 * converted to Int before being passed on.
 */
fun TrackingEvent.Companion.marginOrderEvent(context: Context, input: MarginOrderInput) = input.generalContractType?.let {
    marginOrder(
        input.buySellType.toTrackingLabel(context),
        input.stockCode,
        input.marketType.toTrackingLabel(context),
        input.orderConditionType.toTrackingLabel(context),
        input.orderQuantity!!.toInt(),
        input.orderPriceType.toTrackingLabel(context),
        it.toTrackingLabel(context)
    )
}

/**
 * Stock detail chart toggle, the third user of the line_chart and candle_stick_chart pair.
 */
fun TrackingEvent.Companion.chartStyleTertiaryEvent(isLineChart: Boolean) = changeStockDetailChart(if (isLineChart) "line_chart" else "candle_stick_chart")

/**
 * openNotice is resolved through the package-level import rather than being one of this file's
 * functions; the notice id passes through unchanged and the category is converted to its label.
 */
fun TrackingEvent.Companion.noticeEvent(context: Context, id: String, category: NoticeCategory) = openNotice(id, category.toTrackingLabel(context))

fun TrackingEvent.Companion.marginHoldingEvent(context: Context, marginHoldingType: MarginHoldingType) = tapMarginHoldingType(marginHoldingType.toTrackingLabel(context))

/**
 * Uses the same NoticeCategory label as noticeEvent but no id, for the detail-link event.
 */
fun TrackingEvent.Companion.noticeCategoryEvent(context: Context, category: NoticeCategory) = openNoticeDetailLink(category.toTrackingLabel(context))

fun TrackingEvent.Companion.quarterlyJournalEvent(context: Context, infoType: QuarterlyJournalInfoType) = onTapQuarterlyJournalSegment(infoType.toTrackingLabel(context))

/**
 * Price alert list sort; the label path is the same as for every other sort enum here.
 */
fun TrackingEvent.Companion.priceAlertSortEvent(
    context: Context,
    sortType: PriceAlertSortType,
) = selectPriceAlertSort(sortType.toTrackingLabel(context))

/**
 * The tab choice goes through toTrackingLabel here, while collateralEvent below switches on the
 * same enum to choose which event to emit.
 */
fun TrackingEvent.Companion.transferableSecuritiesTabEvent(
    context: Context,
    transferableSecuritiesForTab: TransferableSecuritiesForTab,
) = tapTransferableTab(transferableSecuritiesForTab.toTrackingLabel(context))

/**
 * Receipt counterpart of deliveryOrderEvent with identical arguments and the same null and !!
 * behavior.
 */
fun TrackingEvent.Companion.receiptOrderEvent(context: Context, input: ReceiptOrderInput) = input.generalContractType?.let {
    receiptOrder(
        input.stockCode,
        input.marketType.toTrackingLabel(context),
        input.orderQuantity!!.toInt(),
        it.toTrackingLabel(context)
    )
}

/**
 * isAsc true is reported as "down" and false as "up"; the rank is passed unchanged.
 */
fun TrackingEvent.Companion.rankedListEvent(isAsc: Boolean, rank: Int) = tapWeeklyLetterLikeCard(if (isAsc) "down" else "up", rank)

/**
 * Ten fixed slots from index1 to index10; a missing key becomes "" and extra keys are ignored, so
 * only the first ten named positions are ever reported.
 */
fun TrackingEvent.Companion.indexPairEvent(data: Map<String, String>) = saveFxList(
    data["index1"] ?: "",
    data["index2"] ?: "",
    data["index3"] ?: "",
    data["index4"] ?: "",
    data["index5"] ?: "",
    data["index6"] ?: "",
    data["index7"] ?: "",
    data["index8"] ?: "",
    data["index9"] ?: "",
    data["index10"] ?: "",
)

/**
 * Same direction mapping as rankedListEvent, so isAsc true is "down", but it emits the
 * possession-card event.
 */
fun TrackingEvent.Companion.rankedListAltEvent(isAsc: Boolean, rank: Int) = tapWeeklyLetterPossessionCard(if (isAsc) "down" else "up", rank)

/**
 * Identical key layout to indexPairEvent but sent as the home index list event.
 */
fun TrackingEvent.Companion.indexPairAltEvent(data: Map<String, String>) = saveHomeIndexList(
    data["index1"] ?: "",
    data["index2"] ?: "",
    data["index3"] ?: "",
    data["index4"] ?: "",
    data["index5"] ?: "",
    data["index6"] ?: "",
    data["index7"] ?: "",
    data["index8"] ?: "",
    data["index9"] ?: "",
    data["index10"] ?: "",
)

/**
 * Every enum label in this file passes through here with the fixed key "tracking", so changing it
 * changes every enum-based label at once.
 */
fun Enum<*>.toTrackingLabel(context: Context) = getLocalizedName(context, "tracking")

/**
 * A missing key is reported as -1 instead of being omitted, so the four values always reach the
 * event in the order market, assets, owned, favorite.
 */
fun TrackingEvent.Companion.marketCountEvent(data: Map<String, Int>) = saveHomeSettingsIndex(
    data["market"] ?: -1,
    data["assets"] ?: -1,
    data["owned"] ?: -1,
    data["favorite"] ?: -1,
)

/**
 * Missing keys count as false before booleanToInt converts each flag, and the order is the same as
 * in marketCountEvent.
 */
fun TrackingEvent.Companion.marketFlagEvent(data: Map<String, Boolean>) = saveHomeSettingsVisible(
    (data["market"] ?: false).booleanToInt(),
    (data["assets"] ?: false).booleanToInt(),
    (data["owned"] ?: false).booleanToInt(),
    (data["favorite"] ?: false).booleanToInt(),
)

/**
 * Same ten-slot index1 to index10 layout with "" defaults, used for the index list save event.
 */
fun TrackingEvent.Companion.indexListEvent(data: Map<String, String>) = saveIndexList(
    data["index1"] ?: "",
    data["index2"] ?: "",
    data["index3"] ?: "",
    data["index4"] ?: "",
    data["index5"] ?: "",
    data["index6"] ?: "",
    data["index7"] ?: "",
    data["index8"] ?: "",
    data["index9"] ?: "",
    data["index10"] ?: "",
)

/**
 * Same mapping as indexCategoryEvent (FX to "fx", both index types to "index", else "all") but
 * reported through saveIndexSettings.
 */
fun TrackingEvent.Companion.indexCategoryFilterEvent(target: IndexType?) = saveIndexSettings(
    when (target) {
        IndexType.FX -> "fx"
        IndexType.DOMESTIC_INDEX,
        IndexType.FOREIGN_INDEX -> "index"
        else -> "all"
    }
)

fun TrackingEvent.Companion.stockDetailSectionsEvent(
    context: Context,
    sectionRowList: List<StockDetailSetting>,
): TrackingEvent {
    // Only visible sections count; they are ordered by ascending sortOrder, and sortedBy keeps
    // ties in their input order. Sections whose name is null are dropped before their labels are
    // made.
    val list = sectionRowList
        .filter { it.visible }
        .sortedBy { it.sortOrder }
        .mapNotNull { it.name?.toTrackingLabel(context) }
    // Pads with max(0, 11 - size) empty strings so at least 11 entries exist for indexes 0 to 10.
    // Four labels get seven blanks and give 11 values; thirteen labels get no padding, and labels
    // 12 and 13 are never sent.
    val values = (list + List(maxOf(0, 10 - list.size + 1)) { "" })
    return saveStockDetailSettings(
        values[0],
        values[1],
        values[2],
        values[3],
        values[4],
        values[5],
        values[6],
        values[7],
        values[8],
        values[9],
        values[10],
    )
}

/**
 * The tab decides which search event is built, and each receives the same two arguments. The when
 * has no else, so a new TransferableSecuritiesForTab constant must get a branch here before this
 * compiles.
 */
fun TrackingEvent.Companion.collateralEvent(
    collateralTypeString: String,
    isCodeSelected: Boolean,
    tab: TransferableSecuritiesForTab,
) = when (tab) {
    TransferableSecuritiesForTab.DOMESTIC_STOCKS -> searchTransferableStock(isCodeSelected, collateralTypeString)
    TransferableSecuritiesForTab.DOMESTIC_INVESTMENTS -> searchTransferableInvestment(isCodeSelected, collateralTypeString)
    TransferableSecuritiesForTab.DOMESTIC_BONDS -> searchTransferableBond(isCodeSelected, collateralTypeString)
}

/**
 * Uses toTrackingLabel, so this label matches the other enum-based events for the same enum.
 */
fun TrackingEvent.Companion.foreignStockHoldingSortEvent(context: Context, sortType: ForeignStockHoldingSortType) =
    selectAssetForeignStockSort(sortType.toTrackingLabel(context))

/**
 * The domestic investment order inquiry sort, converted like the other order inquiry sort events.
 */
fun TrackingEvent.Companion.domesticInvestmentOrderInquiryEvent(
    context: Context,
    sortType: OrderInquiryDomesticInvestmentSortType,
) = selectDomesticInvestmentOrderSort(sortType.toTrackingLabel(context))

/**
 * The domestic stock order inquiry sort label, sent through selectDomesticOrderSort.
 */
fun TrackingEvent.Companion.domesticStockOrderInquiryEvent(
    context: Context,
    sortType: OrderInquiryDomesticStockSortType,
) = selectDomesticOrderSort(sortType.toTrackingLabel(context))

/**
 * The foreign stock order inquiry sort, the last of the four order inquiry sort events built from
 * separate enums.
 */
fun TrackingEvent.Companion.foreignStockOrderInquiryEvent(
    context: Context,
    sortType: OrderInquiryForeignStockSortType,
) = selectForeignOrderSort(sortType.toTrackingLabel(context))
