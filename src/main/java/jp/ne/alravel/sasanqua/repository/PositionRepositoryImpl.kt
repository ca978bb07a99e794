/*
 * Serves account position queries by forwarding them to the position API client, which is built
 * from the ndpClient inherited from NdpClientHolder. Most methods pass their arguments straight
 * through and return the API result unchanged. Two methods reshape data: the ranking query turns
 * sort keys into strings, and the single-stock query filters the returned details by deposit type.
 * The settlement, delivery and receipt methods take exchangeType before depositType, but the API
 * calls take depositType first, so the order of those arguments is swapped at each call. Calls
 * share no state apart from the one API client.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.api.PositionAPI as PositionControllerAPI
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
import org.kodein.di.Kodein
import org.kodein.di.newInstance

internal class PositionRepositoryImpl(override val kodein: Kodein) : PositionRepository, NdpClientHolder(kodein) {

    /**
     * Kodein's newInstance delegate builds the API client lazily, on first access, so ndpClient is
     * read at that point rather than while the constructor runs.
     */
    private val positionApi by newInstance { PositionControllerAPI(ndpClient) }

    /**
     * Each sort key is converted with toStringValue in list order, so two keys become a
     * two-element string list with the same priority. The limit goes first in the API call and may
     * be null.
     */
    override suspend fun getStockPositionRanking(sortKeys: List<SortKey>, limit: Long?): StockPositionRankingResultV2 {
        return positionApi.getStockPositionRanking(limit, sortKeys.map { it.toStringValue() })
    }

    override suspend fun getStockPosition(
            code: String,
            accountType: DepositType,
            withRetry: Boolean): StockPositionResult? {
        // The same code is passed as both of the first two parameters. The result is the first
        // detail whose depositType equals accountType. It is null when details is null or when
        // nothing matches, and if several details match, only the first is returned.
        return positionApi.getDomesticStockPositions(code, code, withRetry).details?.find { it.depositType == accountType }
    }

    override suspend fun getSettlementPositionPrimary(
            code: String,
            exchangeType: ExchangeType,
            depositType: DepositType,
            generalContractType: GeneralContractType,
            primarySortKey: MarginOrderSortKey,
            secondarySortKey: MarginOrderSortKey
    ): SettlementPositionResult {
        // The primary variant maps to the sell-side settlement call. Note that depositType and
        // exchangeType are passed in the reverse of the order this method receives them.
        return positionApi.getSellSettlementPosition(
                code,
                depositType,
                exchangeType,
                generalContractType,
                primarySortKey,
                secondarySortKey
        )
    }

    override suspend fun getSettlementPositionSecondary(
            code: String,
            exchangeType: ExchangeType,
            depositType: DepositType,
            generalContractType: GeneralContractType,
            primarySortKey: MarginOrderSortKey,
            secondarySortKey: MarginOrderSortKey
    ): SettlementPositionResult {
        // The secondary variant maps to the buy-side settlement call, with the same
        // depositType/exchangeType swap as the primary variant.
        return positionApi.getBuySettlementPosition(
                code,
                depositType,
                exchangeType,
                generalContractType,
                primarySortKey,
                secondarySortKey
        )
    }

    override suspend fun getBranoVan(): BranoVanResult {
        return positionApi.getBranoVan()
    }

    override suspend fun getDomesticBondPositions(): List<DomesticBondPositionResult> {
        return positionApi.getDomesticBondPositions()
    }

    override suspend fun getDeliveryPosition(
            code: String,
            exchangeType: ExchangeType,
            depositType: DepositType,
            generalContractType: GeneralContractType,
            primarySortKey: MarginOrderSortKey,
            secondarySortKey: MarginOrderSortKey
    ): DeliveryPositionResult {
        // The argument order follows the API (depositType before exchangeType), not this method's
        // own parameter order.
        return positionApi.getDeliveryPosition(
                code,
                depositType,
                exchangeType,
                generalContractType,
                primarySortKey,
                secondarySortKey)
    }

    override suspend fun getTransferableSecurities(): TransferableSecuritiesResult {
        return positionApi.getTransferableSecurities()
    }

    override suspend fun getStockHoldings(withRetry: Boolean): List<StockHoldingResult> {
        return positionApi.getDomesticStockHoldings(withRetry)
    }

    override suspend fun getDomesticMarginPosition(withRetry: Boolean): DomesticMarginPositionResult {
        return positionApi.getDomesticMarginPosition(withRetry)
    }

    override suspend fun getDomesticInvestmentPosition(): DomesticInvestmentPositionResultV2 {
        return positionApi.getDomesticInvestmentPosition()
    }

    override suspend fun getReceiptPosition(
            code: String,
            exchangeType: ExchangeType,
            depositType: DepositType,
            generalContractType: GeneralContractType,
            primarySortKey: MarginOrderSortKey,
            secondarySortKey: MarginOrderSortKey
    ): ReceiptPositionResult {
        // The same swap applies here: depositType is passed before exchangeType to match the API
        // signature.
        return positionApi.getReceiptPosition(
                code,
                depositType,
                exchangeType,
                generalContractType,
                primarySortKey,
                secondarySortKey
        )
    }

    /**
     * A null code is forwarded unchanged, so whatever a null means is decided by the API.
     */
    override suspend fun getForeignStockPosition(code: String?): ForeignStockPositionResultV2 {
        return positionApi.getForeignStockPosition(code)
    }

    override suspend fun getDomesticMarginSummary(code: String?): DomesticMarginSummaryResult {
        // The single-code summary goes to the OTC margin summary endpoint, while the range variant
        // below uses the domestic margin summary endpoint, even though both return
        // DomesticMarginSummaryResult.
        return positionApi.getOtcMarginSummary(code)
    }

    override suspend fun getDomesticMarginSummaryRange(codeFrom: String?, codeTo: String?, withRetry: Boolean): DomesticMarginSummaryResult {
        // Both bounds may be null and are forwarded as given, together with the retry flag.
        return positionApi.getDomesticMarginSummary(codeFrom, codeTo, withRetry)
    }

    override suspend fun getForeignInvestmentPositions(): List<ForeignInvestmentPositionResult> {
        return positionApi.getForeignInvestmentPositions()
    }

    override suspend fun getForeignBondPositions(): List<ForeignBondPositionResult> {
        return positionApi.getForeignBondPositions()
    }
}
