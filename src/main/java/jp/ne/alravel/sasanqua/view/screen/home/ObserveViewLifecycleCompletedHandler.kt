/*
 * Callback on HomeInitializeNoticeState that does nothing without a router or for any state other
 * than COMPLETED. Otherwise it takes one message and passes it to all receivers.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import androidx.fragment.app.FragmentActivity
import jp.ne.alravel.sasanqua.messaging.util.MessageReceiver
import simplex.laguna.core.rx.onNextOptional

/**
 * Once the initial notice has completed, resets every receiver and shows the pending home message through it.
 */
internal class ObserveViewLifecycleCompletedHandler(
    private val presenter: HomePresenter,
    private val receivers: List<MessageReceiver>,
    private val activity: FragmentActivity?,
) : (HomeInitializeNoticeState) -> Unit {
    override fun invoke(state: HomeInitializeNoticeState) {
        // Returns early when the presenter has no router, because showMessage needs one.
        val router = presenter.router ?: return
        if (state == HomeInitializeNoticeState.COMPLETED) {
            // take is called once, so every receiver gets the same message, and a null message
            // shows nothing.
            val message = presenter.homeMessageHolder.take()

            receivers.forEach {
                it.setEnabled(false)
                it.messageSubject.onNextOptional(null)
                if (message != null) {
                    it.showMessage(router, activity, message)
                }
            }
        }
    }
}
