/*
 * Manages child fragments for several containers, and each container can have several queued
 * candidates told apart by a selector. Candidates are queued with addFragment. When the host view
 * is created, one candidate per container is installed in a single transaction. After that,
 * replace can swap a container to another queued candidate. The selector chosen for each container
 * is saved in instance state and restored in onCreate3, which must run before onViewCreated or
 * replace read selectors. The queue is dropped in onDestroyView, so candidates must be added again
 * before each new view.
 */
package app.fragment

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

class EmbeddedFragmentMixin(fragment: Fragment) : BaseLifecycleDelegate(fragment) {
    private val pendingFragments: MutableList<FragmentEntry> = mutableListOf()

    lateinit var selectors: HashMap<Int, String?>

    private fun FragmentTransaction.attachFragment(ff: FragmentEntry) {
        // The class needs a public no-argument constructor, and onInit runs before the fragment is
        // added to the container.
        val fragment = ff.fragmentClass.newInstance()
        ff.onInit?.invoke(fragment)
        replace(ff.resId, fragment)
    }

    override fun onCreate3(bundle: Bundle?) {
        super.onCreate3(bundle)
        // Restores the saved selector map, or starts empty when there is no bundle or no saved
        // entry.
        selectors = ((
            bundle?.run {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    getSerializable(SELECTOR_KEY, HashMap::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    get(SELECTOR_KEY)
                }
            } as? HashMap<Int, String?>
            ) ?: HashMap())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the queued entries, because their onInit callbacks may belong to the view that is
        // being destroyed.
        pendingFragments.clear()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(SELECTOR_KEY, selectors)
    }

    override fun onViewCreated(view: View?, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        fragmentRef.get()?.let { fragment ->
            fragment.childFragmentManager.let { fragmentManager ->
                (fragmentManager.beginTransaction())
                    .let { ft ->
                        pendingFragments
                            .map { fe ->
                                fe.resId
                            }.distinct()
                            .forEach { resId ->
                                val selector = selectors[resId]
                                // Prefers the entry matching the saved selector and otherwise
                                // falls back to the first entry queued for that container. For
                                // example, if the saved selector is "b" but only "a" is queued,
                                // "a" is used and then saved as the selector.
                                val ff =
                                    pendingFragments.firstOrNull { fe ->
                                        (fe.resId == resId) && (fe.selector == selector)
                                    } ?: pendingFragments.first { fe ->
                                        fe.resId == resId
                                    }
                                selectors[resId] = ff.selector

                                // If the fragment manager already restored a fragment into that
                                // container, that fragment is kept and only re-initialised, so no
                                // duplicate is created.
                                val f = fragmentManager.findFragmentById(ff.resId)
                                if (f == null) {
                                    ft.attachFragment(ff)
                                } else {
                                    ff.onInit?.invoke(f)
                                }
                            }
                        // All containers are filled by one transaction, which is committed even
                        // when nothing was attached.
                        ft.commit()
                    }
            }
        }
    }

    fun addFragment(
        resId: Int,
        fragmentClass: Class<out Fragment>,
        selector: String?,
        onInit: ((Fragment) -> Unit)?,
    ) {
        FragmentEntry(
            resId = resId,
            fragmentClass = fragmentClass,
            selector = selector,
            onInit = onInit,
        ).let { ff ->
            pendingFragments.add(ff)
        }
    }

    fun replace(
        resId: Int,
        selector: String?,
        onCommit: (() -> Unit)?,
    ) {
        // Does nothing if no queued entry matches both the container and the selector.
        pendingFragments
            .firstOrNull { ff ->
                (ff.resId == resId) && (ff.selector == selector)
            }?.let { ff ->
                selectors[resId] = ff.selector

                fragmentRef.get()?.let { fragment ->
                    fragment.childFragmentManager.beginTransaction().let { ft ->
                        ft.attachFragment(ff)
                        // The callback runs only once the transaction has actually been committed.
                        onCommit?.let { fn -> ft.runOnCommit { fn() } }
                        ft.commit()
                    }
                }
            }
    }

    companion object {
        private const val SELECTOR_KEY =
            "EmbedFragmentMixin#selector"
    }
}
