/*
 * Hosts the home-setting modal, wiring a view model, a presenter and a view-building component
 * together, and keeps the edited row list across state saves. On save, each item is written as a
 * nested bundle under its list index; on create, those bundles are read back in index order,
 * pushed into the view model, and the presenter reloads knowing whether a restored list exists.
 * The presenter and component are created lazily and share the same view model. The presenter must
 * not be touched before onCreate assigns the alert dialog id, since its factory reads that id.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.homesetting

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import jp.ne.alravel.sasanqua.enums.HomeSectionType
import jp.ne.alravel.sasanqua.service.HomeSettingService
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.mixin.registerDialogAction
import jp.ne.alravel.sasanqua.view.screen.dialogs.homesetting.list.HomeSettingItem
import org.kodein.di.newInstance
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class HomeSettingFragment : BaseModalFragment(), NavigationToolbarListener, FragmentViewBinder<HomeSettingFragmentUI> {

    companion object {}

    private lateinit var alertDialogId: String

    private val vm by lazy {
        HomeSettingViewModel()
    }

    /**
     * Built on first access from the shared view model and this fragment's bound router; it reads
     * alertDialogId, so any access before onCreate sets that id fails.
     */
    private val presenter: HomeSettingPresenter by newInstance {
        HomeSettingPresenter(
            kodein = kodein,
            service = HomeSettingService(kodein),
            viewModel = vm,
            router = this@HomeSettingFragment.findRouter()?.bindRouter(this@HomeSettingFragment),
            countLimitModalDialogId = alertDialogId
        )
    }

    override val component: HomeSettingFragmentUI by lazy {
        HomeSettingFragmentUI(vm, presenter)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Each item is stored under its position as a string key ("0", "1", ...), the format
        // onCreate reads back; mapIndexed is used only for these side effects.
        vm.items.items.value?.mapIndexed { index, item ->
            outState.putBundle(index.toString(), item.toBundle())
        }
    }

    override fun customizeNavigationItem(toolbar: Toolbar, owner: Fragment) {
        component.customizeNavigationItem(toolbar, owner)
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restore the items stored by onSaveInstanceState
        val list = mutableListOf<HomeSettingItem>()
        // The bundle size is only an upper bound on the loop, since the bundle may hold other
        // entries; reading stops at the first missing index. Example: three saved items give keys
        // "0" to "2", so the loop adds three items and breaks at "3".
        val count = savedInstanceState?.size() ?: 0
        for (index in 0..count) {
            val item = savedInstanceState?.getBundle(index.toString()) ?: break
            list.add(
                HomeSettingItem(
                    item.getInt("rowIndex"),
                    item.getString("id") ?: break,
                    HomeSectionType.valueOf(item.getString("name") ?: break) ?: break,
                    item.getBoolean("visible")
                )
            )
        }
        // Restored items are pushed only when some were recovered, so a fresh start leaves the
        // view model for the presenter to fill.
        if (list.isNotEmpty()) {
            vm.submitItems(list.toList())
        }
        // Assigned before the presenter is first used on the next lines, because the presenter's
        // factory needs this id.
        alertDialogId = registerDialogAction("HomeSettingFragment:countLimitAlertDialogKey") {
            presenter.restoreSelection()
        }
        // Tells the presenter whether a restored list was already submitted.
        presenter.reload(list.isNotEmpty())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registered before the base class builds the view, so the presenter follows this
        // fragment's lifecycle from the start.
        presenter.observeViewLifecycle(lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
