/*
 * Routes announcement messages from the global message queue to a modal detail screen. setReceiver
 * subscribes at a given priority and filters each AnnouncementMessage on four things: whether a
 * router exists, whether it was sent before login, the top-context flag and a per-subscription
 * consumed flag. When skipping is enabled, the message goes into messageSubject instead of being
 * displayed, while showMessage displays a given message directly. Displaying locks portrait
 * orientation, records a tracking event, then fetches the announcement, marks it read and opens
 * the modal inside a loading wrapper.
 */
package jp.ne.alravel.sasanqua.messaging.util

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.messaging.AnnouncementMessage
import jp.ne.alravel.sasanqua.messaging.GlobalMessageQueue
import jp.ne.alravel.sasanqua.messaging.Message
import jp.ne.alravel.sasanqua.messaging.subscribe
import jp.ne.alravel.sasanqua.usecase.getannouncement.GetAnnouncementUseCase
import app.announcement.read.MarkAnnouncementReadUseCase as MarkAsReadAnnouncementUseCase
import jp.ne.alravel.sasanqua.utils.OrientationHelper
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createSubject
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.router.Navigator

/**
 * お知らせの詳細をモーダル表示するためのMessageReceiver
 */
class ShowAnnouncementDetailMessageReceiver(
        override val kodein: Kodein,
        private val apiHandler: ApiLoadingSupport,
        private val router: Navigator?)
    : MessageReceiver, KodeinAware {
    /**
     * Receives the message emitted while skipping; as a BehaviorSubject it replays its latest
     * value to new subscribers.
     */
    override val messageSubject: BehaviorSubject<RxOptional<Message>> = createSubject()

    /**
     * Read each time a message is handled, so a later setEnabled call changes how subsequent
     * messages are treated.
     */
    private var isSkip = false

    private val globalMessageQueue: GlobalMessageQueue by instance()
    private val getAnnouncementUseCase: GetAnnouncementUseCase by instance()
    private val markAsReadUseCase: MarkAsReadAnnouncementUseCase by instance()
    val trackingUtil: TrackingUtil by instance()

    /**
     * @param activity [FragmentActivity]
     * @param priority この [MessageReceiver] の優先順位を表す[Int]
     * @param isSkip メッセージの表示をスキップするか
     */
    override fun setReceiver(activity: FragmentActivity?, priority: Int, isSkip: Boolean): Disposable {
        setEnabled(isSkip)

        // Local to this subscription, so each setReceiver call starts with its own flag. Example:
        // once one before-login message has been handled, a second before-login message is
        // consumed without being displayed.
        var isConsumedOnce = false
        return globalMessageQueue.subscribe(priority) { message, isTopContext ->
            when (message) {
                is AnnouncementMessage -> {
                    // With no router the message is still consumed, and the flag stays false.
                    val router = router ?: return@subscribe true
                    if (isConsumedOnce && message.sentBeforeLogin) {
                        // 既に一度処理している場合は表示せずに消費する
                        return@subscribe true
                    }

                    // After-login messages are consumed silently when isTopContext is true, again
                    // without setting the flag.
                    if (!message.sentBeforeLogin && isTopContext) {
                        return@subscribe true
                    }

                    if (isSkipping()) {
                        messageSubject.onNextOptional(message)
                    } else {
                        showAnnouncementDetail(
                                router = router,
                                activity = activity,
                                announcementId = message.announcementId)
                    }
                    // Set after either showing or emitting, so both count as the one allowed
                    // handling.
                    isConsumedOnce = true
                    true
                }
                else -> false
            }
        }
    }

    override fun showMessage(router: Navigator, activity: FragmentActivity?, message: Message) {
        // Non-announcement messages are ignored.
        if (message !is AnnouncementMessage) {
            return
        }
        showAnnouncementDetail(router, activity, message.announcementId)
    }

    private fun showAnnouncementDetail(router: Navigator, activity: Activity?,
                                       announcementId: String) {
        val orientationHelper = OrientationHelper
        // Portrait is locked only when the screen is currently landscape.
        if (orientationHelper.isLandscape(activity)) {
            orientationHelper.lockPortrait(activity)
        }

        // Tracking is skipped when no activity is given, but loading and the modal still proceed.
        if (activity != null) {
            trackingUtil.trackEventWhenReady(TrackingEvent.tapAnnouncementDetail(announcementId))
        }
        // Errors are swallowed (the handler reports them handled), so no error dialog is shown.
        apiHandler.withLoading(
                key = LOADING_MESSAGE_KEY,
                userErrorHandler = { true }
        ) {
            val announcement = getAnnouncementUseCase.execute(announcementId)
            // The announcement is marked read before the modal opens, and the same object is
            // passed to the modal under "announcement".
            markAsReadUseCase.consume(announcement)
            val args: MutableMap<String, Any> = mutableMapOf("announcement" to announcement, "isModal" to true)
            router.showModal("modal/announcement_detail", args)
        }
    }

    override fun setEnabled(isSkip: Boolean) {
        this.isSkip = isSkip
    }

    fun isSkipping(): Boolean = isSkip

    companion object {
        /**
         * Key passed to withLoading for this loading operation.
         */
        private const val LOADING_MESSAGE_KEY = "ShowAnnouncementDetailMessageReceiver:loadingAnnouncementDetailKey"
    }
}
