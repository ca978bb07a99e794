/*
 * Hosts one routed child fragment at a time inside a clipped frame and acts as the RouteHost for
 * its routes list. createFragment maps the requested route to its position in routes. When that
 * position differs from fragmentIndex, it resolves the fragment with options read from arguments
 * and swaps it into the inner content view through showFragment. fragmentIndex is the only record
 * of which route is shown; it is saved with instance state and restored in onViewCreated before
 * initRoute(). createView must have built the lg_card_fragment_content view before any transaction
 * commits, since replace targets that id.
 */
package simplex.laguna.ui.common

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import simplex.laguna.ui.R
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as UiInternals
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.router.NavigationRoute
import simplex.laguna.ui.router.RouteHost
import simplex.laguna.ui.router.RouteInstruction
import simplex.laguna.ui.router.initRoute
import simplex.laguna.ui.style.applyStyle
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler

open class LGCardFragment : LGFragment(), RouteHost {
    override var routes: List<NavigationRoute> = listOf()
    override var currentRoute: NavigationRoute? = null
    override var pendingInstruction: RouteInstruction? = null

    /**
     * -1 means no route is shown. It also stays -1 after a path that is not in routes, and that
     * never matches the >= 0 check below.
     */
    private var fragmentIndex = -1

    companion object {
        private const val LG_CARD_ROUTE_PARENT_OPTIONS = "lgRouterParentOptions"
        private const val LG_CARD_ROUTE_OPTIONS = "lgRouterOptions"
        private const val KEY_FRAGMENT_INDEX = "fragmentIndex"
    }

    class RouteOptions(
        val alwaysCreated: Boolean = false
    ) : java.io.Serializable {
        companion object {
            private const val serialVersionUID = 1L
        }
    }

    //--------- RouteHost Implementation ---------

    override fun onRouteChanged() {}

    override fun createFragment(instruction: RouteInstruction, nextRoute: NavigationRoute): Fragment {
        // -1 when no route has nextRoute's path. Example: routes [a, b] with fragmentIndex 1;
        // requesting b gives 1 and takes the first branch, while requesting a gives 0 and replaces
        // the content.
        val currentIndex: Int = routes.indexOfFirst { it.path == nextRoute.path }

        return if (currentIndex >= 0 && currentIndex == fragmentIndex) {
            // The route is already shown: only resolve its fragment, no transaction
            val (fragment, _) = nextRoute.createFragment(childFragmentManager, param = instruction.param)
            fragment
        } else {
            fragmentIndex = currentIndex
            val onFragmentCommit: ((Fragment) -> Unit)? = null
            pendingInstruction = null

            // API 33 and later use the typed getSerializable overload. In either branch, a missing
            // key or a value that is not a RouteOptions gives null.
            val parentOptions: RouteOptions? = when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                    arguments?.getSerializable(LG_CARD_ROUTE_PARENT_OPTIONS, java.io.Serializable::class.java) as? RouteOptions
                }
                else -> {
                    arguments?.getSerializable(LG_CARD_ROUTE_PARENT_OPTIONS) as? RouteOptions
                }
            }
            val options: RouteOptions? = when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                    arguments?.getSerializable(LG_CARD_ROUTE_OPTIONS, java.io.Serializable::class.java) as? RouteOptions
                }
                else -> {
                    arguments?.getSerializable(LG_CARD_ROUTE_OPTIONS) as? RouteOptions
                }
            }

            // This card's own options win over the parent's; with neither set, alwaysCreated is
            // false.
            val fragmentOptions = options?.alwaysCreated
                ?: parentOptions?.alwaysCreated
                ?: false

            val (fragment, _) = nextRoute.createFragment(childFragmentManager, fragmentOptions, instruction.param)

            // Routes with fragment children get onFragmentCommit, which is null, so no commit
            // callback is set. Other routes get the instruction's wrapped completion, which runs
            // once the replace commits.
            showFragment(
                fragment = fragment,
                tag = nextRoute.tag,
                animated = instruction.animated,
                onCommit = if (nextRoute.hasFragmentChildren())
                    onFragmentCommit
                else
                    instruction.wrapCompletion()
            )

            fragment
        }
    }

    //-------------- Lifecycle -------------------------------
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so a recreated card compares routes against the one that was on screen, not
        // against -1.
        outState.putInt(KEY_FRAGMENT_INDEX, fragmentIndex)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        savedInstanceState?.let {
            fragmentIndex = it.getInt(KEY_FRAGMENT_INDEX)
        }

        initRoute()
    }

    //------------- Local functions -----------

    fun showFragment(fragment: Fragment, tag: String?,
                     animated: Boolean,
                     onCommit: ((Fragment) -> Unit)?
    ) {

        val transaction = childFragmentManager.beginTransaction()
        if (animated) {
            transaction.setCustomAnimations(
                R.anim.lg_card_in,
                R.anim.lg_card_out
            )
        }

        // commit() only schedules the transaction, so runOnCommit is what delays onCommit until
        // the new fragment is actually in place.
        if (onCommit != null) {
            transaction.runOnCommit {
                onCommit.invoke(fragment)
            }
        }

        transaction.replace(R.id.lg_card_fragment_content, fragment, tag)
        transaction.commit()
    }

    //---- UiComponent Implementation -------

    override fun createView(ui: UiContext<out Fragment>): View {
        val layout = StyledFrameLayout(UiInternals.getContext(ui))
        ViewStyler.of(layout).setClipChildren(true)
        layout.applyStyle(null)
        layout.setFlexGrow2()

        val content = LgView(UiInternals.getContext(layout))
        ViewStyler.of(content).setClipChildren(true)
        content.applyStyle(null)
        content.setFlexGrow2()
        // This id is the container that showFragment replaces into.
        content.id = R.id.lg_card_fragment_content
        UiInternals.addView(layout, content)

        UiInternals.addView(ui, layout)
        return layout
    }
}
