/*
 * Extension functions that expose a ReceiptOrderInput in three ways: as a copy, as field streams
 * for the screen, and as request parameters. The Observable extensions all project a stream of
 * optional inputs through mapOptional, either into optional fields or, after formatting, into
 * plain strings through unwrapOrDefault. The two to…Param conversions turn the same fields into
 * confirmation and final order requests, and only the final request carries the PIN and the
 * double-request token.
 */
package jp.ne.alravel.sasanqua.models.extensions

import android.content.Context

import java.math.BigDecimal

import jp.ne.alravel.sasanqua.enums.DeliveryType
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.models.ReceiptOrderConfirmParam
import jp.ne.alravel.sasanqua.models.ReceiptOrderConfirmResult
import jp.ne.alravel.sasanqua.models.ReceiptOrderInput
import jp.ne.alravel.sasanqua.models.ReceiptOrderParam
import jp.ne.alravel.sasanqua.models.ReceiptOrderReceptionResult
import jp.ne.alravel.sasanqua.models.TradeStock
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import jp.ne.alravel.sasanqua.utils.OrderDisplayFormatter

import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.unwrapOrDefault

import tuple.DateFormatter

import io.reactivex.Observable

/**
 * pinNo is assigned inside also after construction, because it is set as a property rather than
 * passed as a constructor argument.
 */
fun ReceiptOrderInput.clone(): ReceiptOrderInput = ReceiptOrderInput(
  stockCode = stockCode,
  orderQuantity = orderQuantity,
  marketType = marketType,
  deliveryType = deliveryType,
  depositType = depositType,
  depositTypeOfPosition = depositTypeOfPosition,
  generalContractType = generalContractType,
  selectedPositionId = selectedPositionId
).also { it.pinNo = this.pinNo }

/**
 * The safe call yields null when the upstream optional holds no input, so the resulting optional
 * is empty too.
 */
fun Observable<RxOptional<ReceiptOrderInput>>.deliveryType(): Observable<RxOptional<DeliveryType>> {
  return mapOptional { it?.deliveryType }
}

fun Observable<RxOptional<ReceiptOrderInput>>.depositAccType(): Observable<RxOptional<DepositType>> {
  return mapOptional { it?.depositType }
}

fun Observable<RxOptional<ReceiptOrderInput>>.depositAccTypeOfPosition(): Observable<RxOptional<DepositType>> {
  return mapOptional { it?.depositTypeOfPosition }
}

fun Observable<RxOptional<ReceiptOrderInput>>.depositTypeOfPosition(): Observable<RxOptional<DepositType>> {
  return mapOptional { it?.depositTypeOfPosition }
}

/**
 * The date is parsed with the hyphenated pattern and printed with single-letter month and day
 * fields, so leading zeros are dropped, as in 03-05 becoming 3/5; unwrapOrDefault supplies the
 * fallback string when the result is empty.
 */
fun Observable<RxOptional<ReceiptOrderInput>>.finalLimitDate(): Observable<String> {
  return mapOptional {
    DateFormatter.format(DateFormatter.parse(it?.finalLimitedDate, "yyyy-MM-dd"), "yyyy/M/d")
  }.unwrapOrDefault()
}

fun Observable<RxOptional<ReceiptOrderInput>>.generalContractType(): Observable<RxOptional<GeneralContractType>> {
  return mapOptional { it?.generalContractType }
}

/**
 * The market type stream is projected here and combined with the trade stock stream by
 * OrderDisplayFormatter, with the flag set to true.
 */
fun Observable<RxOptional<ReceiptOrderInput>>.marketNameWithPrimaryMarket(
  context: Context,
  tradeStock: Observable<RxOptional<TradeStock>>
): Observable<String> {
  return OrderDisplayFormatter.createPrimaryMarketLabel(context, true, mapOptional { it?.marketType }, tradeStock).unwrapOrDefault()
}

fun Observable<RxOptional<ReceiptOrderInput>>.marketType(): Observable<RxOptional<ExchangeType>> {
  return mapOptional { it?.marketType }
}

fun Observable<RxOptional<ReceiptOrderInput>>.openDate(): Observable<String> {
  return mapOptional {
    DateFormatter.format(DateFormatter.parse(it?.openDate, "yyyy-MM-dd"), "yyyy/M/d")
  }.unwrapOrDefault()
}

/**
 * The stream is named for an amount, but it reads orderQuantity unchanged.
 */
fun Observable<RxOptional<ReceiptOrderInput>>.orderAmount(): Observable<RxOptional<BigDecimal>> {
  return mapOptional { it?.orderQuantity }
}

/**
 * The raw position price is parsed with parseOrNull and then formatted by FixedFractionDecimal.
 */
fun Observable<RxOptional<ReceiptOrderInput>>.positionPrice(): Observable<String> {
  return mapOptional {
    FixedFractionDecimal.formatDecimal(FixedFractionDecimal.parseOrNull(it?.positionPrice))
  }.unwrapOrDefault()
}

fun Observable<RxOptional<ReceiptOrderInput>>.receiptOrderConfirmResult(): Observable<RxOptional<ReceiptOrderConfirmResult>> {
  return mapOptional { it?.receiptOrderConfirmResult }
}

fun Observable<RxOptional<ReceiptOrderInput>>.receiptOrderReceptionResult(): Observable<RxOptional<ReceiptOrderReceptionResult>> {
  return mapOptional { it?.receiptOrderReceptionResult }
}

fun Observable<RxOptional<ReceiptOrderInput>>.stockCode(): Observable<RxOptional<String>> {
  return mapOptional { it?.stockCode }
}

/**
 * toPlainString keeps the quantity free of exponent notation, so a BigDecimal of 1E+2 is sent as
 * "100".
 */
fun ReceiptOrderInput.toReceiptOrderConfirmParam(): ReceiptOrderConfirmParam {
  return ReceiptOrderConfirmParam(
    deliveryType = deliveryType,
    depositType = depositType,
    generalContractType = generalContractType,
    marketType = marketType,
    orderAmount = orderQuantity.toPlainString(),
    selectedPositionId = selectedPositionId
  )
}

/**
 * The caller supplies doubleRequestToken, and a null pinNo is sent as an empty tradePin rather
 * than omitted.
 */
fun ReceiptOrderInput.toReceiptOrderParam(doubleRequestToken: String): ReceiptOrderParam {
  return ReceiptOrderParam(
    deliveryType = deliveryType,
    depositType = depositType,
    doubleRequestToken = doubleRequestToken,
    generalContractType = generalContractType,
    marketType = marketType,
    orderAmount = orderQuantity.toPlainString(),
    selectedPositionId = selectedPositionId,
    tradePin = pinNo ?: ""
  )
}
