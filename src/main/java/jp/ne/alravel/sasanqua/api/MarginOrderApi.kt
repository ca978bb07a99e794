/*
 * Wraps the margin stock order endpoints of the trade API in suspend functions, one endpoint per
 * method, all built the same way. Calls that send data turn their parameter object into JSON with
 * the shared BaseAPI.moshi, wrap it in a UTF-8 JSON request body, build a POST with
 * buildRequestWithBody and pass it to requestForSimpleNdpResponse with the expected result class.
 * Lookups build a GET with buildRequest instead, optionally with a query map. Each confirm method
 * has a POST counterpart whose path is the same minus the trailing confirm segment.
 */
package jp.ne.alravel.sasanqua.api

import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.models.CancelReceiptAndDeliveryOrderConfirmParam
import jp.ne.alravel.sasanqua.models.CancelReceiptAndDeliveryOrderConfirmResult
import jp.ne.alravel.sasanqua.models.CancelReceiptAndDeliveryOrderParam
import jp.ne.alravel.sasanqua.models.CancelReceiptAndDeliveryOrderReceptionResult
import jp.ne.alravel.sasanqua.models.DeliveryForOrderResult
import jp.ne.alravel.sasanqua.models.DeliveryOrderConfirmParam
import jp.ne.alravel.sasanqua.models.DeliveryOrderConfirmResult
import jp.ne.alravel.sasanqua.models.DeliveryOrderParam
import jp.ne.alravel.sasanqua.models.DeliveryOrderReceptionResult
import jp.ne.alravel.sasanqua.models.MarginOrderConfirmParam
import jp.ne.alravel.sasanqua.models.MarginOrderConfirmResult
import jp.ne.alravel.sasanqua.models.MarginOrderParam
import jp.ne.alravel.sasanqua.models.MarginOrderReceptionResult
import jp.ne.alravel.sasanqua.models.MarginOrderResult
import jp.ne.alravel.sasanqua.models.MarginTradingInfoResult
import jp.ne.alravel.sasanqua.models.ReceiptForOrderResult
import jp.ne.alravel.sasanqua.models.ReceiptOrderConfirmParam
import jp.ne.alravel.sasanqua.models.ReceiptOrderConfirmResult
import jp.ne.alravel.sasanqua.models.ReceiptOrderParam
import jp.ne.alravel.sasanqua.models.ReceiptOrderReceptionResult
import jp.ne.alravel.sasanqua.models.SettlementForOrderResult
import jp.ne.alravel.sasanqua.models.SettlementOrderConfirmParam
import jp.ne.alravel.sasanqua.models.SettlementOrderConfirmResult
import jp.ne.alravel.sasanqua.models.SettlementOrderParam
import jp.ne.alravel.sasanqua.models.SettlementOrderReceptionResult
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull

/**
 * Holds no fields of its own and only forwards the client to BaseAPI, so the methods share no
 * state and can be called in any order.
 */
class MarginOrderApi(client: OkHttpClient) : BaseAPI(client) {

    /**
     * 信用新規取引注文（売建）確認
     * 
     * @param code 銘柄コード
     * @param param 
     */
    suspend fun confirmMarginSellOrder(code: String, param: MarginOrderConfirmParam): MarginOrderConfirmResult {
        // A Moshi adapter for the parameter class is looked up on every call and serializes the
        // whole object to one JSON string; the media type text is a fixed, well-formed JSON type,
        // so toMediaTypeOrNull yields a non-null type here.
        val body = RequestBody.create("application/json; charset=UTF-8".toMediaTypeOrNull(), BaseAPI.moshi.adapter(MarginOrderConfirmParam::class.java).toJson(param))
        // The stock code is spliced into the path as is, ahead of the confirm segment; for
        // example, code 7203 gives a path ending in margin/sell/7203/confirm.
        val req = buildRequestWithBody("https://online.securities.example/abm/trade-app-api${"/api/v1/stockorder/margin/sell/$code/confirm"}", "post", body)
        // The class argument tells requestForSimpleNdpResponse which type to decode the response
        // into; the buy and sell confirm calls both get MarginOrderConfirmResult, so the result
        // type does not show which side was confirmed.
        return requestForSimpleNdpResponse(req, MarginOrderConfirmResult::class.java)
    }

