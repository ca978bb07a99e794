/*
 * Runs the stock detail setting modal. One view model is shared by the presenter and the UI
 * component, so any list the presenter publishes is the list the screen shows. On a first display
 * the presenter loads the items from the store. After the fragment is recreated, the items are
 * instead rebuilt from the outgoing Bundle, where each one was saved under its list position as a
 * string. Toolbar binding is passed straight to the component.
 */
package jp.ne.alravel.sasanqua.view.screen.stock.setting

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import jp.ne.alravel.sasanqua.service.StockDetailSettingStoreImpl
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.screen.stock.setting.list.StockDetailSettingItem
import org.kodein.di.newInstance
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class StockDetailSettingFragment : BaseModalFragment(), NavigationToolbarListener, FragmentViewBinder<StockDetailSettingFragmentUI> {

    /**
     * Created once per fragment; the presenter and the component must hold this same instance or
     * they would work on different lists.
     */
    private val vm: StockDetailSettingViewModel by lazy { StockDetailSettingViewModel() }

    /**
     * The router comes from findRouter and may be null; the presenter then saves without
     * dismissing.
     */
    private val presenter: StockDetailSettingPresenter by newInstance {
        StockDetailSettingPresenter(
                kodein,
                vm,
                StockDetailSettingStoreImpl(kodein),
                this@StockDetailSettingFragment.findRouter()?.bindRouter(this@StockDetailSettingFragment))
    }

    override val component by lazy { StockDetailSettingFragmentUI(vm, presenter) }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        component.bindToolbar(toolbar, owner)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Nothing is written until the list has emitted a value. Each item goes under its index
        // ("0", "1", ...), so the saved keys also record the row order.
        vm.items.items.value?.let {
            it.forEachIndexed {
                index, item ->
                outState.putBundle(index.toString(), item.toBundle())
            }
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null) {
            // Bundle.size counts every key in the bundle, not only item entries, so it serves only
            // as an upper bound. For example, with three saved items the keys are "0" to "2";
            // index 3 finds no bundle, the loop ends, and three items remain.
            val itemCount = savedInstanceState.size()
            // Restore the items saved under "0", "1", ... until the first missing or unreadable entry
            val savedSettings = mutableListOf<StockDetailSettingItem>().apply {
                for (index in 0..itemCount) {
                    savedInstanceState.getBundle(index.toString())?.run {
                        StockDetailSettingItem.fromBundle(this)?.let {
                            this@apply.add(it)
                        } ?: return@apply
                    } ?: return@apply
                }
            }
            // The restored list is published even when it is empty, and the store is not read
            // again.
            vm.publish(savedSettings.toList())
        } else {
            // No saved state means a fresh open, so the items come from the store through the
            // presenter.
            presenter.loadItems()
        }
    }

}
