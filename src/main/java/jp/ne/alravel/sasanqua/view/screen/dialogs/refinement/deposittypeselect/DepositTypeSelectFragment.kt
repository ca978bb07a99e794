/*
 * Hosts the deposit-type selection modal by wiring a view model, a presenter and a code-built UI.
 * The presenter and the UI are both lazy, and the UI takes the presenter, so the first touch of
 * the UI through disposableHolder or bindToolbar also builds the presenter. onCreate unpacks the
 * router's "lgRouterParam" map into the full deposit-type list and the already selected set. It
 * then calls presenter.setup before handing the presenter both lists.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.refinement.deposittypeselect

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.components.createModalEventDelegate
import org.kodein.di.newInstance
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class DepositTypeSelectFragment :
    BaseModalFragment(),
    FragmentViewBinder<DepositTypeSelectFragmentUI>,
    NavigationToolbarListener {

    private val viewModel by newInstance { DepositTypeSelectViewModel() }

    /**
     * router is null when findRouter finds no router, and the presenter receives that null as it
     * is.
     */
    private val presenter by lazy {
        DepositTypeSelectPresenter(
            kodein = kodein,
            owner = this,
            viewModel = viewModel,
            router = findRouter()?.bindRouter(this),
            modalEventMixinDelegate = createModalEventDelegate()
        )
    }

    private val ui by lazy {
        DepositTypeSelectFragmentUI(
            vm = viewModel,
            presenter = presenter
        )
    }

    override val disposableHolder: DepositTypeSelectFragmentUI
        get() = ui

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        disposableHolder.bindToolbar(toolbar, owner)
    }

    /**
     * The generic casts below check only the outer List or Set type, never the element type, which
     * is why the unchecked-cast warning is suppressed.
     */
    @Suppress("UNCHECKED_CAST")
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ルーターパラメータから預り区分一覧と選択済みの預り区分を取り出す
        val depositTypeList: List<DepositType> = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            (arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<*, *>)
                ?.get("depositTypeList") as? List<DepositType>
        } else {
            // Below API 33 only the deprecated single-argument getSerializable exists, so both
            // branches read the same map.
            @Suppress("DEPRECATION")
            (arguments?.getSerializable("lgRouterParam") as? Map<*, *>)
                ?.get("depositTypeList") as? List<DepositType>
        }) ?: emptyList()
        // A missing map, a missing key or a value of another type yields an empty set; for
        // example, a List stored under "selectedDepositTypeList" fails the Set cast and leaves
        // nothing selected.
        val selectedDepositTypeList: Set<DepositType> = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            (arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<*, *>)
                ?.get("selectedDepositTypeList")
        } else {
            @Suppress("DEPRECATION")
            (arguments?.getSerializable("lgRouterParam") as? Map<*, *>)
                ?.get("selectedDepositTypeList")
        }) as? Set<DepositType> ?: emptySet()

        // setup is called before the lists are passed in, and both calls come after
        // super.onCreate.
        presenter.setup()
        presenter.setDepositTypes(depositTypeList, selectedDepositTypeList)
    }

    companion object
}
