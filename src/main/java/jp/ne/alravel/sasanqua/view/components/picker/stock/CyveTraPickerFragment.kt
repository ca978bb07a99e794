/*
 * Shows the sort-type picker as a modal. It reads the current sort type from the router's
 * serialized parameter map, builds the presenter from the bound router and a modal event delegate,
 * and passes both to the UI.
 */
package jp.ne.alravel.sasanqua.view.components.picker.stock

import android.os.Build
import jp.ne.alravel.sasanqua.enums.AssetSortType
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.components.createModalEventDelegate
import org.kodein.di.newInstance
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import java.io.Serializable

class CyveTraPickerFragment : BaseModalFragment(), FragmentViewBinder<CyveTraPickerUI> {

    val router: Navigator? by lazy { findRouter()?.bindRouter(this) }
    val presenter by lazy { CyveTraPresenter(router, createModalEventDelegate()) }
    override val component: CyveTraPickerUI by newInstance {
        // From API 33 on, the typed getSerializable overload is used. Earlier versions fall back
        // to the deprecated untyped call.
        val param = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable("lgRouterParam", Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("lgRouterParam")
        }

        // A missing bundle, a non-map parameter, or a missing or mistyped sortType entry each
        // yield null, and then no row starts out marked.
        val sortType = (param as? Map<String, Any>)?.get("sortType") as? AssetSortType

        CyveTraPickerUI(presenter, sortType)
    }
}
