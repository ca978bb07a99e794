/*
 * Builds a tree of routes and turns each node into a fragment. Each node keeps a path, an optional
 * fragment class name, a title and two option values. The add methods create children, register
 * them in both the list and the by-name map, then run an optional builder block on the new child
 * so nested calls attach beneath it. createFragment reuses a fragment found under the route's tag
 * when it can. Otherwise it packs the route's data with buildArguments and creates the fragment,
 * either wrapped in a NavigationFragment or by reflection. A route with no fragment class is a
 * placeholder: it is left out of fragmentChildren and cannot be created.
 */
package simplex.laguna.ui.router

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import simplex.laguna.ui.common.LGFragment
import simplex.laguna.ui.common.NavigationFragment
import simplex.laguna.ui.extensions.withArgumentsIfNew

/**
 * Only the fragment class's name is kept. isNavigation decides whether createFragment wraps that
 * class in a NavigationFragment or creates it directly.
 */
class NavigationRoute(
    val path: String,
    fragment: Class<out Fragment>?,
    val title: String? = null,
    val options: Any? = null,
    val parentOptions: Any? = null,
    val parent: NavigationRoute? = null,
    val isNavigation: Boolean = false,
) {
    /**
     * A route whose fragment reads [routeOptions] as its own options, as a pager or card reads
     * them.
     */
    constructor(path: String, fragment: Class<out Fragment>?, title: String? = null, routeOptions: Any?) :
        this(path, fragment, title, parentOptions = routeOptions)

    /**
     * This is the FragmentManager tag createFragment looks up, e.g. path "orders" gives
     * "lgRouter_orders", so two routes with the same path share one tag.
     */
    internal val tag: String = "lgRouter_$path"
    /**
     * The name is the last path segment, e.g. "orders/detail" gives "detail"; an empty path gives
     * "". Route tables write full paths, and Router resolves a path one segment per level.
     */
    internal val name: String = path.split("/").lastOrNull().orEmpty()
    /**
     * A null name marks the route as a placeholder.
     */
    internal val fragmentClassName: String? = fragment?.name
    /**
     * isRoot is passed into NavigationGroupParam by buildArguments.
     */
    internal val isRoot = parent == null
    /**
     * This list keeps insertion order; a duplicate name stays here twice.
     */
    val children: MutableList<NavigationRoute> = mutableListOf()
    /**
     * Keyed by name. A later child with the same last segment replaces the earlier entry here,
     * while both remain in children.
     */
    internal val childrenByName: MutableMap<String, NavigationRoute> = mutableMapOf()

    /**
     * This is recomputed on every read and drops children without a fragment class.
     */
    internal val fragmentChildren: List<NavigationRoute>
        get() = children.filterNot(NavigationRoute::isPlaceholder)

    fun addChild(
        path: String,
        fragmentClass: Class<out Fragment>? = null,
        title: String? = null,
        options: Any? = null,
        parentOptions: Any? = null,
        initializer: (NavigationRoute.() -> Unit)? = null,
    ) {
        // fragmentClass may be null here, which makes the child a placeholder.
        val child =
            NavigationRoute(
                path = path,
                fragment = fragmentClass,
                title = title,
                options = options,
                parentOptions = parentOptions,
                parent = this,
                isNavigation = false
            )
        children.add(child)
        childrenByName[child.name] = child
        if (initializer != null) {
            // The block runs with the child as receiver, so add calls inside it build
            // grandchildren.
            initializer(child)
        }
    }

    fun addNavigationChild(
        path: String,
        fragment: Class<out Fragment>,
        title: String? = null,
        options: Any? = null,
        parentOptions: Any? = null,
        pagerOptions: Any? = null,
        initializer: (NavigationRoute.() -> Unit)? = null,
    ) {
        val child =
            NavigationRoute(
                path = path,
                fragment = fragment,
                title = title,
                options = options,
                parentOptions = parentOptions ?: pagerOptions,
                parent = this,
                isNavigation = true
            )
        children.add(child)
        childrenByName[child.name] = child
        if (initializer != null) {
            initializer(child)
        }
    }

    // The route tables' names for addChild and addNavigationChild
    fun add(
        route: String,
        className: Class<out Fragment>? = null,
        title: String? = null,
        options: Any? = null,
        parentOptions: Any? = null,
        routeOptions: Any? = null,
        initializer: (NavigationRoute.() -> Unit)? = null,
    ) = addChild(route, className, title, options, parentOptions ?: routeOptions, initializer)

    /**
     * routeOptions is used only when parentOptions is null. Because it is already merged here,
     * pagerOptions is passed as null.
     */
    fun addNavigation(
        route: String,
        className: Class<out Fragment>,
        title: String? = null,
        options: Any? = null,
        parentOptions: Any? = null,
        routeOptions: Any? = null,
        initializer: (NavigationRoute.() -> Unit)? = null,
    ) = addNavigationChild(route, className, title, options, parentOptions ?: routeOptions, null, initializer)

    /**
     * Null values are left out of the bundle. The group key is added only when the route has
     * non-placeholder children, which lets a child host find its route later through
     * getNavigationParam. bundleOf throws for value types a Bundle cannot hold.
     */
    fun buildArguments(param: Any?): Bundle {
        val args = mutableListOf<Pair<String, Any?>>()
        if (hasFragmentChildren()) {
            args.add("NavigationGroupParam::key" to NavigationGroupParam(path, isRoot))
        }

        if (options != null) {
            args.add("lgRouterOptions" to options)
        }

        if (parentOptions != null) {
            args.add("lgRouterParentOptions" to parentOptions)
        }

        if (param != null) {
            args.add("lgRouterParam" to param)
        }

        return bundleOf(*args.toTypedArray())
    }

    internal fun createFragment(
        fragmentManager: FragmentManager?,
        alwaysCreate: Boolean = false,
        param: Any? = null,
    ): Pair<Fragment, Boolean> {
        val existing: Fragment?
        val placeholder = this.isPlaceholder()

        // A placeholder, a forced create, or a missing manager skips the lookup, so a new fragment
        // is always built.
        if (placeholder || alwaysCreate || fragmentManager == null) {
            existing = null
        } else {
            existing = fragmentManager.findFragmentByTag(this.tag)
        }

        // A reused fragment gets the new param only through withArgumentsIfNew. The false in the
        // returned pair means the fragment was not newly created.
        if (existing != null) {
            if (param != null) {
                existing.withArgumentsIfNew("lgRouterParam" to param)
            }
            return Pair(existing, false)
        }

        val arguments = buildArguments(param)

        // A placeholder reaches this point with no lookup, so createFragment always throws for a
        // placeholder route.
        @Suppress("NAME_SHADOWING")
        val fragmentClassName =
            fragmentClassName
                ?: throw java.lang.IllegalArgumentException("FragmentClass must be specified")
        if (isNavigation) {
            val navFragment = NavigationFragment.create(fragmentClassName, arguments)
            navFragment.title = title
            return Pair(navFragment, true)
        } else {
            @Suppress("UNCHECKED_CAST")
            val fragment = Class.forName(fragmentClassName).newInstance() as Fragment
            fragment.arguments = arguments
            (fragment as? LGFragment)?.title = title
            return Pair(fragment, true)
        }
    }

    internal fun hasFragmentChildren(): Boolean = fragmentChildren.isNotEmpty()

    internal fun isPlaceholder(): Boolean = fragmentClassName == null
}