    /**
     * 信用新規取引注文（買建）
     * 
     * @param code 銘柄コード
     * @param param 
     */
    suspend fun postMarginBuyOrder(code: String, param: MarginOrderParam): MarginOrderReceptionResult {
        // Takes the same MarginOrderParam as postMarginSellOrder, so only the buy or sell path
        // segment decides the side of the new position.
        val body = RequestBody.create("application/json; charset=UTF-8".toMediaTypeOrNull(), BaseAPI.moshi.adapter(MarginOrderParam::class.java).toJson(param))
        // Same path as confirmMarginBuyOrder without the confirm suffix, and the same path that
        // fetchMarginBuyOrder reads with GET.
        val req = buildRequestWithBody("https://online.securities.example/abm/trade-app-api${"/api/v1/stockorder/margin/buy/$code"}", "post", body)
        // Every POST that places an order here returns a reception result for its order kind, not
        // the confirm result.
        return requestForSimpleNdpResponse(req, MarginOrderReceptionResult::class.java)
    }

    /**
     * 信用返済取引注文(渡)
     * 
     * @param code 銘柄コード
     * @param param 
     */
    suspend fun postDeliveryOrder(code: String, param: DeliveryOrderParam): DeliveryOrderReceptionResult {
        val body = RequestBody.create("application/json; charset=UTF-8".toMediaTypeOrNull(), BaseAPI.moshi.adapter(DeliveryOrderParam::class.java).toJson(param))
        // Delivery paths have no buy or sell segment, unlike the settlement paths.
        val req = buildRequestWithBody("https://online.securities.example/abm/trade-app-api${"/api/v1/stockorder/margin/delivery/$code"}", "post", body)
        return requestForSimpleNdpResponse(req, DeliveryOrderReceptionResult::class.java)
    }

    /**
     * 信用返済取引（渡）取消確認
     * 
     * @param orderNo 注文番号
     * @param param 
     */
    suspend fun confirmCancelDeliveryOrder(orderNo: String, param: CancelReceiptAndDeliveryOrderConfirmParam): CancelReceiptAndDeliveryOrderConfirmResult {
        // The cancel-confirm calls for delivery and receipt share one parameter type and one
        // result type; only the path segment differs.
        val body = RequestBody.create("application/json; charset=UTF-8".toMediaTypeOrNull(), BaseAPI.moshi.adapter(CancelReceiptAndDeliveryOrderConfirmParam::class.java).toJson(param))
        // The segment after delivery holds an order number here, while postDeliveryOrder puts a
        // stock code in the same position, so only the cancel and confirm suffixes tell these
        // endpoints apart.
        val req = buildRequestWithBody("https://online.securities.example/abm/trade-app-api${"/api/v1/stockorder/margin/delivery/$orderNo/cancel/confirm"}", "post", body)
        // Decodes into the same result class as confirmCancelReceiptOrder.
        return requestForSimpleNdpResponse(req, CancelReceiptAndDeliveryOrderConfirmResult::class.java)
    }

    /**
     * 信用返済注文(渡)確認
     * 
     * @param code 銘柄コード
     * @param param 
     */
    suspend fun confirmDeliveryOrder(code: String, param: DeliveryOrderConfirmParam): DeliveryOrderConfirmResult {
        val body = RequestBody.create("application/json; charset=UTF-8".toMediaTypeOrNull(), BaseAPI.moshi.adapter(DeliveryOrderConfirmParam::class.java).toJson(param))
        // Uses the delivery/{code} prefix that postDeliveryOrder and getDeliveryForOrder also use,
        // followed by the confirm segment.
        val req = buildRequestWithBody("https://online.securities.example/abm/trade-app-api${"/api/v1/stockorder/margin/delivery/$code/confirm"}", "post", body)
        // The parameter and result types here are specific to delivery; the receipt variant uses
        // ReceiptOrderConfirmParam and ReceiptOrderConfirmResult.
        return requestForSimpleNdpResponse(req, DeliveryOrderConfirmResult::class.java)
    }

    /**
     * 信用返済注文（買）確認
     * 
     * @param code 銘柄コード
     * @param param 
     */
    suspend fun confirmSettlementBuyOrder(code: String, param: SettlementOrderConfirmParam): SettlementOrderConfirmResult {
        // Settlement confirmations for both sides share SettlementOrderConfirmParam.
        val body = RequestBody.create("application/json; charset=UTF-8".toMediaTypeOrNull(), BaseAPI.moshi.adapter(SettlementOrderConfirmParam::class.java).toJson(param))
        // The side comes from the buy segment; confirmSettlementSellOrder differs from this call
        // only in that segment.
        val req = buildRequestWithBody("https://online.securities.example/abm/trade-app-api${"/api/v1/stockorder/margin/settlement/buy/$code/confirm"}", "post", body)
        return requestForSimpleNdpResponse(req, SettlementOrderConfirmResult::class.java)
    }

