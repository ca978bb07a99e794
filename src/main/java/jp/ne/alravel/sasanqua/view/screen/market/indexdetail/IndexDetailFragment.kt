/*
 * Shows the detail screen for one market index, building the view model, presenter and UI lazily
 * from the Kodein container. The index comes from the fragment arguments as a map stored under
 * "lgRouterParam" and is handed to the presenter before the base class creates the view. The
 * presenter and the UI are then tied to the view lifecycle rather than the fragment's own.
 */
package jp.ne.alravel.sasanqua.view.screen.market.indexdetail

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import org.jetbrains.anko.AnkoContext as UiContext
import jp.ne.alravel.sasanqua.models.MarketIndex
import jp.ne.alravel.sasanqua.view.BaseFragment
import jp.ne.alravel.sasanqua.view.utils.getFragmentNavigator
import kc.StyledFrameLayout
import org.kodein.di.newInstance
import simplex.laguna.ui.extensions.getActivitySize
import java.io.Serializable

class IndexDetailFragment : BaseFragment() {
    override fun createView(ui: UiContext<Fragment>): View = this.ui.createView(ui)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // On API 33 and later the typed getSerializable overload is used, and older versions use
        // the untyped one. A missing argument, a non-map value or an entry that is not a
        // MarketIndex all pass null to bindIndex.
        presenter.bindIndex(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                (arguments?.getSerializable(
                    "lgRouterParam",
                    Serializable::class.java
                ) as? Map<*, *>)?.get("index") as? MarketIndex
            } else {
                (arguments?.getSerializable("lgRouterParam") as? Map<*, *>)?.get("index") as? MarketIndex
            }
        )
        // The view lifecycle ends at onDestroyView, while the fragment itself may live on in the
        // back stack.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        ui.setLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private val vm: IndexDetailViewModel by newInstance { IndexDetailViewModel(context, kodein) }

    private val presenter: IndexDetailPresenter by lazy {
        IndexDetailPresenter(kodein, vm, this, getFragmentNavigator())
    }

    private val ui: IndexDetailUI<Fragment> by lazy {
        // The UI receives the x component of the activity size, which is the activity width.
        IndexDetailUI(vm, presenter, getActivitySize().x)
    }
}
