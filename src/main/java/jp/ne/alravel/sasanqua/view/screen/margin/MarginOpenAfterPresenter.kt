/*
 * Manages the modal shown after margin opening. Closing it first pushes a completion state to the
 * shared home notice holder, then dismisses through the router and sends modal event 0 from the
 * dismiss callback. A second action opens the asset transfer deposit route. Messages from
 * receivers are relayed into a home message queue for the lifetime of the view. Kodein supplies
 * the notice holder and the queue.
 */
package jp.ne.alravel.sasanqua.view.screen.margin

import androidx.lifecycle.Lifecycle
import jp.ne.alravel.sasanqua.messaging.Message
import jp.ne.alravel.sasanqua.messaging.SingleQueue
import jp.ne.alravel.sasanqua.messaging.util.MessageReceiver
import jp.ne.alravel.sasanqua.view.components.ModalEventMixinDelegate
import jp.ne.alravel.sasanqua.view.screen.home.HomeInitializeNoticeState
import jp.ne.alravel.sasanqua.view.screen.home.HomeInitializeNoticeStateHolder
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.useEffect

class MarginOpenAfterPresenter(
    override val kodein: Kodein,
    private val vm: MarginOpenAfterViewModel,
    private val apiHandler: ApiLoadingSupport,
    private val router: Navigator?,
    private val modalEventMixinDelegate: ModalEventMixinDelegate
) : KodeinAware {

    private val homeInitializeNoticeStateHolder: HomeInitializeNoticeStateHolder by instance()
    /**
     * The tag must match the tag of a Kodein binding, or the lookup fails when the field is first
     * used.
     */
    private val homeMessageHolder: SingleQueue<Message> by instance(tag = "homeMessageHolder")

    fun close() {
        // This runs before the router check, so the state is posted even when the router is null.
        homeInitializeNoticeStateHolder.noticeStateSubject.onNext(HomeInitializeNoticeState.COMPLETE_MARGIN_OPEN_AFTER_MODAL)
        // With a null router, nothing is dismissed and no modal event is sent.
        router?.dismiss { modalEventMixinDelegate.sendModalEvent(0) }
    }

    fun openAssetTransferDeposit() {
        // The closeModalOnSSO flag travels as a navigation argument to the deposit screen.
        router?.navigate("nav/asset_transfer_deposit", mapOf("closeModalOnSSO" to true))
    }

    // Forwards every message emitted by the receivers to the home message queue while the view is alive.
    fun observeViewLifecycle(lifecycle: Lifecycle, messageReceivers: List<MessageReceiver>) {
        messageReceivers.forEach { receiver ->
            lifecycle.useEffect({
                receiver.messageSubject.subscribe { maybeMsg ->
                    maybeMsg.value?.let { m -> homeMessageHolder.put(m) }
                }
            }, emptyList())
        }
    }

}
