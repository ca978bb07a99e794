/*
 * Resolves slash-separated paths against a tree of navigation routes and turns them into fragment
 * pushes, modals, root route instructions and alert dialogs. attachActivity must run first: it
 * keeps the activity weakly, creates the dialog manager that the alert and dismiss methods
 * dereference, and restores whether the root route was already set up. routeConfig must be set
 * before any path is resolved, and attachRootFragment sets rootFragment, the fragment that
 * showRoute sends instructions to. Route changes travel as RouteInstruction objects handed to a
 * RouteHost fragment, while callbacks relays fragment events keyed by id.
 */
package simplex.laguna.ui.router

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import io.reactivex.subjects.PublishSubject
import java.lang.ref.WeakReference
import simplex.laguna.ui.R
import simplex.laguna.ui.common.AlertDialogFragment
import simplex.laguna.ui.common.LGDialogFragment
import simplex.laguna.ui.common.findParentNavigationFragment
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.extensions.NavigationAnimationSet
import simplex.laguna.ui.extensions.popModal
import simplex.laguna.ui.extensions.showModal
import simplex.laguna.ui.extensions.withArguments
import simplex.laguna.ui.extensions.withArgumentsIfNew
import simplex.laguna.ui.manager.DialogManager
import tuple.Logger

class Router {

    /**
     * Root of the route tree; every path is resolved from here, and its tag names the root
     * fragment in the fragment manager and in the back stack.
     */
    lateinit var routeConfig: NavigationRoute

    lateinit var rootFragment: Fragment

    /**
     * Restored from saved state; when true, attachRootFragment reuses the existing root fragment
     * instead of building a new one.
     */
    private var routeInitialized = false

    /**
     * Held weakly so the router does not keep the activity alive; activity is null before
     * attachActivity runs or after the activity is collected.
     */
    private var activityRef: WeakReference<FragmentActivity>? = null

    var dialogManager : DialogManager? = null
        private set

    /**
     * Emits pairs of callback id and fragment, for example from ModalEventMixin; a subscriber sees
     * only events sent after it subscribes.
     */
    val callbacks = PublishSubject.create<Pair<String, Fragment>>()

    val activity get() = activityRef?.get()

    /**
     * Throws if attachActivity has not yet created the dialog manager.
     */
    fun anyDialogMatches(predicate: (AlertDialogFragment) -> Boolean): Boolean {
        return dialogManager!!.anyDialogMatches(predicate)
    }

    fun resolveRoute(path: String): NavigationRoute? {
        return resolveRouteChain(path).lastOrNull()
    }

    /**
     * Walks one child per path component from the root and returns the whole chain, root first;
     * for example a/b gives root, a, b. An empty path gives only the root, and any unknown
     * component gives an empty list, never a partial chain.
     */
    fun resolveRouteChain(path: String): List<NavigationRoute> {
        if (path.isEmpty()) {
            return listOf(routeConfig)
        }
        val pathComponents = path.split("/")
        var current = routeConfig
        return mutableListOf<NavigationRoute>().apply {
            add(current)
            for (name in pathComponents) {
                current = current.childrenByName[name] ?: return emptyList()
                add(current)
            }
        }
    }

    /**
     * Keeps the tail of the chain whose routes name a fragment class; for the chain root, a, b
     * where a and b name a class and root does not, the result is a, b. The first entry gets a
     * fragment built and the last is the target.
     */
    fun resolveTrailingRoutes(path: String): List<NavigationRoute> {
        return resolveRouteChain(path).takeLastWhile { it.fragmentClassName != null }
    }

    /**
     * The nearest navigation fragment, counting from itself, does the push, with tag and back
     * stack tag defaulting to the fragment's class name; if none is found nothing is pushed.
     */
    fun pushFragment(from: Fragment, fragment: Fragment, param: Any?, tag: String?, backStackTag: String?, animated: Boolean, animationSet: NavigationAnimationSet?) {
        if (param != null) {
            fragment.withArgumentsIfNew("lgRouterParam" to param)
        }

        from.findParentNavigationFragment(includeSelf = true)?.apply {
            popPending = false
            pushFragment(fragment, tag ?: fragment::class.java.name, backStackTag ?: fragment::class.java.name, animated, animationSet)
        }
    }

    fun navigateTo(from: Fragment, path: String, param: Any?, tag: String?, animated: Boolean, animationSet: NavigationAnimationSet?) {
        val navigateRoute = resolveTrailingRoutes(path)
        if (navigateRoute.isEmpty()) {
            Logger.log("Router", "route not found $path")
            return
        }
        // parentFragmentManager throws IllegalStateException when the fragment is not attached,
        // and the navigation is then dropped.
        val fragmentManager = try {
            from.parentFragmentManager
        } catch (e: IllegalStateException) {
            Logger.log("Router", "fragmentManager is null")
            return
        }
        // Always builds a new fragment for the first trailing route; if it is a RouteHost it
        // receives the full trailing chain and the target, so the nested route can be shown inside
        // it.
        val (fragment) = navigateRoute.first().createFragment(fragmentManager, alwaysCreate = true, param = param)
        (fragment as? RouteHost)?.forwardInstruction(RouteInstruction(navigateRoute, navigateRoute.last(), param, animated) {})

        // param was already given to createFragment, so null is passed here; the back stack entry
        // uses the root route's tag.
        pushFragment(from, fragment, null, tag ?: routeConfig.tag, routeConfig.tag, animated, animationSet)
    }

