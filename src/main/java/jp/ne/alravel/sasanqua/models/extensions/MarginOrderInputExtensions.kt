/*
 * Extension functions over a margin order input. Each stream helper maps an observable of optional
 * inputs to an observable of one of its fields through mapOptional. The other helpers copy an
 * input or turn it into confirm and order request parameters. Both conversions share
 * marketTypeParam and the same date and number formatting, so the two requests carry matching
 * values.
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
import jp.ne.alravel.sasanqua.models.BuyingPowerResult
import jp.ne.alravel.sasanqua.models.MarginOrderConfirmParam
import jp.ne.alravel.sasanqua.models.MarginOrderConfirmResult
import jp.ne.alravel.sasanqua.models.MarginOrderInput
import jp.ne.alravel.sasanqua.models.MarginOrderParam
import jp.ne.alravel.sasanqua.models.MarginOrderReceptionResult

import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional

import io.reactivex.Observable

/**
 * 対象プロパティの値を取り出す。
 */
internal fun Observable<RxOptional<MarginOrderInput>>.buySellType(): Observable<RxOptional<BuySellType>> {
	// The lambda gets a nullable input and yields null when the input is absent and also when the
	// property itself is null, so downstream code cannot tell these two cases apart.
	return mapOptional { it?.buySellType }
}

/**
 * 対象プロパティの値を取り出す。
 */
internal fun Observable<RxOptional<MarginOrderInput>>.buyingPowerResult(): Observable<RxOptional<BuyingPowerResult>> {
	return mapOptional { it?.buyingPowerResult }
}

/**
 * このインスタンスを複製する。
 * @return インスタンスの複製
 */
internal fun MarginOrderInput.clone(): MarginOrderInput {
	// Only the constructor parameters are passed here. The other order entry values are set after
	// construction below. The result properties read by the stream helpers in this file are not
	// carried over. Object values such as expDate are shared by reference, not duplicated.
	val instance = MarginOrderInput(stockCode = stockCode,
			buySellType = buySellType,
			orderQuantity = orderQuantity,
			orderPriceType = orderPriceType,
			orderExecCondType = orderExecCondType,
			generalContractType = generalContractType,
			marketType = marketType,
			orderConditionType = orderConditionType,
			expDateType = expDateType,
			expDate = expDate,
			depositType = depositType)
	instance.orderPrice = orderPrice
	instance.triggerPrice = triggerPrice
	instance.triggerCondType = triggerCondType
	instance.bestExecutionMarketType = bestExecutionMarketType
	instance.pinNo = pinNo
	return instance
}

/**
 * 対象プロパティの値を取り出す。
 */
internal fun Observable<RxOptional<MarginOrderInput>>.depositAccType(): Observable<RxOptional<DepositType>> {
	// The name differs from the property it reads, which is depositType.
	return mapOptional { it?.depositType }
}

/**
 * 対象プロパティの値を取り出す。
 */
internal fun Observable<RxOptional<MarginOrderInput>>.expDate(): Observable<RxOptional<Date>> {
	return mapOptional { it?.expDate }
}

/**
 * 対象プロパティの値を取り出す。
 */
internal fun Observable<RxOptional<MarginOrderInput>>.generalContractType(): Observable<RxOptional<GeneralContractType>> {
	return mapOptional { it?.generalContractType }
}

/**
 * 対象プロパティの値を取り出す。
 */
internal fun Observable<RxOptional<MarginOrderInput>>.marginOrderConfirmResult(): Observable<RxOptional<MarginOrderConfirmResult>> {
	return mapOptional { it?.marginOrderConfirmResult }
}

/**
 * 対象プロパティの値を取り出す。
 */
internal fun Observable<RxOptional<MarginOrderInput>>.marginOrderReceptionResult(): Observable<RxOptional<MarginOrderReceptionResult>> {
	return mapOptional { it?.marginOrderReceptionResult }
}

/**
 * 対象プロパティの値を取り出す。
 */
internal fun Observable<RxOptional<MarginOrderInput>>.marketType(): Observable<RxOptional<ExchangeType>> {
	return mapOptional { it?.marketType }
}

/**
 * EXCHANGE_TYPEパラメータを参照する。
 * 最良執行市場と市場が一致する場合はBEST_EXECUTIONを返す。
 */