    /**
     * 信用返済取引注文（買）
     * 
     * @param code 銘柄コード
     * @param param 
     */
    suspend fun postSettlementBuyOrder(code: String, param: SettlementOrderParam): SettlementOrderReceptionResult {
        // Shares SettlementOrderParam with postSettlementSellOrder.
        val body = RequestBody.create("application/json; charset=UTF-8".toMediaTypeOrNull(), BaseAPI.moshi.adapter(SettlementOrderParam::class.java).toJson(param))
        // Matches the path of getSettlementForBuyOrder, which reads it with GET and an exchange
        // query instead.
        val req = buildRequestWithBody("https://online.securities.example/abm/trade-app-api${"/api/v1/stockorder/margin/settlement/buy/$code"}", "post", body)
        return requestForSimpleNdpResponse(req, SettlementOrderReceptionResult::class.java)
    }

    /**
     * 信用返済取引（受）取消
     * 
     * @param orderNo 注文番号
     * @param param 
     */
    suspend fun cancelReceiptOrder(orderNo: String, param: CancelReceiptAndDeliveryOrderParam): CancelReceiptAndDeliveryOrderReceptionResult {
        // Unlike the cancel-confirm call, the body uses CancelReceiptAndDeliveryOrderParam.
        val body = RequestBody.create("application/json; charset=UTF-8".toMediaTypeOrNull(), BaseAPI.moshi.adapter(CancelReceiptAndDeliveryOrderParam::class.java).toJson(param))
        // The order number is followed only by cancel, with no confirm segment;
        // cancelDeliveryOrder builds the same shape under delivery.
        val req = buildRequestWithBody("https://online.securities.example/abm/trade-app-api${"/api/v1/stockorder/margin/receipt/$orderNo/cancel"}", "post", body)
        // Returns the reception result type shared by both cancel calls.
        return requestForSimpleNdpResponse(req, CancelReceiptAndDeliveryOrderReceptionResult::class.java)
    }

    /**
     * 信用新規取引注文（売建）
     * 
     * @param code 銘柄コード
     * @param param 
     */
    suspend fun postMarginSellOrder(code: String, param: MarginOrderParam): MarginOrderReceptionResult {
        // The body type is identical to the buy order's, so a caller can reuse one parameter
        // object for either side.
        val body = RequestBody.create("application/json; charset=UTF-8".toMediaTypeOrNull(), BaseAPI.moshi.adapter(MarginOrderParam::class.java).toJson(param))
        // Same path that fetchMarginSellOrder reads with GET, so the HTTP method alone separates
        // reading this resource from placing the order.
        val req = buildRequestWithBody("https://online.securities.example/abm/trade-app-api${"/api/v1/stockorder/margin/sell/$code"}", "post", body)
        return requestForSimpleNdpResponse(req, MarginOrderReceptionResult::class.java)
    }

    /**
     * 信用返済注文（売）確認
     * 
     * @param code 銘柄コード
     * @param param 
     */
    suspend fun confirmSettlementSellOrder(code: String, param: SettlementOrderConfirmParam): SettlementOrderConfirmResult {
        // Uses the same parameter type as the buy-side settlement confirmation.
        val body = RequestBody.create("application/json; charset=UTF-8".toMediaTypeOrNull(), BaseAPI.moshi.adapter(SettlementOrderConfirmParam::class.java).toJson(param))
        // The sell segment is the only difference from confirmSettlementBuyOrder's path.
        val req = buildRequestWithBody("https://online.securities.example/abm/trade-app-api${"/api/v1/stockorder/margin/settlement/sell/$code/confirm"}", "post", body)
        // Both settlement confirm calls decode into SettlementOrderConfirmResult.
        return requestForSimpleNdpResponse(req, SettlementOrderConfirmResult::class.java)
    }

    /**
     * 信用返済取引（受）取消確認
     * 
     * @param orderNo 注文番号
     * @param param 
     */
    suspend fun confirmCancelReceiptOrder(orderNo: String, param: CancelReceiptAndDeliveryOrderConfirmParam): CancelReceiptAndDeliveryOrderConfirmResult {
        // Sends the same cancel-confirm parameter type as confirmCancelDeliveryOrder.
        val body = RequestBody.create("application/json; charset=UTF-8".toMediaTypeOrNull(), BaseAPI.moshi.adapter(CancelReceiptAndDeliveryOrderConfirmParam::class.java).toJson(param))
        // The receipt segment is followed by the order number, not a stock code, then
        // cancel/confirm.
        val req = buildRequestWithBody("https://online.securities.example/abm/trade-app-api${"/api/v1/stockorder/margin/receipt/$orderNo/cancel/confirm"}", "post", body)
        return requestForSimpleNdpResponse(req, CancelReceiptAndDeliveryOrderConfirmResult::class.java)
    }

