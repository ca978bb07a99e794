/*
 * Screen fragment that turns router arguments into a stock-search action type for its view model
 * and routes confirmations of its regulation dialog to the presenter. onCreate reads the action
 * type, pushes it into the view model's subject, then fixes the dialog id and listens for dialog
 * events until destroy. createPresenter hands that same id to the presenter, so it must run after
 * onCreate has assigned it.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.searchtop.domestic

import android.os.Build
import android.os.Bundle
import app.dialog.SimpleDialogFragment
import java.io.Serializable
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.service.requestRegulationsAndOpenModal
import jp.ne.alravel.sasanqua.view.screen.nav.searchtop.base.BaseNavSearchTopFragment
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.domestic.StockSearchActionType
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.getFragmentNavigator
import org.kodein.di.generic.instance
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.coroutine.launchOnMain as launchInScope
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.manager.DialogManager

public class NavSearchTopFragment :
    BaseNavSearchTopFragment<NavSearchTopViewModel, NavSearchTopPresenter, NavSearchTopFragmentUI>() {
    private val trackingUtil: TrackingUtil by instance()
    private lateinit var regulationDialogId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // From API 33 the typed getSerializable overload is used; in either branch a missing map,
        // missing key or wrong type falls back to Detail.
        val actionType =
            if (Build.VERSION.SDK_INT >= 33) {
                (arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<*, *>)
                    ?.get("actionType") as? StockSearchActionType
            } else {
                (arguments?.getSerializable("lgRouterParam") as? Map<*, *>)?.get("actionType") as? StockSearchActionType
            } ?: StockSearchActionType.Detail
        viewModel.actionTypeSubject.onNext(actionType)
        // The same id is passed to the presenter and checked in the listener below.
        val dialogId = idMixin.getIdFor("NavSearchTopFragment::REGULATION_DIALOG_KEY")
        regulationDialogId = dialogId
        // When the regulation dialog is confirmed, request the regulations for the key it carries.
        DialogManager.observeDialogEvents().subscribe { (id, dialog) ->
            val simpleDialog = dialog as? SimpleDialogFragment ?: return@subscribe
            // Events from other dialogs, or from dialogs without a deferred result, are ignored.
            val deferred = simpleDialog.deferredActionType ?: return@subscribe
            if (id != regulationDialogId) return@subscribe
            launchInScope {
                val actionType = deferred.await()
                if (actionType == DialogActionType.OK) {
                    // Only a String payload is used as the regulation key; any other payload, or a
                    // non-OK result, does nothing.
                    val regulationId = simpleDialog.payload as? String ?: return@launchInScope
                    presenter.requestRegulationsAndOpenModal(
                        regulationId,
                        "NavSearchTopPresenter:getTradingRegulationKey"
                    )
                }
            }
        }.addTo(onDestroyDisposable)
    }

    override fun createComponent(): NavSearchTopFragmentUI = NavSearchTopFragmentUI(viewModel, presenter)
    override fun createViewModel(): NavSearchTopViewModel =
        NavSearchTopViewModel(requireContext())

    /**
     * Reads the lateinit regulationDialogId, which throws if onCreate has not set it yet.
     */
    override fun createPresenter(): NavSearchTopPresenter = NavSearchTopPresenter(
        viewModel,
        kodein,
        this,
        getFragmentNavigator(),
        createUrlOpener(this),
        regulationDialogId
    )

    companion object
}
