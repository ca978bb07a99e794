/*
 * Runs a modal screen that reads its search criteria from router arguments, builds its view model,
 * presenter and UI, and routes sort-cell taps and modal results to the presenter. onCreate
 * registers the two sort-picker callbacks and the close-dialog id, then reads the arguments and
 * passes them to the presenter, which is the presenter's first use. onCreateView gives the
 * presenter the view lifecycle, and onResume subscribes to the cell list's action events until the
 * next pause. The presenter is lazy and captures longShortType and the three ids when first built,
 * so all four must be assigned before anything touches it.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.settlementselection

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
import jp.ne.alravel.sasanqua.enums.LongShortType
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
import simplex.laguna.ui.extensions.popModalFromFragment
import simplex.laguna.ui.manager.DialogManager
import simplex.laguna.ui.router.getBooleanRouterParam
import simplex.laguna.ui.router.getStringRouterParam

class SettlementSelectionFragment : BaseModalFragment(), FragmentViewBinder<SettlementSelectionUI>,
    NavigationToolbarListener {

    /**
     * Kodein's newInstance builds the view model lazily on first access with the fragment's kodein
     * container.
     */
    val viewModel: SettlementSelectionViewModel by newInstance { SettlementSelectionViewModel(kodein) }

    /**
     * Built on first access, reading longShortType and the modal ids at that moment; in onCreate
     * that first access is applySearchCriteria, after all four are set.
     */
    val presenter: SettlementSelectionPresenter by lazy {
        SettlementSelectionPresenter(
            kodein,
            viewModel,
            this,
            FragmentUrlOpener(this),
            getFragmentNavigator(),
            longShortType,
            sortPrimaryPickerModalId,
            sortSecondaryPickerModalId,
            closeModalDialogId,
        )
    }

    /**
     * Accessing the UI also forces the presenter to be built, so it carries the same ordering rule
     * as the presenter.
     */
    override val component: SettlementSelectionUI by lazy {
        SettlementSelectionUI(viewModel, presenter)
    }

    /**
     * Assigned only in onCreate, and only when the router arguments hold a LongShortType; the
     * presenter reads it when first built.
     */
    lateinit var longShortType: LongShortType

    /**
     * Ids returned by registerModalAction and handed to the presenter, so a picker it opens
     * reports back to the matching callback below.
     */
    private lateinit var sortPrimaryPickerModalId: String
    private lateinit var sortSecondaryPickerModalId: String

    /**
     * Compared with each dialog event's key to pick out this screen's close-confirmation dialog.
     */
    private lateinit var closeModalDialogId: String

    override fun onResume() {
        super.onResume()
        // Subscriptions are remade on every resume and added to onPauseDisposable, so a pause
        // drops them and resuming does not stack duplicates.
        viewModel.cellList.actionEvents()
            .asRxOptionalMapped { event ->
                // Only sort cells clicked with the primary picker action pass through
                if (event.identifier == ACTION_ID_1) event.target as? MarginSelectionSortCellModel else null
            }
            .unwrapOptional()
            .subscribe {
                // The matched cell is not used; only the arrival of a primary-picker tap matters.
                presenter.openPrimarySortPicker()
            }
            .addTo(onPauseDisposable)
        viewModel.cellList.actionEvents()
            .asRxOptionalMapped { event ->
                // Only sort cells clicked with the secondary picker action pass through
                if (event.identifier == ACTION_ID_2) event.target as? MarginSelectionSortCellModel else null
            }
            .unwrapOptional()
            .subscribe {
                presenter.openSecondarySortPicker()
            }
            .addTo(onPauseDisposable)
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        component.setupToolbar(toolbar, owner)
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The callback ignores any value that is not a MarginOrderSortKey, so the presenter only
        // receives valid keys.
        sortPrimaryPickerModalId = registerModalAction(SELECT_PRIMARY_PICKER_ACTION_MODAL_KEY) { value ->
            val orderBy = value as? MarginOrderSortKey ?: return@registerModalAction

            presenter.onPrimarySortKeyChanged(orderBy)
        }

        sortSecondaryPickerModalId = registerModalAction(SELECT_SECONDARY_PICKER_ACTION_MODAL_KEY) { value ->
            val orderBy = value as? MarginOrderSortKey ?: return@registerModalAction

            presenter.onSecondarySortKeyChanged(orderBy)
        }
        closeModalDialogId = idMixin.getIdFor(CLOSE_MODAL_DIALOG_KEY)
        // DialogManager's subject carries events for every dialog, so the key check drops the
        // others; this subscription lasts until destroy, not pause.
        DialogManager.dialogSubject.subscribe { (userDataKey, dialogFragment) ->
            if (userDataKey != closeModalDialogId) return@subscribe
            (dialogFragment as? AlertDialogFragment)?.let {
                // A dialog with no actionResult leaves the modal open.
                val result = it.actionResult ?: return@let
                // Waits for the dialog's result on the main thread, then closes the modal;
                // lifecycleScope cancels the wait if the fragment is destroyed first.
                lifecycleScope.launch(Dispatchers.Main){
                    result.await()
                    popModalFromFragment()
                }
            }
        }?.addTo(destroyDisposables)

        val shortName = getStringRouterParam(SHORT_NAME_KEY)
        val code = getStringRouterParam(CODE_KEY)
        // On API 33 and above the typed getSerializable is used, and older versions use the
        // untyped one; both read the map under "lgRouterParam", and a missing key or a value of
        // another type gives null.
        val exchangeType =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                (arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<*, *>)?.get(EXCHANGE_TYPE_KEY)
            } else {
                (arguments?.getSerializable("lgRouterParam") as? Map<*, *>)?.get(EXCHANGE_TYPE_KEY)
            } as? ExchangeType
        val depositType =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                (arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<*, *>)?.get(DEPOSIT_TYPE_KEY)
            } else {
                (arguments?.getSerializable("lgRouterParam") as? Map<*, *>)?.get(DEPOSIT_TYPE_KEY)
            } as? DepositType
        val generalContractType =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                (arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<*, *>)?.get(GENERAL_CONTRACT_TYPE_KEY)
            } else {
                (arguments?.getSerializable("lgRouterParam") as? Map<*, *>)?.get(GENERAL_CONTRACT_TYPE_KEY)
            } as? GeneralContractType
        val longShortTypeParam =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                (arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<*, *>)?.get(LONG_SHORT_TYPE_KEY)
            } else {
                (arguments?.getSerializable("lgRouterParam") as? Map<*, *>)?.get(LONG_SHORT_TYPE_KEY)
            } as? LongShortType

        // With no LongShortType in the arguments, the lateinit field stays unassigned.
        if (longShortTypeParam != null) {
            longShortType = longShortTypeParam
        }
        // Defaults to false when the IS_NAVIGATE flag is absent.
        viewModel.pendingUpdate = getBooleanRouterParam(IS_NAVIGATE) ?: false

        // The first use of the presenter, so it is built here with the ids and longShortType set
        // above.
        presenter.applySearchCriteria(
            name = shortName,
            code = code,
            exchange = exchangeType,
            deposit = depositType,
            settlement = generalContractType,
        )

        registerRxStateViewModel(viewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Hands the presenter the view lifecycle before the view is created, so it can follow that
        // view from the start.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    companion object {
        const val SHORT_NAME_KEY = "shortName"
        const val CODE_KEY = "code"
        const val IS_NAVIGATE = "isNavigate"
        /**
         * The three modal and dialog keys are prefixed with the class name so their ids differ
         * from other screens' keys.
         */
        const val CLOSE_MODAL_DIALOG_KEY = "SettlementSelectionFragment:CLOSE_MODAL_DIALOG_KEY"
        const val SELECT_PRIMARY_PICKER_ACTION_MODAL_KEY = "SettlementSelectionFragment:SELECT_PRIMARY_PICKER_ACTION_MODAL_KEY"
        const val SELECT_SECONDARY_PICKER_ACTION_MODAL_KEY = "SettlementSelectionFragment:SELECT_SECONDARY_PICKER_ACTION_MODAL_KEY"
        const val EXCHANGE_TYPE_KEY = "exchangeType"
        const val DEPOSIT_TYPE_KEY = "depositType"
        const val GENERAL_CONTRACT_TYPE_KEY = "generalContractType"
        const val LONG_SHORT_TYPE_KEY = "longShortType"
        /**
         * Identifiers compared with each cell action event in onResume to choose which sort picker
         * to open.
         */
        const val ACTION_ID_1 = "MarginSelectionSortClickPrimaryOrderPicker"
        const val ACTION_ID_2 = "MarginSelectionSortClickSecondaryOrderPicker"
    }
}
