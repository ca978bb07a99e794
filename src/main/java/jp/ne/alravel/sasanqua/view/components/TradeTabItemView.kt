/*
 * Builds the trade tab's bottom-bar item and adds it to the receiving ViewManager. The item is a
 * 52dp round container in the primary color. It holds an iconics glyph above the trade title
 * label, and both use the secondary background color as their text color. Each view gets its style
 * rule before its size, text and colors are merged in.
 */
package jp.ne.alravel.sasanqua.view.components

import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.extensions.applyIconicsTextStyle
import simplex.laguna.ui.extensions.colorFromAttr
import simplex.laguna.ui.extensions.setLayoutHeight
import simplex.laguna.ui.extensions.setLayoutWidth
import simplex.laguna.ui.style.mergeRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleClasses
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styles.LabelStyle
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import kc.LgView
import kc.ViewStyler

fun ViewManager.tradeTabBarItemView() {
    val lgView = LgView(ViewBuilder.getContext(this))
    ViewStyler.of(lgView).setEnabled(true)
    lgView.setStyleRule(null)
    lgView.setLayoutHeight(lgView.context.dip(52))
    lgView.setLayoutWidth(lgView.context.dip(52))
    lgView.setStyleClasses("items-center")
    lgView.mergeStyle {
        backgroundColorAttr(R.attr.lg_color_primary)
        // A radius of half the 52dp side, 26dp, turns the square container into a circle.
        cornerRadius(lgView.context.dip(26).toFloat())
        marginTop = lgView.context.dip(5)
    }

    // Icon
    val iconRule = mergeRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
    // The icon and label take their context from lgView, not from the outer ViewManager.
    val icon = AppCompatTextView(ViewBuilder.getContext(lgView))
    ViewStyler.of(icon).setEnabled(true)
    icon.setStyleRule(iconRule)
    icon.isHorizontalScrollBarEnabled = false
    icon.isVerticalScrollBarEnabled = false
    icon.mergeStyle {
        fontSize = icon.context.dip(40)
    }
    icon.setTextColor(icon.context.colorFromAttr(R.attr.lg_color_background_secondary))
    ViewBuilder.addView(lgView, icon)
    // The brace token names a glyph from an icon font, which applyIconicsTextStyle renders in
    // place of plain text.
    icon.applyIconicsTextStyle("{SS_TAB_TRANSACTION}")

    // Title
    val title = lgView.context.getString(R.string.tab_title_trade)
    val labelRule = mergeRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
    val label = AppCompatTextView(ViewBuilder.getContext(lgView))
    ViewStyler.of(label).setEnabled(true)
    label.setStyleRule(labelRule)
    label.isHorizontalScrollBarEnabled = false
    label.isVerticalScrollBarEnabled = false
    label.text = title
    label.mergeStyle {
        // The title size comes from the shared bottom-tab-bar dimension, while the icon uses a
        // fixed 40dp.
        fontSize = label.context.dimen(R.dimen.lg_bottom_tab_bar_title_font_size)

        marginBottom = it.dip(4)
    }
    label.setTextColor(label.context.colorFromAttr(R.attr.lg_color_background_secondary))
    ViewBuilder.addView(lgView, label)

    // The container joins the caller's hierarchy only after both of its children have been added.
    ViewBuilder.addView(this, lgView)
}
