/*
 * Shows the investment holdings list and turns its cell taps into presenter calls. onCreate
 * registers the refinement and sort-picker modal callbacks and reads the router parameters that
 * set the action type and whether total profit/loss is shown. onCreateView starts the presenter's
 * view-lifecycle observation and registers the action-selection modal callback. onResume
 * subscribes to cell action events and ties each subscription to onPauseDisposable. The view model
 * is shared by the presenter and the UI component, and each modal's result comes back through the
 * id that was passed when it was opened.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.investment

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.CyveTraType
import jp.ne.alravel.sasanqua.enums.InvestmentSortType
import jp.ne.alravel.sasanqua.models.InvestmentHoldingSearchCondition
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import jp.ne.alravel.sasanqua.view.BaseFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.sasanqua.view.components.modal.showModalWithCallback
import jp.ne.alravel.sasanqua.view.mixin.registerModalAction
import jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.list.card.InvestmentHoldingCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.list.info.InvestmentHoldingInfoCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.domesticinvestmentorder.action.InvestmentAction
import jp.ne.alravel.sasanqua.view.screen.dialogs.domesticinvestmentorder.action.SelectDomesticInvestmentActionModalFragment
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.cyveTraEvent
import jp.ne.alravel.sasanqua.view.utils.getFragmentNavigator
import simplex.laguna.core.rx.requireValue
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.router.Router
import simplex.laguna.ui.router.findRouter
import org.kodein.di.generic.instance
import org.kodein.di.newInstance
import java.io.Serializable
import java.math.BigDecimal
import simplex.laguna.ui.views.list.actionEvents
import jp.ne.alravel.sasanqua.view.utils.track

class InvestmentHoldingFragment : BaseFragment(), FragmentViewBinder<InvestmentHoldingUI>, NavigationToolbarListener {
    private val vm: InvestmentHoldingViewModel by newInstance { InvestmentHoldingViewModel(kodein) }
    private val trackingUtil : TrackingUtil by instance()
    private val presenter by newInstance { InvestmentHoldingPresenter(kodein, vm, this@InvestmentHoldingFragment, createUrlOpener(), getFragmentNavigator()) }
    /**
     * This is lazy and reads refinementModalId, a lateinit set in onCreate, so touching component
     * before onCreate throws UninitializedPropertyAccessException.
     */
    override val component: InvestmentHoldingUI by lazy { InvestmentHoldingUI(vm, presenter, refinementModalId) }

    @SuppressLint("MissingSuperCall")
    override fun onResume() {
        super.onResume()

        // Only "InvestmentHoldingOpenHalfModal" events whose target is an
        // InvestmentHoldingCellModel pass; every other event maps to null and is dropped by
        // unwrapOptional.
        vm.cellModels.actionEvents()
            .asRxOptionalMapped { c ->
                when (c.identifier) {
                    "InvestmentHoldingOpenHalfModal" -> c.target as? InvestmentHoldingCellModel
                    else -> null
                }
            }
            .unwrapOptional()
            .subscribe { model ->
                context?.let {
                    // The tracking event is sent only while a context is attached.
                    trackingUtil.track(TrackingEvent.cyveTraEvent(it, CyveTraType.DOMESTIC_FUND))
                }
                // The action type is set in onCreate, so this branch follows the router parameter:
                // ASSET opens the action-selection modal, ORDER_SELL goes to sell order entry, and
                // any other value does nothing.
                when (vm.actionType.requireValue()) {
                    InvestmentHoldingViewModel.ActionType.ASSET -> {
                        showActionModal(model)
                    }
                    InvestmentHoldingViewModel.ActionType.ORDER_SELL -> {
                        // A null parse result, or a value such as "0" or "-5", shows alert M0111
                        // and stops; "10" goes on to order entry.
                        val targetAmount = FixedFractionDecimal.parse(model.data.sellablePositionAmount)

                        // Selling requires a positive sellable amount
                        if (targetAmount == null || targetAmount.decimal <= BigDecimal.ZERO) {
                            // Without a context, neither the alert nor order entry happens.
                            val context = context ?: return@subscribe
                            findRouter()?.showAlert(
                                message = context.getString(R.string.M0111),
                                ok = context.getString(R.string.dialog_ok)
                            )
                            return@subscribe
                        }
                        presenter.showSellOrderEntry(model)
                    }
                    else -> {}
                }
            }
            .addTo(onPauseDisposable)

        // If the picker has no current value, nothing opens; otherwise the chosen value returns
        // through the callback registered under pickerDialogCallbackId.
        vm.cellModels.actionEvents()
            .asRxOptionalMapped { c ->
                when (c.identifier) {
                    "ClickInvestmentHoldingPicker" -> c.target as? InvestmentHoldingInfoCellModel
                    else -> null
                }
            }
            .unwrapOptional()
            .subscribe { model ->
                val sortType = model.sortTypePicker.currentOptionalValue() ?: return@subscribe
                presenter.showSortPicker(pickerDialogCallbackId, sortType)
            }
            .addTo(onPauseDisposable)

        // The cell model is type-checked but not used; the modal's result reaches
        // presenter.onSearchConditionChanged through refinementModalId.
        vm.cellModels.actionEvents()
            .asRxOptionalMapped { c ->
                when (c.identifier) {
                    "ClickInvestmentHoldingRefinement" -> c.target as? InvestmentHoldingInfoCellModel
                    else -> null
                }
            }
            .unwrapOptional()
            .subscribe {
                presenter.showRefinementModal(refinementModalId)
            }
            .addTo(onPauseDisposable)
    }

    /**
     * This creates the lazy component if it does not exist yet.
     */
    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        component.bindToolbar(toolbar, owner)
    }

    /**
     * These ids come from registerModalAction and are handed to modals so their results reach the
     * matching callback.
     */
    private lateinit var refinementModalId: String
    private lateinit var pickerDialogCallbackId: String
    private lateinit var selectActionModalId: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // States other than a PayloadState carrying an InvestmentHoldingSearchCondition are
        // ignored.
        refinementModalId = registerModalAction("InvestmentHoldingFragment:RefinementModalActionKey") { state ->
            val payload = (state as? ProjectSemiModalFragment.ModalState.PayloadState)?.payload as? InvestmentHoldingSearchCondition ?: return@registerModalAction

            presenter.onSearchConditionChanged(payload)
        }

        pickerDialogCallbackId = registerModalAction("InvestmentHoldingFragment:PickerDialogActionKey") { state ->
            val payload = state as? InvestmentSortType? ?: return@registerModalAction
            presenter.setSortType(payload)
        }
        // The typed getSerializable overload is only available from API 33
        val lgRouterParam = (if (Build.VERSION.SDK_INT >= 33) arguments?.getSerializable("lgRouterParam",
            Serializable::class.java)
        else arguments?.getSerializable(
            "lgRouterParam")) as? Map<String, Any>

        // If the parameter is missing or of another type, the action type falls back to ASSET.
        presenter.setActionType(lgRouterParam?.get("actionType") as? InvestmentHoldingViewModel.ActionType ?: InvestmentHoldingViewModel.ActionType.ASSET)

        // If the flag is missing or not a Boolean, total profit/loss stays off.
        vm.totalProfitLossEnabled = lgRouterParam?.get("showTotalProfitLoss") as? Boolean ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        context?.let {
            // This is bound to the view lifecycle, which is new each time a view is created, and
            // is skipped when there is no context.
            presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle, it)
        }
        // This registration runs on every view creation and passes the chosen InvestmentAction to
        // handleOrderAction only when a context is present.
        selectActionModalId = registerModalAction("InvestmentHoldingFragment:SELECT_ACTION_MODAL_KEY") { state ->
            val payload = (state as? ProjectSemiModalFragment.ModalState.PayloadState)
                ?.payload as? InvestmentAction ?: return@registerModalAction
            val context = context ?: return@registerModalAction
            presenter.handleOrderAction(context, payload)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * The tapped cell model goes to the modal under the "cellModel" key; if no router is found,
     * nothing is shown.
     */
    private fun showActionModal(model: InvestmentHoldingCellModel) {
        findRouter()?.let {
            it.showModalWithCallback(
                SelectDomesticInvestmentActionModalFragment(),
                selectActionModalId,
                mapOf("cellModel" to model)
            )
        }
    }

    companion object
}
