/*
 * Implemented by types that provide a ViewIdManager for keyed view ids.
 */
package simplex.laguna.ui.utils

interface ViewIdManagerOwner {
    val viewIdManager: ViewIdManager
}
