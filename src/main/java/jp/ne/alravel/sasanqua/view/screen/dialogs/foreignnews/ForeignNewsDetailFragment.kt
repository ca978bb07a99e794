package jp.ne.alravel.sasanqua.view.screen.dialogs.foreignnews

import android.os.Build
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import jp.ne.alravel.sasanqua.models.StockNews
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.common.NavigationToolbarListener
import java.io.Serializable

class ForeignNewsDetailFragment : BaseModalFragment(), NavigationToolbarListener,
    FragmentViewBinder<ForeignNewsDetailView> {

    /**
     * Built on first use and passed to component, so the item pushed in onResume reaches the same model
     * the views bind to.
     */
    private val vm by lazy {
        ForeignNewsDetailViewModel()
    }

    override val component by lazy {
        ForeignNewsDetailView(vm)
    }

    override fun onResume() {
        // The typed getSerializable overload exists only from API 33; older releases need the
        // untyped call.
        super.onResume()
        // The news item arrives inside the router parameter map
        val row = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            (arguments?.getSerializable(
                "lgRouterParam",
                Serializable::class.java
            ) as? Map<*, *>)?.get("stockNews") as? StockNews
        } else {
            (arguments?.getSerializable("lgRouterParam") as? Map<*, *>)?.get("stockNews") as? StockNews
        }

        // If the bundle, map, key or type does not match, row is null and nothing is pushed.
        row?.let { vm.news.onNextOptional(it) }
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        component.bindToolbar(toolbar, owner)
    }
}
