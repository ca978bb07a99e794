/*
 * Extension functions for SettlementOrderInput: stream accessors that each pull one field out of
 * an observable of optional inputs, a field-by-field copy, and builders for the confirm and order
 * request params. Each accessor hands mapOptional a lambda over a nullable input and returns the
 * chosen field. Both param builders share the same conversions: the date is formatted as
 * yyyy-MM-dd, decimals are turned into plain strings, and the market goes through marketTypeParam.
 * The order param also carries the trade PIN and a caller-supplied token.
 */
package jp.ne.alravel.sasanqua.models.extensions

import tuple.DateFormatter

import java.math.BigDecimal
import java.util.Date

import jp.ne.alravel.sasanqua.enums.BuySellType
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.enums.OrderConditionType
import jp.ne.alravel.sasanqua.enums.OrderPriceType
import jp.ne.alravel.sasanqua.enums.TriggerConditionType
import jp.ne.alravel.sasanqua.models.SettlementOrderConfirmParam
import jp.ne.alravel.sasanqua.models.SettlementOrderConfirmResult
import jp.ne.alravel.sasanqua.models.SettlementOrderInput
import jp.ne.alravel.sasanqua.models.SettlementOrderParam
import jp.ne.alravel.sasanqua.models.SettlementOrderReceptionResult

import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional

import io.reactivex.Observable

/**
 * The lambda takes a nullable input, so an absent input and an unset field both yield null to
 * mapOptional.
 */
fun Observable<RxOptional<SettlementOrderInput>>.buySellType(): Observable<RxOptional<BuySellType>> =
  mapOptional { it?.buySellType }

/**
 * Builds a new input from this one's values. It passes the first five values by position and the
 * rest by name.
 */
fun SettlementOrderInput.clone(): SettlementOrderInput {
  val data = SettlementOrderInput (
    stockCode,
    buySellType,
    orderQuantity,
    orderPriceType,
    orderExecCondType,
    marketType = marketType,
    generalContractType = generalContractType,
    expDateType = expDateType,
    expDate = expDate,
    depositType = depositType,
    orderConditionType = orderConditionType,
    batchType = batchType,
    selectedPositionIds = selectedPositionIds
  )
  // These five properties are assigned after construction, so the copy gets them only through
  // these lines.
  data.orderPrice = orderPrice
  data.triggerPrice = triggerPrice
  data.triggerCondType = triggerCondType
  data.bestExecutionMarketType = bestExecutionMarketType
  data.pinNo = pinNo

  return data
}

fun Observable<RxOptional<SettlementOrderInput>>.depositAccType(): Observable<RxOptional<DepositType>> =
  mapOptional { it?.depositType }

fun Observable<RxOptional<SettlementOrderInput>>.expDate(): Observable<RxOptional<Date>> =
  mapOptional { it?.expDate }

fun Observable<RxOptional<SettlementOrderInput>>.generalContractType(): Observable<RxOptional<GeneralContractType>> =
  mapOptional { it?.generalContractType }

fun Observable<RxOptional<SettlementOrderInput>>.marketType(): Observable<RxOptional<ExchangeType>> =
  mapOptional { it?.marketType }

// The best-execution market is sent as BEST_EXECUTION rather than as the concrete market
fun SettlementOrderInput.marketTypeParam() =
  if (bestExecutionMarketType == marketType) {
    ExchangeType.BEST_EXECUTION
  } else {
    // For example, if both properties hold the same exchange, BEST_EXECUTION is sent. If they
    // differ, or bestExecutionMarketType is null while marketType is set, marketType is sent
    // unchanged.
    marketType
  }

/**
 * Reads orderQuantity and emits it under the name orderAmount, the same name as the param field it
 * fills.
 */
fun Observable<RxOptional<SettlementOrderInput>>.orderAmount(): Observable<RxOptional<BigDecimal>> =
  mapOptional { it?.orderQuantity }

fun Observable<RxOptional<SettlementOrderInput>>.orderConditionType(): Observable<RxOptional<OrderConditionType>> =
  mapOptional { it?.orderConditionType }

fun Observable<RxOptional<SettlementOrderInput>>.orderEnableAmount(): Observable<RxOptional<Long>> =
  mapOptional { it?.orderEnableAmount }

fun Observable<RxOptional<SettlementOrderInput>>.orderPrice(): Observable<RxOptional<BigDecimal>> =
  mapOptional { it?.orderPrice }

fun Observable<RxOptional<SettlementOrderInput>>.orderPriceType(): Observable<RxOptional<OrderPriceType>> =
  mapOptional { it?.orderPriceType }

fun Observable<RxOptional<SettlementOrderInput>>.settlementOrderConfirmResult(): Observable<RxOptional<SettlementOrderConfirmResult>> =
  mapOptional { it?.settlementOrderConfirmResult }

fun Observable<RxOptional<SettlementOrderInput>>.settlementOrderReceptionResult(): Observable<RxOptional<SettlementOrderReceptionResult>> =
  mapOptional { it?.settlementOrderReceptionResult }

fun Observable<RxOptional<SettlementOrderInput>>.stockCode(): Observable<RxOptional<String>> =
  mapOptional { it?.stockCode }

/**
 * orderExecCondType maps to viewExecutionType and orderConditionType maps to orderType.
 * toPlainString keeps exponent notation out of the request, so 1E+3 is sent as 1000. The order and
 * trigger prices stay null when unset.
 */
fun SettlementOrderInput.toSettlementOrderConfirmParam(): SettlementOrderConfirmParam {
  return SettlementOrderConfirmParam(
    depositType = depositType,
    viewExecutionType = orderExecCondType,
    generalContractType = generalContractType,
    expDate = DateFormatter.format(expDate, "yyyy-MM-dd"),
    marketType = marketTypeParam(),
    orderAmount = orderQuantity.toPlainString(),
    orderPrice = orderPrice?.toPlainString(),
    orderType = orderConditionType,
    triggerOrderPrice = triggerPrice?.toPlainString(),
    settlementBatchType = batchType,
    selectedPositionIds = selectedPositionIds
  )
}

/**
 * Uses the same mapping as toSettlementOrderConfirmParam. It also sends the trade PIN, or an empty
 * string when pinNo is null, and the doubleRequestToken supplied by the caller.
 */
fun SettlementOrderInput.toSettlementOrderParam(doubleRequestToken: String): SettlementOrderParam {
  return SettlementOrderParam(
    depositType = depositType,
    viewExecutionType = orderExecCondType,
    generalContractType = generalContractType,
    expDate = DateFormatter.format(expDate, "yyyy-MM-dd"),
    marketType = marketTypeParam(),
    orderAmount = orderQuantity.toPlainString(),
    orderPrice = orderPrice?.toPlainString(),
    orderType = orderConditionType,
    tradePin = pinNo ?: "",
    triggerOrderPrice = triggerPrice?.toPlainString(),
    settlementBatchType = batchType,
    selectedPositionIds = selectedPositionIds,
    doubleRequestToken = doubleRequestToken
  )
}

/**
 * The trigger fields are set only after construction, so these two streams emit null fields for
 * inputs that never had them assigned.
 */
fun Observable<RxOptional<SettlementOrderInput>>.triggerCondType(): Observable<RxOptional<TriggerConditionType>> =
  mapOptional { it?.triggerCondType }

fun Observable<RxOptional<SettlementOrderInput>>.triggerPrice(): Observable<RxOptional<BigDecimal>> =
  mapOptional { it?.triggerPrice }
