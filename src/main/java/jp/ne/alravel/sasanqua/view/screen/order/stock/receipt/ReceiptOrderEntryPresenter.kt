/*
 * Drives the entry screen for a stock receipt order against a margin position, on top of the
 * shared stock order entry presenter. Loading fetches buying power, receipt details, stock price
 * and trading regulations from repositories and pushes them into the view model's subjects, either
 * one by one or all at once at the end. The order book modal, navigation and posting read those
 * subjects back, so loading should have published them first. Posting builds the receipt order
 * input from the selected margin position, confirms it on the IO dispatcher and returns the input
 * with the result attached.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.receipt

import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.enums.DepositType
import android.content.Context
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.models.TradeOrder
import jp.ne.alravel.sasanqua.models.extensions.toStockPrice
import jp.ne.alravel.sasanqua.models.extensions.toTradeStock
import jp.ne.alravel.sasanqua.repository.MarginOrderRepository
import jp.ne.alravel.sasanqua.repository.PowerRepository
import jp.ne.alravel.sasanqua.repository.StockRepository
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.StockOrderViewParam
import jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.StockOrderEntryPresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.router.Navigator

class ReceiptOrderEntryPresenter(
  private val context: Context?,
  private val receiptViewModel: ReceiptOrderEntryViewModel,
  router: Navigator?,
  apiHandler: ApiLoadingSupport,
  private val orderBookModalId: BehaviorSubject<String>,
  urlOpenable: ExternalUrlOpener,
  kodein: Kodein
) : StockOrderEntryPresenter(receiptViewModel, router, apiHandler,
  urlOpenable, kodein) {

  /**
   * Resolved lazily by type from the Kodein container passed to the base presenter.
   */
  private val marginOrderRepository: MarginOrderRepository by instance()
  private val powerRepository: PowerRepository by instance()
  private val stockRepository: StockRepository by instance()

  override suspend fun loadData(code: String, exchangeType: ExchangeType) {
    // With no general contract type or deposit type selected, loading returns before any request
    // and publishes nothing; a selection of another type would throw ClassCastException at the
    // cast.
    val generalContractType = receiptViewModel.generalContractSelect.selectedValue as GeneralContractType? ?: return
    val depositType = receiptViewModel.accountType.selectedValue as DepositType? ?: return
    // Each value is published as soon as it is fetched, so observers may see buying power before
    // stock info, and a failure partway keeps the values already published.
    val buyingPower = powerRepository.fetchBuyingPower(false)
    receiptViewModel.buyingPowerSubject.onNextOptional(buyingPower)
    val receiptForOrder = marginOrderRepository.fetchReceiptForOrder(code, exchangeType)
    val stockInfo = receiptForOrder.toTradeStock(context, code, exchangeType, generalContractType, depositType)
    receiptViewModel.tradeStockSubject.onNextOptional(stockInfo)
    val stockPrice = stockRepository.fetchStockPrice(code, exchangeType).toStockPrice()
    receiptViewModel.priceSubject.onNextOptional(stockPrice)
    val tradingRegulations = fetchTradingRegulations(code)
    receiptViewModel.tradingRegulationsSubject.onNext(tradingRegulations)
  }

  // Publishes the loaded values only after every request has completed.
  override suspend fun loadDataTransactional(code: String, exchangeType: ExchangeType) {
    val generalContractType = receiptViewModel.generalContractSelect.selectedValue as GeneralContractType? ?: return
    val depositType = receiptViewModel.accountType.selectedValue as DepositType? ?: return
    val receiptForOrder = marginOrderRepository.fetchReceiptForOrder(code, exchangeType)
    val stockInfo = receiptForOrder.toTradeStock(context, code, exchangeType, generalContractType, depositType)
    val buyingPower = powerRepository.fetchBuyingPower(false)
    val stockPrice = stockRepository.fetchStockPrice(code, exchangeType).toStockPrice()
    val tradingRegulations = fetchTradingRegulations(code)
    // Publishing starts only after all four fetches succeed, so a throwing fetch leaves every
    // subject unchanged.
    receiptViewModel.tradeStockSubject.onNextOptional(stockInfo)
    receiptViewModel.buyingPowerSubject.onNextOptional(buyingPower)
    receiptViewModel.priceSubject.onNextOptional(stockPrice)
    receiptViewModel.tradingRegulationsSubject.onNext(tradingRegulations)
  }

  override fun onReset() {
    super.onReset()

    // Name, code and warning flag come from the current stock info; if none is loaded, name and
    // code are null and orderWarningFlag is false. The modal gets the id held in orderBookModalId
    // under the callback key.
    router?.showModal("modal/order_book", mapOf(
      "name" to receiptViewModel.tradeStockSubject.currentOptionalValue()?.shortName,
      "code" to receiptViewModel.tradeStockSubject.currentOptionalValue()?.stockCode,
      "exchange" to receiptViewModel.orderMarketTypePicker.selectedValue,
      "bestExecutionType" to null,
      "market" to null,
      "orderFlag" to true,
      "orderWarningFlag" to (receiptViewModel.tradeStockSubject.currentOptionalValue()?.isRegulated ?: false),
      "orderPriceType" to receiptViewModel.priceTypeSelect.selectedValue,
      "modalEventAware:callbackId" to orderBookModalId.requireValue()
    ), ModalPresentationStyle.OVER_FULL_SCREEN, animated = true)
  }

  fun restoreBuyingPower() {
    val buyingPower = receiptViewModel.viewParam.buyingPower
    // The view param value is used only when the subject has none, so a value already published by
    // loading is not replaced.
    if (buyingPower != null &&
      receiptViewModel.buyingPowerSubject.currentOptionalValue() == null) {
      receiptViewModel.buyingPowerSubject
        .onNextOptional(buyingPower)
    }
  }

  override fun navigateWithOrder(
    nextNavigationPath: String,
    orderInput: TradeOrder
  ) {
    // The busy flag is raised before the parameters are built and is not cleared here.
    receiptViewModel.busySubject.onNext(true)
    // Each requireValue reads a subject filled during loading or input; isReserved takes the
    // current input validity value.
    val navParam = StockOrderViewParam(
      orderViewType = receiptViewModel.viewType,
      stockPrice = receiptViewModel.priceSubject.requireValue().value,
      tradingRegulations = receiptViewModel.tradingRegulationsSubject.requireValue(),
      tradeStock = receiptViewModel.tradeStockSubject.requireValue().value,
      isReserved = receiptViewModel.inputValidSubject.requireValue(),
      orderInput = orderInput
    )
    router?.navigate(nextNavigationPath, navParam)
  }

  override fun onViewDestroyed() {
    // When validateInput fails nothing is posted; otherwise the order is posted and the receipt
    // confirm modal is opened.
    if (!validateInput()) {
      return
    }
    postAndNavigate("modal/order/stock/receipt/confirm")
  }

  override suspend fun postRequest(scope: CoroutineScope): TradeOrder {
    // A missing margin position or stock code throws IllegalArgumentException before any network
    // request is made.
    val selectedPosition = receiptViewModel.viewParam.selectedMarginPosition
      ?: throw IllegalArgumentException("Invalid order request param.")
    val orderInput = receiptViewModel.buildReceiptOrderInput(selectedPosition)
    val code = receiptViewModel.tradeStockSubject.value?.value?.stockCode
      ?: throw IllegalArgumentException("Invalid order request param.")

    // The confirm call runs on the IO dispatcher, and its result is stored on the same orderInput
    // object that is returned.
    withContext(Dispatchers.IO) {
      val orderResult = marginOrderRepository.confirmReceiptOrder(code, orderInput)
      orderInput.receiptOrderConfirmResult = orderResult
    }

    return orderInput
  }
}
