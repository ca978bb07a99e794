/*
 * Runs the transferable-securities modal screen, where a presenter and a UI component share one
 * view model instance. onCreate reads two boolean router params and registers the sort-picker and
 * refinement modal callbacks. The presenter needs the ids from those registrations, and after them
 * it loads the selections. Modal results come back through the callbacks to the presenter or to
 * the view model's condition subject. On each resume, tab changes and item-list taps are routed to
 * tracking, list refreshes or presenter actions.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.transferablesecurities

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import io.reactivex.rxkotlin.addTo

import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.TransferableSecuritiesSortType
import jp.ne.alravel.sasanqua.models.TransferableSecuritiesRefinementCondition
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.sasanqua.view.mixin.registerModalAction
import jp.ne.alravel.sasanqua.view.screen.dialogs.transferablesecurities.list.TransferableSecuritiesCellModel
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.transferableSecuritiesTabEvent

import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import simplex.laguna.ui.router.getBooleanRouterParam

import org.kodein.di.generic.instance
import simplex.laguna.ui.views.list.modelAnyEvents

class TransferableSecuritiesFragment :
    BaseModalFragment(),
    FragmentViewBinder<TransferableSecuritiesFragmentUI> {

    private val viewModel by lazy { TransferableSecuritiesViewModel() }

    private lateinit var sortPickerModalId: String

    private lateinit var refinementModalId: String

    /**
     * Built lazily because it needs both modal ids, so it must not be read until onCreate has set
     * them, or the lateinit reads throw. In onCreate the first read is reloadSelections, which
     * comes after both registrations.
     */
    private val presenter: TransferableSecuritiesPresenter by lazy {
        TransferableSecuritiesPresenter(
            kodein,
            viewModel,
            this,
            createUrlOpener(),
            findRouter()?.bindRouter(this),
            sortPickerModalId,
            refinementModalId
        )
    }

    override val component: TransferableSecuritiesFragmentUI by lazy { TransferableSecuritiesFragmentUI(viewModel, presenter) }

    private val trackingUtil: TrackingUtil by instance()

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Router params that are missing fall back to false.
        val closeModalOnSSO = getBooleanRouterParam(CLOSE_MODAL_ON_SSO) ?: false
        val showRefinementForProtect = getBooleanRouterParam(ENABLE_FILTER_FOR_PROTECT) ?: false
        sortPickerModalId = registerModalAction(
            SELECT_PICKER_ACTION_MODAL_KEY
        ) {
            // Payloads of any other type are ignored.
            val payload = it as? TransferableSecuritiesSortType ?: return@registerModalAction
            presenter.onSortTypeSelected(payload)
        }
        refinementModalId = registerModalAction(
            SELECT_REFINEMENT_ACTION_MODAL_KEY
        ) {
            // Only a PayloadState whose payload is a refinement condition is applied, and anything
            // else, including a null payload, returns early. The condition is pushed before the
            // refresh so that the reload sees it.
            val payload = (it as? ProjectSemiModalFragment.ModalState.PayloadState)?.payload
                    as? TransferableSecuritiesRefinementCondition ?: return@registerModalAction
            viewModel.currentConditionSubject?.onNext(payload)
            viewModel.refreshItems()
        }
        presenter.reloadSelections(closeModalOnSSO, showRefinementForProtect)
        registerRxStateViewModel(viewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passes the presenter the view lifecycle, which is separate from the fragment lifecycle
        // and ends when the view is destroyed.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()

        // These subscriptions go into onPauseDisposable and are built again on every onResume. For
        // tab emissions A, A, B, skip(1) drops the first A and distinctUntilChanged drops the
        // second, so only B is tracked and refreshes the list.
        viewModel.tabSelector.subject
            .distinctUntilChanged()
            .skip(1)
            .subscribe {
                // With no attached context, neither the tracking nor the refresh runs.
                val currentContext = context ?: return@subscribe
                it.value?.let { tab ->
                    trackingUtil.trackEventWhenReady(TrackingEvent.transferableSecuritiesTabEvent(currentContext, tab))
                }
                viewModel.refreshItems()
            }
            .addTo(onPauseDisposable)

        // Only events named TransferInvestmentsOlsPage whose target is a cell model reach the
        // presenter. Other events map to empty and are unwrapped away.
        viewModel
            .itemList
            .modelAnyEvents()
            .asRxOptionalMapped {
                it
                    .takeIf { it.identifier == "TransferInvestmentsOlsPage" }
                    ?.target as? TransferableSecuritiesCellModel
            }
            .unwrapOptional()
            .subscribe { presenter.onCellSelected(it) }
            .addTo(onPauseDisposable)

        // A tap on the sort cell opens the sort picker, and the matched cell itself is not passed
        // on.
        viewModel
            .itemList
            .modelAnyEvents()
            .asRxOptionalMapped {
                it
                    .takeIf {
                        it.identifier == "TransferableSecuritiesSortFilterCell::onTapSortType"
                    }
                    ?.target as? TransferableSecuritiesCellModel
            }
            .unwrapOptional()
            .subscribe { presenter.showSortPickerModal() }
            .addTo(onPauseDisposable)

        // A tap on refinement opens the refinement modal in the same way.
        viewModel
            .itemList
            .modelAnyEvents()
            .asRxOptionalMapped {
                it
                    .takeIf {
                        it.identifier == "TransferableSecuritiesSortFilterCell::onTapRefinement"
                    }
                    ?.target as? TransferableSecuritiesCellModel
            }
            .unwrapOptional()
            .subscribe { presenter.showRefinementModal() }
            .addTo(onPauseDisposable)
    }

    /**
     * Both modal keys start with the class name, which keeps them apart from keys that do not
     * share that prefix.
     */
    companion object {
        private const val CLOSE_MODAL_ON_SSO = "closeModalOnSSO"
        private const val ENABLE_FILTER_FOR_PROTECT = "enableFilterForProtect"
        private const val SELECT_PICKER_ACTION_MODAL_KEY = "TransferableSecuritiesFragment:SELECT_PICKER_ACTION_MODAL_KEY"
        private const val SELECT_REFINEMENT_ACTION_MODAL_KEY = "TransferableSecuritiesFragment:SELECT_REFINEMENT_ACTION_MODAL_KEY"
    }
}
