/*
 * Implemented by an activity so that findRouter can reach its Router.
 */
package simplex.laguna.ui.router

interface RouterProvider {
    val router: Router
}
