/*
 * Declares the suspending reads of held positions: domestic and foreign stocks, bonds, investment
 * and margin positions, margin summaries, and positions available for settlement, delivery and
 * receipt. Default aliases follow that forward to those reads. Implementers supply only the
 * abstract methods. Each alias passes its arguments in the same order to the method it calls, so
 * an alias whose parameter has another name still fills the core method's slot at that position.
 * The withRetry flag is passed along unchanged, and what it does is left to the implementation.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.enums.MarginOrderSortKey
import jp.ne.alravel.sasanqua.models.DeliveryPositionResult
import jp.ne.alravel.sasanqua.models.DomesticBondPositionResult
import jp.ne.alravel.sasanqua.models.DomesticInvestmentPositionResultV2
import jp.ne.alravel.sasanqua.models.DomesticMarginPositionResult
import jp.ne.alravel.sasanqua.models.DomesticMarginSummaryResult
import jp.ne.alravel.sasanqua.models.BranoVanResult
import jp.ne.alravel.sasanqua.models.ForeignBondPositionResult
import jp.ne.alravel.sasanqua.models.ForeignInvestmentPositionResult
import jp.ne.alravel.sasanqua.models.ForeignStockPositionResultV2
import jp.ne.alravel.sasanqua.models.ReceiptPositionResult
import jp.ne.alravel.sasanqua.models.SettlementPositionResult
import jp.ne.alravel.sasanqua.models.SortKey
import jp.ne.alravel.sasanqua.models.StockHoldingResult
import jp.ne.alravel.sasanqua.models.StockPositionRankingResultV2
import jp.ne.alravel.sasanqua.models.StockPositionResult
import jp.ne.alravel.sasanqua.models.TransferableSecuritiesResult

interface PositionRepository {
    suspend fun getBranoVan(): BranoVanResult
    /**
     * This read returns a non-null list, so callers need no null check. Both fetchPositions and
     * fetchPositionList forward their flag here.
     */
    suspend fun getStockHoldings(withRetry: Boolean): List<StockHoldingResult>
    suspend fun getTransferableSecurities(): TransferableSecuritiesResult
    suspend fun getStockPositionRanking(sortKeys: List<SortKey>, limit: Long?): StockPositionRankingResultV2
    /**
     * This is the only position read with a nullable result, so callers must handle null.
     * accountType is a DepositType, the same type the settlement reads call depositType.
     */
    suspend fun getStockPosition(code: String, accountType: DepositType, withRetry: Boolean): StockPositionResult?
    suspend fun getDomesticBondPositions(): List<DomesticBondPositionResult>
    suspend fun getForeignBondPositions(): List<ForeignBondPositionResult>
    /**
     * This read takes the same six arguments as the secondary, delivery and receipt reads: code,
     * exchange, deposit type, contract type, then a primary and a secondary sort key.
     */
    suspend fun getSettlementPositionPrimary(
        code: String,
        exchangeType: ExchangeType,
        depositType: DepositType,
        generalContractType: GeneralContractType,
        primarySortKey: MarginOrderSortKey,
        secondarySortKey: MarginOrderSortKey
    ): SettlementPositionResult
    /**
     * This read has the same parameters and result type as the primary read. So only the method
     * chosen tells the two sides apart, and swapping them still compiles.
     */
    suspend fun getSettlementPositionSecondary(
        code: String,
        exchangeType: ExchangeType,
        depositType: DepositType,
        generalContractType: GeneralContractType,
        primarySortKey: MarginOrderSortKey,
        secondarySortKey: MarginOrderSortKey
    ): SettlementPositionResult
    /**
     * This read keeps the six-argument shape of the settlement reads but returns a
     * DeliveryPositionResult. getReceiptPosition below mirrors it with ReceiptPositionResult.
     */
    suspend fun getDeliveryPosition(
        code: String,
        exchangeType: ExchangeType,
        depositType: DepositType,
        generalContractType: GeneralContractType,
        primarySortKey: MarginOrderSortKey,
        secondarySortKey: MarginOrderSortKey
    ): DeliveryPositionResult

    suspend fun getReceiptPosition(
        code: String,
        exchangeType: ExchangeType,
        depositType: DepositType,
        generalContractType: GeneralContractType,
        primarySortKey: MarginOrderSortKey,
        secondarySortKey: MarginOrderSortKey
    ): ReceiptPositionResult

    /**
     * withRetry is the only argument. fetchMarginPositions and loadDomesticMarginPositions forward
     * their refresh and forceLoad flags into it.
     */
    suspend fun getDomesticMarginPosition(
        withRetry: Boolean
    ): DomesticMarginPositionResult
    /**
     * The code may be null, and both fetchForeignPosition and fetchForeignStockPositions pass it
     * through unchanged.
     */
    suspend fun getForeignStockPosition(
        code: String?
    ): ForeignStockPositionResultV2
    suspend fun getDomesticInvestmentPosition(): DomesticInvestmentPositionResultV2
    /**
     * This form takes one optional code. The range form below takes two optional bounds plus a
     * retry flag and returns the same result type.
     */
    suspend fun getDomesticMarginSummary(code: String?): DomesticMarginSummaryResult
    /**
     * Both bounds are nullable. Five aliases below forward into this method, each passing its
     * three arguments in order.
     */
    suspend fun getDomesticMarginSummaryRange(
        codeFrom: String?,
        codeTo: String?,
        withRetry: Boolean
    ): DomesticMarginSummaryResult
    /**
     * This read returns a list, unlike getForeignStockPosition, which returns a single result
     * object.
     */
    suspend fun getForeignInvestmentPositions(): List<ForeignInvestmentPositionResult>

    /*
     * The names the screens and services call these by. The settlement positions come in two
     * sides: sell settlement (closing a long position) is the primary call, buy settlement
     * (closing a short position) the secondary one.
     */
    suspend fun fetchSellSettlementPosition(
        code: String, exchangeType: ExchangeType, depositType: DepositType, generalContractType: GeneralContractType,
        primarySortKey: MarginOrderSortKey, secondarySortKey: MarginOrderSortKey
    ): SettlementPositionResult =
        getSettlementPositionPrimary(code, exchangeType, depositType, generalContractType, primarySortKey, secondarySortKey)

    /**
     * The arguments go in the same order as in fetchSellSettlementPosition, so only the target
     * method differs.
     */
    suspend fun fetchBuySettlementPosition(
        code: String, exchangeType: ExchangeType, depositType: DepositType, generalContractType: GeneralContractType,
        primarySortKey: MarginOrderSortKey, secondarySortKey: MarginOrderSortKey
    ): SettlementPositionResult =
        getSettlementPositionSecondary(code, exchangeType, depositType, generalContractType, primarySortKey, secondarySortKey)

    /**
     * This alias and fetchReceiptPositions forward all six arguments unchanged and return one
     * result object each.
     */
    suspend fun fetchDeliveryPositions(
        code: String, exchangeType: ExchangeType, depositType: DepositType, generalContractType: GeneralContractType,
        primarySortKey: MarginOrderSortKey, secondarySortKey: MarginOrderSortKey
    ): DeliveryPositionResult =
        getDeliveryPosition(code, exchangeType, depositType, generalContractType, primarySortKey, secondarySortKey)

    suspend fun fetchReceiptPositions(
        code: String, exchangeType: ExchangeType, depositType: DepositType, generalContractType: GeneralContractType,
        primarySortKey: MarginOrderSortKey, secondarySortKey: MarginOrderSortKey
    ): ReceiptPositionResult =
        getReceiptPosition(code, exchangeType, depositType, generalContractType, primarySortKey, secondarySortKey)

    suspend fun fetchBranoVan(): BranoVanResult = getBranoVan()

    suspend fun fetchDomesticBonds(): List<DomesticBondPositionResult> = getDomesticBondPositions()

    suspend fun fetchDomesticPositions(): DomesticInvestmentPositionResultV2 = getDomesticInvestmentPosition()

    /**
     * This alias and the next are the same call under two names, and both accept a null code.
     */
    suspend fun fetchForeignPosition(code: String?): ForeignStockPositionResultV2 = getForeignStockPosition(code)

    suspend fun fetchForeignStockPositions(code: String?): ForeignStockPositionResultV2 = getForeignStockPosition(code)

    /**
     * fetchPositions and fetchPositionList are interchangeable, since both hand withRetry to
     * getStockHoldings.
     */
    suspend fun fetchPositions(withRetry: Boolean): List<StockHoldingResult> = getStockHoldings(withRetry)

    suspend fun fetchPositionList(withRetry: Boolean): List<StockHoldingResult> = getStockHoldings(withRetry)

    suspend fun fetchStockPosition(code: String, accountType: DepositType, withRetry: Boolean): StockPositionResult? =
        getStockPosition(code, accountType, withRetry)

    /**
     * fetchTransferableSecurities and showTransferableSecuritiesList both return
     * getTransferableSecurities' result without change.
     */
    suspend fun fetchTransferableSecurities(): TransferableSecuritiesResult = getTransferableSecurities()

    suspend fun showTransferableSecuritiesList(): TransferableSecuritiesResult = getTransferableSecurities()

    /**
     * sortKeys and limit go through unchanged, and limit may be null.
     */
    suspend fun getRankingV2(sortKeys: List<SortKey>, limit: Long?): StockPositionRankingResultV2 =
        getStockPositionRanking(sortKeys, limit)

    /**
     * The refresh flag becomes the withRetry argument of getDomesticMarginPosition.
     */
    suspend fun fetchMarginPositions(refresh: Boolean): DomesticMarginPositionResult = getDomesticMarginPosition(refresh)

    suspend fun loadDomesticMarginPositions(forceLoad: Boolean): DomesticMarginPositionResult =
        getDomesticMarginPosition(forceLoad)

    /**
     * domesticMarginSummary and fetchMarginSummaryForOtc both reach the single-code summary with
     * the same nullable code.
     */
    suspend fun domesticMarginSummary(code: String?): DomesticMarginSummaryResult = getDomesticMarginSummary(code)

    suspend fun fetchMarginSummaryForOtc(code: String?): DomesticMarginSummaryResult = getDomesticMarginSummary(code)

    /**
     * refresh fills the withRetry slot. For example, fetchMarginSummary(null, null, true) becomes
     * getDomesticMarginSummaryRange(null, null, true).
     */
    suspend fun fetchMarginSummary(codeFrom: String?, codeTo: String?, refresh: Boolean): DomesticMarginSummaryResult =
        getDomesticMarginSummaryRange(codeFrom, codeTo, refresh)

    /**
     * This alias and marginSummary below make the same call to the range read.
     */
    suspend fun fetchDomesticMarginSummary(codeFrom: String?, codeTo: String?, withRetry: Boolean): DomesticMarginSummaryResult =
        getDomesticMarginSummaryRange(codeFrom, codeTo, withRetry)

    suspend fun marginSummary(codeFrom: String?, codeTo: String?, withRetry: Boolean): DomesticMarginSummaryResult =
        getDomesticMarginSummaryRange(codeFrom, codeTo, withRetry)

    suspend fun getDomesticMarginPositions(codeFrom: String?, codeTo: String?, withRetry: Boolean): DomesticMarginSummaryResult =
        getDomesticMarginSummaryRange(codeFrom, codeTo, withRetry)

    suspend fun loadDomesticMarginSummary(startDate: String?, endDate: String?, forceLoad: Boolean): DomesticMarginSummaryResult =
        getDomesticMarginSummaryRange(startDate, endDate, forceLoad)
}
