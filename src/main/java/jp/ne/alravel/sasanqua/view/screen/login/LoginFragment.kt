/*
 * Hosts the login screen, where a fragment-scoped LoginViewModel is shared by a LoginPresenter and
 * a LoginFragmentUI, and the fragment passes its view and toolbar work to the UI. onCreate calls
 * presenter.onLoad, and that call is what first builds the presenter and, through it, the view
 * model. Each onCreateView subscribes a list of message receivers made without login to the
 * activity. onPause flushes the global message queue.
 */
package jp.ne.alravel.sasanqua.view.screen.login

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.messaging.GlobalMessageQueue
import jp.ne.alravel.sasanqua.messaging.util.MessageReceiver
import jp.ne.alravel.sasanqua.messaging.util.ShowMessageReceiverGroup
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.BaseFragment
import org.kodein.di.generic.instance
import org.kodein.di.newInstance
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import org.jetbrains.anko.AnkoContext as UiContext

class LoginFragment : BaseFragment(), NavigationToolbarListener {
    /**
     * ViewModelProvider(this) scopes one instance to this fragment, so the presenter and the UI
     * see the same state, and it outlives configuration changes.
     */
    private val vm by lazy { ViewModelProvider(this)[LoginViewModel::class.java] }
    private val component: LoginFragmentUI by newInstance {
        LoginFragmentUI(
            vm,
            presenter,
            createUrlOpener(this@LoginFragment),
            instance()
        )
    }

    /**
     * requireContext() throws while the fragment is unattached, so the first access must come
     * after attachment; onCreate makes that first access. The router is null when findRouter finds
     * none.
     */
    private val presenter: LoginPresenter by lazy {
        LoginPresenter(
                context = requireContext(),
                viewModel = vm,
                lifecycleOwner = this,
                apiHandler = this,
                apiMixinAware = this,
                router = findRouter()?.bindRouter(this),
                kodein = kodein
        )
    }

    /**
     * Built once per fragment and reused for every view, so each onCreateView subscribes the same
     * receivers again.
     */
    private val showMessageReceivers: List<MessageReceiver> by lazy {
        ShowMessageReceiverGroup.createMessageReceiversWithoutLogin(
                kodein,
                this,
                findRouter()?.bindRouter(this)
        )
    }
    private val globalMessageQueue: GlobalMessageQueue by instance()

    @SuppressLint("MissingSuperCall")
    override fun onPause() {
        super.onPause()
        globalMessageQueue.dispatchPending(isStored = true)
    }

    override fun createView(ui: UiContext<out Fragment>): View = component.createView(ui)

    override fun bindToolbar(
            toolbar: Toolbar,
            owner: Fragment
    ) = component.bindToolbar(toolbar, owner)

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.onLoad()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Each subscription is bound to the activity and stored in viewDisposables before the base
        // class creates the view.
        showMessageReceivers.forEach { receiver ->
            receiver.setReceiver(requireActivity()).addTo(viewDisposables)
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
