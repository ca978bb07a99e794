/*
 * Runs a modal screen whose MarginOpenAfterUI is driven by a MarginOpenAfterPresenter sharing a
 * MarginOpenAfterViewModel. onInitialize installs the modal event mixin, and onCreate registers
 * the view model with the base class. Each onCreateView hands the view lifecycle and the message
 * receivers to the presenter, then subscribes those receivers to the activity. Back presses are
 * routed to presenter.close.
 */
package jp.ne.alravel.sasanqua.view.screen.margin

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.messaging.util.MessageReceiver
import jp.ne.alravel.sasanqua.messaging.util.ShowMessageReceiverGroup
import jp.ne.alravel.sasanqua.view.BaseFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.components.createModalEventDelegate
import org.kodein.di.newInstance
import simplex.laguna.ui.common.BackPressHandler
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.router.ModalEventMixin
import simplex.laguna.ui.router.ModalEventMixinAware
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import simplex.laguna.ui.router.installModalEventMixin

class MarginOpenAfterFragment : BaseFragment(), FragmentViewBinder<MarginOpenAfterUI>,
    NavigationToolbarListener,
    ModalEventMixinAware, BackPressHandler {
    /**
     * Created directly rather than through ViewModelProvider, so it lives only as long as this
     * fragment instance; onCreate registers it.
     */
    private val lifecycleHelper = MarginOpenAfterViewModel()
    override val component: MarginOpenAfterUI by newInstance { MarginOpenAfterUI(presenter) }

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    override lateinit var modalEventMixin: ModalEventMixin

    /**
     * Built on first access; the router is null when findRouter finds none.
     */
    private val presenter by lazy {
        MarginOpenAfterPresenter(
            kodein = kodein,
            vm = lifecycleHelper,
            apiHandler = this,
            router = findRouter(this)?.bindRouter(this),
            modalEventMixinDelegate = createModalEventDelegate()
        )
    }
    /**
     * Unlike the login screen, these receivers come from createMessageReceivers rather than the
     * without-login variant.
     */
    private val showMessageReceivers: List<MessageReceiver> by newInstance {
        ShowMessageReceiverGroup.createMessageReceivers(
            kodein,
            this@MarginOpenAfterFragment,
            findRouter(navigator = this@MarginOpenAfterFragment)?.bindRouter(this@MarginOpenAfterFragment)
        )
    }

    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        installModalEventMixin()
    }

    override fun bindToolbar(
        toolbar: Toolbar,
        owner: Fragment
    ) = component.bindToolbar(toolbar, owner)

    /**
     * Back closes this modal as its own close button does, so the home's post-login modals go on;
     * false keeps the modal host from popping it a second time.
     */
    override fun isDismissible(): Boolean {
        presenter.close()
        return false
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerRxStateViewModel(lifecycleHelper)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Each new view passes its own lifecycle, while the receiver list is the same one created
        // for the fragment.
        presenter.observeViewLifecycle(
            lifecycle = viewLifecycleOwner.lifecycle,
            messageReceivers = showMessageReceivers
        )
        // The subscriptions go into viewDisposables and are repeated for every new view.
        showMessageReceivers.forEach { receiver ->
            receiver.setReceiver(requireActivity()).addTo(viewDisposables)
        }

        // The base class builds the view only after the presenter and the receivers are wired.
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