    /**
     * 信用返済取引（渡）取消
     * 
     * @param orderNo 注文番号
     * @param param 
     */
    suspend fun cancelDeliveryOrder(orderNo: String, param: CancelReceiptAndDeliveryOrderParam): CancelReceiptAndDeliveryOrderReceptionResult {
        // Sends the cancel parameter type it shares with cancelReceiptOrder.
        val body = RequestBody.create("application/json; charset=UTF-8".toMediaTypeOrNull(), BaseAPI.moshi.adapter(CancelReceiptAndDeliveryOrderParam::class.java).toJson(param))
        // The delivery segment is followed by an order number and then cancel.
        val req = buildRequestWithBody("https://online.securities.example/abm/trade-app-api${"/api/v1/stockorder/margin/delivery/$orderNo/cancel"}", "post", body)
        return requestForSimpleNdpResponse(req, CancelReceiptAndDeliveryOrderReceptionResult::class.java)
    }

    /**
     * 信用新規取引注文（売建）
     * 
     * 指定された銘柄の売建注文情報を取得する
     * @param code 
     */
    suspend fun fetchMarginSellOrder(code: String, exchange: ExchangeType?): MarginOrderResult {
        // There is no body; the nullable exchange is put into the query map as is, so the map may
        // hold a null value, and buildRequest decides how that entry is rendered.
        val req = buildRequest("https://online.securities.example/abm/trade-app-api${"/api/v1/stockorder/margin/sell/$code"}", "get", mapOf("exchange" to exchange))
        // Decodes into MarginOrderResult, the same type the buy-side fetch returns.
        return requestForSimpleNdpResponse(req, MarginOrderResult::class.java)
    }

    /**
     * 信用返済注文（渡）
     * 
     * 指定された銘柄の信用返済注文（渡）情報を取得する
     * @param code 銘柄コード
     */
    suspend fun getDeliveryForOrder(code: String): DeliveryForOrderResult {
        // Sends no query map at all, so unlike the other order-form lookups no exchange is passed.
        val req = buildRequest("https://online.securities.example/abm/trade-app-api${"/api/v1/stockorder/margin/delivery/$code"}", "get")
        // Decodes into DeliveryForOrderResult.
        return requestForSimpleNdpResponse(req, DeliveryForOrderResult::class.java)
    }

    /**
     * 信用返済注文（売）
     * 
     * @param code 銘柄コード
     */
    suspend fun getSettlementForSellOrder(code: String, exchange: ExchangeType): SettlementForOrderResult {
        // Here exchange is non-null, unlike in the margin fetch methods, so the query entry always
        // has a value.
        val req = buildRequest("https://online.securities.example/abm/trade-app-api${"/api/v1/stockorder/margin/settlement/sell/$code"}", "get", mapOf("exchange" to exchange))
        // Sell and buy settlement lookups both decode into SettlementForOrderResult.
        return requestForSimpleNdpResponse(req, SettlementForOrderResult::class.java)
    }

    /**
     * 信用返済注文（買）
     * 
     * 指定された銘柄の信用返済注文（買）情報を取得する
     * @param code 銘柄コード
     */
    suspend fun getSettlementForBuyOrder(code: String, exchange: ExchangeType): SettlementForOrderResult {
        // Same form as the sell lookup; only the buy segment differs.
        val req = buildRequest("https://online.securities.example/abm/trade-app-api${"/api/v1/stockorder/margin/settlement/buy/$code"}", "get", mapOf("exchange" to exchange))
        return requestForSimpleNdpResponse(req, SettlementForOrderResult::class.java)
    }

    /**
     * 信用返済注文（受）
     * 
     * 指定された銘柄の信用返済注文（受）情報を取得する
     * @param code 銘柄コード
     */
    suspend fun getReceiptForOrder(code: String, exchange: ExchangeType): ReceiptForOrderResult {
        // The receipt lookup requires an exchange, while the delivery lookup sends none.
        val req = buildRequest("https://online.securities.example/abm/trade-app-api${"/api/v1/stockorder/margin/receipt/$code"}", "get", mapOf("exchange" to exchange))
        // Decodes into ReceiptForOrderResult.
        return requestForSimpleNdpResponse(req, ReceiptForOrderResult::class.java)
    }

