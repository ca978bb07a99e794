/*
 * Listens on the global message queue for follow messages. For each one it either shows the follow
 * modal on the main thread or, when skipping is on, republishes the message through a subject for
 * another consumer. The skip flag belongs to the receiver and is set through setEnabled. Each
 * setReceiver call keeps its own consumed-once flag. Opening the modal locks a landscape activity
 * to portrait and records a tracking event.
 */
package jp.ne.alravel.sasanqua.messaging.util

import android.content.Context
import androidx.fragment.app.FragmentActivity
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.NotificationType
import jp.ne.alravel.sasanqua.messaging.FollowMessage
import jp.ne.alravel.sasanqua.messaging.GlobalMessageQueue
import jp.ne.alravel.sasanqua.messaging.Message
import jp.ne.alravel.sasanqua.messaging.subscribe
import jp.ne.alravel.sasanqua.utils.OrientationHelper
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.toTrackingLabel
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.coroutine.launchOnMain
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.router.Navigator

class ShowFollowMessageReceiver(
    override val kodein: Kodein,
    private val router: Navigator?
) : MessageReceiver, KodeinAware {

    private val globalMessageQueue: GlobalMessageQueue by instance()
    val trackingUtil: TrackingUtil by instance()
    val applicationContext: Context by instance()

    private var skip = false

    override val messageSubject: BehaviorSubject<RxOptional<Message>> = createOptionalSubject()

    override fun setReceiver(activity: FragmentActivity?, priority: Int, isSkip: Boolean): Disposable {
        // The isSkip argument is stored in the skip flag, so passing true makes matching messages
        // go to messageSubject instead of the modal.
        setEnabled(isSkip)
        var isConsumedOnce = false
        // The handler returns false only for messages that are not FollowMessage; every other path
        // returns true, including the early exits that show nothing.
        return this.globalMessageQueue.subscribe(priority) { message, hasActiveConsumers ->
            if (message !is FollowMessage) return@subscribe false
            // Once a follow message has been handled, later ones flagged sentBeforeLogin are dropped
            if (isConsumedOnce && message.sentBeforeLogin) return@subscribe true
            // Without a router nothing can be shown, so the message is returned as true untouched.
            val router = this@ShowFollowMessageReceiver.router ?: return@subscribe true
            // A message sent after login is dropped while other consumers are active; one sent
            // before login continues regardless.
            if (!message.sentBeforeLogin && hasActiveConsumers) return@subscribe true

            if (this.isSkip()) {
                this.messageSubject.onNextOptional(message)
            } else {
                launchOnMain {
                    this@ShowFollowMessageReceiver.showFollowModal(router, activity, message.followType)
                }
            }
            // This is set on both branches, so a republished message also causes later
            // before-login messages to be dropped.
            isConsumedOnce = true
            true
        }
    }

    override fun showMessage(
        router: Navigator,
        activity: FragmentActivity?,
        message: Message
    ) {
        // Unlike setReceiver, this path checks neither the skip flag nor the consumed-once state.
        if (message !is FollowMessage) return
        launchOnMain {
            this@ShowFollowMessageReceiver.showFollowModal(router, activity, message.followType)
        }
    }

    private fun showFollowModal(router: Navigator, fragmentActivity: FragmentActivity?, followType: String) {
        // Only a landscape activity is locked to portrait; otherwise the orientation is left as it
        // is.
        if (OrientationHelper.isLandscape(fragmentActivity)) OrientationHelper.lockPortrait(fragmentActivity)
        router.showModal("modal/follow", mapOf("isModal" to true))
        this@ShowFollowMessageReceiver.trackingUtil.trackEventWhenReady(TrackingEvent.tapFollowPushNotification(followType, NotificationType.FOLLOW.toTrackingLabel(this.applicationContext)))
    }

    override fun setEnabled(enabled: Boolean) {
        this.skip = enabled
    }

    fun isSkip(): Boolean = skip
}
