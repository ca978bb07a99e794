/*
 * Wraps the position and holdings endpoints of the trade-app API. Each suspend function gathers
 * its optional arguments into a map and passes it to BaseAPI.buildRequest as a GET, with a fixed
 * base URL plus a path. It then returns what requestForSimpleNdpResponse decodes into the given
 * type. Paths mix /api/v1 and /api/v2, and the V2-suffixed result types are paired with v2 paths.
 * Four methods share one six-argument filter set: a code, a deposit type, an exchange type, a
 * contract type and two sort keys. The class has no fields of its own, so each call builds its own
 * request from scratch.
 */
package jp.ne.alravel.sasanqua.api

import com.squareup.moshi.Types
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.enums.MarginOrderSortKey
import jp.ne.alravel.sasanqua.models.DeliveryPositionResult
import jp.ne.alravel.sasanqua.models.DomesticBondPositionResult
import jp.ne.alravel.sasanqua.models.DomesticInvestmentPositionResultV2
import jp.ne.alravel.sasanqua.models.DomesticMarginPositionResult
import jp.ne.alravel.sasanqua.models.DomesticMarginSummaryResult
import jp.ne.alravel.sasanqua.models.DomesticStockPositionResult
import jp.ne.alravel.sasanqua.models.BranoVanResult
import jp.ne.alravel.sasanqua.models.ForeignBondPositionResult
import jp.ne.alravel.sasanqua.models.ForeignInvestmentPositionResult
import jp.ne.alravel.sasanqua.models.ForeignStockPositionResultV2
import jp.ne.alravel.sasanqua.models.ReceiptPositionResult
import jp.ne.alravel.sasanqua.models.SettlementPositionResult
import jp.ne.alravel.sasanqua.models.StockHoldingResult
import jp.ne.alravel.sasanqua.models.StockPositionRankingResultV2
import jp.ne.alravel.sasanqua.models.TransferableSecuritiesResult
import okhttp3.OkHttpClient

/**
 * Position API Request Class
 */
class PositionAPI(client: OkHttpClient): BaseAPI(client) {

    /**
     * 外国株式保有数取得 API
     */
    public suspend fun getForeignStockPosition(code: String?): ForeignStockPositionResultV2 {
        // The only filter is the code; this goes to the v2 foreign stock path, and its response is
        // decoded into ForeignStockPositionResultV2.
        val params = mapOf(
            "code" to code
        )
        val request = buildRequest("https://online.broker.example/abm/trade-app-api" + "/api/v2/position/foreign/stock", "get", params)
        return requestForSimpleNdpResponse<ForeignStockPositionResultV2>(request, ForeignStockPositionResultV2::class.java)
    }

    /**
     * 振替可能照会 API
     */
    public suspend fun getTransferableSecurities(): TransferableSecuritiesResult {
        // No arguments are taken, so the two-argument buildRequest is used and no parameter map is
        // built.
        val request = buildRequest("https://online.broker.example/abm/trade-app-api" + "/api/v1/position/domestic/transferable", "get")
        return requestForSimpleNdpResponse<TransferableSecuritiesResult>(request, TransferableSecuritiesResult::class.java)
    }

    /**
     * 銘柄別受渡可能建玉照会 API
     */
    public suspend fun getDeliveryPosition(code: String?, depositType: DepositType?, exchangeType: ExchangeType?, generalContractType: GeneralContractType?, primarySortKey: MarginOrderSortKey?, secondarySortKey: MarginOrderSortKey?): DeliveryPositionResult {
        // The enum arguments are put into the map as enum values, not strings; turning them into
        // request text is up to buildRequest, as is the handling of any null entries.
        val params = mapOf(
            "code" to code,
            "depositType" to depositType,
            "exchangeType" to exchangeType,
            "generalContractType" to generalContractType,
            "primarySortKey" to primarySortKey,
            "secondarySortKey" to secondarySortKey
        )
        // The path ends in select/delivery; this same six-key map is reused by the receipt and
        // both settlement queries, which differ only in path and result type.
        val request = buildRequest("https://online.broker.example/abm/trade-app-api" + "/api/v1/position/select/delivery", "get", params)
        return requestForSimpleNdpResponse<DeliveryPositionResult>(request, DeliveryPositionResult::class.java)
    }

    /**
     * OTC信用保有建玉サマリー取得API
     */
    public suspend fun getOtcMarginSummary(code: String?): DomesticMarginSummaryResult {
        // The OTC summary takes a single code, while getDomesticMarginSummary below takes a
        // codeFrom/codeTo pair plus withRetry; both decode into DomesticMarginSummaryResult.
        val params = mapOf(
            "code" to code
        )
        val request = buildRequest("https://online.broker.example/abm/trade-app-api" + "/api/v1/position/domestic/margin/summary/otc", "get", params)
        return requestForSimpleNdpResponse<DomesticMarginSummaryResult>(request, DomesticMarginSummaryResult::class.java)
    }

