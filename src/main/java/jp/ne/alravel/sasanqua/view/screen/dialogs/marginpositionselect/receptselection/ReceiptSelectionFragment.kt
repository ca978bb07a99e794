/*
 * Hosts a modal receipt selection screen. It builds a view model and presenter, restores presenter
 * state from router arguments, and sends sort picker clicks and picker results to the presenter.
 * onCreate must assign the three modal ids before anything touches the lazy presenter, because the
 * presenter captures them and an unassigned lateinit field would throw. Sort cell clicks are
 * subscribed in onResume and disposed on pause, while the close dialog subscription lasts until
 * destroy, when its deferred action finishes, the fragment pops its own modal.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.receptselection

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
import simplex.laguna.ui.extensions.popModalFromFragment
import simplex.laguna.ui.manager.DialogManager
import simplex.laguna.ui.router.getBooleanRouterParam
import simplex.laguna.ui.router.getStringRouterParam
import simplex.laguna.ui.views.list.actionEvents

class ReceiptSelectionFragment :
  BaseModalFragment(), FragmentViewBinder<ReceiptSelectionUI>,
  NavigationToolbarListener {
  val viewModel: ReceiptSelectionViewModel by newInstance {
    ReceiptSelectionViewModel(kodein)
  }

  /**
   * Assigned in onCreate and read only when the presenter is first built, so the presenter must
   * not be touched before onCreate reaches them.
   */
  private lateinit var sortPrimaryPickerModalId: String
  private lateinit var sortSecondaryPickerModalId: String
  private lateinit var closeModalDialogId: String

  /**
   * Built on first access; in onCreate the earliest access is restoreState, after all three ids
   * are set.
   */
  val presenter by lazy {
    ReceiptSelectionPresenter(
      kodein,
      viewModel,
      this,
      FragmentUrlOpener(this),
      getFragmentNavigator(),
      sortPrimaryPickerModalId,
      sortSecondaryPickerModalId,
      closeModalDialogId
    )
  }

  override val component by lazy { ReceiptSelectionUI(viewModel, presenter) }

  override fun onResume() {
    super.onResume()

    // Only clicks on a sort cell carrying the matching event id
    viewModel.cellModelList
      .actionEvents()
      .asRxOptionalMapped { event ->
        if (event.identifier == "MarginSelectionSortClickPrimaryOrderPicker") event.target as? MarginSelectionSortCellModel else null
      }
      .unwrapOptional()
      .subscribe { presenter.openPrimarySortPicker() }
      .addTo(onPauseDisposable)

    // Same pipeline as above, but matches the secondary identifier and opens the secondary picker;
    // both are resubscribed on every resume.
    viewModel.cellModelList
      .actionEvents()
      .asRxOptionalMapped { event ->
        if (event.identifier == "MarginSelectionSortClickSecondaryOrderPicker") event.target as? MarginSelectionSortCellModel else null
      }
      .unwrapOptional()
      .subscribe { presenter.openSecondarySortPicker() }
      .addTo(onPauseDisposable)
  }

  override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
    component.configureToolbar(toolbar, owner)
  }

  @SuppressLint("MissingSuperCall")
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Picker results that are not a MarginOrderSortKey, including null, are ignored without
    // reaching the presenter.
    sortPrimaryPickerModalId = registerModalAction(SELECT_PRIMARY_PICKER_ACTION_MODAL_KEY) {
      (it as? MarginOrderSortKey)?.run {
        presenter.onPrimarySortKeySelected(this)
      }
    }
    sortSecondaryPickerModalId = registerModalAction(SELECT_SECONDARY_PICKER_ACTION_MODAL_KEY) {
      (it as? MarginOrderSortKey)?.run {
        presenter.onSecondarySortKeySelected(this)
      }
    }

    // Used as the request key to pick out this fragment's close dialog among all dialogs published
    // by DialogManager.
    closeModalDialogId =
      idMixin.getIdFor(CLOSE_MODAL_DIALOG_KEY)

    // The subject is shared, so every emission is filtered by request key, and dialogs that are
    // not AlertDialogFragment are skipped.
    DialogManager
      .dialogSubject
      .subscribe { (requestKey, dialog) ->
        if (requestKey != closeModalDialogId) return@subscribe
        val dialogFragment =
          (dialog as? AlertDialogFragment) ?: return@subscribe

        // A dialog with no deferred action does nothing. Otherwise the pop waits for that action,
        // and the launch is tied to lifecycleScope, so it is cancelled if the fragment is
        // destroyed first.
        dialogFragment
          .deferredActionType
          ?.run {
            lifecycleScope.launch(Dispatchers.Main) {
              await()

              this@ReceiptSelectionFragment.popModalFromFragment()
            }
          }
      }
      ?.addTo(destroyDisposables)

    // Either value can be null when the router parameter is missing, and it is passed on to
    // restoreState as is.
    val storageId = getStringRouterParam("shortName")
    val brand = getStringRouterParam("code")

    // On API 33 and later the typed getSerializable overload is used, and older versions use the
    // untyped one. Both read the same "lgRouterParam" map, and a missing map, missing key or wrong
    // type yields null.
    val exchangeTypeRawValue: ExchangeType? =
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        (arguments?.getSerializable(
          "lgRouterParam",
          Serializable::class.java
        ) as? Map<String, Any?>)?.get("exchangeType")
          as? ExchangeType
      else
        (arguments?.getSerializable("lgRouterParam") as? Map<String, Any?>)
          ?.get("exchangeType") as? ExchangeType


    // Same lookup as exchangeType, using the "depositType" key.
    val depositTypeRawValue: DepositType? =
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        (arguments?.getSerializable(
          "lgRouterParam",
          Serializable::class.java
        ) as? Map<String, Any?>)?.get("depositType") as? DepositType
      else
        (arguments?.getSerializable("lgRouterParam") as? Map<String, Any?>)
          ?.get("depositType") as? DepositType


    // Same lookup again, using the "generalContractType" key.
    val generalContractTypeRawValue: GeneralContractType? =
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        (arguments?.getSerializable(
          "lgRouterParam",
          Serializable::class.java
        ) as? Map<String, Any?>)?.get("generalContractType")
          as? GeneralContractType
      else
        (arguments?.getSerializable("lgRouterParam") as? Map<String, Any?>)
          ?.get("generalContractType") as? GeneralContractType

    // A missing "isNavigate" parameter leaves selection inactive.
    val selectionActiveRawValue = getBooleanRouterParam("isNavigate")
    viewModel.selectionActive = selectionActiveRawValue ?: false

    presenter.restoreState(
      name = storageId,
      code = brand,
      exchangeType = exchangeTypeRawValue,
      depositType = depositTypeRawValue,
      contractType = generalContractTypeRawValue
    )

    // Registered last, after selectionActive and the restored state are set on the view model.
    registerRxStateViewModel(viewModel)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // Runs on every view creation, so the presenter follows the current view lifecycle rather than
    // the fragment's own lifecycle.
    presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
    return super.onCreateView(inflater, container, savedInstanceState)
  }

  /**
   * Each key is prefixed with the class name so that its modal and dialog ids stay distinct from
   * other screens' keys.
   */
  companion object {

    private const val SELECT_PRIMARY_PICKER_ACTION_MODAL_KEY =
      "ReceiptSelectionFragment:SELECT_PRIMARY_PICKER_ACTION_MODAL_KEY"
    private const val SELECT_SECONDARY_PICKER_ACTION_MODAL_KEY =
      "ReceiptSelectionFragment:SELECT_SECONDARY_PICKER_ACTION_MODAL_KEY"
    private const val CLOSE_MODAL_DIALOG_KEY = "ReceiptSelectionFragment:CLOSE_MODAL_DIALOG_KEY"
  }
}
