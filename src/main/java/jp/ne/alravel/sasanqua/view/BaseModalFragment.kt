/*
 * Base for modal screens. It ties global message receivers to the hosting activity for the life of
 * each view. showWithLogin picks the login-aware or the login-free group of receivers, so it must
 * be set before the view is created. Each resume flushes pending global messages, and the modal
 * event mixin is installed after the base initialization.
 */
package jp.ne.alravel.sasanqua.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.messaging.GlobalMessageQueue
import jp.ne.alravel.sasanqua.messaging.util.ShowMessageReceiverGroup
import org.kodein.di.generic.instance
import simplex.laguna.ui.router.ModalEventMixin
import simplex.laguna.ui.router.ModalEventMixinAware
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import simplex.laguna.ui.router.installModalEventMixin

abstract class BaseModalFragment : BaseFragment(), ModalEventMixinAware {

    /**
     * Injected lazily from the fragment's kodein, so it is first resolved at the first resume.
     */
    private val globalMessageQueue: GlobalMessageQueue by instance()

    /**
     * Built on first use and then reused, so a recreated view subscribes the same receivers again.
     */
    private val showMessageReceivers by lazy {
        ShowMessageReceiverGroup.createMessageReceivers(kodein, this, findRouter()?.bindRouter(this))
    }

    private val showMessageReceiversWithoutLogin by lazy {
        ShowMessageReceiverGroup.createMessageReceiversWithoutLogin(kodein, this, findRouter()?.bindRouter(this))
    }

    override lateinit var modalEventMixin: ModalEventMixin

    @SuppressLint("MissingSuperCall")
    override fun onResume() {
        super.onResume()
        // Pending global messages are dispatched each time the modal comes back to the foreground.
        globalMessageQueue.dispatchPending(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The flag is read here, so changing it later only takes effect the next time the view is
        // created.
        if (showWithLogin) {
            showMessageReceivers.forEach {
                // Adding to viewDisposables ends each receiver's subscription together with the
                // view.
                it.setReceiver(requireActivity()).addTo(viewDisposables)
            }
        } else {
            showMessageReceiversWithoutLogin.forEach {
                it.setReceiver(requireActivity()).addTo(viewDisposables)
            }
        }
        // Receivers are subscribed before the base builds the view.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        // Installed after the base mixins, once the router setup in super has run.
        installModalEventMixin()
    }

    /**
     * ログイン要求が起こる可能性があるかどうか.
     */
    protected var showWithLogin = true

    /**
     * Call before the view is created, for example right after constructing the fragment.
     */
    fun showWithLogin(withLogin: Boolean) {
        showWithLogin = withLogin
    }
}
