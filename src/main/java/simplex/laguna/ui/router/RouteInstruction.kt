/*
 * Holds the routes left to walk, plus the destination, parameter, animation flag and optional
 * completion; dropFirstRoute returns a copy without the first route.
 */
package simplex.laguna.ui.router

import androidx.fragment.app.Fragment

class RouteInstruction(private val routes: List<NavigationRoute>,
                       private val destination: NavigationRoute,
                       val param: Any?,
                       val animated: Boolean,
                       val completion: ((Fragment) -> Unit)?
) {

  fun dropFirstRoute(): RouteInstruction {
    return RouteInstruction(routes.drop(1), destination, param, animated, completion)
  }

  fun getFirstRoute(): NavigationRoute {
    return routes.first()
  }

  /**
   * Returns the second route, or null when fewer than two remain.
   */
  fun getNextRoute() = routes.getOrNull(1)

  /**
   * Clears the routes of a RouteHost fragment before completion runs.
   */
  fun wrapCompletion(): (Fragment) -> Unit {
    return { fragment: Fragment ->
      if (fragment is RouteHost) {
        fragment.clearRoutes()
      }
      completion?.invoke(fragment)
    }
  }

}
