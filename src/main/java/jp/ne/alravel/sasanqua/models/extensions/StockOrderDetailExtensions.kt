/*
 * Turns a stream of optional stock-order details into display values for order screens: localized
 * labels, formatted dates, amounts and prices, flags for visibility, and a colour attribute. Most
 * stream functions map each emitted detail with mapOptional through a null-safe chain, so a
 * missing detail or field ends as an empty optional, then finish with mapStringOrDefault,
 * mapBooleanOrDefault or valueOrDefault. orderPrice and rawOrderPrice instead read it.value inside
 * map and fall back to label_format_default themselves. A few plain extensions on StockOrderDetail
 * merge a correction result, build request parameter objects, or join a code and market code. The
 * functions share no state and each works only on the value it receives.
 */
package jp.ne.alravel.sasanqua.models.extensions

import android.content.Context
import app.util.getLocalizedName
import app.util.isZeroOrNull
import app.mapping.enums.getTradeColorAttr
import app.mapping.enums.isMarginOrder
import app.mapping.enums.marketCode
import app.mapping.enums.toOrderExecCond
import app.mapping.enums.toOrderPriceType
import java.math.BigDecimal
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.OrderConditionType
import jp.ne.alravel.sasanqua.enums.OrderPriceType
import jp.ne.alravel.sasanqua.enums.TradeType
import jp.ne.alravel.sasanqua.models.CorrectStockOrderEntryResult
import jp.ne.alravel.sasanqua.models.SsoParamForCancelReceiptDeliveryOrder
import jp.ne.alravel.sasanqua.models.SsoParamForReplaceDomesticStockOrder
import jp.ne.alravel.sasanqua.models.StockOrderDetail
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import jp.ne.alravel.sasanqua.utils.OrderDisplayFormatter
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapBooleanOrDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.core.rx.valueOrDefault
import tuple.DateFormatter
import tuple.DecimalFormatter
import io.reactivex.Observable

/**
 * Builds the pre-correction trigger text from triggerConditionType and triggerPrice, and yields
 * nothing for mapStringOrDefault to replace if either is null.
 */
fun Observable<RxOptional<StockOrderDetail>>.beforeCorrectOrderTriggerPrice(context: Context) =
    mapOptional { detail ->
        detail?.triggerConditionType?.getLocalizedName(context)?.let { typeStr ->
            detail.triggerPrice?.let { price ->
                val changedPrice = BigDecimal(price).let { decimal -> FixedFractionDecimal(decimal, decimal.scale()) }
                // Order of parts: label, formatted price, yen unit, then the localized condition,
                // with no separators added between them.
                context.getString(R.string.stock_order_correct_entry_trigger_price) + FixedFractionDecimal.decimalNToString(changedPrice) + String.format("%s%s", context.getString(R.string.unit_yen), typeStr)
            }
        }
    }.mapStringOrDefault()

fun Observable<RxOptional<StockOrderDetail>>.code() =
    mapOptional { it?.code }

fun Observable<RxOptional<StockOrderDetail>>.contractStatus(context: Context) =
    mapOptional { it?.contractStatus?.getLocalizedName(context) }.mapStringOrDefault()

/**
 * Reads orderDateTime, parses it as "yyyy-MM-dd HH:mm:ss" and re-formats it with the
 * date_pattern_yymmddhhmm resource pattern.
 */
fun Observable<RxOptional<StockOrderDetail>>.deliverDate(context: Context) =
    mapOptional {
        DateFormatter.format(
            DateFormatter.parse(it?.orderDateTime, "yyyy-MM-dd HH:mm:ss"),
            context.getString(R.string.date_pattern_yymmddhhmm)
        )
    }.mapStringOrDefault()

fun Observable<RxOptional<StockOrderDetail>>.depositType(context: Context) =
    mapOptional { it?.depositType?.getLocalizedName(context) }.mapStringOrDefault()

/**
 * Unlike orderMarketType, the fallback sits inside the mapping, so a null detail or exchangeType
 * still yields label_format_default instead of an empty optional.
 */
fun Observable<RxOptional<StockOrderDetail>>.exchange(context: Context) =
    mapOptional { it?.exchangeType?.getLocalizedName(context) ?: context.getString(R.string.label_format_default) }

/**
 * contractAmount is wrapped with BigDecimal.valueOf before formatting; a null amount reaches
 * DecimalFormatter as null.
 */
fun Observable<RxOptional<StockOrderDetail>>.executedAmount() =
    mapOptional { DecimalFormatter.format(it?.contractAmount?.let { amount -> BigDecimal.valueOf(amount) }) }.mapStringOrDefault()

