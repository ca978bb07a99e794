/*
 * Shows a modal for deleting stock price alerts. It takes the alerts handed over by navigation,
 * loads them into the view model and builds the UI component from that same view model and
 * presenter. onCreate fills the view model before any view exists. onCreateView attaches the
 * presenter to the view lifecycle before the superclass creates the view.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.alertdelete

import jp.ne.alravel.sasanqua.models.StockPriceAlertResultV2
import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import java.io.Serializable
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.components.createModalEventDelegate
import jp.ne.alravel.sasanqua.view.utils.getFragmentNavigator
import org.kodein.di.newInstance
import simplex.laguna.ui.common.NavigationToolbarListener

class AlertDeleteFragment : BaseModalFragment(),
    FragmentViewBinder<AlertDeleteFragmentUI>,
    NavigationToolbarListener {

    /**
     * One view model per fragment instance, shared by the presenter and the UI component, so both
     * see the same alert list.
     */
    val vm: AlertDeleteViewModel by newInstance { AlertDeleteViewModel() }

    /**
     * Created on first use, normally the observeViewLifecycle call in onCreateView. The component
     * reads this same instance when it is built.
     */
    val presenter: AlertDeletePresenter by lazy {
        AlertDeletePresenter(kodein, vm, this, getFragmentNavigator(), createModalEventDelegate())
    }

    /**
     * Built lazily from the shared view model and presenter, so a single component serves both the
     * toolbar binding and the view.
     */
    override val component: AlertDeleteFragmentUI by lazy {
        AlertDeleteFragmentUI(vm, presenter)
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        component.bindToolbar(toolbar, owner)
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The router passes its parameters as a serialized map; the alerts to delete are under "items".
        @Suppress("DEPRECATION")
        val alerts = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // API 33 and later use the typed getSerializable overload, and older releases use the
            // deprecated one. Either branch gives null when there are no arguments, the key is
            // absent, or the value is not a Map or a List.
            val navigationParam = arguments?.getSerializable(
                "lgRouterParam",
                Serializable::class.java
            ) as? Map<*, *>
            (navigationParam?.get("items") as? List<StockPriceAlertResultV2>)
        } else {
            val navigationParam =
                arguments?.getSerializable("lgRouterParam") as? Map<*, *>
            (navigationParam?.get("items") as? List<StockPriceAlertResultV2>)
        }
        // Receives null when no usable alert list was passed in.
        vm.updateAlerts(alerts)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Uses the view lifecycle rather than the fragment lifecycle, so the presenter is
        // registered again each time the view is recreated.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
