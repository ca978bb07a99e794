/*
 * Shows a foreign stock's chart detail in landscape as a modal, forcing landscape orientation on
 * each resume. The view model, presenter and UI component are created lazily and chained, so the
 * UI receives both the view model and the presenter. onCreate registers a modal action and keeps
 * its id, which the presenter needs when first built. onCreateView then reads the order, price and
 * holdings from the router parameter map, hands them to the presenter and ties it to the view
 * lifecycle before the base class builds the view.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail.foreign

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import java.io.Serializable
import jp.ne.alravel.sasanqua.models.ForeignStockForOrderResult
import jp.ne.alravel.sasanqua.models.ForeignStockHoldingResult
import jp.ne.alravel.sasanqua.models.ForeignStockPriceInfo
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.utils.OrientationHelper
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.components.createModalEventDelegate
import jp.ne.alravel.sasanqua.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.sasanqua.view.mixin.registerModalAction
import jp.ne.alravel.sasanqua.view.screen.dialogs.GeneralOrderAction
import jp.ne.alravel.sasanqua.view.utils.getFragmentNavigator
import org.kodein.di.newInstance
import simplex.laguna.ui.common.NavigationToolbarListener

class ForeignStockChartDetailLandscapeFragment : BaseModalFragment(), NavigationToolbarListener, FragmentViewBinder<ForeignStockChartDetailLandscapeFragmentUI> {

    private val vm: ForeignStockChartDetailViewModel by newInstance { ForeignStockChartDetailViewModel(kodein) }
    /**
     * Reading chartDetailActionModalId is the first use of the lateinit field, so presenter, and
     * component through it, must not be touched before onCreate has assigned it, or the read
     * throws UninitializedPropertyAccessException.
     */
    private val presenter: ForeignStockChartDetailPresenter by lazy { ForeignStockChartDetailPresenter(kodein, vm, this, requireContext(), getFragmentNavigator(), chartDetailActionModalId, "", createModalEventDelegate(), createUrlOpener()) }
    override val component: ForeignStockChartDetailLandscapeFragmentUI by lazy { ForeignStockChartDetailLandscapeFragmentUI(vm, presenter) }

    private lateinit var chartDetailActionModalId: String

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        component.bindToolbar(toolbar, owner)
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so returning from another screen in portrait locks the activity
        // back to landscape.
        if (!OrientationHelper.isLandscape(activity)) {
            OrientationHelper.lockLandscape(activity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The callback ignores states other than PayloadState and payloads that are not a
        // GeneralOrderAction; only a matching action closes the modal through the presenter.
        chartDetailActionModalId = registerModalAction(TAG_MODAL_KEY, { state ->
            if (state !is ProjectSemiModalFragment.ModalState.PayloadState) return@registerModalAction

            val action = state.payload as? GeneralOrderAction ?: return@registerModalAction

            presenter.closeModal(activity, action)
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Each value may be null when the arguments, the map or the key is absent, or the stored
        // value has another type.
        presenter.applyResults(
                getParamArg<ForeignStockForOrderResult>(PARAM_ORDER),
                getParamArg<ForeignStockPriceInfo>(PARAM_PRICE),
                getParamArg<List<ForeignStockHoldingResult>>(PARAM_HOLDINGS)
        )
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    // Reads a value of the given type from the router parameter map in the arguments.
    private inline fun <reified T> getParamArg(key: String): T? {
        // From API 33 the typed getSerializable overload is used; older levels fall back to the
        // untyped call.
        val routerParam = if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getSerializable(ROUTER_PARAM_KEY, Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable(ROUTER_PARAM_KEY)
        }
        // With reified T only the erased class is checked, so for List<ForeignStockHoldingResult>
        // any List passes without its elements being checked.
        return (routerParam as? Map<*, *>)?.get(key) as? T
    }

    /**
     * Returns the same lazy component, so reading it also creates the presenter and view model.
     */
    override val disposableHolder: ForeignStockChartDetailLandscapeFragmentUI
        get() = component

    companion object {
        /**
         * Passed to registerModalAction; the id it returns becomes chartDetailActionModalId.
         */
        private const val TAG_MODAL_KEY = "ForeignStockChartDetailFragment:chartDetailActionModalKey"
        private const val ROUTER_PARAM_KEY = "lgRouterParam"
        private const val PARAM_ORDER = "order"
        private const val PARAM_PRICE = "price"
        private const val PARAM_HOLDINGS = "holdings"
    }
}
