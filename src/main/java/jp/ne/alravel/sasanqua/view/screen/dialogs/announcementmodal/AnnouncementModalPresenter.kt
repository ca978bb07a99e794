/*
 * Backs the announcement modal: every action reads the current announcement from the shared
 * subject holder, records a tracking event and navigates through the router, which may be null.
 * close tracks a cancel event, dismisses the modal and then pushes a new home notice state. onLoad
 * relays incoming messages into the home message queue. showModalNoticeDetail marks the
 * announcement as read before it opens the detail modal.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.announcementmodal

import simplex.laguna.core.coroutine.launchOnMain
import androidx.lifecycle.Lifecycle
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.messaging.Message
import jp.ne.alravel.sasanqua.messaging.SingleQueue
import jp.ne.alravel.sasanqua.messaging.util.MessageReceiver
import app.announcement.read.MarkAnnouncementReadUseCase as MarkAsReadAnnouncementUseCase
import jp.ne.alravel.sasanqua.view.screen.home.HomeInitializeNoticeState
import jp.ne.alravel.sasanqua.view.screen.home.HomeInitializeNoticeStateHolder
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.useEffect

class AnnouncementModalPresenter(
    override val kodein: Kodein,
    private val router: Navigator?,
    private val vm: AnnouncementSubjectHolder
) : KodeinAware {

    private val homeMessageHolder: SingleQueue<Message> by instance("homeMessageHolder")
    private val homeInitializeNoticeStateHolder: HomeInitializeNoticeStateHolder by instance()
    private val markAsReadAnnouncementUseCase: MarkAsReadAnnouncementUseCase by instance()
    private val trackingUtil: TrackingUtil by instance()

    fun close() {
        // When no announcement is held, the id falls back to an empty string, so the cancel event
        // is still tracked.
        val id = vm.subject.requireValue().value?.id ?: ""
        trackingUtil.trackEventWhenReady(TrackingEvent.cancelAnnouncementModal(id))
        router?.dismiss()
        // This state is published even when the router is null and nothing was dismissed.
        homeInitializeNoticeStateHolder.noticeStateSubject.onNext(HomeInitializeNoticeState.WAIT_ANNOUNCEMENT_MODAL)
    }

    fun onLoad(lifecycle: Lifecycle, receivers: List<MessageReceiver>) {
        // Forwards every message received to the home message queue
        receivers.forEach { messageReceiver ->
            lifecycle.useEffect({
                // Empty optionals are dropped, so only messages that are present reach the queue.
                messageReceiver.messageSubject.subscribe { optional ->
                    optional.value?.let { homeMessageHolder.put(it) }
                }
            }, emptyList())
        }
    }

    fun showModalNoticeDetail() {
        // With no announcement held, the method does nothing.
        val item = vm.subject.requireValue().value ?: return
        // Without a router, the announcement is neither marked read nor tracked.
        if (router != null) {
            launchOnMain {
                // The steps run in order inside one coroutine, so the detail modal opens only
                // after consume returns.
                markAsReadAnnouncementUseCase.consume(item)
                trackingUtil.trackEventWhenReady(TrackingEvent.tapAnnouncementDetail(item.id))
                router.showModal(
                    "modal/announcement_detail_without_message_receiver",
                    mapOf("announcement" to item, "isModal" to true)
                )
            }
        }
    }
}
