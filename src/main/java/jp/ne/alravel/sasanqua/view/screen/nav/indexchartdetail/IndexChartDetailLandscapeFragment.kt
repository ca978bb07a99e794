/*
 * Shows a chart detail screen for one market index, held in landscape. The fragment makes a view
 * model and a lazily built presenter and UI component that share it. In onCreateView it binds the
 * view model, reads the index from the router arguments, hands it to the presenter and has the
 * presenter observe the view lifecycle. onStart forces landscape if the activity is not already in
 * it.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.indexchartdetail

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import jp.ne.alravel.sasanqua.models.MarketIndex
import jp.ne.alravel.sasanqua.utils.OrientationHelper
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.utils.getFragmentNavigator
import app.fragment.bindViewModel
import simplex.laguna.ui.common.NavigationToolbarListener
import java.io.Serializable
import org.kodein.di.newInstance

class IndexChartDetailLandscapeFragment :
    BaseModalFragment(),
    NavigationToolbarListener,
    FragmentViewBinder<IndexChartDetailLandscapeFragmentUI> {

    private val vm: IndexChartDetailViewModel
        by newInstance { IndexChartDetailViewModel(kodein) }
    /**
     * Built lazily because requireContext() throws until the fragment is attached; its first use
     * here is in onCreateView.
     */
    private val presenter: IndexChartDetailPresenter by lazy {
        IndexChartDetailPresenter(kodein, vm, this, requireContext(), getFragmentNavigator())
    }
    override fun onStart() {
        super.onStart()
        OrientationHelper.apply{
            // Requests the lock only when the activity is not already landscape, so an existing
            // landscape state triggers no new request.
            if (!isLandscape(activity)) {
                lockLandscape(activity)
            }
        }
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) =
        component.bindToolbar(toolbar, owner)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindViewModel(vm)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        bindViewModel(vm)

        // Router parameters are passed as a serialized map under "lgRouterParam"
        val routerParam: Serializable? = if (Build.VERSION.SDK_INT >= 33) {
            // API 33 and up use the typed overload; older levels fall back to the deprecated
            // untyped call.
            arguments?.getSerializable("lgRouterParam", Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("lgRouterParam")
        }
        // Missing arguments, a non-map parameter or an "index" entry that is not a MarketIndex all
        // leave this null.
        val index = (routerParam as? Map<*, *>)?.get("index") as? MarketIndex
        // The presenter always gets a non-null index, built from an empty string when none
        // arrived.
        presenter.setMarketIndex(
            index?: MarketIndex("")
        )
        // Uses the view's lifecycle, not the fragment's, so observation ends when the view is
        // destroyed.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)


        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Shares the same vm and presenter instances, so the UI and presenter act on one state.
     */
    override val component: IndexChartDetailLandscapeFragmentUI by lazy { IndexChartDetailLandscapeFragmentUI(vm, presenter) }
}
