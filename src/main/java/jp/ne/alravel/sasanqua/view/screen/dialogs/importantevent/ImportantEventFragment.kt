/*
 * Fragment for the important-event dialog that wires the view model, presenter and UI together.
 * The view model and presenter come from Kodein newInstance delegates, and the presenter receives
 * the view model, this fragment, its context and a router bound to it. When the view is created,
 * the fragment pulls currentDateTime out of the router parameter map and hands it to the
 * presenter. Only after that does it start lifecycle observation and let the base class build the
 * view.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.importantevent

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import jp.ne.alravel.sasanqua.view.BaseFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import org.kodein.di.newInstance
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import java.io.Serializable

class ImportantEventFragment : BaseFragment(), FragmentViewBinder<ImportantEventUI>, NavigationToolbarListener {

    private val vm: ImportantEventViewModel by newInstance { ImportantEventViewModel(kodein) }
    /**
     * requireContext and findRouter run only when the presenter is first read, so that read must
     * happen while the fragment is attached.
     */
    private val presenter: ImportantEventPresenter by newInstance { ImportantEventPresenter(kodein, this@ImportantEventFragment.vm, this@ImportantEventFragment, this@ImportantEventFragment.requireContext(), this@ImportantEventFragment.findRouter()?.bindRouter(this@ImportantEventFragment)) }
    override val component: ImportantEventUI by lazy { ImportantEventUI(this.vm, this.presenter) }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        component.bindToolbar(toolbar, owner)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // On API 33 and later the class-typed getSerializable is used, and older releases use the
        // untyped form; a missing bundle, a non-map value or a non-string entry each give null.
        val currentDate: String? = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ->
                this.arguments?.getSerializable("lgRouterParam", Serializable::class.java)
                    ?.let { it as? Map<String, Any> }
                    ?.let { it["currentDateTime"] as? String }

            else ->
                this.arguments?.getSerializable("lgRouterParam")
                    ?.let { it as? Map<String, Any> }
                    ?.let { it["currentDateTime"] as? String }
        }
        // Null is passed on as-is, and this happens before lifecycle observation starts.
        this.presenter.postMessage(currentDate)

        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)

        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
