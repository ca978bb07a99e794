/*
 * Loads buy-side trade data and the current price for one stock, then opens the alert-registration
 * screen, either as a navigation step or as a modal. Both public methods run their work inside
 * handler.withPost, fetch the TradeStock first and the StockPriceResult second, and turn any
 * failure into the M0934 message instead of opening the screen. On success they merge the caller's
 * stock identity with the loaded figures into a StockForAlert and pass it to the Navigator with
 * the registrable count and callback id. Repositories and the Context are resolved from Kodein
 * through `by instance()`.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.alertregister

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.BuySellType
import jp.ne.alravel.sasanqua.enums.ExchangeType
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
import simplex.laguna.application.mixin.ApiLoadingSupport
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class AlertRegisterRouter(override val kodein: Kodein) : KodeinAware, ApplicationPropertyProvider {
    /**
     * Overrides the repository required by ApplicationPropertyProvider, which this class
     * implements alongside KodeinAware.
     */
    override val applicationPropertyRepository: ApplicationPropertyRepository by instance()
    private val stockOrderRepository: StockOrderRepository by instance()
    private val stockRepository: StockRepository by instance()
    /**
     * Used for the trade-stock fetch, message and button text lookup, and formatting the price
     * time.
     */
    private val context: Context by instance()

    /**
     * Returns null on any Exception, which both callers read as a load failure.
     */
    private suspend fun loadTradeStock(code: String, exchangeType: ExchangeType): TradeStock? = try {
            // An empty TradeStock is non-null, so an account that can't buy does not trigger the
            // M0934 alert on its own.
            if (cannotBuyStock()) {
                // 該当する場合は取得せず空の TradeStock を返す
                TradeStock()
            } else {
                // Always requests the BUY side, whatever alert is being set up.
                stockOrderRepository.fetchTradeStock(context, BuySellType.BUY, code, exchangeType, true)
            }
        } catch (e: Exception) {
            null
        }

    /**
     * Like loadTradeStock, a thrown Exception becomes null so the caller can show M0934.
     */
    private suspend fun loadStockPriceResult(code: String, exchangeType: ExchangeType): StockPriceResult? = try {
        stockRepository.fetchStockPrice(code, exchangeType)
    } catch (e: Exception) {
        null
    }

    /**
     * Navigation variant: the caller supplies isPriorityMarket and a non-null market, and the
     * route is marked with isNavigation.
     */
    fun navigateRegisterAlert(code: String,
                          name: String,
                          exchange: ExchangeType,
                          market: String,
                          isPriorityMarket: Boolean,
                          alertRegistrableCount: Int,
                          handler: ApiLoadingSupport,
                          router: Navigator,
                          registerAlertId: String) {
        handler.withPost {
            // The two loads run one after the other, and the price is fetched even when the
            // trade-stock load has already failed.
            val tradeStock = loadTradeStock(code, exchange)
            val stockPriceResult = loadStockPriceResult(code, exchange)

            // A failed load shows the message and returns, so the register screen does not open.
            if (tradeStock == null || stockPriceResult == null) {
                router.showAlert(message = StringResources.formatMessage(context, R.string.M0934),
                        defaultButtonTitle = context.getString(R.string.dialog_ok))
                return@withPost
            }

            // Name, code, exchange and market come from the caller. Price fields come from the
            // price result, and quotePrices comes from the TradeStock, which is the empty one for
            // an account that cannot buy.
            val stockForAlert = StockForAlert(
                    name = name,
                    code = code,
                    currentPrice = stockPriceResult?.currentPrice,
                    currentPriceTime = stockPriceResult?.formattedCurrentPriceTime(context),
                    exchange = exchange,
                    market = market,
                    isPriorityMarket = isPriorityMarket,
                    priceChange = stockPriceResult?.priceChange,
                    priceChangeRatio = stockPriceResult?.priceChangeRatio,
                    quotePrices = tradeStock?.quotePrices
            )

            // The callback id is passed under the modalEventAware key so the registered result can
            // be routed back to whoever supplied registerAlertId.
            router.navigate("nav/register", mapOf(
                    "stockForAlert" to stockForAlert,
                    "registrableCount" to alertRegistrableCount,
                    "modalEventAware:callbackId" to registerAlertId,
                    "isNavigation" to true
            ))
        }
    }

    /**
     * Modal variant: isPriorityMarket is derived from the loaded TradeStock rather than passed in,
     * and market may be null.
     */
    fun showRegisterAlert(code: String,
                          name: String,
                          exchange: ExchangeType,
                          market: String?,
                          alertRegistrableCount: Int,
                          handler: ApiLoadingSupport,
                          router: Navigator,
                          registerAlertId: String) {
        handler.withPost {
            val tradeStock = loadTradeStock(code, exchange)
            val stockPriceResult = loadStockPriceResult(code, exchange)
            // Computed before the failure check, and with a null tradeStock it yields null. That
            // value is never used, because the method returns early.
            val isPriorityMarket = isPriorityMarket(exchange, tradeStock?.primaryMarketType)

            if (tradeStock == null || stockPriceResult == null) {
                router.showAlert(message = StringResources.formatMessage(context, R.string.M0934),
                        defaultButtonTitle = context.getString(R.string.dialog_ok))
                return@withPost
            }

            val stockForAlert = StockForAlert(
                    name = name,
                    code = code,
                    currentPrice = stockPriceResult?.currentPrice,
                    currentPriceTime = stockPriceResult?.formattedCurrentPriceTime(context),
                    exchange = exchange,
                    market = market,
                    isPriorityMarket = isPriorityMarket,
                    priceChange = stockPriceResult?.priceChange,
                    priceChangeRatio = stockPriceResult?.priceChangeRatio,
                    quotePrices = tradeStock?.quotePrices
            )

            // Unlike the navigation variant, this map carries no isNavigation entry.
            router.showModal("modal/alert/register", mapOf(
                    "stockForAlert" to stockForAlert,
                    "registrableCount" to alertRegistrableCount,
                    "modalEventAware:callbackId" to registerAlertId
            ))
        }
    }

    /**
     * Compares the alert's exchange with the TradeStock's primary market. For example, if both are
     * the same ExchangeType the result is true, if they differ it is false, and if the primary
     * market is null (as it may be for an empty TradeStock) the result is null.
     */
    private fun isPriorityMarket(exchangeType: ExchangeType,
                                 priorityMarketExchangeTypeWithTradeStock: ExchangeType?): Boolean? =
            priorityMarketExchangeTypeWithTradeStock?.let { exchangeType == it }

    companion object
}
