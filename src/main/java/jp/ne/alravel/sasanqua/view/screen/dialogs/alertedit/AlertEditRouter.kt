/*
 * Opens a modal price-alert editor for a stock and chooses how much data to gather from the
 * alert's status. A delisted alert opens the editor at once, carrying only code and exchange. Any
 * other status first needs both code and exchange. Inside the handler's withPost block it then
 * loads the trade-stock details and the current price, and shows an error alert if either load
 * yields null. Otherwise it builds a full StockForAlert from both results. Both paths call
 * showModal with the same path, presentation style and three parameter keys, passing the caller's
 * callback id under the modalEventAware key.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.alertedit

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.BuySellType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.PriceAlertStatus
import jp.ne.alravel.sasanqua.models.PriceAlertCondition
import jp.ne.alravel.sasanqua.models.StockForAlert
import jp.ne.alravel.sasanqua.models.StockPriceResult
import jp.ne.alravel.sasanqua.models.TradeStock
import jp.ne.alravel.sasanqua.models.extensions.formattedCurrentPriceTime
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.repository.StockOrderRepository
import jp.ne.alravel.sasanqua.repository.StockRepository
import jp.ne.alravel.sasanqua.utils.ApplicationPropertyProvider
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.utils.cannotBuyStock
import jp.ne.alravel.sasanqua.view.utils.Navigator
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.ui.extensions.ModalPresentationStyle

/**
 * The properties use Kodein instance delegates, so each binding is resolved from the container on
 * first access rather than at construction.
 */
class AlertEditRouter(override val kodein: Kodein) : KodeinAware, ApplicationPropertyProvider {

    // MARK: - Properties
    override val applicationPropertyRepository by instance<ApplicationPropertyRepository>()
    private val stockOrderRepository by instance<StockOrderRepository>()
    private val stockRepository by instance<StockRepository>()
    private val context by instance<Context>()

    // MARK: - Open Methods
    fun show(
        code: String?,
        shortName: String?,
        exchangeType: ExchangeType?,
        marketType: String?,
        condition: PriceAlertCondition,
        apiHandler: ApiLoadingSupport,
        router: Navigator,
        callbackId: String
    ) = openEditor(code, shortName, exchangeType, marketType, condition, apiHandler, router, callbackId)

    /**
     * show reaches this method with the same arguments in the same order. For a status other than
     * DELISTING, a null code or exchange makes the call do nothing: no load, no message and no
     * modal.
     */
    fun openEditor(
        code: String?,
        name: String?,
        exchange: ExchangeType?,
        market: String?,
        alertCondition: PriceAlertCondition,
        handler: ApiLoadingSupport,
        router: Navigator,
        callBackId: String
    ) {
        when (alertCondition.status) {
            PriceAlertStatus.DELISTING -> showDelistingEditor(code, exchange, alertCondition, router, callBackId)
            else -> {
                if (code != null && exchange != null) {
                    openNormalEditor(code, name, exchange, market, alertCondition, handler, router, callBackId)
                }
            }
        }
    }

    private fun openNormalEditor(
        code: String,
        name: String?,
        exchange: ExchangeType,
        market: String?,
        alertCondition: PriceAlertCondition,
        handler: ApiLoadingSupport,
        router: Navigator,
        callBackId: String
    ) {
        // The two suspend loads run one after the other inside withPost. The price load is
        // attempted even when the trade-stock load has already returned null, and both must be
        // non-null to reach the modal.
        handler.withPost {
            val geniusTradeStock = loadTradeStock(code, exchange)
            val stockPriceResult = loadStockPriceResult(code, exchange)
            // A failed load shows the message and returns, so the editor below does not open.
            if (geniusTradeStock == null || stockPriceResult == null) {
                router.showAlert(
                    message = StringResources.formatMessage(context, R.string.M0934),
                    defaultButtonTitle = context.getString(R.string.dialog_ok)
                )
                return@withPost
            }

            // Both loads succeeded here, so these fields come from the loaded results.
            val alertStock = StockForAlert(
                name = name,
                code = code,
                currentPrice = stockPriceResult?.currentPrice,
                currentPriceTime = stockPriceResult?.formattedCurrentPriceTime(context),
                exchange = exchange,
                market = market,
                isPriorityMarket = geniusTradeStock?.primaryMarketType == exchange,
                priceChange = stockPriceResult?.priceChange,
                priceChangeRatio = stockPriceResult?.priceChangeRatio,
                quotePrices = geniusTradeStock?.quotePrices
            )

            // isPriorityMarket above is true only when the loaded primary market type equals the
            // requested exchange. For example, a request on a different exchange from that primary
            // market gives false.
            router.showModal(
                path = "modal/alert/editor",
                param = mapOf(
                    "stockForAlert" to alertStock,
                    "alertCondition" to alertCondition,
                    "modalEventAware:callbackId" to callBackId
                ),
                modalPresentationStyle = ModalPresentationStyle.OVER_FULL_SCREEN,
                animated = true
            )
        }
    }

    /**
     * Any exception from the fetch becomes null. The caller therefore treats a failed request the
     * same as a missing result and shows the M0934 message. The fetch is for the BUY side with
     * withRetry set.
     */
    private suspend fun loadTradeStock(stockId: String, exchangeType: ExchangeType): TradeStock? {
        return try {
            when {
                // Accounts that can't buy skip the fetch and get a default TradeStock instead.
                cannotBuyStock() -> TradeStock()
                else -> stockOrderRepository.fetchTradeStock(
                    context = context,
                    buySellType = BuySellType.BUY,
                    code = stockId,
                    exchangeType = exchangeType,
                    withRetry = true
                )
            }
        } catch (ex: Exception) {
            null
        }
    }

    /**
     * Follows the same null-on-exception contract as loadTradeStock, but with no account check
     * before the fetch.
     */
    private suspend fun loadStockPriceResult(stockId: String, exchangeType: ExchangeType): StockPriceResult? {
        return try {
            stockRepository.fetchStockPrice(stockId, exchangeType)
        } catch (ex: Exception) {
            null
        }
    }

    /**
     * Makes no network call and needs no loading handler, so it opens even when no price can be
     * fetched. Code and exchange may be null here and are passed on as given, with every other
     * StockForAlert field left at its constructor default.
     */
    private fun showDelistingEditor(
        code: String?,
        exchange: ExchangeType?,
        alertCondition: PriceAlertCondition,
        router: Navigator,
        callBackId: String
    ) {
        val stockForAlert = StockForAlert(
            code = code,
            exchange = exchange
        )
        // The parameter map matches the one in openNormalEditor key for key, so the editor reads
        // both paths the same way.
        router.showModal(
            path = "modal/alert/editor",
            param = mapOf<String, Any?>(
                "stockForAlert" to stockForAlert,
                "alertCondition" to alertCondition,
                "modalEventAware:callbackId" to callBackId
            ),
            modalPresentationStyle = ModalPresentationStyle.OVER_FULL_SCREEN,
            animated = true
        )
    }
}
