/*
 * Handles ContractTradeMessage items from the global message queue, either publishing them to
 * messageSubject or opening an order screen for them. setReceiver subscribes with a priority. Its
 * handler filters out messages that should not be acted on, then either publishes to
 * messageSubject or calls showAssetOrder, depending on the skip flag. showAssetOrder locks
 * portrait and records a tap event. For the RS investor rank it opens the order inquiry modal
 * directly. Otherwise it fetches the order by accept number and navigates to its detail, falling
 * back to the inquiry modal on an NdpResponseError.
 */
package jp.ne.alravel.sasanqua.messaging.util

import android.content.Context
import androidx.fragment.app.FragmentActivity
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.InvestorRankType
import jp.ne.alravel.sasanqua.enums.NotificationContractTradeType
import jp.ne.alravel.sasanqua.enums.NotificationType
import jp.ne.alravel.sasanqua.enums.TradeOrderStateForTab
import jp.ne.alravel.sasanqua.errors.SasanquaException
import jp.ne.alravel.sasanqua.messaging.ContractTradeMessage
import jp.ne.alravel.sasanqua.messaging.GlobalMessage
import jp.ne.alravel.sasanqua.messaging.GlobalMessageQueue
import jp.ne.alravel.sasanqua.messaging.subscribe
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.repository.StockOrderRepository
import jp.ne.alravel.sasanqua.utils.OrientationHelper
import jp.ne.alravel.sasanqua.view.screen.order.router.StockOrderRouter
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.toTrackingLabel
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.router.Navigator
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class ShowContractMessageReceiver(
    override val kodein: Kodein,
    val apiHandler: ApiLoadingSupport,
    private val router: Navigator?
) : KodeinAware,
    MessageReceiver {

    private val globalMessageQueue: GlobalMessageQueue by instance()
    val applicationPropertyRepository: ApplicationPropertyRepository by instance()
    val stockOrderRepository: StockOrderRepository by instance()
    val stockOrderRouter: StockOrderRouter by instance()
    val applicationContext: Context by instance()
    val trackingUtil: TrackingUtil by instance()

    override val messageSubject: BehaviorSubject<RxOptional<GlobalMessage>> = createOptionalSubject()
    /**
     * setEnabled stores its argument here unchanged, so passing true makes the handler publish
     * messages rather than show them.
     */
    private var skip = false

    override fun setReceiver(activity: FragmentActivity?, priority: Int, isSkip: Boolean): Disposable {
        // The flag is stored before subscribing so that the first message the handler receives
        // already sees it.
        setEnabled(isSkip)
        // Each call to setReceiver gets its own copy, captured by the handler below. Once one
        // message has been handled, later messages sent before login are returned true without
        // being shown again.
        var isConsumedOnce = false

        // The handler returns false only for messages that are not ContractTradeMessage; every
        // other path returns true.
        return globalMessageQueue.subscribe(priority) { message, isLoggedIn ->
            if (message !is ContractTradeMessage) return@subscribe false

            // Without a router, the message is returned true without being shown or published.
            val navigator = router ?: return@subscribe true

            if (isConsumedOnce && message.sentBeforeLogin)
                return@subscribe true

            // A message not sent before login that arrives while logged in is passed over. For
            // example, sentBeforeLogin=false with isLoggedIn=true returns here, while
            // sentBeforeLogin=true on the first delivery goes on to be handled.
            if (!message.sentBeforeLogin && isLoggedIn)
                return@subscribe true

            // While skipping, the message is handed to messageSubject instead of being shown
            when {
                isSkip() -> {
                    messageSubject.onNextOptional(message)
                }
                else -> {
                    showAssetOrder(
                        navigator,
                        activity,
                        message.orderAcceptNo,
                        message.tradeType.toTradeOrderStateForTab()
                    )
                }
            }

            // This is set after both branches, so a message published to messageSubject also
            // counts as consumed.
            isConsumedOnce = true

            return@subscribe true
        }
    }

    /**
     * Shows the message directly, without the skip flag, login or consumed checks that setReceiver
     * applies.
     */
    override fun showMessage(router: Navigator, activity: FragmentActivity?, message: GlobalMessage) {
        if (message !is ContractTradeMessage) return
        showAssetOrder(router, activity, message.orderAcceptNo, message.tradeType.toTradeOrderStateForTab())
    }

    override fun setEnabled(enabled: Boolean) {
        this.skip = enabled
    }

    fun isSkip(): Boolean = skip

    companion object
}

fun ShowContractMessageReceiver.showAssetOrder(
    router: Navigator,
    activity: FragmentActivity?,
    orderAcceptNo: String,
    tab: TradeOrderStateForTab?
) {
    // Portrait is locked only when the activity is currently landscape.
    if (OrientationHelper.isLandscape(activity)) {
        OrientationHelper.lockPortrait(activity)
    }

    trackingUtil.trackEventWhenReady(
        TrackingEvent.tapNotification(NotificationType.CONTRACT.toTrackingLabel(applicationContext))
    )

    // RS-ranked investors go straight to the inquiry modal, with no order fetch.
    if (applicationPropertyRepository.investorRank.value == InvestorRankType.RS) {
        openOrderInquiry(tab, router)
        return
    }

    apiHandler.withLoading(
        key = "ShowContractMessageReceiver:loadingOrderInquiry"
    ) {
        try {
            val result = stockOrderRepository.fetchOrderStateByAcceptNo(orderAcceptNo)
            stockOrderRouter.navigateDetail(result, apiHandler, router, true)
        } catch (e: SasanquaException.NdpResponseError) {
            openOrderInquiry(tab, router)
        }
    }
}

fun ShowContractMessageReceiver.openOrderInquiry(tab: TradeOrderStateForTab?, router: Navigator) {
    // The tab may be null and is passed in the map as it is.
    router.showModal("modal/order/inquiry", mapOf("tradeOrderTab" to tab))
}

/**
 * Maps each trade type to an inquiry tab. For example, MARGIN_NEW_ORDER and MARGIN_CLOSE_ORDER
 * both give MARGIN_TRADE. The WI, mini, fractional and actual-receipt types give null, which
 * showAssetOrder passes on to the inquiry modal.
 */
fun NotificationContractTradeType.toTradeOrderStateForTab(): TradeOrderStateForTab? {
    var tab: TradeOrderStateForTab? = null
    when (this) {
        NotificationContractTradeType.STOCK_ORDER -> tab = TradeOrderStateForTab.DOMESTIC_STOCKS
        NotificationContractTradeType.MARGIN_NEW_ORDER -> tab = TradeOrderStateForTab.MARGIN_TRADE
        NotificationContractTradeType.MARGIN_CLOSE_ORDER -> tab = TradeOrderStateForTab.MARGIN_TRADE
        NotificationContractTradeType.OFF_FLOOR -> tab = TradeOrderStateForTab.DOMESTIC_STOCKS
        NotificationContractTradeType.WI_NEW_ORDER -> tab = null
        NotificationContractTradeType.WI_CLOSE_ORDER -> tab = null
        NotificationContractTradeType.MINI_STOCK_ORDER -> tab = null
        NotificationContractTradeType.FRACTIONAL_STOCK_ORDER -> tab = null
        NotificationContractTradeType.MARGIN_CLOSE_ORDER_ACTUAL_RECEIPT_AND_SPOT_DELIVERY -> tab = null
    }
    return tab
}