    /**
     * 信用保有建玉サマリー取得API
     */
    public suspend fun getDomesticMarginSummary(codeFrom: String?, codeTo: String?, withRetry: Boolean?): DomesticMarginSummaryResult {
        // codeFrom, codeTo and withRetry are sent as three separate keys; the pair is not
        // validated or ordered here, so a null or reversed pair reaches buildRequest unchanged.
        val params = mapOf(
            "codeFrom" to codeFrom,
            "codeTo" to codeTo,
            "withRetry" to withRetry
        )
        val request = buildRequest("https://online.broker.example/abm/trade-app-api" + "/api/v1/position/domestic/margin/summary", "get", params)
        return requestForSimpleNdpResponse<DomesticMarginSummaryResult>(request, DomesticMarginSummaryResult::class.java)
    }

    /**
     * 現物保有建玉サマリー取得API
     */
    public suspend fun getDomesticStockPositions(codeFrom: String?, codeTo: String?, withRetry: Boolean?): DomesticStockPositionResult {
        // Same three keys as the margin summary, but sent to the v1 domestic/stock path and
        // decoded into DomesticStockPositionResult.
        val params = mapOf(
            "codeFrom" to codeFrom,
            "codeTo" to codeTo,
            "withRetry" to withRetry
        )
        val request = buildRequest("https://online.broker.example/abm/trade-app-api" + "/api/v1/position/domestic/stock", "get", params)
        return requestForSimpleNdpResponse<DomesticStockPositionResult>(request, DomesticStockPositionResult::class.java)
    }

    /**
     * ESOP残高情報取得 API
     */
    public suspend fun getBranoVan(): BranoVanResult {
        // Takes no parameters; the esop path's response is decoded into BranoVanResult.
        val request = buildRequest("https://online.broker.example/abm/trade-app-api" + "/api/v1/position/esop", "get")
        return requestForSimpleNdpResponse<BranoVanResult>(request, BranoVanResult::class.java)
    }

    /**
     * 銘柄別受渡日建玉照会 API
     */
    public suspend fun getReceiptPosition(code: String?, depositType: DepositType?, exchangeType: ExchangeType?, generalContractType: GeneralContractType?, primarySortKey: MarginOrderSortKey?, secondarySortKey: MarginOrderSortKey?): ReceiptPositionResult {
        // Builds the same six keys as getDeliveryPosition; only the select/receipt path and the
        // ReceiptPositionResult type differ.
        val params = mapOf(
            "code" to code,
            "depositType" to depositType,
            "exchangeType" to exchangeType,
            "generalContractType" to generalContractType,
            "primarySortKey" to primarySortKey,
            "secondarySortKey" to secondarySortKey
        )
        val request = buildRequest("https://online.broker.example/abm/trade-app-api" + "/api/v1/position/select/receipt", "get", params)
        return requestForSimpleNdpResponse<ReceiptPositionResult>(request, ReceiptPositionResult::class.java)
    }

    /**
     * 銘柄別受渡可能建玉（売）照会 API
     */
    public suspend fun getBuySettlementPosition(code: String?, depositType: DepositType?, exchangeType: ExchangeType?, generalContractType: GeneralContractType?, primarySortKey: MarginOrderSortKey?, secondarySortKey: MarginOrderSortKey?): SettlementPositionResult {
        // This query targets the settlement/buy path, and its result type,
        // SettlementPositionResult, is shared with getSellSettlementPosition.
        val params = mapOf(
            "code" to code,
            "depositType" to depositType,
            "exchangeType" to exchangeType,
            "generalContractType" to generalContractType,
            "primarySortKey" to primarySortKey,
            "secondarySortKey" to secondarySortKey
        )
        val request = buildRequest("https://online.broker.example/abm/trade-app-api" + "/api/v1/position/select/settlement/buy", "get", params)
        return requestForSimpleNdpResponse<SettlementPositionResult>(request, SettlementPositionResult::class.java)
    }

    /**
     * 銘柄別受渡可能建玉（買）照会 API
     */
    public suspend fun getSellSettlementPosition(code: String?, depositType: DepositType?, exchangeType: ExchangeType?, generalContractType: GeneralContractType?, primarySortKey: MarginOrderSortKey?, secondarySortKey: MarginOrderSortKey?): SettlementPositionResult {
        // Matches getBuySettlementPosition in every key and in the result type; the only
        // difference is that the path ends in settlement/sell.
        val params = mapOf(
            "code" to code,
            "depositType" to depositType,
            "exchangeType" to exchangeType,
            "generalContractType" to generalContractType,
            "primarySortKey" to primarySortKey,
            "secondarySortKey" to secondarySortKey
        )
        val request = buildRequest("https://online.broker.example/abm/trade-app-api" + "/api/v1/position/select/settlement/sell", "get", params)
        return requestForSimpleNdpResponse<SettlementPositionResult>(request, SettlementPositionResult::class.java)
    }

