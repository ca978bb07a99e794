/*
 * findRouter takes the Router from an activity implementing RouterProvider, else null; bindRouter
 * wraps it in a RouterNavigator.
 */
package simplex.laguna.ui.router

import androidx.fragment.app.Fragment

internal fun Fragment.findRouter(): Router? {
    return (this.requireActivity() as? RouterProvider)?.let { provider ->
        provider.router
    }
}

fun Router.bindRouter(fragment: Fragment): Navigator {
    return RouterNavigator(fragment, this)
}
