/*
 * Subscribes to the global message queue at a given priority and handles LoginNotifyMessage items.
 * Each one either calls showWeeklyLetter or, while isSkip is true, goes into messageSubject.
 * setReceiver stores the skip flag and returns the subscription's Disposable. setEnabled changes
 * the flag later, and showMessage shows a held message with a router the caller passes in. Unlike
 * the stock detail receiver, this one calls showWeeklyLetter directly from the callback rather
 * than through launchOnMain.
 */
package jp.ne.alravel.sasanqua.messaging.util

import androidx.fragment.app.FragmentActivity
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.messaging.GlobalMessageQueue
import jp.ne.alravel.sasanqua.messaging.LoginNotifyMessage
import jp.ne.alravel.sasanqua.messaging.Message
import jp.ne.alravel.sasanqua.messaging.subscribe
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.repository.WeeklyLetterRepository
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.router.Navigator
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class ShowWeeklyLetterMessageReceiver(
    override val kodein: Kodein,
    val apiHandler: ApiLoadingSupport,
    private val router: Navigator?
) : KodeinAware, MessageReceiver {

    /**
     * Read on every matching message, so a change made through setEnabled applies to the next
     * message without resubscribing.
     */
    var isSkip: Boolean = false

    override val messageSubject: BehaviorSubject<RxOptional<Message>> = createOptionalSubject()

    private val globalMessageQueue: GlobalMessageQueue by instance()

    val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    val weeklyLetterRepository: WeeklyLetterRepository by instance()

    override fun setReceiver(
        activity: FragmentActivity?,
        priority: Int,
        isSkip: Boolean
    ): Disposable {
        this.isSkip = isSkip
        var isConsumedOnce = false

        return globalMessageQueue.subscribe(priority) { message, isPending ->
            if (message !is LoginNotifyMessage) return@subscribe false
            // isConsumedOnce belongs to this subscription: once a message has been shown or
            // stored, repeats sent before login return true with no action.
            if (isConsumedOnce && message.sentBeforeLogin) return@subscribe true
            if (router == null) return@subscribe true
            if (!message.sentBeforeLogin && isPending) return@subscribe true

            // while skipping, the message is kept in the subject instead of being shown
            if (this.isSkip) {
                messageSubject.onNextOptional(message)
            } else {
                showWeeklyLetter(router, activity)
            }
            isConsumedOnce = true
            true
        }
    }

    override fun setEnabled(enabled: Boolean) {
        isSkip = enabled
    }

    override fun showMessage(router: Navigator, activity: FragmentActivity?, message: Message) {
        // Any other message type is ignored, so a held message that is not a LoginNotifyMessage
        // shows nothing.
        if (message !is LoginNotifyMessage) return

        showWeeklyLetter(router, activity)
    }

    companion object
}
