/*
 * Subscribes to the shared message queue for UrlMessage entries. When isSkip is set through
 * setEnabled, which setReceiver also calls, each matching message is pushed to messageSubject;
 * otherwise its url and the activity go to showOnlinePlus. showMessage does the same for a message
 * passed in directly, ignoring the flag and the router.
 */
package jp.ne.alravel.sasanqua.messaging.util

import android.content.Context
import androidx.fragment.app.FragmentActivity
import io.reactivex.disposables.Disposable
import jp.ne.alravel.sasanqua.messaging.Message
import jp.ne.alravel.sasanqua.messaging.MessageQueue
import jp.ne.alravel.sasanqua.messaging.UrlMessage
import jp.ne.alravel.sasanqua.messaging.subscribe
import jp.ne.alravel.sasanqua.view.utils.AnalyticsTracker
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.router.Navigator

class ShowOnlinePlusMessageReceiver(override val kodein: Kodein) : MessageReceiver, KodeinAware {

    var isSkip = false
        private set

    private val globalMessageQueue: MessageQueue by instance()

    val trackingUtil: AnalyticsTracker by instance()

    val applicationContext: Context by instance()

    override val messageSubject = createOptionalSubject<Message>()

    override fun setReceiver(activity: FragmentActivity?, priority: Int, isSkip: Boolean): Disposable {
        setEnabled(isSkip)

        // The queue's skipped argument is ignored, so unlike the notice receiver there is no skip
        // or once-only filtering.
        return globalMessageQueue.subscribe(priority) { msg, _ ->
            val receiverMessage = msg as? UrlMessage ?: return@subscribe false

            // Read at delivery time, so later setEnabled calls switch the branch.
            if (this@ShowOnlinePlusMessageReceiver.isSkip) {
                messageSubject.onNextOptional(msg)
            } else {
                showOnlinePlus(activity, receiverMessage.url)
            }
            true
        }
    }

    override fun showMessage(router: Navigator, activity: FragmentActivity?, message: Message) {
        val receiverMessage = message as? UrlMessage ?: return
        showOnlinePlus(activity, receiverMessage.url)
    }

    override fun setEnabled(isSkip: Boolean) {
        this.isSkip = isSkip
    }
}
