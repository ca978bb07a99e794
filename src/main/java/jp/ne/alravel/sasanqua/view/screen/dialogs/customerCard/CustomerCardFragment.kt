/*
 * Customer card dialog that wires a view model, a presenter and a UI component, each built lazily
 * and sharing the same view model instance. The presenter takes a dialog id that is assigned only
 * in onCreate, so nothing may touch the presenter or the component before then. When the view is
 * created, the presenter starts on the view lifecycle and each message receiver is bound to the
 * activity.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.customerCard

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
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.BaseFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.mixin.registerDialogAction
import org.kodein.di.newInstance
import simplex.laguna.ui.common.BackPressHandler
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class CustomerCardFragment :
    BaseFragment(),
    FragmentViewBinder<CustomerCardFragmentUI>,
    NavigationToolbarListener, BackPressHandler {

    /**
     * Reading component here builds it, and with it the presenter, on first use.
     */
    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) = component.bindToolbar(toolbar, owner)

    /**
     * Back closes this modal as its own close button does, so the home's post-login modals go on;
     * false keeps the modal host from popping it a second time.
     */
    override fun isDismissible(): Boolean {
        presenter.close()
        return false
    }

    private val vm: CustomerCardViewModel by newInstance {
        CustomerCardViewModel()
    }

    /**
     * The presenter's constructor reads confirmNothingToUpdateCompleteDialogId, so first access
     * before onCreate throws UninitializedPropertyAccessException. Without a router, it is given
     * null.
     */
    private val presenter: CustomerCardPresenter by newInstance {
        CustomerCardPresenter(
            vm,
            kodein,
            this@CustomerCardFragment,
            createUrlOpener(),
            findRouter()?.bindRouter(this@CustomerCardFragment),
            confirmNothingToUpdateCompleteDialogId
        )
    }

    // Set in onCreate when the dialog action is registered
    private lateinit var confirmNothingToUpdateCompleteDialogId: String

    /**
     * The same list goes to the presenter and is bound to the activity in onCreateView.
     */
    private val showMessageReceivers: List<MessageReceiver> by newInstance {
        ShowMessageReceiverGroup.createMessageReceivers(
            kodein,
            this@CustomerCardFragment,
            findRouter()?.bindRouter(this@CustomerCardFragment)
        )
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The returned id feeds the presenter; when that dialog's action fires, the presenter
        // dismisses this card.
        confirmNothingToUpdateCompleteDialogId = registerDialogAction("confirmNothingToUpdateCompleteDialog") {
            presenter.dismiss()
        }
    }

    override val component: CustomerCardFragmentUI by lazy {
        CustomerCardFragmentUI(vm, presenter)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view lifecycle is passed in so the presenter's work follows the view rather than the
        // fragment.
        presenter.onLoad(viewLifecycleOwner.lifecycle, showMessageReceivers)
        // Each binding returns a disposable kept in viewDisposables.
        showMessageReceivers.forEach { receiver ->
            receiver.setReceiver(requireActivity()).addTo(viewDisposables)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
