/*
 * Supplies ViewPager2 pages as fragments built from the tabs of a TabPagerState, and tracks which
 * live fragment shows each tab. createFragment instantiates the tab's class and writes its tab
 * index into the arguments. Lifecycle callbacks on the host's child fragment manager read that
 * index back to refill a weak map after recreation, and they attach toolbar ownership when an
 * LGFragment resumes. setState and refresh rebuild the map and notify the pager, and release
 * unregisters the callbacks.
 */
package simplex.laguna.ui.views.tablayout

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import java.lang.ref.WeakReference
import simplex.laguna.ui.common.LGFragment
import simplex.laguna.ui.common.findParentNavigationFragment

class TabPagerAdapter(val host: Fragment) : FragmentStateAdapter(host) {

    companion object {
        /**
         * Argument key holding the tab index rather than the pager position, so every page copy of
         * a tab in infinite mode stores the same value.
         */
        private const val TAB_INDEX_ARG = "TabPagerAdapter2:tabIndex"
    }

    private var state: TabPagerState? = null
    /**
     * Keyed by tab index, and the weak references keep this map from holding fragments alive. In
     * infinite mode, pages showing the same tab overwrite one another's entry.
     */
    private val fragmentsByIndex = mutableMapOf<Int, WeakReference<Fragment>>()

    private fun registerFragment(fragment: Fragment) {
        // Fragments without a tab index argument are skipped.
        val arguments = fragment.arguments ?: return
        if (!arguments.containsKey(TAB_INDEX_ARG)) return
        fragmentsByIndex[arguments.getInt(TAB_INDEX_ARG)] = WeakReference(fragment)
    }

    private val lifecycleCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
            super.onFragmentCreated(fm, f, savedInstanceState)
            registerFragment(f)
        }

        // Runs for each resumed child, but only LGFragment children with a parent navigation
        // fragment get their toolbar attached to the host.
        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            super.onFragmentResumed(fm, f)
            val lgFragment = f as? LGFragment ?: return
            val navigationFragment = host.findParentNavigationFragment() ?: return
            navigationFragment.attachToolbarOwner(ownerFragment = host, fragment = lgFragment)
        }

        override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
            super.onFragmentViewCreated(fm, f, v, savedInstanceState)
            registerFragment(f)
        }
    }

    init {
        // Passing false limits the callbacks to direct children of the host, so nested fragments
        // are not reported.
        host.childFragmentManager.registerFragmentLifecycleCallbacks(lifecycleCallbacks, false)
    }

    override fun createFragment(position: Int): Fragment {
        val state = requireState()
        val tabIndex = state.toTabIndex(position)
        val tab = state.tabs[tabIndex]
        // newInstance needs a public no-argument constructor and throws otherwise.
        val fragment = tab.clazz.newInstance()

        // The tab's own Bundle is used when present, so the tab index is written into that same
        // Bundle.
        val args = (tab.params ?: Bundle()).apply {
            putInt(TAB_INDEX_ARG, tabIndex)
        }
        fragment.arguments = args

        if (fragment is LGFragment) {
            fragment.title = tab.title
        }

        fragmentsByIndex[tabIndex] = WeakReference(fragment)
        return fragment
    }

    /**
     * Call when the host is done with the adapter, because the callbacks stay registered until
     * then.
     */
    fun release() {
        fragmentsByIndex.forEach { (_, value) ->
            value.clear()
        }
        fragmentsByIndex.clear()
        host.childFragmentManager.unregisterFragmentLifecycleCallbacks(lifecycleCallbacks)
    }

    override fun getItemCount(): Int {
        // With no state set yet, the pager is empty.
        return state?.getPageCount() ?: 0
    }

    override fun getItemId(position: Int): Long {
        // Ids come from the position, so pages that show the same tab in infinite mode keep
        // distinct ids.
        return position.toLong()
    }

    fun setState(value: TabPagerState?) {
        state = value
        refresh()
    }

    fun refresh() {
        // Old entries may point at tabs that moved; the map is rebuilt from the current children,
        // and the callbacks and createFragment add new ones.
        fragmentsByIndex.clear()
        host.childFragmentManager.fragments.forEach { registerFragment(it) }
        notifyDataSetChanged()
    }

    fun getFragmentAt(tabIndex: Int): Fragment? {
        return fragmentsByIndex[tabIndex]?.get()
    }

    private fun requireState(): TabPagerState {
        // createFragment throws here if it runs before setState.
        return requireNotNull(state) { "state must not be null" }
    }
}
