/*
 * Extension functions that turn a delivery order's input into request parameters, copy it, and
 * derive per-field reactive streams for display. The two converters build the confirm and submit
 * parameters from the same fields; only the submit one adds the caller's token and the trade PIN.
 * Each stream function maps an optional input stream to one field, so a null input flows through
 * as null. Date and price functions format their field into text and unwrap it to a plain string
 * stream.
 */
package jp.ne.alravel.sasanqua.models.extensions

import android.content.Context

import java.math.BigDecimal

import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.extensions.rx.putUnitYen
import jp.ne.alravel.sasanqua.models.DeliveryOrderConfirmParam
import jp.ne.alravel.sasanqua.models.DeliveryOrderConfirmResult
import jp.ne.alravel.sasanqua.models.DeliveryOrderInput
import jp.ne.alravel.sasanqua.models.DeliveryOrderParam
import jp.ne.alravel.sasanqua.models.DeliveryOrderReceptionResult
import jp.ne.alravel.sasanqua.models.TradeStock
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import jp.ne.alravel.sasanqua.utils.OrderDisplayFormatter

import tuple.DateFormatter

import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.orDefaultString
import simplex.laguna.core.rx.unwrapOptional

import io.reactivex.Observable

/**
 * toPlainString keeps the quantity free of exponent notation, so a BigDecimal of 1E+2 is sent as
 * "100".
 */
fun DeliveryOrderInput.toDeliveryOrderConfirmParam() = DeliveryOrderConfirmParam(
    depositType = depositType,
    marketType = marketType,
    orderAmount = orderQuantity.toPlainString(),
    selectedPositionId = selectedPositionId
)

/**
 * A null pinNo becomes an empty tradePin, so the parameter is never null; everything else matches
 * the confirm parameters.
 */
fun DeliveryOrderInput.toDeliveryOrderParam(doubleRequestToken: String) = DeliveryOrderParam(
    depositType = depositType,
    doubleRequestToken = doubleRequestToken,
    marketType = marketType,
    orderAmount = orderQuantity.toPlainString(),
    selectedPositionId = selectedPositionId,
    tradePin = pinNo ?: ""
)

/**
 * Only these seven constructor arguments are passed, so any other property of the copy gets
 * whatever value the constructor gives it.
 */
fun DeliveryOrderInput.clone() = DeliveryOrderInput(
    stockCode = stockCode,
    orderQuantity = orderQuantity,
    marketType = marketType,
    depositType = depositType,
    depositTypeOfPosition = depositTypeOfPosition,
    selectedPositionId = selectedPositionId,
    generalContractType = generalContractType
).also {
    // pinNo is not a constructor argument here, so it is copied onto the new instance afterwards.
    it.pinNo = this.pinNo
}

/**
 * The safe call lets an absent input map to null instead of throwing.
 */
fun Observable<RxOptional<DeliveryOrderInput>>.generalContractType(): Observable<RxOptional<GeneralContractType>> =
    mapOptional { it?.generalContractType }

fun Observable<RxOptional<DeliveryOrderInput>>.stockCode(): Observable<RxOptional<String>> =
    mapOptional { it?.stockCode }

fun Observable<RxOptional<DeliveryOrderInput>>.marketType(): Observable<RxOptional<ExchangeType>> =
    mapOptional { it?.marketType }

/**
 * The market type is taken from this stream while the stock comes from tradeStock; if no label
 * results, orDefaultString supplies a default string.
 */
fun Observable<RxOptional<DeliveryOrderInput>>.marketNameWithPrimaryMarket(
    context: Context,
    tradeStock: Observable<RxOptional<TradeStock>>
): Observable<String> =
    OrderDisplayFormatter.createPrimaryMarketLabel(
        context,
        true,
        mapOptional { it?.marketType },
        tradeStock
    ).orDefaultString()

fun Observable<RxOptional<DeliveryOrderInput>>.orderAmount(): Observable<RxOptional<BigDecimal>> =
    mapOptional { it?.orderQuantity }

/**
 * The price is formatted by FixedFractionDecimal, unwrapped to a string, and then given the yen
 * unit.
 */
fun Observable<RxOptional<DeliveryOrderInput>>.positionPrice(context: Context): Observable<String> =
    mapOptional { FixedFractionDecimal.format(it?.positionPrice) }.unwrapOptional().putUnitYen(context)

fun Observable<RxOptional<DeliveryOrderInput>>.depositTypeOfPosition(): Observable<RxOptional<DepositType>> =
    mapOptional { it?.depositTypeOfPosition }

/**
 * Reads the same field as depositTypeOfPosition.
 */
fun Observable<RxOptional<DeliveryOrderInput>>.depositAccTypeOfPosition(): Observable<RxOptional<DepositType>> =
    mapOptional { it?.depositTypeOfPosition }

fun Observable<RxOptional<DeliveryOrderInput>>.depositAccType(): Observable<RxOptional<DepositType>> =
    mapOptional { it?.depositType }

/**
 * The text is parsed as yyyy-MM-dd and rewritten as yyyy/M/d, so a month or day of 03 is shown as
 * 3.
 */
fun Observable<RxOptional<DeliveryOrderInput>>.openDate(): Observable<String> =
    mapOptional {
        DateFormatter.format(DateFormatter.parse(it?.openDate, "yyyy-MM-dd"), "yyyy/M/d")
    }.unwrapOptional()

/**
 * Reformats finalLimitedDate the same way openDate is reformatted.
 */
fun Observable<RxOptional<DeliveryOrderInput>>.finalLimitDate(): Observable<String> =
    mapOptional {
        DateFormatter.format(DateFormatter.parse(it?.finalLimitedDate, "yyyy-MM-dd"), "yyyy/M/d")
    }.unwrapOptional()

fun Observable<RxOptional<DeliveryOrderInput>>.deliveryOrderConfirmResult(): Observable<RxOptional<DeliveryOrderConfirmResult>> =
    mapOptional { it?.deliveryOrderConfirmResult }

fun Observable<RxOptional<DeliveryOrderInput>>.deliveryOrderReceptionResult(): Observable<RxOptional<DeliveryOrderReceptionResult>> =
    mapOptional { it?.deliveryOrderReceptionResult }
