/*
 * Hosts a stack of child fragments under a toolbar and acts as a RouteHost. onCreate hooks
 * back-stack changes so the toolbar is restyled. createView builds the toolbar and the content
 * container. onViewCreated shows the first fragment, which create names by class in the arguments,
 * then runs initRoute and any deferred clear. Pushes add back-stack entries through
 * replaceFragment, and pops remove them, while the first fragment, added without an entry, stays
 * underneath.
 */
package simplex.laguna.ui.common

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AnkoContext
import io.reactivex.subjects.PublishSubject
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import simplex.laguna.ui.R
import simplex.laguna.ui.extensions.NavigationAnimationSet
import simplex.laguna.ui.extensions.grow
import simplex.laguna.ui.extensions.replaceFragment
import simplex.laguna.ui.extensions.withArguments
import simplex.laguna.ui.router.NavigationRoute
import simplex.laguna.ui.router.RouteHost
import simplex.laguna.ui.router.RouteInstruction
import simplex.laguna.ui.router.initRoute
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.views.tablayout.TabPagerFragment2

open class NavigationFragment : LGFragment(), RouteHost {

    private var toolbar: Toolbar? = null
    override var routes: List<NavigationRoute> = emptyList()
    override var currentRoute: NavigationRoute? = null
    override var pendingInstruction: RouteInstruction? = null
    private val events: PublishSubject<Any> = PublishSubject.create()
    /**
     * clearRoutes sets this while no view exists; onViewCreated then pops all pages once and
     * resets it.
     */
    var popPending: Boolean = false
    /**
     * Read from the global customizer when this fragment is constructed, so later changes to the
     * global value reach only new instances.
     */
    private var toolbarCustomizer: NavigationToolbarCustomizer = NavigationToolbarCustomizer.customizer

    /**
     * Runs on every back-stack change and treats the last child as current, leaving
     * TabPagerFragment2 alone. It does nothing once the toolbar has been dropped.
     */
    private fun customizeToolbarForCurrentFragment() {
        val bar = toolbar ?: return
        val current = childFragmentManager.fragments.lastOrNull()
        if (current != null && current !is TabPagerFragment2) {
            toolbarCustomizer.customizeToolbar(bar, current, this)
        }
    }

    fun hasBackStack(): Boolean = childFragmentManager.backStackEntryCount > 0

    fun pushFragment(
        fragment: Fragment,
        backStackTag: String?,
        containerId: String?,
        addToBackStack: Boolean,
        animations: NavigationAnimationSet?,
    ) {
        events.onNext(FragmentAddedEvent(fragment))
        childFragmentManager.replaceFragment(
            fragment,
            backStackTag,
            containerId,
            addToBackStack,
            animations,
        )
    }

    /**
     * The customizer is told that ownerFragment is shown, then fragment binds its items if it is a
     * NavigationToolbarListener. Without a toolbar, nothing happens.
     */
    fun attachToolbarOwner(ownerFragment: Fragment, fragment: Fragment) {
        val bar = toolbar ?: return
        toolbarCustomizer.onFragmentShown(bar, ownerFragment, this)
        if (fragment is NavigationToolbarListener) fragment.bindToolbar(bar, this)
    }

    override fun resetRouting() {
    }

    /**
     * Routing always resolves to the root: every back-stack entry is popped, and the first
     * fragment is returned by its tag, or null if it was never added.
     */
    override fun createFragment(instruction: RouteInstruction, nextRoute: NavigationRoute): Fragment? {
        popPages()
        return findFirstFragment()
    }