fun Observable<RxOptional<StockOrderDetail>>.executionCondition(context: Context) =
    mapOptional { value ->
        value?.executionType?.toOrderExecCond()?.getLocalizedName(context)
    }.mapStringOrDefault()

/**
 * Parses expirationDate as a date only ("yyyy-MM-dd") and shows it with date_pattern_yymmdd;
 * expiredExpression pairs this with isTodayExpired.
 */
fun Observable<RxOptional<StockOrderDetail>>.expired(context: Context) =
    mapOptional {
        DateFormatter.format(
            DateFormatter.parse(it?.expirationDate, "yyyy-MM-dd"),
            context.getString(R.string.date_pattern_yymmdd)
        )
    }.mapStringOrDefault()

/**
 * combineLatest emits only after both derived streams have produced a value, then again whenever
 * either emits; being infix, it can be written as stream expiredExpression context.
 */
infix fun Observable<RxOptional<StockOrderDetail>>.expiredExpression(context: Context) =
    Observable.combineLatest(this.expired(context), this.isTodayExpired()) { t1: String, t2: Boolean -> Pair(t1, t2) }

fun Observable<RxOptional<StockOrderDetail>>.forcibleExecutionType(context: Context) =
    mapOptional { it?.forcibleExecutionType?.getLocalizedName(context, "margin") }.mapStringOrDefault()

fun Observable<RxOptional<StockOrderDetail>>.generalContractType(context: Context) =
    mapOptional { it?.generalContractType?.getLocalizedName(context, "margin") }.mapStringOrDefault()

/**
 * The when is used as a value, so it must cover every TradeType constant; adding one to the enum
 * forces a decision here. A null detail or tradeType returns false early through the labelled
 * return.
 */
fun Observable<RxOptional<StockOrderDetail>>.isBuy() =
    mapOptional { detail ->
        val tradeType = detail?.tradeType ?: return@mapOptional false
        // Only the plain stock and margin buy orders count as a buy
        when (tradeType) {
            TradeType.STOCK_ORDER_BUY,
            TradeType.MARGIN_NEW_ORDER_BUY,
            TradeType.MARGIN_CLOSE_ORDER_BUY -> true
            // This branch includes MINI_STOCK_ORDER_BUY, FRACTIONAL_STOCK_ORDER_BUY,
            // WI_NEW_ORDER_BUY, WI_CLOSE_ORDER_BUY and OTC_BUY, so these orders get false despite
            // buy in their names.
            TradeType.STOCK_ORDER_SELL,
            TradeType.MARGIN_NEW_ORDER_SELL,
            TradeType.MARGIN_CLOSE_ORDER_SELL,
            TradeType.MARGIN_CLOSE_ORDER_ACTUAL_RECEIPT,
            TradeType.MARGIN_CLOSE_ORDER_SPOT_DELIVERY,
            TradeType.WI_NEW_ORDER_BUY,
            TradeType.WI_NEW_ORDER_SELL,
            TradeType.WI_CLOSE_ORDER_BUY,
            TradeType.WI_CLOSE_ORDER_SELL,
            TradeType.MINI_STOCK_ORDER_BUY,
            TradeType.MINI_STOCK_ORDER_SELL,
            TradeType.FRACTIONAL_STOCK_ORDER_BUY,
            TradeType.FRACTIONAL_STOCK_ORDER_SELL,
            TradeType.OFF_FLOOR,
            TradeType.OTC_BUY,
            TradeType.OTC_SELL,
            TradeType.OFFERING -> false
        }
    }.mapBooleanOrDefault()

/**
 * isMarginOrder decides; a null detail or tradeType gives false.
 */
fun Observable<RxOptional<StockOrderDetail>>.isMarginTradeType() =
    mapOptional { detail -> detail?.tradeType?.isMarginOrder() }.valueOrDefault(false)

/**
 * Emits the raw optional flag with no default, unlike isTodayExpired.
 */
fun Observable<RxOptional<StockOrderDetail>>.isRegulated() =
    mapOptional { it?.isRegulated }

fun Observable<RxOptional<StockOrderDetail>>.isTodayExpired() =
    mapOptional { it?.isTodayExpiring }.valueOrDefault(false)

/**
 * Overwrites this detail in place and returns the same instance through apply. Only name is
 * guarded, so a null name keeps the old one; every other listed field is copied as is, null
 * included where the types allow. Fields not listed, such as originalOrderNo, deliveryType,
 * orderStatusType and triggerStatusType, keep their values.
 */
