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

/**
 * Only some calls take withRetry, so callers choose retrying per call.
 */
interface PositionRepository {
    suspend fun getBranoVan(): BranoVanResult
    suspend fun getStockHoldings(withRetry: Boolean): List<StockHoldingResult>
    suspend fun getTransferableSecurities(): TransferableSecuritiesResult
    /**
     * sortKeys is a list and limit may be null.
     */
    suspend fun getStockPositionRanking(sortKeys: List<SortKey>, limit: Long?): StockPositionRankingResultV2
    /**
     * accountType is typed as DepositType.
     */
    suspend fun getStockPosition(code: String, accountType: DepositType, withRetry: Boolean): StockPositionResult
    suspend fun getDomesticBondPositions(): List<DomesticBondPositionResult>
    suspend fun getForeignBondPositions(): List<ForeignBondPositionResult>
    /**
     * The Primary and Secondary variants share an identical signature. Both take the code,
     * exchange, deposit type, contract type and two sort keys.
     */
    suspend fun getSettlementPositionPrimary(
        code: String,
        exchangeType: ExchangeType,
        depositType: DepositType,
        generalContractType: GeneralContractType,
        primarySortKey: MarginOrderSortKey,
        secondarySortKey: MarginOrderSortKey
    ): SettlementPositionResult
    suspend fun getSettlementPositionSecondary(
        code: String,
        exchangeType: ExchangeType,
        depositType: DepositType,
        generalContractType: GeneralContractType,
        primarySortKey: MarginOrderSortKey,
        secondarySortKey: MarginOrderSortKey
    ): SettlementPositionResult
    /**
     * It takes the same six parameters as the settlement position calls, with primarySortKey
     * applied before secondarySortKey.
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

    suspend fun getDomesticMarginPosition(
        withRetry: Boolean
    ): DomesticMarginPositionResult
    suspend fun getForeignStockPosition(
        code: String
    ): ForeignStockPositionResultV2
    suspend fun getDomesticInvestmentPosition(): DomesticInvestmentPositionResultV2
    suspend fun getDomesticMarginSummary(code: String): DomesticMarginSummaryResult
    /**
     * Covers the codes from codeFrom to codeTo, where getDomesticMarginSummary takes a single
     * code.
     */
    suspend fun getDomesticMarginSummaryRange(
        codeFrom: String,
        codeTo: String,
        withRetry: Boolean
    ): DomesticMarginSummaryResult
    suspend fun getForeignInvestmentPositions(): List<ForeignInvestmentPositionResult>
}
