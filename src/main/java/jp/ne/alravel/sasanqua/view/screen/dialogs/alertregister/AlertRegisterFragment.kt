/*
 * Hosts the modal dialog for registering a price alert. onCreate reads the stock, the registrable
 * count and the navigation flag from the router arguments and hands them to the presenter, which
 * is built lazily on that first use. The UI object, also lazy, serves as the disposable holder and
 * receives toolbar binding. onCreateView lets the presenter load its events before the base class
 * builds the view.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.alertregister

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import java.io.Serializable
import jp.ne.alravel.sasanqua.models.StockForAlert
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.components.createModalEventDelegate
import jp.ne.alravel.sasanqua.view.utils.getFragmentNavigator
import org.kodein.di.newInstance
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.router.getBooleanRouterParam

class AlertRegisterFragment :
    BaseModalFragment(),
    FragmentViewBinder<AlertRegisterFragmentUI>,
    NavigationToolbarListener {

    /**
     * Forwards toolbar binding to the UI object, creating it and the presenter if they are not yet
     * made.
     */
    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        disposableHolder.bindToolbar(toolbar, owner)
    }

    val viewModel by newInstance { AlertRegisterViewModel() }
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // API 33 and up uses the typed getSerializable overload, and both branches read the same
        // map. Without a StockForAlert there, onCreate returns and initWithStock is never called.
        val stock = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            (arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<*, *>)?.get(
                "stockForAlert"
            ) as? StockForAlert
        } else {
            (arguments?.getSerializable("lgRouterParam") as? Map<*, *>)?.get(
                "stockForAlert"
            ) as? StockForAlert
        }  ?: return
        // A missing or non-Int count becomes 0.
        val registrableCount = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            (arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<*, *>)?.get(
                "registrableCount"
            ) as? Int
        }else {
            (arguments?.getSerializable("lgRouterParam") as? Map<*, *>)?.get(
                "registrableCount"
            ) as? Int
        } ?: 0

        val isNav = this.getBooleanRouterParam("isNavigation") ?: false

        // This is the first use of presenter, so it is built here, after super.onCreate.
        presenter.initWithStock(this, registrableCount, stock, isNav)
    }

    val presenter by lazy {
        AlertRegisterPresenter(kodein, getFragmentNavigator(), viewModel, this,
                createModalEventDelegate())
    }

    override val disposableHolder by lazy { AlertRegisterFragmentUI(viewModel, presenter) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        presenter.loadEvents(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    companion object
}
