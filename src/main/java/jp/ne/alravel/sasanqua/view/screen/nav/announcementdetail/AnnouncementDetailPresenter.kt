/*
 * Binds an Announcement into the detail view model and acts on what the screen shows.
 * bindAnnouncement pushes each field into the view model's subjects, and the other methods read
 * those subjects back. Tracking, the home notice state holder and the home message queue come from
 * Kodein; the view model and URL opener are passed in. Messages from the screen's receivers are
 * relayed into the shared home queue, and the modal flag can set the home notice state to wait for
 * the announcement modal.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.announcementdetail

import androidx.lifecycle.Lifecycle
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.messaging.Message
import jp.ne.alravel.sasanqua.messaging.SingleQueue
import jp.ne.alravel.sasanqua.messaging.util.MessageReceiver
import jp.ne.alravel.sasanqua.models.Announcement
import jp.ne.alravel.sasanqua.models.ExternalLink
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.view.screen.home.HomeInitializeNoticeState
import jp.ne.alravel.sasanqua.view.screen.home.HomeInitializeNoticeStateHolder
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.rx.useEffect

class AnnouncementDetailPresenter(
    override val kodein: Kodein,
    private val vm: AnnouncementDetailViewModel,
    private val urlOpenable: ExternalUrlOpener
) : KodeinAware {
    private val trackingUtil: TrackingUtil by instance()

    private val homeInitializeNoticeStateHolder: HomeInitializeNoticeStateHolder by instance()

    private val homeMessageHolder: SingleQueue<Message> by instance("homeMessageHolder")

    fun showAnnouncementModalIfNeeded() {
        // The home notice state changes only when the modal flag is true; with its default of
        // false, nothing happens.
        if (!vm.showAnnouncementModal.requireValue()) return

        homeInitializeNoticeStateHolder.noticeStateSubject.onNext(HomeInitializeNoticeState.WAIT_ANNOUNCEMENT_MODAL)
    }

    fun onLoad(lifecycle: Lifecycle, receivers: List<MessageReceiver>) {
        // Each receiver gets its own effect with an empty dependency list. Only optionals that
        // hold a value are put into the home queue; empty ones are dropped.
        receivers.forEach { receiver ->
            lifecycle.useEffect({
                receiver.messageSubject
                    .subscribe { optional ->
                        optional.value?.let { homeMessageHolder.put(it) }
                    }
            }, emptyList())
        }
    }

    fun openRelatedPage(relatedExternalPage: ExternalLink) {
        // A link with no URL is ignored entirely, so nothing is tracked or opened.
        val url = relatedExternalPage.url ?: return

        // If no announcement id has been bound yet, an empty string is tracked as the id.
        trackingUtil.trackEventWhenReady(
            TrackingEvent.tapAnnouncementDetailExternalpage(
            vm.id.currentOptionalValue() ?: "",
            url
        ))
        urlOpenable.showUrlDialog(url, true)
    }

    /**
     * Nullable fields go through onNextOptional, while the page list and the two flags use onNext.
     * The modal flag is not touched here.
     */
    fun bindAnnouncement(announcement: Announcement) {
        vm.id.onNextOptional(announcement.id)
        vm.title.onNextOptional(announcement.title)
        vm.body.onNextOptional(announcement.body)
        vm.announceDateTime.onNextOptional(announcement.announceDateTime)
        vm.displayType.onNextOptional(announcement.displayType)
        vm.externalPages.onNext(announcement.externalPages)
        vm.read.onNext(announcement.isRead)
        vm.important.onNext(announcement.isImportant)
    }
}
