/*
 * Marker that NavigationFragment emits before popToRoot pops its top back-stack entry.
 */
package simplex.laguna.ui.common

object PopToRootEvent