internal fun MarginOrderInput.marketTypeParam(): ExchangeType {
	// Example: if bestExecutionMarketType and marketType hold the same exchange, the request uses
	// BEST_EXECUTION. If bestExecutionMarketType differs or is null, marketType is sent unchanged.
	return if (bestExecutionMarketType == marketType) {
		ExchangeType.BEST_EXECUTION
	} else {
		marketType
	}
}

/**
 * 対象プロパティの値を取り出す。
 */
internal fun Observable<RxOptional<MarginOrderInput>>.orderAmount(): Observable<RxOptional<BigDecimal>> {
	// The stream is named orderAmount but emits orderQuantity, the same value the conversions send
	// as orderAmount.
	return mapOptional { it?.orderQuantity }
}

/**
 * 対象プロパティの値を取り出す。
 */
internal fun Observable<RxOptional<MarginOrderInput>>.orderConditionType(): Observable<RxOptional<OrderConditionType>> {
	return mapOptional { it?.orderConditionType }
}

/**
 * 対象プロパティの値を取り出す。
 */
internal fun Observable<RxOptional<MarginOrderInput>>.orderPrice(): Observable<RxOptional<BigDecimal>> {
	return mapOptional { it?.orderPrice }
}

/**
 * 対象プロパティの値を取り出す。
 */
internal fun Observable<RxOptional<MarginOrderInput>>.orderPriceType(): Observable<RxOptional<OrderPriceType>> {
	return mapOptional { it?.orderPriceType }
}

/**
 * 対象プロパティの値を取り出す。
 */
internal fun Observable<RxOptional<MarginOrderInput>>.stockCode(): Observable<RxOptional<String>> {
	return mapOptional { it?.stockCode }
}

/**
 * 信用注文パラメータへ変換する。
 * @param doubleRequestToken 二度押し防止トークン
 * @return 信用注文パラメータ
 */
internal fun MarginOrderInput.toMarginOrderBuyParam(doubleRequestToken: String): MarginOrderParam {
	// The token is passed in by the caller and used only in this parameter. The expiry date is
	// formatted as yyyy-MM-dd. The BigDecimal values use toPlainString, so 1E+2 is sent as "100"
	// rather than in exponent form. A null orderPrice or triggerPrice stays null, but a null pinNo
	// becomes an empty tradePin string.
	return MarginOrderParam(depositType = depositType,
			doubleRequestToken = doubleRequestToken,
			expDate = DateFormatter.formatter.format(expDate, "yyyy-MM-dd"),
			generalContractType = generalContractType,
			marketType = marketTypeParam(),
			orderAmount = orderQuantity.toPlainString(),
			orderPrice = orderPrice?.toPlainString(),
			orderType = orderConditionType,
			tradePin = pinNo ?: "",
			triggerOrderPrice = triggerPrice?.toPlainString(),
			viewExecutionType = orderExecCondType)
}

/**
 * 信用注文確認パラメータへ変換する。
 * @return 信用注文確認パラメータ
 */
internal fun MarginOrderInput.toMarginOrderConfirmParam(): MarginOrderConfirmParam {
	// This builds the same fields as toMarginOrderBuyParam except the token and the PIN. The
	// shared formatting keeps the confirm and order requests consistent for one input.
	return MarginOrderConfirmParam(depositType = depositType,
			expDate = DateFormatter.formatter.format(expDate, "yyyy-MM-dd"),
			generalContractType = generalContractType,
			marketType = marketTypeParam(),
			orderAmount = orderQuantity.toPlainString(),
			orderPrice = orderPrice?.toPlainString(),
			orderType = orderConditionType,
			triggerOrderPrice = triggerPrice?.toPlainString(),
			viewExecutionType = orderExecCondType)
}

/**
 * 対象プロパティの値を取り出す。
 */
internal fun Observable<RxOptional<MarginOrderInput>>.triggerCondType(): Observable<RxOptional<TriggerConditionType>> {
	// Like the other stream helpers, this emits null when either the input or its trigger
	// condition is absent.
	return mapOptional { it?.triggerCondType }
}

/**
 * 対象プロパティの値を取り出す。
 */
internal fun Observable<RxOptional<MarginOrderInput>>.triggerPrice(): Observable<RxOptional<BigDecimal>> {
	// triggerPrice is nullable, so this stream is empty for inputs that have no trigger price.
	return mapOptional { it?.triggerPrice }
}
