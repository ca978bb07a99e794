/*
 * Lets a fragment report whether it may be dismissed; true unless overridden.
 */
package simplex.laguna.ui.common

interface BackPressHandler {

    fun isDismissible(): Boolean = true
}
