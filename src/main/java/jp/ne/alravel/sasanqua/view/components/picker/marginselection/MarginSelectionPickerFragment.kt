/*
 * Builds the margin sort-key picker modal from three parts: a router that is bound on first use, a
 * presenter that sends modal events and dismisses, and a UI component built from the fragment
 * arguments. The router parameter map supplies the currently selected sort key and the list of
 * keys to offer. The same component instance also serves as the fragment's disposable holder.
 */
package jp.ne.alravel.sasanqua.view.components.picker.marginselection

import android.os.Build
import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.MarginOrderSortKey
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.components.createModalEventDelegate
import org.kodein.di.newInstance
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class MarginSelectionPickerFragment : BaseModalFragment(), FragmentViewBinder<MarginSelectionPickerUI> {
    /**
     * Resolved lazily on first access; when findRouter returns null the router stays null and the
     * presenter's dismiss calls skip navigation.
     */
    val router: Navigator? by lazy { findRouter()?.bindRouter(this) }
    val presenter by lazy { MarginSelectionPresenter(
        router = router,
        modalEventMixinDelegate = createModalEventDelegate()
    )}
    // Router parameters arrive as a serializable map stored under "lgRouterParam".
    @Suppress("UNCHECKED_CAST")
    override val component: MarginSelectionPickerUI by newInstance {
        // API 33 and above use the class-typed getSerializable overload, and older versions use
        // the untyped one. A missing argument, a non-map value, an absent key or a wrong type each
        // yield null, so the UI receives no selection or no list.
        MarginSelectionPickerUI(
            presenter = presenter,
            selectSortType = if (Build.VERSION.SDK_INT >= 33) {
                (arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<*, *>)
                    ?.get("marginOrderSortKey") as? MarginOrderSortKey
            } else {
                (arguments?.getSerializable("lgRouterParam") as? Map<*, *>)
                    ?.get("marginOrderSortKey") as? MarginOrderSortKey
            },
            sortOrderItems = if (Build.VERSION.SDK_INT >= 33) {
                (arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<*, *>)
                    ?.get("sortOrderItems") as? List<MarginOrderSortKey>
            } else {
                (arguments?.getSerializable("lgRouterParam") as? Map<*, *>)
                    ?.get("sortOrderItems") as? List<MarginOrderSortKey>
            },
        )
    }

    /**
     * Returns the already-built component, so disposables and view share one instance.
     */
    override val disposableHolder: MarginSelectionPickerUI get() {
        return component
    }
}
