/*
 * Holds the reactive state of a stock order screen: optional subjects for price, traded stock and
 * position, a list subject for trading regulations and a Boolean derived from it. The bind methods
 * subscribe picker and selector presenters to these subjects. Every subscription, including the
 * price feed started from onExit (which onEnter also calls), is added to one CompositeDisposable.
 * The fragment seeds the subjects from the view parameter.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.common

import android.content.Context
import app.mapping.enums.marketCode
import io.reactivex.rxkotlin.addTo
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.OrderPriceType
import jp.ne.alravel.sasanqua.extensions.selectAvailableItem
import jp.ne.alravel.sasanqua.models.StockPositionResult
import jp.ne.alravel.sasanqua.models.StockPrice
import jp.ne.alravel.sasanqua.models.TradeStock
import jp.ne.alravel.sasanqua.models.TradingRegulation
import jp.ne.alravel.sasanqua.view.components.PricePickerProvider
import jp.ne.alravel.sasanqua.view.components.TradeStockAmountPickerProvider
import jp.ne.alravel.sasanqua.view.components.quickstream.QuickDetailChannelViewModel
import jp.ne.alravel.sasanqua.view.components.quickstream.QuickDetailOrderComposition
import jp.ne.alravel.sasanqua.view.screen.order.common.BaseOrderScreen
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createListSubject
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.ui.views.EnumSelectViewModel
import simplex.laguna.ui.views.NumberInputPresenter

/**
 * 株式注文画面のViewModel
 */
@Suppress("Unused")
abstract class StockOrderViewModel(
  context: Context
) : BaseOrderScreen(context),
    QuickDetailOrderComposition
{
  /** 購読リスト */
  val disposables = CompositeDisposable()
  // Another name for disposables; both refer to the same CompositeDisposable.
  val disposable get() = disposables
  
  /** 現在の価格 */
  @RxState val priceSubject = createOptionalSubject<StockPrice>(null)

  /** 現在の取引銘柄 */
  @RxState val tradeStockSubject = createOptionalSubject<TradeStock>(null)
  val tradeStock get() = tradeStockSubject
  
  /** 保有残高 */
  @RxState val stockPositionSubject = createOptionalSubject<StockPositionResult>(null)
  val stockPosition get() = stockPositionSubject
  
  // Created on first access, for example by the fragment's Kodein singleton binding, using this
  // screen's kodein.
  override val viewModel by lazy { QuickDetailChannelViewModel(kodein) }

  /** 取引規制 */
  @RxState val tradingRegulations = createListSubject<TradingRegulation>(emptyList())

  /** 取引規制 (the name the presenters read it by) */
  val tradingRegulationsSubject get() = tradingRegulations

  /** 取引規制の有無 */
  val isRegulated: Observable<Boolean> = tradingRegulations.map { it.isNotEmpty() }

  /** 入力チェックの結果 */
  val inputValidSubject = createBooleanSubject(false)
  
  /** 初期表示用に指定されたパラメーター */
  var viewParam: StockOrderViewParam = StockOrderViewParam()
  
  // MARK: Observable
  /* #region Observable */

  @RxState var loaded = true
  // Does nothing by default; subclasses override it to reload data.
  open suspend fun refresh() { }
  
  // The result is "<stockCode>/<market code>". It returns null if there is no current stock, the
  // stock code or exchange is null, or marketCode gives null for the exchange.
  open val stockCodeWithExchange: String?
    get() {
      val tradeStock = currentOptionalValue(tradeStockSubject) ?: return null
      val stockCode = tradeStock.stockCode ?: return null
      val exchange = marketCode(tradeStock.exchange ?: return null) ?: return null
      return "$stockCode/$exchange"
    }
  
  /* #endregion */
  
  // MARK: Init
  /* #region Init */

  override fun onEnter() {
    super.onEnter()
    onExit()
  }

  override fun onExit() {
    super.onExit()
    
    // 株価の更新を購読
    subscribePriceUpdates()
  }
  
  /** 取引銘柄の売買単位と数量単位を数量ピッカーに反映する */
  @Suppress("UNCHECKED_CAST")
  open fun bindAmountPicker(picker: NumberInputPresenter) {
    // Each emission sets the lot and the unit type only when they are present. Pickers whose
    // provider is not a TradeStockAmountPickerProvider are left unchanged.
    tradeStockSubject.subscribe { tradeStock ->
      (picker.provider as? TradeStockAmountPickerProvider)?.also {
        tradeStock.value?.lot?.let { lot -> it.setCurrentAmount(lot) }
        tradeStock.value?.quantityUnit?.let { unit -> it.setUnitType(unit) }
      }
    }.addTo(disposables)
  }
  
  // Quote prices follow the traded stock and the selected price follows the last price. When the
  // optional is empty, null is passed to the provider.
  @Suppress("UNCHECKED_CAST")
  open fun bindPricePicker(picker: NumberInputPresenter) {
    tradeStockSubject.subscribe {
      (picker.provider as? PricePickerProvider)?.also { provider ->
        provider.setQuotePrices(it.value?.quotePrices)
      }
    }.addTo(disposables)

    priceSubject.subscribe {
      (picker.provider as? PricePickerProvider)?.also { provider ->
        provider.setSelectedPrice(it.value?.last)
      }
    }.addTo(disposables)
  }
  
  /** 市場が変わるたびに成行を選択可能にし、指値または現在の注文価格種別を選択し直す */
  fun bindPriceType(
    priceType: EnumSelectViewModel<OrderPriceType>,
    marketType: Observable<RxOptional<ExchangeType>>
  ) {
    // The emitted market value is not read. Every emission re-enables MARKET and then calls
    // selectAvailableItem with LIMIT and the selection made before that emission.
    marketType.subscribe {
      val currentValue = priceType.selectedValue
      priceType.setItemEnabled(true, OrderPriceType.MARKET)
      priceType.selectAvailableItem(OrderPriceType.LIMIT, currentValue)
    }.addTo(disposables)
  }
  
  /* #endregion */
  
  // MARK: Private (Methods)
  /* #region Observable - Methods */

  /** 株価の購読 */
  private fun subscribePriceUpdates() {
    // bindLatestPrice feeds priceSubject, and its subscription is added to the same
    // CompositeDisposable as the picker bindings.
    bindLatestPrice(priceSubject).addTo(disposables)
  }
  
  /* #endregion */
}
