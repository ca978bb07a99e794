package simplex.laguna.ui.router

import androidx.fragment.app.Fragment

interface RouteHost {
    var pendingInstruction: RouteInstruction?
    // The child routes this host shows, and the route it stands for; set by initRoute
    var routes: List<NavigationRoute>
    var currentRoute: NavigationRoute?

    // Called by initRoute once routes and currentRoute are set
    fun onRouteChanged() {}

    // Called when a navigation ends at this host
    fun clearRoutes() {}

    // Stores the instruction; a fragment without a view, or a stopped one still leaving under a modal, commits it later
    fun forwardInstruction(instruction: RouteInstruction) {
        pendingInstruction = instruction
        if (this is Fragment && (this.view == null || this.childFragmentManager.isStateSaved)) {
            return
        }
        commitRoute()
    }

    fun commitRoute() {
        // Without a next route the instruction stays pending and nothing is shown.
        val pending = pendingInstruction ?: return
        val nextRoute = pending.getNextRoute() ?: return
        // Cleared before the fragment is created, so the instruction is used up even when
        // createFragment returns null.
        pendingInstruction = null
        val fragment = createFragment(pending, nextRoute) ?: return
        showFragment(fragment, pending, nextRoute)
    }

    fun resetRouting() { }

    fun createFragment(instruction: RouteInstruction, nextRoute: NavigationRoute): Fragment?

    // Hands the rest of the instruction on to a child host
    fun showFragment(fragment: Fragment, instruction: RouteInstruction, nextRoute: NavigationRoute) {
        if (fragment is RouteHost && nextRoute.hasFragmentChildren()) {
            // The child gets the instruction without its first route, so each level handles one
            // step.
            val forwarded = instruction.dropFirstRoute()
            fragment.forwardInstruction(forwarded)
        }
    }
}
