/*
 * Builds small help-icon views for Anko-style layouts. Each function creates a fixed-size
 * container, places a help image from the theme inside it, attaches the container to the receiving
 * ViewManager and returns the container. Two variants wrap the image in a ripple layout that runs
 * the caller's block on click. The third uses a plain LgView and takes no click handler.
 */
package jp.ne.alravel.sasanqua.view.components

import android.view.View
import android.view.ViewManager
import android.widget.ImageView
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.internals.AnkoInternals
import jp.ne.alravel.sasanqua.R
import kc.LgView
import kc.ViewStyler
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.extensions.getResIdFromTheme
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleClassNames
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.ImageViewModel
import simplex.laguna.ui.views.ImageViewWrapper
import simplex.laguna.ui.views.MaskedRippleFrameLayout

/**
 * Sizes are in dp, not pixels, and each is converted with the display density; for example, 16 dp
 * on a 3.0-density screen becomes 48 px.
 */
fun ViewManager.helpIcon(iconWidth: Int = 16, iconHeight: Int = 16, block: View.() -> Unit): MaskedRippleFrameLayout {
    val rippleLayout = MaskedRippleFrameLayout(AnkoInternals.getContext(this))
    ViewStyler.of(rippleLayout).setEnabled(true)
    rippleLayout.applyStyle(null)
    rippleLayout.styleClassNames("items-center justify-center")
    rippleLayout.mergeStyle {
        // The 26 dp box does not depend on iconWidth or iconHeight. With the default 16 dp icon
        // centered in it, 5 dp of space is left on each side.
        width = DimensionUtils.dip(it, 26)
        height = DimensionUtils.dip(it, 26)
    }
    val imageViewModel = ImageViewModel()
    val imageView = ImageViewWrapper(AnkoInternals.getContext(rippleLayout), imageViewModel, ImageView.ScaleType.FIT_CENTER)
    ViewStyler.of(imageView).setEnabled(true)
    imageView.applyStyle(null)
    imageView.mergeStyle {
        width = DimensionUtils.dip(it, iconWidth)
        height = DimensionUtils.dip(it, iconHeight)
    }
    // The image resource id is looked up from a theme attribute, so the drawable shown depends on
    // the theme carried by the image view's context.
    imageView.vm.imageResource.onNextOptional(imageView.context.getResIdFromTheme(R.attr.lg_help_gray))
    // The image is added to the ripple layout before the ripple layout is attached to this parent.
    // Callers get back the outer ripple layout, not the image.
    AnkoInternals.addView(rippleLayout, imageView)
    // The caller's block runs only when the ripple layout is clicked, and the view the click
    // handler receives becomes block's receiver.
    rippleLayout.setExclusiveOnClick { block(it) }
    AnkoInternals.addView(this, rippleLayout)
    return rippleLayout
}

/**
 * Defaults to a 20x20 dp icon inside a 30x30 dp box, with the box pushed down by a 10 dp top
 * margin.
 */
fun ViewManager.helpIconInFollow(iconWidth: Int = 20, iconHeight: Int = 20, block: View.() -> Unit): MaskedRippleFrameLayout {
    val rippleLayout = MaskedRippleFrameLayout(AnkoInternals.getContext(this))
    ViewStyler.of(rippleLayout).setEnabled(true)
    rippleLayout.applyStyle(null)
    // items-end replaces items-center, so the icon is no longer centered on that axis. With the
    // default 20 dp icon in the 30 dp box, all 10 dp of slack falls on one side instead of 5 dp on
    // each.
    rippleLayout.styleClassNames("items-end justify-center")
    rippleLayout.mergeStyle {
        width = DimensionUtils.dip(it, 30)
        height = DimensionUtils.dip(it, 30)
        marginTop = DimensionUtils.dip(it, 10)
    }
    val imageViewModel = ImageViewModel()
    val imageView = ImageViewWrapper(AnkoInternals.getContext(rippleLayout), imageViewModel, ImageView.ScaleType.FIT_CENTER)
    ViewStyler.of(imageView).setEnabled(true)
    imageView.applyStyle(null)
    imageView.mergeStyle {
        width = DimensionUtils.dip(it, iconWidth)
        height = DimensionUtils.dip(it, iconHeight)
    }
    imageView.vm.imageResource.onNextOptional(imageView.context.getResIdFromTheme(R.attr.lg_help_gray))
    AnkoInternals.addView(rippleLayout, imageView)
    rippleLayout.setExclusiveOnClick { block(it) }
    AnkoInternals.addView(this, rippleLayout)
    return rippleLayout
}

/**
 * Uses the same 26 dp box and 16 dp default icon as helpIcon, but builds it on a plain LgView with
 * no ripple layout and no click listener, and the return type is LgView.
 */
fun ViewManager.helpIconWithoutTouchable(iconWidth: Int = 16, iconHeight: Int = 16): LgView {
    val container = LgView(AnkoInternals.getContext(this))
    ViewStyler.of(container).setEnabled(true)
    container.applyStyle(null)
    container.styleClassNames("items-center justify-center")
    container.mergeStyle {
        width = DimensionUtils.dip(it, 26)
        height = DimensionUtils.dip(it, 26)
    }
    val imageViewModel = ImageViewModel()
    val imageView = ImageViewWrapper(AnkoInternals.getContext(container), imageViewModel, ImageView.ScaleType.FIT_CENTER)
    ViewStyler.of(imageView).setEnabled(true)
    imageView.applyStyle(null)
    imageView.mergeStyle {
        width = DimensionUtils.dip(it, iconWidth)
        height = DimensionUtils.dip(it, iconHeight)
    }
    imageView.vm.imageResource.onNextOptional(imageView.context.getResIdFromTheme(R.attr.lg_help_gray))
    AnkoInternals.addView(container, imageView)
    AnkoInternals.addView(this, container)
    return container
}
