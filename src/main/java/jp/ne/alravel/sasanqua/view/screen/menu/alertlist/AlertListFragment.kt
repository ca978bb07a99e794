/*
 * Hosts the price alert list and sends its user actions to an AlertListPresenter. In onCreate,
 * four modal result handlers are registered, and their returned ids are stored in lateinit fields.
 * The lazily built presenter reads those fields, so it must first be touched after onCreate. Each
 * onResume subscribes to click events from list cells and turns them into presenter calls.
 * onCreateView passes the search condition found in the router arguments to the presenter.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.alertlist

import simplex.laguna.ui.views.list.modelAnyEvents
import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import io.reactivex.rxkotlin.addTo
import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.PriceAlertSortType
import jp.ne.alravel.sasanqua.models.PriceAlertSearchCondition
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.sasanqua.view.mixin.registerModalAction
import jp.ne.alravel.sasanqua.view.screen.menu.alertlist.cell.conditions.AlertListConditionsCellModel
import jp.ne.alravel.sasanqua.view.screen.menu.alertlist.cell.unregisteredemptystate.AlertListUnRegisteredEmptyStateCellModel
import jp.ne.alravel.sasanqua.view.utils.getFragmentNavigator
import org.kodein.di.newInstance
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.common.NavigationToolbarListener

class AlertListFragment : BaseModalFragment(),
    FragmentViewBinder<AlertListFragmentUI>,
    NavigationToolbarListener {

    /**
     * Each id is set in onCreate by registerModalAction and read once, when the presenter is
     * built.
     */
    private lateinit var reloadId: String
    private lateinit var registerAlertId: String
    private lateinit var searchConditionId: String
    private lateinit var sortId: String

    @SuppressLint("MissingSuperCall")
    override fun onResume() {
        super.onResume()
        // Every cell event is mapped to its target or to null, and unwrapOptional drops the nulls.
        // So an event identified "ClickAlertListRefinement" whose target is not an
        // AlertListConditionsCellModel is dropped.
        val refinementObservable = vm.listSubject.modelAnyEvents()
            .asRxOptionalMapped { uiEvent ->
                if ((uiEvent.identifier == "ClickAlertListRefinement") &&
                        AlertListConditionsCellModel::class.java.isAssignableFrom(uiEvent.target::class.java)) {
                    uiEvent.target as AlertListConditionsCellModel } else { null }
            }.unwrapOptional()
        // Subscriptions are added to onPauseDisposable, so each onResume builds a fresh set.
        refinementObservable.subscribe { uiEvent ->
            presenter.openRefinementModal()
        }.addTo(onPauseDisposable)

        val sortObservable = vm.listSubject.modelAnyEvents()
            .asRxOptionalMapped { uiEvent ->
                if ((uiEvent.identifier == "ClickAlertListSort") &&
                    AlertListConditionsCellModel::class.java.isAssignableFrom(uiEvent.target::class.java)) {
                    uiEvent.target as AlertListConditionsCellModel } else { null }
            }.unwrapOptional()
        // The sort modal opens with the picker's current value, which may be empty.
        sortObservable.subscribe { uiEvent ->
            presenter.openSortModal(uiEvent.sortTypePicker.currentOptionalValue())
        }.addTo(onPauseDisposable)

        // Only the unregistered empty-state cell can emit "ClickAlertListStockSearch". The mapped
        // cell is not used beyond triggering the search.
        val stockSearchObservable = vm.listSubject.modelAnyEvents()
            .asRxOptionalMapped { uiEvent ->
                if ((uiEvent.identifier == "ClickAlertListStockSearch") &&
                    AlertListUnRegisteredEmptyStateCellModel::class.java.isAssignableFrom(uiEvent.target::class.java)) {
                    uiEvent.target as AlertListUnRegisteredEmptyStateCellModel } else { null }
            }.unwrapOptional()
        stockSearchObservable.subscribe {
            presenter.openAddAlertSearch()
        }.addTo(onPauseDisposable)
    }

    val vm by newInstance { AlertListViewModel(this@AlertListFragment.requireContext()) }
    /**
     * The lazy block reads the four lateinit ids. Touching the presenter before onCreate assigns
     * them throws UninitializedPropertyAccessException.
     */
    val presenter by lazy {
        AlertListPresenter(
            kodein = kodein,
            vm = vm,
            apiHandler = this,
            router = getFragmentNavigator(),
            reloadId = this.reloadId,
            registerAlertId = this.registerAlertId,
            searchConditionId = this.searchConditionId,
            sortId = this.sortId
        )
    }
    /**
     * Building the component forces the presenter too, so the same ordering rule applies.
     */
    override val component by lazy {
        AlertListFragmentUI(vm, presenter)
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) = component.bindToolbar(toolbar, owner)

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerRxStateViewModel(vm.conditionCellModel)

        // Results that are not a DialogActionType are ignored. Only OK reloads the alerts, under
        // the shared loading key.
        reloadId = registerModalAction("AlertListFragment:RELOAD_ALERT_LIST_KEY") { result ->
            val type = result as? DialogActionType ?: return@registerModalAction
            if (type == DialogActionType.OK) {
                withLoading(loadingKey = "AlertListPresenter:loadingAlertListKey") {
                    presenter.loadPriceAlert()
                }
            }
        }

        // A String result is taken as a quick code. It is pushed to quickCodeSubject before the
        // reload is started.
        registerAlertId = registerModalAction("AlertListFragment:REGISTER_ALERT_KEY") { result ->
            val quickCode = result as? String ?: return@registerModalAction
            vm.quickCodeSubject.onNextOptional(quickCode)
            withLoading(loadingKey = "AlertListPresenter:loadingAlertListKey") {
                presenter.loadPriceAlert()
            }
        }

        // Only a PayloadState whose payload is a PriceAlertSearchCondition updates the conditions
        // cell. Any other state returns early.
        searchConditionId = registerModalAction("AlertListFragment:SELECT_STOCK_ACTION_MODAL_KEY") { state ->
            if (state !is ProjectSemiModalFragment.ModalState.PayloadState) return@registerModalAction
            val payload = state.payload as? PriceAlertSearchCondition ?: return@registerModalAction
            vm.conditionCellModel.searchCondition.onNext(payload)
        }

        // A PriceAlertSortType result becomes the picker's new value. Other result types are
        // dropped.
        sortId = registerModalAction("AlertListFragment:SORT_KEY") { result ->
            val type = result as? PriceAlertSortType ?: return@registerModalAction
            vm.conditionCellModel.sortTypePicker.onNextOptional(type)
        }
    }

    /**
     * On API 33 and above, the typed getSerializable overload is used, and below that the older
     * one. Missing arguments, a non-map parameter or a wrong value type all give
     * applySearchCondition a null. By this point onCreate has set the ids, so building the
     * presenter here is allowed.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The router passes its parameters as a serializable map under "lgRouterParam"
        presenter.applySearchCondition(
            if (Build.VERSION.SDK_INT >= 33) {
                (arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<*, *>)
                    ?.get("searchCondition")
            } else {
                (arguments?.getSerializable("lgRouterParam") as? Map<*, *>)
                    ?.get("searchCondition")
            } as? PriceAlertSearchCondition
        )
        // The view lifecycle, not the fragment's own lifecycle, is observed, so observation
        // follows each created view.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    companion object
}
