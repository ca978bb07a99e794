/*
 * Builds a tappable information icon and attaches it to the receiver ViewManager. A 40x40 dp
 * ripple frame, styled with the classes items-center and justify-center, holds an image view whose
 * picture is the drawable resolved from the theme's lg_info_gray attribute. The image view goes
 * into the frame first, then the frame goes into the parent. Taps on the frame go through
 * setExclusiveOnClick to the caller's block.
 */
package jp.ne.alravel.sasanqua.view.components

import android.view.View
import android.view.ViewManager
import android.widget.ImageView
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import jp.ne.alravel.sasanqua.R
import kc.ViewStyler
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.extensions.getResIdFromTheme
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.ImageViewModel
import simplex.laguna.ui.views.ImageViewWrapper
import simplex.laguna.ui.views.MaskedRippleFrameLayout

/**
 * iconWidth and iconHeight are dp values passed through DimensionUtils.dip, so the defaults give a
 * 16x16 dp image inside the 40x40 dp frame.
 */
fun ViewManager.informationIcon(
    iconWidth: Int = 16,
    iconHeight: Int = 16,
    block: View.() -> Unit
): MaskedRippleFrameLayout {
    val container = MaskedRippleFrameLayout(ViewBuilder.getContext(this))
    ViewStyler.of(container).setEnabled(true)
    container.applyStyleRule(null)
    container.applyClasses("items-center justify-center")

    container.mergeStyle {
        setWidth(DimensionUtils.dip(it, 40))
        setHeight(DimensionUtils.dip(it, 40))
    }

    val viewModel = ImageViewModel()
    val scaleType = ImageView.ScaleType.FIT_CENTER
    val imageView = ImageViewWrapper(ViewBuilder.getContext(container), viewModel, scaleType)
    ViewStyler.of(imageView).setEnabled(true)
    imageView.applyStyleRule(null)

    imageView.mergeStyle {
        setWidth(DimensionUtils.dip(it, iconWidth))
        setHeight(DimensionUtils.dip(it, iconHeight))
    }

    // The resource id is looked up from the theme of the image view's context once, while the icon
    // is being built.
    imageView.vm.imageResource.onNextOptional(imageView.context.getResIdFromTheme(R.attr.lg_info_gray))
    ViewBuilder.addView(container, imageView)

    // The block runs with the view handed over by setExclusiveOnClick as its receiver.
    container.setExclusiveOnClick { view -> block(view) }
    ViewBuilder.addView(this, container)
    return container
}
