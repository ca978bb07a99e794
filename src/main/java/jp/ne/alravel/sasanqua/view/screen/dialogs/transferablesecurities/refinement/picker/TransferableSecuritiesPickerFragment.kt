/*
 * Modal fragment that builds the sort type picker. It reads sortType from the router parameter map
 * in its arguments and passes it, with a presenter, to the picker UI.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.transferablesecurities.refinement.picker

import android.os.Build
import jp.ne.alravel.sasanqua.enums.TransferableSecuritiesSortType
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.components.createModalEventDelegate
import org.kodein.di.newInstance
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import java.io.Serializable

class TransferableSecuritiesPickerFragment :
    BaseModalFragment(),
    FragmentViewBinder<TransferableSecuritiesPickerUI>
{
    /**
     * Null when no router is found, and the presenter then gets null.
     */
    val router by lazy { findRouter()?.bindRouter(this) }
    val presenter by lazy {
        TransferableSecuritiesPickerPresenter(
            router = router,
            createModalEventDelegate(),
        )
    }
    override val component by newInstance{
        // From Android 13 (TIRAMISU) on, the typed getSerializable overload is used; older
        // versions use the untyped one. A missing map, missing key or wrong type gives a null
        // sortType.
        val sortType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            (arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<*, *>)?.get("sortType") as? TransferableSecuritiesSortType
        else
            (arguments?.getSerializable("lgRouterParam") as? Map<*, *>)?.get("sortType") as? TransferableSecuritiesSortType
        TransferableSecuritiesPickerUI(
            presenter,
            sortType,
        )
    }
}
