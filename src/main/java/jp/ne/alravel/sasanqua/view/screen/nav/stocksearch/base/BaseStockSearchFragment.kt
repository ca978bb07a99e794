/*
 * Generic base for stock search modal screens. Subclasses supply factories for the view model,
 * presenter and UI component, and this fragment wires them into its lifecycle. The presenter is
 * built lazily from the view model, the fragment's navigator, a URL opener and a regulation dialog
 * id, so it must not be read before onCreate assigns that id. onCreate also opens trading
 * regulations when the regulation dialog is confirmed, then restores saved Rx state. onCreateView
 * binds the presenter and component to the view lifecycle, and every back check resets the search
 * first.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.dialog.SimpleDialogFragment
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.service.requestRegulationsAndOpenModal
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.list.StockSearchItem
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.list.StockSearchListCell
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.Navigator
import jp.ne.alravel.sasanqua.view.utils.getFragmentNavigator
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import org.kodein.di.newInstance
import io.reactivex.rxkotlin.addTo
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.coroutine.launchOnMain
import simplex.laguna.ui.common.BackGuard
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.manager.DialogManager

abstract class BaseStockSearchFragment<
        P : BaseStockSearchPresenter<VM, CM, LVM>,
        VM : BaseStockSearchViewModel<CM, LVM>,
        CM : StockSearchItem,
        C : BaseStockSearchUI<Fragment, VM, P, CM, SC, ADP, LVM>,
        SC : BaseStockSearchCell<CM>,
        ADP : StockSearchAdapter<CM, SC>,
        LVM : StockSearchListCell<CM>>
    : BaseModalFragment(), NavigationToolbarListener, BackGuard,
        FragmentViewBinder<BaseStockSearchUI<Fragment, VM, P, CM, SC, ADP, LVM>> {

    private val trackingUtil: TrackingUtil by instance()
    /**
     * Created once, on first access, through createViewModel. Building the presenter reads it, so
     * the view model always exists before the presenter does.
     */
    open val vm: VM by newInstance { createViewModel() }

    /**
     * Set in onCreate. Any earlier read, including building the presenter, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var regulationDialogId: String

    abstract fun createViewModel(): VM
    abstract fun createPresenter(
        context: Context?,
        vm: VM,
        kodein: Kodein,
        apiHandler: ApiLoadingSupport,
        router: Navigator?,
        urlOpenable: ExternalUrlOpener,
        regulationDialogId: String
    ): P

    abstract fun createComponent(): C

    /**
     * Passes this fragment as the ApiLoadingSupport, so the presenter's loading state runs through
     * this fragment.
     */
    open val presenter: P by newInstance {
        createPresenter(
            requireContext(),
            vm,
            kodein,
            this@BaseStockSearchFragment,
            getFragmentNavigator(),
            createUrlOpener(this@BaseStockSearchFragment),
            regulationDialogId
        )
    }

    override val component: C by newInstance {
        createComponent()
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The id comes from idMixin for a fixed key. The dialog subscription below compares
        // against it, so only the regulation dialog this fragment shows is handled.
        regulationDialogId = idMixin.getIdFor("BaseStockSearchFragment::REGULATION_DIALOG_KEY")

        // Opens the trading regulation modal when the regulation dialog is confirmed with OK.
        DialogManager.observeDialogEvents().subscribe { (id, dialog) ->
            val dialog = dialog as? SimpleDialogFragment ?: return@subscribe
            val deferredAction = dialog.deferredActionType ?: return@subscribe
            // A dialog passes only if it is a SimpleDialogFragment, carries a deferred action and
            // has the regulation id. All other dialogs are ignored.
            if (id != regulationDialogId) return@subscribe
            // The action is awaited on the main thread. Only OK with a String payload goes on, and
            // that payload is passed as the code. Cancel and other results do nothing.
            launchOnMain {
                when (deferredAction.await()) {
                    DialogActionType.OK -> {
                        val url = dialog.payload as? String
                            ?: return@launchOnMain
                        presenter.requestRegulationsAndOpenModal(
                            code = url,
                            loadingKey = "BaseStockSearchPresenter:getTradingRegulationKey"
                        )
                    }
                    else -> {
                    }
                }
            }
        }.addTo(destroyDisposables)

        // The view model is registered before the saved "rxState" bundle is restored. On a fresh
        // start savedInstanceState is null, so restoreState receives null.
        registerRxStateViewModel(vm)
        rxLifecycle.rxStateHolder.restoreState(savedInstanceState?.getBundle("rxState"))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Both observe the view lifecycle, not the fragment's, so each recreated view is bound
        // again.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        component.bindLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        component.setupToolbar(toolbar, owner)
    }

    override fun canPop(): Boolean {
        // The search is reset on every back check, even when the BackGuard default then refuses
        // the pop.
        presenter.resetSearch()
        return super<BackGuard>.canPop()
    }

    companion object
}
