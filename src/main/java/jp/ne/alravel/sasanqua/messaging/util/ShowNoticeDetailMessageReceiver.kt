/*
 * Listens on the shared priority message queue for OnlinePlusNoticeMessage entries and either
 * forwards them through messageSubject or opens a notice detail modal. setReceiver subscribes the
 * handler, and the isSkip flag set by setEnabled decides at delivery time which of the two
 * happens. showMessage lets a caller show a forwarded message later, skipping the queue checks.
 * showNoticeDetail forces portrait and records a tap event, then inside a loading wrapper fetches
 * the notice, marks it read and opens the modal with its fields.
 */
package jp.ne.alravel.sasanqua.messaging.util

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import jp.ne.alravel.sasanqua.usecase.getnotice.GetNoticeUseCase
import io.reactivex.disposables.Disposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.OnlinePlusNotificationType
import jp.ne.alravel.sasanqua.messaging.Message
import jp.ne.alravel.sasanqua.messaging.MessageQueue
import jp.ne.alravel.sasanqua.messaging.OnlinePlusNoticeMessage
import jp.ne.alravel.sasanqua.messaging.subscribe
import jp.ne.alravel.sasanqua.utils.OrientationHelper
import jp.ne.alravel.sasanqua.view.utils.AnalyticsTracker
import jp.ne.alravel.sasanqua.view.utils.toTrackingLabel
import app.readnotice.ReadNoticeUseCase
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.router.Navigator

class ShowNoticeDetailMessageReceiver(
    override val kodein: Kodein,
    private val apiHandler: ApiLoadingSupport,
    private val router: Navigator?
) : MessageReceiver, KodeinAware {

    /**
     * When true, matching messages go to messageSubject instead of being shown; only setEnabled
     * changes it.
     */
    var isSkip = false
        private set

    private val globalMessageQueue: MessageQueue by instance()

    val getNoticeUseCase: GetNoticeUseCase by instance()

    private val markAsReadUseCase: ReadNoticeUseCase by instance()

    val trackingUtil: AnalyticsTracker by instance()

    override val messageSubject = createOptionalSubject<Message>()

    override fun setReceiver(activity: FragmentActivity?, priority: Int, isSkip: Boolean): Disposable {
        setEnabled(isSkip)
        // This flag is local to one subscription, so each setReceiver call starts fresh; once a
        // message has been handled, later messages sent before login are consumed without being
        // shown.
        var isConsumedOnce = false

        return globalMessageQueue.subscribe(priority) { msg, isSkipped ->
            val receiverMessage = msg as? OnlinePlusNoticeMessage ?: return@subscribe false
            // Without a router nothing can be shown, so the message is accepted with no action.
            val router = router ?: return@subscribe true
            // For example, a second pre-login notice is dropped, and a post-login notice is
            // dropped when the queue reports it as skipped.
            if (isConsumedOnce && receiverMessage.sentBeforeLogin) return@subscribe true
            if (!receiverMessage.sentBeforeLogin && isSkipped) return@subscribe true

            // The qualified name is needed because the isSkip parameter shadows the property;
            // reading the property here means setEnabled calls made after subscribing still take
            // effect.
            if (this@ShowNoticeDetailMessageReceiver.isSkip) {
                messageSubject.onNextOptional(msg)
            } else {
                showNoticeDetail(router, activity, receiverMessage.noticeId, receiverMessage.notificationType)
            }
            isConsumedOnce = true
            true
        }
    }

    /**
     * Unlike the queue handler, this ignores isSkip and the login and skip checks; messages of
     * other types are ignored.
     */
    override fun showMessage(router: Navigator, activity: FragmentActivity?, message: Message) {
        val receiverMessage = message as? OnlinePlusNoticeMessage ?: return
        showNoticeDetail(router, activity, receiverMessage.noticeId, receiverMessage.notificationType)
    }

    fun showNoticeDetail(router: Navigator, activity: Activity?, id: String, notificationType: OnlinePlusNotificationType) {
        val context = activity
        if (OrientationHelper.isLandscape(context)) {
            OrientationHelper.lockPortrait(context)
        }
        // The tracking label needs a context, so no event is recorded when activity is null.
        context?.let {
            trackingUtil.trackEventWhenReady(TrackingEvent.tapNotification(notificationType.toTrackingLabel(context)))
        }

        apiHandler.withLoading(key = "ShowNoticeDetailMessageReceiver:loadingNoticeDetailKey") {
            // If the fetched notice has a null id, the block ends with no read marking and no
            // modal.
            val result = getNoticeUseCase.execute(id).takeIf { it.id != null } ?: return@withLoading
            val originalId = result.originalId
            val category = result.category
            // Marking as read needs both originalId and category, but the modal opens even when
            // either is missing.
            if (originalId != null && category != null) {
                markAsReadUseCase.execute(originalId to category)
            }
            router.showModal("modal/notification_detail",
                mapOf("announceDateTime" to result.announceDateTime,
                    "title" to result.title,
                    "body" to result.body,
                    "isImportant" to result.isImportant,
                    "externalPages" to result.externalPages,
                    "headerTitle" to context?.getString(R.string.notice_title_noticeForApp),
                    "category" to result.category,
                    "isModal" to true))
        }
    }

    override fun setEnabled(isSkip: Boolean) {
        this.isSkip = isSkip
    }
}