fun StockOrderDetail.merge(correctionResult: CorrectStockOrderEntryResult) = apply {
    correctionResult.name?.let{ this.name = it }
    this.buySellType = correctionResult.buySellType
    this.code = correctionResult.code
    this.contractedAmount = correctionResult.contractedAmount
    this.exchangeType = correctionResult.exchangeType
    this.executionType = correctionResult.executionType
    this.expirationDate = correctionResult.expDate
    this.isRegulated = correctionResult.isRegulated
    this.isTodayExpiring = correctionResult.isTodayExpiring
    this.lowerLimit = correctionResult.lowerLimit
    this.orderAmount = correctionResult.orderAmount
    this.orderConditionType = correctionResult.orderConditionType
    this.orderNo = correctionResult.orderNo
    this.orderPrice = correctionResult.orderPrice
    this.quotePrices = correctionResult.quotePrices
    this.receivedOrderNo = correctionResult.receivedOrderNo
    this.tradeType = correctionResult.tradeType
    this.tradingUnit = correctionResult.tradingUnit
    this.triggerConditionType = correctionResult.triggerConditionType
    this.triggerPrice = correctionResult.triggerPrice
    this.uncontractedAmount = correctionResult.uncontractedAmount
    this.unitType = correctionResult.unitType
    this.upperLimit = correctionResult.upperLimit
    this.abType = correctionResult.abType
}

fun Observable<RxOptional<StockOrderDetail>>.name() =
    mapOptional { it?.name }

/**
 * Same conversion as executedAmount, applied to orderAmount.
 */
fun Observable<RxOptional<StockOrderDetail>>.orderAmount() =
    mapOptional { DecimalFormatter.format(it?.orderAmount?.let { amount -> BigDecimal.valueOf(amount) }) }.mapStringOrDefault()

fun Observable<RxOptional<StockOrderDetail>>.orderMarketType(context: Context) =
    mapOptional { value ->
        value?.exchangeType?.getLocalizedName(context)
    }.mapStringOrDefault()

/**
 * Shows originalOrderNo, which merge leaves untouched, not orderNo, which merge overwrites.
 */
fun Observable<RxOptional<StockOrderDetail>>.orderNumber() =
    mapOptional { it?.originalOrderNo }.mapStringOrDefault()

/**
 * Every emission becomes a String: label_format_default when the detail, executionType or its
 * price type is null. The price goes in as a BigDecimal or null, with false as the last argument
 * where rawOrderPrice passes true.
 */
fun Observable<RxOptional<StockOrderDetail>>.orderPrice(context: Context) =
    map { (it.value?.let { detail ->
        detail.executionType?.toOrderPriceType()?.let { type ->
            OrderDisplayFormatter.formatOrderPrice(context, type, detail.orderPrice?.let { price -> BigDecimal(price) }, false)
        }
    }) ?: (context.getString(R.string.label_format_default)) }

fun Observable<RxOptional<StockOrderDetail>>.orderPriceType(context: Context) =
    mapOptional { value ->
        value?.executionType?.toOrderPriceType()?.getLocalizedName(context)
    }.mapStringOrDefault()

/**
 * A missing detail compares null with MARKET and so gives false.
 */
fun Observable<RxOptional<StockOrderDetail>>.orderPriceTypeMarket() =
    mapOptional { detail -> detail?.executionType?.toOrderPriceType() == OrderPriceType.MARKET }.mapBooleanOrDefault()

/**
 * Builds quantity plus unit name and then wraps the result in stock_order_format_amount_display.
 * The plain let after the safe call also runs when tradingUnit is null, so isZeroOrNull sees null
 * and zero alike and both show number_format_default; otherwise the value is formatted with 0 as
 * the digit argument. A missing unitType appends nothing, so even a null detail produces a
 * non-null string here.
 */
fun Observable<RxOptional<StockOrderDetail>>.orderQuantityText(context: Context) =
    mapOptional { detail -> (detail?.tradingUnit?.let { BigDecimal.valueOf(it) }.let { d ->
            if (d.isZeroOrNull()) {
                context.getString(R.string.number_format_default)
            } else {
                DecimalFormatter.format(d, 0)
            }
        }) + (detail?.unitType?.getLocalizedName(context) ?: "")
    }.mapStringOrDefault().map { context.getString(R.string.stock_order_format_amount_display, it) }

fun Observable<RxOptional<StockOrderDetail>>.orderStatus(context: Context) =
    mapOptional { detail -> detail?.orderStatusType?.getLocalizedName(context) }.mapStringOrDefault()

