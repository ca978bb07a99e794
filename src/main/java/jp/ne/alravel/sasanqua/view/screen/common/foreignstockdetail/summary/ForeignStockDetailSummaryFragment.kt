/*
 * Shows the summary tab of a foreign stock's detail screen, wiring a view model, a presenter and a
 * UI component. It builds its own Kodein container that extends the container of the nearest
 * ancestor fragment implementing KodeinAware and binds one view model per fragment. In
 * onCreateView it registers a modal callback for order actions, then starts the presenter, which
 * needs the modal id from that registration. Order actions chosen in the modal are passed on to
 * the presenter with the current context.
 */
package jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.summary

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.BaseFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.sasanqua.view.mixin.registerModalAction
import jp.ne.alravel.sasanqua.view.screen.dialogs.GeneralOrderAction
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import simplex.laguna.ui.extensions.findParentFragmentByType
import simplex.laguna.ui.router.findRouter

class ForeignStockDetailSummaryFragment : BaseFragment(),
    FragmentViewBinder<ForeignStockDetailSummaryUI> {

    // KodeinAware
    private val parentKodein by lazy {
        // The !! throws if no ancestor fragment implements KodeinAware, so this fragment only
        // works when hosted under one.
        findParentFragmentByType<KodeinAware>()!!.kodein
    }
    /**
     * Lazy, so the parent lookup runs on first injection rather than at construction; the
     * singleton binding gives vm and the UI the same view model instance.
     */
    override val kodein = Kodein.lazy {
        extend(parentKodein)
        bind<ForeignStockDetailSummaryViewModel>() with singleton { ForeignStockDetailSummaryViewModel(kodein) }
    }

    private val vm by instance<ForeignStockDetailSummaryViewModel>()
    override val screenName: String?
        get() = context?.getString(R.string.foreignStockDetail_summary_screenViewName)

    private lateinit var stockOrderActionModalId: String
    /**
     * Reads the lateinit stockOrderActionModalId, so touching presenter before onCreateView
     * assigns it throws UninitializedPropertyAccessException.
     */
    private val presenter by lazy { ForeignStockDetailSummaryPresenter(kodein, findRouter(), this, createUrlOpener(), stockOrderActionModalId) }
    override val component by lazy { ForeignStockDetailSummaryUI(vm, presenter) }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Must run before the presenter is first used below. The callback ignores modal states
        // that are not PayloadState carrying a GeneralOrderAction, and does nothing once the
        // fragment has no context.
        stockOrderActionModalId = registerModalAction(key = STOCK_ORDER_ACTION_MODAL_KEY) { ms ->
            val payload = (ms as? ProjectSemiModalFragment.ModalState.PayloadState)?.payload as? GeneralOrderAction
            val context = context ?: return@registerModalAction
            if (payload != null) {
                presenter.onGeneralOrderAction(payload, context)
            }
        }
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        presenter.restoreChartType()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    companion object {
        private const val STOCK_ORDER_ACTION_MODAL_KEY =
                "ForeignStockDetailSummaryFragment:SELECT_STOCK_ORDER_ACTION_MODAL_KEY"
    }
}
