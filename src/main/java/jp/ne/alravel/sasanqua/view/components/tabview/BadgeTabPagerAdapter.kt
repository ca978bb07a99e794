/*
 * Supplies ViewPager2 pages built from a BadgeTabPagerState, which sets the page count and maps
 * each pager position to a real tab index. createFragment creates the tab's fragment, writes the
 * real index into its arguments and gets a badge holder for that index from the state. The holder
 * is passed to the fragment through an optional parent option found in the arguments. Lifecycle
 * callbacks on the host's child FragmentManager map created or restored children by that index and
 * wire their holder again. setState must come before any page is created, and release undoes the
 * callback registration.
 */
package jp.ne.alravel.sasanqua.view.components.tabview

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import java.io.Serializable
import java.lang.ref.WeakReference
import simplex.laguna.ui.common.LGFragment
import simplex.laguna.ui.common.findParentNavigationFragment

class BadgeTabPagerAdapter constructor(val hostFragment: Fragment) : FragmentStateAdapter(hostFragment) {

    companion object {
        private const val FRAGMENT_MAP_KEY = "BadgeTabPagerAdapter:tabIndex"
    }

    private fun requireState(): BadgeTabPagerState =
        state ?: error("state must not be null")

    /**
     * Null until setState. Until then getItemCount reports 0 pages, and any path through
     * requireState throws.
     */
    private var state: BadgeTabPagerState? = null

    /**
     * Keyed by real tab index, not pager position. If toRealIndex maps positions 3 and 5 both to
     * 1, the later fragment replaces the earlier under key 1. Weak references keep removed pages
     * collectable.
     */
    private val fragmentsByIndex: MutableMap<Int, WeakReference<Fragment>> = mutableMapOf()

    /**
     * Ids come from the position, so each page keeps its own id even when positions share a tab.
     */
    override fun getItemId(position: Int) =
        position.toLong()

    override fun getItemCount(): Int =
        state?.getPageCount() ?: 0

    override fun createFragment(position: Int): Fragment {
        val state = requireState()
        // The tabs list is read with the translated index, never with the raw position.
        val realIndex = state.toRealIndex(position)
        val tab = state.tabs[realIndex]
        val instance = tab.clazz.newInstance().apply {
            (tab.params ?: Bundle()).apply {
                // registerFragment and the view-created callback read this value to map a
                // recreated fragment back to its tab.
                putInt(FRAGMENT_MAP_KEY, realIndex)
            }.also { arguments = it }

            if (this is LGFragment) {
                title = tab.title
            }

            // Uses the typed getSerializable overload on API 33 and newer and the deprecated one
            // below that. A missing value or one of another type yields null.
            val parentOption =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    arguments?.getSerializable(
                        "lgRouterParentOptions",
                        Serializable::class.java
                    )
                } else {
                    @Suppress("DEPRECATION")
                    arguments?.getSerializable("lgRouterParentOptions")
                } as? BorderlessBadgeTabPagerSharedStateOption

            // The lambda supplies the holder the state may create: the option's sharedState, or a
            // DefaultBadgeCountHolder when there is no option.
            val sharedState = state.getOrCreateBadgeHolder(realIndex) {
                parentOption?.sharedState() ?: DefaultBadgeCountHolder()
            }
            // Without a parent option the holder is still obtained from the state but never handed
            // to the fragment.
            parentOption?.setTabPagerSharedState(this, sharedState)
        }

        fragmentsByIndex[realIndex] = WeakReference(instance)
        return instance
    }

    fun resetFragments() {
        fragmentsByIndex.clear()
        // Pages whose ids stay are kept without createFragment, so the live children are mapped
        // again.
        hostFragment.childFragmentManager.fragments.forEach { registerFragment(it) }
        notifyDataSetChanged()
    }

    /**
     * Takes the real tab index stored by createFragment, not the pager position. Returns null when
     * nothing is registered for it or the fragment was collected.
     */
    fun getFragmentAt(index: Int): Fragment? =
        fragmentsByIndex[index]?.get()

    /**
     * Must run before the pager asks for pages. It also rebuilds the index map and notifies the
     * adapter.
     */
    fun setState(pagerState: BadgeTabPagerState) {
        state = pagerState
        resetFragments()
    }

    private fun registerFragment(f: Fragment) {
        // Children without the tab index key are skipped.
        f.arguments?.takeIf { it.containsKey(FRAGMENT_MAP_KEY) }?.let {
            val key = it.getInt(FRAGMENT_MAP_KEY)
            fragmentsByIndex[key] = WeakReference(f)
        }
    }

    private val fragmentLifecycleCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentCreated(
            fm: FragmentManager,
            f: Fragment,
            savedInstanceState: Bundle?
        ) {
            super.onFragmentCreated(fm, f, savedInstanceState)
            // Catches fragments the manager restores itself, which never pass through
            // createFragment.
            registerFragment(f)
        }

        override fun onFragmentResumed(
            fm: FragmentManager,
            f: Fragment
        ) {
            super.onFragmentResumed(fm, f)
            if (f !is LGFragment) {
                return
            }
            // Only LGFragment pages are handed to the parent navigation fragment as toolbar
            // owners, and only when a parent is found.
            hostFragment.findParentNavigationFragment()
                ?.attachToolbarOwner(hostFragment, f)
        }

        override fun onFragmentViewCreated(
            fm: FragmentManager,
            f: Fragment,
            v: View,
            savedInstanceState: Bundle?
        ) {
            super.onFragmentViewCreated(fm, f, v, savedInstanceState)
            // Repeats the createFragment wiring for every page whose view is created, so a
            // restored page gets its badge holder again.
            f.arguments?.takeIf { it.containsKey(FRAGMENT_MAP_KEY) }?.let {
                val key = it.getInt(FRAGMENT_MAP_KEY)
                fragmentsByIndex[key] = WeakReference(f)

                val parentOption =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        f.arguments?.getSerializable(
                            "lgRouterParentOptions",
                            Serializable::class.java
                        )
                    } else {
                        @Suppress("DEPRECATION")
                        f.arguments?.getSerializable("lgRouterParentOptions")
                    } as? BorderlessBadgeTabPagerSharedStateOption
                // Runs from a lifecycle callback, so a child view created while state is still
                // null throws here.
                val sharedState = requireState().getOrCreateBadgeHolder(key) {
                    parentOption?.sharedState()
                        ?: DefaultBadgeCountHolder()
                }
                parentOption?.setTabPagerSharedState(f, sharedState)
            }
        }
    }

    /**
     * Passing false limits the callbacks to direct children of the host.
     */
    init {
        hostFragment.childFragmentManager.registerFragmentLifecycleCallbacks(
            fragmentLifecycleCallbacks,
            false
        )
    }

    /**
     * Call when the adapter is discarded. Afterwards getFragmentAt returns null and the callbacks
     * no longer update the map.
     */
    fun release() {
        fragmentsByIndex.forEach { (_, it) -> it.clear() }
        fragmentsByIndex.clear()
        hostFragment.childFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallbacks)
    }
}
