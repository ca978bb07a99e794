/*
 * Holds the animation resource ids for one fragment transaction: enter and exit for the forward
 * move, and optional pop enter and pop exit for going back. The companion object provides two
 * ready-made sets.
 */
package simplex.laguna.ui.extensions

import androidx.annotation.AnimRes
import simplex.laguna.ui.R

/**
 * Navigation animations implementation.
 */
data class NavigationAnimationSet(
    @AnimRes val enter: Int,
    @AnimRes val exit: Int,
    @AnimRes val popEnter: Int?,
    @AnimRes val popExit: Int?
) {
    /**
     * Both presets set all four ids, so applyAnimations uses its four-argument path for either
     * one.
     */
    companion object {

        /**
         * Animations for standard navigation.
         */
        val navigation = NavigationAnimationSet(
            R.anim.lg_navigation_in,
            R.anim.lg_navigation_out,
            R.anim.lg_navigation_pop_in,
            R.anim.lg_navigation_pop_out
        )

        /**
         * Animations for modal navigation.
         */
        val modal = NavigationAnimationSet(
            R.anim.lg_modal_in,
            R.anim.lg_modal_out,
            R.anim.lg_modal_pop_in,
            R.anim.lg_modal_pop_out
        )
    }
}