    fun attachActivity(activity: FragmentActivity?, savedInstance: Bundle?) {
        if (activity == null) return
        this.activityRef = WeakReference(activity)
        // Only a saved bundle with the flag set marks the route as initialized; a fresh start or a
        // null bundle gives false.
        this.routeInitialized = savedInstance?.getBoolean("lg_activity_route_initialized") == true
        this.dialogManager = DialogManager(activity.supportFragmentManager)
    }

    fun saveState(activity: FragmentActivity?, savedInstance: Bundle?) {
        if (activity == null) return
        savedInstance?.apply {
            // Stored as true every time, so after a restore attachRootFragment looks for the
            // existing root fragment.
            putBoolean("lg_activity_route_initialized", true)
        }
    }

    fun showRoute(path: String, animated: Boolean = false, completion: ((Fragment) -> Unit)? = null) {
        val chain = resolveRouteChain(path)
        // An unknown path yields an empty chain, so the method logs and returns without forwarding
        // anything.
        val routeInstruction = RouteInstruction(chain, chain.lastOrNull() ?: run {
            Logger.log("Router", "route not found $path")
            return
        }, param = null, animated = animated, completion = completion)

        (rootFragment as? RouteHost)?.forwardInstruction(routeInstruction)
    }

    fun showAlert(dialogId: String = "", title: String = "", message: String, defaultButtonTitle: String = "OK", cancelButtonTitle: String? = null, neutralButtonTitle: String? = null, cancelable:Boolean = true) {
        dialogManager!!.showAlertDialog(dialogId, title, message, defaultButtonTitle, cancelButtonTitle, neutralButtonTitle, cancelable)
    }

    /** [showAlert] with the default button title as `ok`. */
    fun showAlert(message: String?, ok: String?) = showAlert(message = message.orEmpty(), defaultButtonTitle = ok ?: "OK")

    fun dismissDialog(dialog: LGDialogFragment<*>, animated:Boolean) {
        dialogManager!!.showDialog(dialog, animated)
    }

    fun attachRootFragment(fragmentManager: FragmentManager, path: String, containerId: Int = R.id.lg_activity_content) {
        // After a restore, reuse the root fragment the fragment manager already holds.
        if (routeInitialized) {
            // If the root fragment is no longer in the manager, execution falls through and a new
            // root is built.
            val fragment = fragmentManager.findFragmentByTag(routeConfig.tag)
            if (fragment != null) {
                this.rootFragment = fragment
                return
            }
        }
        val fragmentTransaction = fragmentManager.beginTransaction()
        this.rootFragment = routeConfig.createFragment(fragmentManager).first
        fragmentTransaction.replace(containerId, rootFragment, routeConfig.tag)
        fragmentTransaction.commit()
        // Once the replacement is committed, the requested path is sent to the new root as a route
        // instruction.
        this.showRoute(path)
    }

    fun showFragmentModal(fragment: Fragment, param: Any? = null,  modalPresentationStyle: ModalPresentationStyle = ModalPresentationStyle.FULL_SCREEN,
                  tag: String? = null, backStackTag: String? = null, animated: Boolean = true,
                  animationSet: NavigationAnimationSet? = null, completion: ((Fragment) -> Unit)? = null) {
        activity?.apply {
            if (param != null) {
                // Uses the same lgRouterParam key that ModalEventMixin reads.
                fragment.withArguments("lgRouterParam" to param)
            }

            showModal(fragment, modalPresentationStyle, tag ?: fragment::class.java.name, backStackTag  ?: fragment::class.java.name, animated, animationSet, completion)
        } ?: run {
            // Without an attached activity the modal is only logged, not shown.
            Logger.log("Router", "activity is not set")
        }
    }

    /**
     * Resolves the path as navigateTo does, but builds the fragment with the activity's
     * supportFragmentManager and shows it as a modal over the activity. param goes to
     * createFragment, so null is passed on to showFragmentModal.
     */
    fun showModal(path: String, param: Any? = null,  modalPresentationStyle: ModalPresentationStyle = ModalPresentationStyle.FULL_SCREEN,
                  tag: String? = null, backStackTag: String? = null, animated: Boolean = true,
                  animationSet: NavigationAnimationSet? = null, completion: ((Fragment) -> Unit)? = null) {
        activity?.apply {
            val navigateRoute = resolveTrailingRoutes(path)

            if (navigateRoute.isEmpty()) {
                Logger.log("Router", "route not found $path")
                return
            }

            val (fragment) = navigateRoute.first().createFragment(supportFragmentManager, alwaysCreate = true, param = param)
            (fragment as? RouteHost)?.forwardInstruction(RouteInstruction(navigateRoute, navigateRoute.last(), param, animated) {})

            showFragmentModal(fragment, null, modalPresentationStyle, tag, backStackTag, animated, animationSet, completion)
        } ?: run {
            Logger.log("Router", "activity is not set")
        }
    }

    fun dismissCurrent() {
        // Throws if no dialog manager exists. Every alert dialog is closed before the top modal is
        // popped.
        dialogManager!!.dismissAll()
        // Its callers close the current screen with it: the top modal goes too.
        activity?.popModal(null)
    }

    companion object
}
