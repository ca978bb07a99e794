/*
 * Lets a fragment that is also a RouteHost find and load its route. getNavigationParam reads the
 * NavigationGroupParam that buildArguments stored. findRoute asks the activity's Router to resolve
 * that param's path. initRoute then fills currentRoute and routes, and resets and commits any
 * pending instruction.
 */
package simplex.laguna.ui.router

import android.os.Build
import androidx.fragment.app.Fragment

internal fun <T> T.findRoute(): NavigationRoute?
        where T : Fragment,
              T : RouteHost
{
    return this.findRouter()?.let { router ->
        this.getNavigationParam()?.let { param -> router.resolveRoute(param.path) }
    }
}

internal fun <T> T.getNavigationParam(): NavigationGroupParam?
        where T : Fragment,
              T : RouteHost
{
    val value: NavigationGroupParam?
    val args = this.arguments
    // The typed call exists from API 33 on. On older versions a value of the wrong type becomes
    // null through the safe cast.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        value = args?.getSerializable(
            "NavigationGroupParam::key",
            NavigationGroupParam::class.java
        )
    } else {
        // below TIRAMISU has a deprecation warning
        @Suppress("DEPRECATION")
        value = args?.getSerializable("NavigationGroupParam::key") as? NavigationGroupParam
    }
    return value
}

internal fun <T> T.initRoute()
        where T : Fragment,
              T : RouteHost
{
    this.findRoute()?.let { route ->
        this.currentRoute = route
        this.routes = route.fragmentChildren
        this.onRouteChanged()
    }

    // These run even when no route was found.
    this.resetRouting()
    this.commitRoute()
}
