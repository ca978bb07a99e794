/*
 * Holds the stock order being cancelled in an optional Rx subject and turns it into a request
 * input, either an ordinary cancel or, for margin closes by actual receipt or spot delivery, a
 * receipt-and-delivery cancel. Both builders read the current detail and take the trade PIN from
 * orderComponent.searchQuery, so the detail must already be set. validateDoubleRequestToken
 * registers the token field with the validator, and doubleRequestError then reads that field's
 * errors.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.cancel

import android.content.Context

import java.math.BigDecimal

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.OrderViewType
import jp.ne.alravel.sasanqua.enums.TradeType
import jp.ne.alravel.sasanqua.models.CancelOrderInput
import jp.ne.alravel.sasanqua.models.CancelReceiptAndDeliveryOrderInput
import jp.ne.alravel.sasanqua.models.StockOrderDetail
import jp.ne.alravel.sasanqua.models.extensions.quickCode
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.screen.order.common.StockOrderDetailSource
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.StockOrderViewModel

import org.kodein.di.Kodein

import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.requireValue
import simplex.laguna.core.validation.rules.addRequiredRule as addRequiredRuleWithMessage

class StockOrderCancelConfirmViewModel(private val context: Context, override val kodein: Kodein) : StockOrderViewModel(context), StockOrderDetailSource {

  /**
   * Starts as null, so stockCodeWithExchange is null until a detail is pushed.
   */
  @RxState
  override val orderDetailSubject = createOptionalSubject<StockOrderDetail>(null)
  val orderDetail get() = orderDetailSubject

  @RxState
  val doubleRequestTokenSubject = optionalSubject<String>()

  @RxState
  val confirmSubject = optionalSubject<String>()
  /** 警告文 (the confirm result's warning message) */
  val warningMessage get() = confirmSubject

  override val viewType: OrderViewType get() = OrderViewType.CANCEL

  override val stockCodeWithExchange: String? get() = currentOptionalValue(orderDetail)?.quickCode()

  /**
   * Maps a missing detail or trade type to false, which selects the ordinary cancel path.
   */
  fun isReceiptOrDelivery() = orderDetail.map {
    val tradeType = it.value?.tradeType ?: return@map false
    tradeType == TradeType.MARGIN_CLOSE_ORDER_ACTUAL_RECEIPT || tradeType == TradeType.MARGIN_CLOSE_ORDER_SPOT_DELIVERY
  }

  /**
   * Each required field goes through requireNotNull, so a missing buy/sell type, amount, code or
   * order number throws IllegalArgumentException. The amount passes through toLong before becoming
   * a BigDecimal.
   */
  fun createCancelInput() = CancelOrderInput(buySellType = requireNotNull(orderDetail.requireValue().value?.buySellType), cancelAmount = BigDecimal(requireNotNull(orderDetail.requireValue().value?.orderAmount?.toLong())), code = requireNotNull(orderDetail.requireValue().value?.code), orderNo = requireNotNull(orderDetail.requireValue().value?.orderNo)).apply {
    receivedOrderNo = orderDetail.requireValue().value?.receivedOrderNo
    tradePin = orderComponent.searchQuery.requireValue()
  }

  /**
   * Keeps the same rules as createCancelInput, and also requires the general contract, exchange
   * and delivery types.
   */
  fun createReceiptAndDeliveryCancelInput() = CancelReceiptAndDeliveryOrderInput(code = requireNotNull(orderDetail.requireValue().value?.code), buySellType = requireNotNull(orderDetail.requireValue().value?.buySellType), generalContractType = requireNotNull(orderDetail.requireValue().value?.generalContractType), cancelAmount = BigDecimal(requireNotNull(orderDetail.requireValue().value?.orderAmount?.toLong())), exchangeType = requireNotNull(orderDetail.requireValue().value?.exchangeType), deliveryType = requireNotNull(orderDetail.requireValue().value?.deliveryType), orderNo = requireNotNull(orderDetail.requireValue().value?.orderNo)).apply {
    receivedOrderNo = orderDetail.requireValue().value?.receivedOrderNo
    tradePin = orderComponent.searchQuery.requireValue()
  }

  fun validateDoubleRequestToken() {
    // Must run before doubleRequestError so that errors exist under the "doubleRequestToken" key;
    // an empty token gets message M0119.
    validator.register(doubleRequestTokenSubject, "doubleRequestToken").addRequiredRuleWithMessage(StringResources.formatMessage(context, R.string.M0119))
  }

  /**
   * Blocks for the latest error list and returns null when it is empty. Otherwise it joins every
   * message with the common newline string, so two errors become one two-line string.
   */
  fun doubleRequestError() = validator.errors("doubleRequestToken").map { it.isEmpty() }.blockingLatestNonNull().takeIf{it.not()}?.run {
    validator.errors("doubleRequestToken").map{ it.map{ it.message }.joinToString(separator = context.getString(R.string.common_newline)) }.blockingLatestNonNull()
  }

}