    override fun showFragment(fragment: Fragment, instruction: RouteInstruction, nextRoute: NavigationRoute) {
        when (fragment) {
            is RouteHost -> fragment.forwardInstruction(instruction)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that toolbar calls made while the view is gone return early.
        toolbar = null
    }

    /**
     * Before the view exists, the pop is only recorded in popPending and is carried out in
     * onViewCreated.
     */
    override fun clearRoutes() {
        if (view == null) {
            popPending = true
        } else {
            popPages()
        }
    }

    /**
     * A null name with POP_BACK_STACK_INCLUSIVE pops every entry. For example, the root plus three
     * pushes leaves just the root, since the root has no entry.
     */
    fun popPages() {
        childFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    fun findFirstFragment(): Fragment? {
        return childFragmentManager.findFragmentByTag(TAG_FIRST_FRAGMENT)
    }

    /**
     * Order matters: the first fragment is placed before initRoute, and a clear requested before
     * the view existed is applied last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showInitialFragment()
        initRoute()
        if (popPending) {
            popPages()
            popPending = false
        }
    }

    /**
     * Pops only the top entry, and only if the last visible child does not refuse through
     * BackGuard.canPop. With an empty back stack, nothing happens.
     */
    fun popToRoot() {
        if (hasBackStack()) {
            val backGuardFragment = childFragmentManager.fragments.last { it.isVisible }
            if (backGuardFragment is BackGuard && !backGuardFragment.canPop())
                return
            events.onNext(PopToRootEvent)
            childFragmentManager.popBackStack()
        }
    }

    override fun createView(ui: AnkoContext<out Fragment>): View {
        val layout = StyledFrameLayout(AnkoInternals.getContext(ui))
        ViewStyler.yogaNode(layout).setEnabled(true)
        layout.applyStyle(null)
        layout.grow()

        // Falls back to the globally registered customizer
        val customizer = toolbarCustomizer ?: NavigationToolbarCustomizer.customizer
        // The customizer creates and initializes the toolbar with this fragment as owner, and the
        // toolbar is kept so back-stack changes can restyle it.
        val bar = customizer.createToolbar(AnkoInternals.getContext(layout))
        customizer.initToolbar(bar, this)
        AnkoInternals.addView(layout, bar)
        toolbar = bar

        val content: View = LgView(AnkoInternals.getContext(layout))
        ViewStyler.yogaNode(content).setEnabled(true)
        content.applyStyle(null)
        content.grow()
        content.id = R.id.lg_navigation_content
        AnkoInternals.addView(layout, content)
        AnkoInternals.addView(ui, layout)
        return layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered on the child manager once per instance, not per view.
        childFragmentManager.addOnBackStackChangedListener {
            customizeToolbarForCurrentFragment()
        }
    }

    private fun showInitialFragment() {
        val fragment = childFragmentManager.findFragmentById(R.id.lg_navigation_content)
        // An empty container means first creation; after recreation, the restored child is only
        // announced again.
        if (fragment == null) {
            val firstFragment = createFirstFragment()
            if (firstFragment != null) {
                val transaction = childFragmentManager.beginTransaction()
                // The tag lets findFirstFragment find it later, and without addToBackStack,
                // popPages never removes it.
                transaction.replace(R.id.lg_navigation_content, firstFragment, TAG_FIRST_FRAGMENT)
                // Notified only once the commit has run and the fragment is in the manager.
                transaction.runOnCommit { notifySelected(firstFragment) }
                transaction.commit()
            }
        } else {
            notifySelected(fragment)
        }
    }

    private fun notifySelected(fragment: Fragment) {
        events.onNext(FragmentChangedEvent(fragment))
        val bar = toolbar ?: return
        toolbarCustomizer.customizeToolbar(bar, fragment, this)
    }

    private fun createFirstFragment(): Fragment? {
        var result: Fragment? = null
        val className = arguments?.getString(ARG_FIRST_FRAGMENT_CLASS)
        if (className != null) {
            // Reflection needs a public no-argument constructor; an unknown class or a class that
            // is not a Fragment throws here.
            val fragment = Class.forName(className).newInstance() as Fragment
            arguments?.getBundle(ARG_FIRST_FRAGMENT_ARGS)?.let { fragment.arguments = it }
            if (fragment is LGFragment) {
                fragment.title = title
            }
            result = fragment
        }
        return result
    }

    companion object {

        private const val ARG_FIRST_FRAGMENT_CLASS = "NavigationFragment::firstFragmentClass"
        private const val ARG_FIRST_FRAGMENT_ARGS = "NavigationFragment::firstFragmentArguments"
        private const val TAG_FIRST_FRAGMENT = "NavigationFragment::tagFirstFragment"

        fun create(fragmentClassName: String, arguments: Bundle?): NavigationFragment {
            // Without a bundle, the arguments key is left out, and the first fragment keeps null
            // arguments.
            if (arguments != null) {
                return NavigationFragment().withArguments(
                    ARG_FIRST_FRAGMENT_CLASS to fragmentClassName,
                    ARG_FIRST_FRAGMENT_ARGS to arguments
                )
            }
            return NavigationFragment().withArguments(
                ARG_FIRST_FRAGMENT_CLASS to fragmentClassName
            )
        }
    }
}
