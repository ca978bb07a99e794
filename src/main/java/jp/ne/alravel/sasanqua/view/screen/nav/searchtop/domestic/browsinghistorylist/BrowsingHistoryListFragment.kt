/*
 * Hosts the browsing history list screen, tying a view model, a presenter and a UI component
 * together. onCreate must run first: it assigns the regulation dialog id that the presenter takes
 * when it is built, listens for that dialog's result, and pushes the screen's action type into the
 * view model. onCreateView then attaches the component and presenter to the view lifecycle.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.searchtop.domestic.browsinghistorylist

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.dialog.SimpleDialogFragment
import java.io.Serializable
import jp.ne.alravel.sasanqua.service.requestRegulationsAndOpenModal
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.domestic.StockSearchActionType
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.getFragmentNavigator
import org.kodein.di.generic.instance
import org.kodein.di.newInstance
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.coroutine.launchOnMain
import simplex.laguna.ui.common.BackGuard
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.manager.DialogManager

class BrowsingHistoryListFragment: BaseModalFragment(), FragmentViewBinder<BrowsingHistoryListFragmentUI>, NavigationToolbarListener,
    BackGuard {
    /**
     * Assigned in onCreate; reading it earlier throws, so the presenter must not be built before
     * then.
     */
    lateinit var regulationDialogId: String
    private val trackingUtil by instance<TrackingUtil>()
    val vm by newInstance { BrowsingHistoryListViewModel() }
    val presenter by newInstance  { BrowsingHistoryListPresenter(vm = vm, kodein = kodein, apiHandler = this@BrowsingHistoryListFragment, router = getFragmentNavigator(), regulationDialogId = regulationDialogId) }
    override val component: BrowsingHistoryListFragmentUI by lazy {
        BrowsingHistoryListFragmentUI(
            vm = vm,
            presenter = presenter)
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        component.configureToolbar(toolbar, owner)
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        regulationDialogId = idMixin.getIdFor(REGULATION_DIALOG_KEY)
        // Handles only the regulation dialog: other ids, non-simple dialogs or dialogs without a
        // deferred result are ignored. An OK with a String payload requests regulations for that
        // code; cancel or a missing payload does nothing. The subscription is disposed on destroy.
        DialogManager.dialogSubject
            .subscribe { (id, fragment) ->
                val dialog = fragment as? SimpleDialogFragment ?: return@subscribe
                val channel = dialog.deferredActionType ?: return@subscribe
                if (id != regulationDialogId) return@subscribe
                launchOnMain {
                    val result = channel.await()
                    if (result == DialogActionType.OK) {
                        val regulationKey = dialog.payload as? String ?: return@launchOnMain
                        presenter.requestRegulationsAndOpenModal(
                            code = regulationKey,
                            loadingKey = "BrowsingHistoryListPresenter: getTradingRegulationKey"
                        )
                    }
                }
            }
            .addTo(destroyDisposables)
        registerRxStateViewModel(vm)
        // API 33 and up use the typed getSerializable overload; older versions use the untyped
        // one. A missing bundle, a non-map value or a wrong-typed "actionType" entry gives null.
        val actionType = if (Build.VERSION.SDK_INT >= 33) arguments?.getSerializable("lgRouterParam", Serializable::class.java)?.let { it as? Map<String, Any> }?.get("actionType") as? StockSearchActionType
        else arguments?.getSerializable("lgRouterParam")?.let { it as? Map<String, Any> }?.get("actionType") as? StockSearchActionType
        // With no usable action type from the router, the screen falls back to Detail.
        vm.actionType.onNext(actionType ?: StockSearchActionType.Detail)
    }

    companion object {
        private const val REGULATION_DIALOG_KEY = "BrowsingHistoryListFragment::REGULATION_DIALOG_KEY"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Binds the component and starts the presenter on the view lifecycle rather than the
        // fragment's, so each recreated view is bound and loaded again.
        component.bindLifecycle(viewLifecycleOwner.lifecycle)
        presenter.onLoad(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
