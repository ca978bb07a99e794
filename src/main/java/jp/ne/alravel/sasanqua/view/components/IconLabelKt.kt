/*
 * Builds a row holding an icon glyph and a label from a string resource, and adds it to the
 * receiving ViewManager. Each text view is created with the container's context, styled, and
 * attached to the container, and the container is attached to the receiver last, so the receiver
 * only gets the finished row.
 */
package jp.ne.alravel.sasanqua.view.components

import android.view.ViewManager
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import com.mikepenz.iconics.typeface.IIcon
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import kc.LgView
import kc.ViewStyler
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setMarginAll
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.styles.LabelStyle

fun ViewManager.addIconLabel(icon: IIcon, @StringRes textResId: Int) {
    val container = LgView(ViewBuilder.contextOf(this))
            .also {
                ViewStyler.of(it).managed(true)
                applyRule(it, null)
                applyClasses(it, "flex-row items-center px-md pt-xl pb-sm")
            }
    // The name is read once and wrapped in braces at the setIconicsText call, the token form
    // Iconics text parsing looks for.
    val name = icon.name

    // icon text view
    val iconRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
    val iconView = AppCompatTextView(ViewBuilder.contextOf(container))
            .also {
                ViewStyler.of(it).managed(true)
                applyRule(it, iconRule)
                it.isHorizontalScrollBarEnabled = false
                it.isVerticalScrollBarEnabled = false
                applyClasses(it, "text-lg text-primary")
            }
    ViewBuilder.addChild(container, iconView)
    iconView.setIconicsText("{$name}")

    // label text view
    val rule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, combineRules(LabelStyle.smallText, null))
    val labelView = AppCompatTextView(ViewBuilder.contextOf(container))
            .also {
                ViewStyler.of(it).managed(true)
                applyRule(it, rule)
                it.isHorizontalScrollBarEnabled = false
                it.isVerticalScrollBarEnabled = false
                it.setText(textResId)
                it.setMarginAll()
                applyClasses(it, "ml-2xs")
            }
    ViewBuilder.addChild(container, labelView)
    // Adding the container only after both children are in place means the receiver never holds a
    // partly built row.
    ViewBuilder.addChild(this, container)
}
