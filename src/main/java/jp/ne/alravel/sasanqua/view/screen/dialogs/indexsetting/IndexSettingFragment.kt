/*
 * Base class for the index-setting dialogs: subclasses supply a presenter and a UI component, and
 * this class wires both to one lazily created IndexSettingViewModel. onCreate registers that view
 * model, registers a count-limit alert action that clears the presenter's selection, and then
 * reloads the presenter. onCreateView passes the fragment lifecycle to the presenter before the
 * view is built. Toolbar binding is forwarded to the component.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.indexsetting

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.mixin.registerDialogAction
import simplex.laguna.ui.common.NavigationToolbarListener

abstract class IndexSettingFragment : BaseModalFragment(), NavigationToolbarListener,
    FragmentViewBinder<IndexSettingFragmentUI> {

    companion object;

    protected val vm by lazy { IndexSettingViewModel() }

    abstract val presenter: IndexSettingPresenter

    lateinit var alertDialogId: String

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        component.bindToolbar(toolbar, owner)
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerRxStateViewModel(vm)
        // This must run before presenter.reload(). Subclasses read alertDialogId while building
        // their presenter, and that first read happens on the reload call.
        alertDialogId = registerDialogAction("IndexSettingFragment:countLimitAlertDialogKey") {
            presenter.clearSelection()
        }
        presenter.reload()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        presenter.observeViewLifecycle(lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