    /**
     * 債券保有建玉サマリー取得API
     */
    public suspend fun getDomesticBondPositions(): List<DomesticBondPositionResult> {
        // Takes no filter and returns every row the endpoint sends, decoded as a list.
        val request = buildRequest("https://online.broker.example/abm/trade-app-api" + "/api/v1/position/domestic/bond", "get")
        // The element type is spelled out with Types.newParameterizedType because List::class.java
        // alone would lose DomesticBondPositionResult at runtime.
        val type = Types.newParameterizedType(List::class.java, DomesticBondPositionResult::class.java)
        return requestForSimpleNdpResponse<List<DomesticBondPositionResult>>(request, type)
    }

    /**
     * 投資信託保有建玉サマリー取得API
     */
    public suspend fun getDomesticInvestmentPosition(): DomesticInvestmentPositionResultV2 {
        // A v2 path paired with the V2 result type; the response is decoded as a single object,
        // not a list.
        val request = buildRequest("https://online.broker.example/abm/trade-app-api" + "/api/v2/position/domestic/investment", "get")
        return requestForSimpleNdpResponse<DomesticInvestmentPositionResultV2>(request, DomesticInvestmentPositionResultV2::class.java)
    }

    /**
     * 信用保有建玉サマリー取得API
     */
    public suspend fun getDomesticMarginPosition(withRetry: Boolean?): DomesticMarginPositionResult {
        // withRetry is the only key; the request goes to the v2 margin path rather than the v1
        // margin summary used by getDomesticMarginSummary.
        val params = mapOf(
            "withRetry" to withRetry
        )
        val request = buildRequest("https://online.broker.example/abm/trade-app-api" + "/api/v2/position/domestic/margin", "get", params)
        return requestForSimpleNdpResponse<DomesticMarginPositionResult>(request, DomesticMarginPositionResult::class.java)
    }

    /**
     * 現物建玉ランキング取得API
     */
    public suspend fun getStockPositionRanking(limit: Long?, sortKeys: List<String>?): StockPositionRankingResultV2 {
        // limit is put in as a Long and sortKeys as a List<String>; whether the list becomes
        // repeated keys or one joined value depends on buildRequest.
        val params = mapOf(
            "limit" to limit,
            "sortKeys" to sortKeys
        )
        val request = buildRequest("https://online.broker.example/abm/trade-app-api" + "/api/v2/position/stock/domestic/ranking", "get", params)
        return requestForSimpleNdpResponse<StockPositionRankingResultV2>(request, StockPositionRankingResultV2::class.java)
    }

    /**
     * 現物保有建玉詳細取得API
     */
    public suspend fun getDomesticStockHoldings(withRetry: Boolean?): List<StockHoldingResult> {
        val params = mapOf(
            "withRetry" to withRetry
        )
        // This v2 path, /position/stock/domestic, differs from the v1 /position/domestic/stock
        // used by getDomesticStockPositions; both take withRetry, but this one returns a list of
        // holdings.
        val request = buildRequest("https://online.broker.example/abm/trade-app-api" + "/api/v2/position/stock/domestic", "get", params)
        val type = Types.newParameterizedType(List::class.java, StockHoldingResult::class.java)
        // The decoder receives the List<StockHoldingResult> type built on the previous line, so
        // the generic argument here and the one in the Type must match.
        return requestForSimpleNdpResponse<List<StockHoldingResult>>(request, type)
    }

    /**
     * 外国債券保有建玉サマリー取得API
     */
    public suspend fun getForeignBondPositions(): List<ForeignBondPositionResult> {
        val request = buildRequest("https://online.broker.example/abm/trade-app-api" + "/api/v1/position/foreign/bond", "get")
        // Same list-type pattern as the domestic bond query, with ForeignBondPositionResult as the
        // element.
        val type = Types.newParameterizedType(List::class.java, ForeignBondPositionResult::class.java)
        return requestForSimpleNdpResponse<List<ForeignBondPositionResult>>(request, type)
    }

    /**
     * 外国投資信託保有建玉サマリー取得API
     */
    public suspend fun getForeignInvestmentPositions(): List<ForeignInvestmentPositionResult> {
        val request = buildRequest("https://online.broker.example/abm/trade-app-api" + "/api/v1/position/foreign/investment", "get")
        // Same list-type pattern, with ForeignInvestmentPositionResult as the element, for the v1
        // foreign investment path.
        val type = Types.newParameterizedType(List::class.java, ForeignInvestmentPositionResult::class.java)
        return requestForSimpleNdpResponse<List<ForeignInvestmentPositionResult>>(request, type)
    }
}