    /**
     * 信用新規取引注文（買建）確認
     * 
     * @param code 銘柄コード
     * @param param 
     */
    suspend fun confirmMarginBuyOrder(code: String, param: MarginOrderConfirmParam): MarginOrderConfirmResult {
        // Uses the same confirm parameter type as confirmMarginSellOrder.
        val body = RequestBody.create("application/json; charset=UTF-8".toMediaTypeOrNull(), BaseAPI.moshi.adapter(MarginOrderConfirmParam::class.java).toJson(param))
        // The buy segment followed by the code and confirm.
        val req = buildRequestWithBody("https://online.securities.example/abm/trade-app-api${"/api/v1/stockorder/margin/buy/$code/confirm"}", "post", body)
        return requestForSimpleNdpResponse(req, MarginOrderConfirmResult::class.java)
    }

    /**
     * 信用返済注文（受）確認
     * 
     * @param code 銘柄コード
     * @param param 
     */
    suspend fun confirmReceiptOrder(code: String, param: ReceiptOrderConfirmParam): ReceiptOrderConfirmResult {
        // Receipt confirmation has its own parameter type rather than sharing one with delivery.
        val body = RequestBody.create("application/json; charset=UTF-8".toMediaTypeOrNull(), BaseAPI.moshi.adapter(ReceiptOrderConfirmParam::class.java).toJson(param))
        // Confirm path under receipt/{code}, the same prefix as postReceiptOrder and
        // getReceiptForOrder.
        val req = buildRequestWithBody("https://online.securities.example/abm/trade-app-api${"/api/v1/stockorder/margin/receipt/$code/confirm"}", "post", body)
        return requestForSimpleNdpResponse(req, ReceiptOrderConfirmResult::class.java)
    }

    /**
     * 信用返済取引注文（売）
     * 
     * @param code 銘柄コード
     * @param param 
     */
    suspend fun postSettlementSellOrder(code: String, param: SettlementOrderParam): SettlementOrderReceptionResult {
        // Uses the same body type as postSettlementBuyOrder.
        val body = RequestBody.create("application/json; charset=UTF-8".toMediaTypeOrNull(), BaseAPI.moshi.adapter(SettlementOrderParam::class.java).toJson(param))
        // The placing counterpart of confirmSettlementSellOrder's path.
        val req = buildRequestWithBody("https://online.securities.example/abm/trade-app-api${"/api/v1/stockorder/margin/settlement/sell/$code"}", "post", body)
        return requestForSimpleNdpResponse(req, SettlementOrderReceptionResult::class.java)
    }

    /**
     * 信用新規取引注文（買建）
     * 
     * @param code 銘柄コード
     */
    suspend fun fetchMarginBuyOrder(code: String, exchange: ExchangeType?): MarginOrderResult {
        // Like fetchMarginSellOrder, the exchange may be null and goes into the query map
        // unchanged.
        val req = buildRequest("https://online.securities.example/abm/trade-app-api${"/api/v1/stockorder/margin/buy/$code"}", "get", mapOf("exchange" to exchange))
        // Reuses MarginOrderResult from the sell-side fetch.
        return requestForSimpleNdpResponse(req, MarginOrderResult::class.java)
    }

    /**
     * 信用返済取引注文（受）
     * 
     * @param code 銘柄コード
     * @param param 
     */
    suspend fun postReceiptOrder(code: String, param: ReceiptOrderParam): ReceiptOrderReceptionResult {
        // Serializes ReceiptOrderParam, the receipt-specific body type.
        val body = RequestBody.create("application/json; charset=UTF-8".toMediaTypeOrNull(), BaseAPI.moshi.adapter(ReceiptOrderParam::class.java).toJson(param))
        // Same receipt/{code} path that getReceiptForOrder reads with GET.
        val req = buildRequestWithBody("https://online.securities.example/abm/trade-app-api${"/api/v1/stockorder/margin/receipt/$code"}", "post", body)
        // Returns the reception result for receipt orders.
        return requestForSimpleNdpResponse(req, ReceiptOrderReceptionResult::class.java)
    }

    /**
     * 信用新規建情報取得
     * 
     * @param code 銘柄コード
     */
    suspend fun getMarginTradingInfo(code: String): MarginTradingInfoResult {
        // Reads from the open segment, which no POST method here targets, and passes no query map.
        val req = buildRequest("https://online.securities.example/abm/trade-app-api${"/api/v1/stockorder/margin/open/$code"}", "get")
        // Decodes into MarginTradingInfoResult.
        return requestForSimpleNdpResponse(req, MarginTradingInfoResult::class.java)
    }

}
