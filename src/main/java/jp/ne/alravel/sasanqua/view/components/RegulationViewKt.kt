/*
 * Builds a tappable row with an error icon label and a caption, adds it to the receiving view
 * manager, and ties the row's visibility to the isRegulated stream. The root is styled first, then
 * the icon label and caption are added to it, and only then is the row attached to the parent. A
 * click runs block on the root, and the stream subscription goes into the caller's disposable,
 * which decides when updates stop.
 */
@file:JvmName("RegulationViewKt")

package jp.ne.alravel.sasanqua.view.components

import android.view.View
import android.view.ViewManager

import androidx.appcompat.widget.AppCompatTextView

import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder

import io.reactivex.disposables.CompositeDisposable

import jp.ne.alravel.sasanqua.R

import kc.ViewStyler

import io.reactivex.rxkotlin.addTo

import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.addCaptionLabelResource

import io.reactivex.Observable

fun ViewManager.regulationView(
        visible: Boolean,
        isRegulated: Observable<Boolean>,
        disposable: CompositeDisposable,
        block: View.() -> Unit
) {
    val root = MaskedRippleFrameLayout(ViewBuilder.getContext(this))
    ViewStyler.of(root).setEnabled(true)
    root.applyStyle(null)
    root.applyClasses("flex-row items-center")
    // When visible is false the row starts INVISIBLE, which keeps its space in the layout, unlike
    // GONE.
    if (visible.not()) {
        root.mergeStyle {
            root.visibility = View.INVISIBLE
        }
    }
    val rule = combineRules(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            null
    )
    val label = AppCompatTextView(ViewBuilder.getContext(root))
    ViewStyler.of(label).setEnabled(true)
    label.applyStyle(rule)
    label.isHorizontalScrollBarEnabled = false
    label.isVerticalScrollBarEnabled = false
    label.mergeStyle {
        // These values are merged over the combined label rule, giving the icon 14sp text and a
        // 4dp gap on its right.
        fontSize = DimensionUtils.sp(it, 14)
        marginRight = DimensionUtils.dp(it, 4f)
        colorAttr = R.attr.lg_color_primary_text
    }
    ViewBuilder.addView(root, label)
    label.setIconicsText("{SS_ERROR}")
    root.addCaptionLabelResource(R.string.regulation_info_ture, null)
    root.setExclusiveOnClick { view ->
        block(view)
    }
    // Each emitted Boolean drives the root's visibility, and the subscription stays alive until
    // the caller disposes the composite.
    isRegulated.subscribe(root.yogaVisibility()).addTo(disposable)
    ViewBuilder.addView(this, root)
}
