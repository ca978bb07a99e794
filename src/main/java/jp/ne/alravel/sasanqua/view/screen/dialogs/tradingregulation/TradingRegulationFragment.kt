/*
 * Shows trading regulations in a modal by reading a list from the arguments' "lgRouterParam" map
 * under TAG and passing its TradingRegulation items to the presenter. The presenter groups them
 * into vm, which the UI component also reads.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.tradingregulation

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import java.io.Serializable
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.models.TradingRegulation
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import org.kodein.di.newInstance
import simplex.laguna.ui.extensions.activitySize
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class TradingRegulationFragment : BaseModalFragment(), FragmentViewBinder<TradingRegulationUI> {

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // API 33 and later use the typed getSerializable overload, and older versions use the
        // untyped one. If the arguments, the map, the entry or the list is absent, onCreate
        // returns without grouping.
        val param = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            (arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<*, *>)?.get(TAG)
        } else {
            (arguments?.getSerializable("lgRouterParam") as? Map<*, *>)?.get(TAG)
        } as? List<*> ?: return
        // Elements of other types are dropped, so a list like [reg, "x", null] becomes [reg].
        presenter.groupRegulationsByType(param.filterIsInstance<TradingRegulation>())
    }

    val vm by newInstance { TradingRegulationGroups() }
    private val presenter by newInstance {
        // The router is null when findRouter finds none, and it is passed on as is.
        TradingRegulationPresenter(kodein, vm, findRouter()?.bindRouter(this@TradingRegulationFragment))
    }
    override val component by lazy { TradingRegulationUI(vm, presenter, activitySize.x, activitySize.y) }

    companion object {
        private val TAG = "tradingRegulation"
        /**
         * Exposes the same key that onCreate uses to read its parameter.
         */
        fun getTag(): String = TAG
    }
}
