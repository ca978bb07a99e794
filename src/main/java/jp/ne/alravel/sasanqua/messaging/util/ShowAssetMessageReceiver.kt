/*
 * Reacts to login sync messages from the global message queue by running showAsset through
 * launchOnMain, or, while skip is set, pushing the message into messageSubject. No once-only flag
 * is kept, so each qualifying message triggers again.
 */
package jp.ne.alravel.sasanqua.messaging.util

import androidx.fragment.app.FragmentActivity
import io.reactivex.disposables.Disposable
import jp.ne.alravel.sasanqua.messaging.GlobalMessageQueue
import jp.ne.alravel.sasanqua.messaging.LoginSyncMessage
import jp.ne.alravel.sasanqua.messaging.Message
import jp.ne.alravel.sasanqua.messaging.subscribe
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.coroutine.launchOnMain
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.router.Navigator
import io.reactivex.subjects.BehaviorSubject

/**
 * 資産画面の表示処理
 */
class ShowAssetMessageReceiver(
    override val kodein: Kodein,
    private val router: Navigator?
) : KodeinAware, MessageReceiver {

    private val globalMessageQueue: GlobalMessageQueue by instance()
    override val messageSubject: BehaviorSubject<RxOptional<Message>> = createOptionalSubject()
    var skip = false
        private set

    override fun setReceiver(
        activity: FragmentActivity?,
        priority: Int,
        skip: Boolean
    ): Disposable {
        setEnabled(skip)
        // The callback returns false only for messages that are not LoginSyncMessage; a null
        // router, a post-login message from the background, forwarding and showing all return
        // true.
        return globalMessageQueue.subscribe(priority = priority) { message, isFromBG ->
            if (message !is LoginSyncMessage) return@subscribe false
            val r = router ?: return@subscribe true
            if (!message.sentBeforeLogin && isFromBG) {
                return@subscribe true
            } else if (this.skip) {
                // With skip set, the message goes to messageSubject and showAsset is not called.
                messageSubject.onNextOptional(message)
            } else
                launchOnMain {
                    showAsset(r, activity)
                }
            return@subscribe true
        }
    }

    /**
     * This uses the router passed in rather than the constructor one, so it still shows the asset
     * when the constructor router is null.
     */
    override fun showMessage(router: Navigator, activity: FragmentActivity?, message: Message) {
        if (message !is LoginSyncMessage) return
        launchOnMain {
            showAsset(router, activity)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        skip = enabled
    }

}
