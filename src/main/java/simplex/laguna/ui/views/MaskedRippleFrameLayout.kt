/*
 * Gives a flex-enabled view a ripple touch-feedback foreground bounded by a mask layer, and
 * reshapes that mask from style updates. setupRipple runs during init to build the mask and
 * ripple. accept later changes the corner radii of that same mask object, so the ripple's outline
 * follows the styled corners.
 */
package simplex.laguna.ui.views

import android.annotation.TargetApi
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Build
import kc.LgView
import kc.ViewStyler
import simplex.laguna.ui.R
import simplex.laguna.ui.extensions.ContextExtensions
import simplex.laguna.ui.style.StyleConsumer
import simplex.laguna.ui.style.ViewStyle

open class MaskedRippleFrameLayout constructor(ctx: Context): LgView(ctx),
        StyleConsumer {

    /**
     * Set in setupRipple and held by the ripple. Replacing it without rebuilding the ripple would
     * leave accept styling a drawable that the ripple no longer uses.
     */
    var maskLayer: GradientDrawable? = null

    init {
        ViewStyler.of(this).setFlexEnabled(true)
        setupRipple()
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected fun setupRipple() {
        maskLayer = GradientDrawable().apply {
            this.setColor(
                    ContextExtensions.getColorFromTheme(context, R.attr.lg_color_primary_alpha)
            )
        }

        val rippleColor = ContextExtensions.getColorFromTheme(context, R.attr.lg_color_touch_feedback)
        // The content layer is null, so the ripple has only the mask, which is not drawn but
        // limits where the ripple shows.
        foreground = RippleDrawable(ColorStateList.valueOf(rippleColor), null, maskLayer)
    }

    override fun accept(style: ViewStyle) {
        // Corner radii go to the mask so the ripple follows rounded corners. the per-corner radii are
        // applied last and takes precedence when both are set.
        style.cornerRadius?.toFloat()?.let {
            maskLayer?.cornerRadius = it
        }

        style.getRadii()?.let {
            maskLayer?.cornerRadii = it
        }
    }
}