/**
 * Puts the yen unit directly before the localized condition; a missing condition type leaves the
 * result to mapStringOrDefault.
 */
fun Observable<RxOptional<StockOrderDetail>>.orderTriggerConditionType(context: Context) =
    mapOptional { detail ->
        detail?.triggerConditionType?.getLocalizedName(context)?.let { str ->
            String.format("%s%s", context.getString(R.string.unit_yen), str)
        }
    }.mapStringOrDefault()

/**
 * True only when orderConditionType is TRIGGER; any missing value gives false.
 */
fun Observable<RxOptional<StockOrderDetail>>.orderTriggerConditionVisibility() =
    mapOptional { detail -> detail?.orderConditionType == OrderConditionType.TRIGGER }.valueOrDefault(false)

/**
 * Same scale-keeping conversion as beforeCorrectOrderTriggerPrice, without label, unit or
 * condition; the price is parsed twice, once for the value and once for its scale.
 */
fun Observable<RxOptional<StockOrderDetail>>.orderTriggerPrice() =
    mapOptional { detail ->
        detail?.triggerPrice?.let { price ->
            FixedFractionDecimal.decimalNToString(FixedFractionDecimal(BigDecimal(price), BigDecimal(price).scale()))
        }
    }.mapStringOrDefault()

fun Observable<RxOptional<StockOrderDetail>>.orderType(context: Context) =
    mapOptional { detail -> detail?.orderConditionType?.getLocalizedName(context) }.mapStringOrDefault()

// "<code>/<market code>", or null when either part is missing
fun StockOrderDetail.quickCode() =
    code?.let { code ->
        this.exchangeType?.marketCode()?.let {
            "$code/$it"
        }
    }

/**
 * Differs from orderPrice only in passing true to formatOrderPrice; both fallbacks produce
 * label_format_default, so an unresolved price type and an absent detail show the same text.
 */
fun Observable<RxOptional<StockOrderDetail>>.rawOrderPrice(context: Context) =
    map { it.value?.let { value ->
        value.executionType?.toOrderPriceType()?.let { type ->
            OrderDisplayFormatter.formatOrderPrice(context, type, value.orderPrice?.let { price -> BigDecimal(price) }, true)
        } ?: context.getString(R.string.label_format_default)
    } ?: context.getString(R.string.label_format_default) }

fun Observable<RxOptional<StockOrderDetail>>.shortName() =
    mapOptional { it?.shortName }

/**
 * Copies eight fields into the cancel parameters with no checks or conversion.
 */
fun StockOrderDetail.toSsoParamForCancelReceiptDeliveryOrder() =
    SsoParamForCancelReceiptDeliveryOrder(
        buySellType = this.buySellType,
        code = this.code,
        deliveryType = this.deliveryType,
        exchangeType = this.exchangeType,
        generalContractType = this.generalContractType,
        orderAmount = this.orderAmount,
        orderNo = this.orderNo,
        receivedOrderNo = this.receivedOrderNo)

/**
 * Copies only the fields this replace request takes. triggerStatusType is copied as is.
 */
fun StockOrderDetail.toSsoParamForReplaceDomesticStockOrder() =
    SsoParamForReplaceDomesticStockOrder(
        generalContractType = this.generalContractType,
        orderAcceptBranchCode = this.orderAcceptBranchCode,
        originalOrderNo = this.originalOrderNo,
        triggerStatusType = this.triggerStatusType)

fun Observable<RxOptional<StockOrderDetail>>.tradeType(context: Context) =
    mapOptional { it?.tradeType?.getLocalizedName(context) }.mapStringOrDefault()

/**
 * A trade type with no colour attribute, or no detail, falls back to lg_color_text, so the mapped
 * value is never null when unwrapOptional receives it.
 */
fun Observable<RxOptional<StockOrderDetail>>.tradeTypeColorAttr() =
    mapOptional {
        it?.tradeType?.getTradeColorAttr() ?: R.attr.lg_color_text
    }.unwrapOptional()

/**
 * True only when a trigger price exists and is non-zero; the ! negates the isZeroOrNull result of
 * the whole chain, so a null detail, a null price or a price of 0 all give false.
 */
fun Observable<RxOptional<StockOrderDetail>>.triggerNotActivated() =
    mapOptional { detail ->
        !detail?.triggerPrice?.let { latestPrice -> BigDecimal(latestPrice) }.isZeroOrNull()
    }.mapBooleanOrDefault()

fun Observable<RxOptional<StockOrderDetail>>.unitType(context: Context) =
    mapOptional { value ->
        value?.unitType?.getLocalizedName(context)
    }.mapStringOrDefault()
