/*
 * Hosts a modal screen that lets the user pick primary and secondary sort keys for margin
 * positions, driven by a view model and a presenter. onCreate reads router parameters, registers
 * picker and close-dialog callbacks, and passes the parameters to the presenter's restoreState.
 * onResume turns cell tap events into picker requests on the presenter. The presenter is built
 * lazily and reads the three lateinit modal ids, so it must not be touched before onCreate assigns
 * them.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.deliveryselection

import simplex.laguna.ui.views.list.actionEvents
import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import io.reactivex.rxkotlin.addTo
import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.enums.MarginOrderSortKey
import jp.ne.alravel.sasanqua.service.FragmentUrlOpener
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.mixin.registerModalAction
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list.MarginSelectionSortCellModel
import jp.ne.alravel.sasanqua.view.utils.getFragmentNavigator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.kodein.di.newInstance
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.common.AlertDialogFragment
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.dismissModal
import simplex.laguna.ui.manager.DialogManager
import simplex.laguna.ui.router.getBooleanRouterParam
import simplex.laguna.ui.router.getStringRouterParam
import simplex.laguna.ui.views.list.ActionCellEvent

class DeliverySelectionFragment : BaseModalFragment(), FragmentViewBinder<DeliverySelectionUI>,
    NavigationToolbarListener {

    /**
     * Subscriptions are rebuilt on every resume and collected in onPauseDisposable, so taps are
     * only handled while the fragment is resumed.
     */
    override fun onResume() {
        super.onResume()
        // Events whose identifier differs, or whose target is not a MarginSelectionSortCellModel,
        // map to null and are dropped by unwrapOptional.
        viewModel.cellModels
            .actionEvents()
            .asRxOptionalMapped { event: ActionCellEvent ->
                if (event.identifier == "MarginSelectionSortClickPrimaryOrderPicker") event.target as? MarginSelectionSortCellModel else null
            }
            .unwrapOptional()
            .subscribe {
                presenter.showPrimarySortPicker()
            }
            .addTo(onPauseDisposable)

        viewModel.cellModels
            .actionEvents()
            .asRxOptionalMapped { event: ActionCellEvent ->
                if (event.identifier == "MarginSelectionSortClickSecondaryOrderPicker") event.target as? MarginSelectionSortCellModel else null
            }
            .unwrapOptional()
            .subscribe {
                presenter.showSecondarySortPicker()
            }
            .addTo(onPauseDisposable)
    }

    /**
     * A fresh view model is created through Kodein for this fragment.
     */
    val viewModel by newInstance { DeliverySelectionViewModel(kodein) }

    /**
     * The first access fixes the modal ids passed in, so all three ids must already be assigned by
     * onCreate.
     */
    val presenter by lazy {
        DeliverySelectionPresenter(
            kodein = kodein,
            vm = viewModel,
            apiHandler = this,
            urlOpenable = FragmentUrlOpener(this),
            router = getFragmentNavigator(),
            primaryModalId = sortPrimaryPickerModalId,
            secondaryModalId = sortSecondaryPickerModalId,
            closeModalDialogId = closeModalDialogId
        )
    }

    /**
     * super.onCreate is still called, so the lint suppression does not skip the parent's setup.
     */
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The returned id is handed to the presenter so its picker can report back here; values
        // that are not a MarginOrderSortKey are ignored.
        sortPrimaryPickerModalId = registerModalAction(
            "DeliverySelectionFragment:SELECT_PRIMARY_PICKER_ACTION_MODAL_KEY"
        ) { value ->
            val key = value as? MarginOrderSortKey ?: return@registerModalAction
            presenter.setPrimarySortKey(key)
        }
        sortSecondaryPickerModalId = registerModalAction(
            "DeliverySelectionFragment:SELECT_SECONDARY_PICKER_ACTION_MODAL_KEY"
        ) { value ->
            val key = value as? MarginOrderSortKey ?: return@registerModalAction
            presenter.setSecondarySortKey(key)
        }
        closeModalDialogId = idMixin.getIdFor("DeliverySelectionFragment:CLOSE_MODAL_DIALOG_KEY")
        // Only emissions keyed by the close-dialog id are handled: once that alert's action result
        // completes on the main thread, the modal is dismissed. The subscription lives until
        // destroyDisposables is cleared.
        DialogManager.dialogSubject.subscribe { it ->
            val (key, alert) = it
            when (key) {
                closeModalDialogId -> (alert as? AlertDialogFragment)?.actionResult?.let { deferred ->
                    lifecycleScope.launch(Dispatchers.Main) {
                        deferred.await()
                        dismissModal()
                    }
                }
            }
        }?.addTo(destroyDisposables)
        val shortName = this.getStringRouterParam("shortName")
        val code = this.getStringRouterParam("code")

        // Router parameters arrive as a serialized map under "lgRouterParam"
        val sdkInt = Build.VERSION.SDK_INT
        // API 33 and above use the typed getSerializable overload, while older versions use the
        // untyped one. A missing bundle, a value that is not a map, or an entry of the wrong type
        // all yield null. The same bundle entry is read again for each of the three fields.
        val exchangeType = ((if (sdkInt >= 33) {
            arguments?.getSerializable("lgRouterParam", Serializable::class.java)
        } else {
            arguments?.getSerializable("lgRouterParam")
        }) as? Map<*, *>)?.get("exchangeType") as? ExchangeType
        val depositType = ((if (sdkInt >= 33) {
            arguments?.getSerializable("lgRouterParam", Serializable::class.java)
        } else {
            arguments?.getSerializable("lgRouterParam")
        }) as? Map<*, *>)?.get("depositType") as? DepositType

        val generalContractType = ((if (sdkInt >= 33) {
            arguments?.getSerializable("lgRouterParam", Serializable::class.java)
        } else {
            arguments?.getSerializable("lgRouterParam")
        }) as? Map<*, *>)?.get("generalContractType") as? GeneralContractType
        // A null or false isNavigate parameter leaves isSingleOrder false.
        viewModel.isSingleOrder = this.getBooleanRouterParam("isNavigate") == true
        // This is the first access to presenter, and it comes after all three modal ids are set.
        presenter.restoreState(shortName, code, exchangeType, depositType, generalContractType)
        registerRxStateViewModel(viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The presenter starts observing the view lifecycle before the parent creates the view.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * The UI component is built lazily from the same view model and presenter instances.
     */
    override val component: DeliverySelectionUI by lazy { DeliverySelectionUI(viewModel, presenter) }
    private lateinit var sortPrimaryPickerModalId: String
    private lateinit var sortSecondaryPickerModalId: String
    private lateinit var closeModalDialogId: String

    /**
     * Toolbar setup is delegated entirely to the UI component.
     */
    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        component.configureToolbar(toolbar, owner)
    }

    companion object
}
