package jp.ne.alravel.sasanqua.view.components

import android.view.ViewManager
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import kc.ViewStyler
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView

/**
 * Adds a tappable link: a label from a string resource followed by an icon glyph, side by side in
 * one row. labelStyle and iconStyle are merged over the plain label style; the whole row is the
 * tap target.
 */
fun ViewManager.iconList(
    @StringRes textResId: Int,
    iconName: String,
    labelStyle: StyleRule? = null,
    iconStyle: StyleRule? = null,
    action: () -> Unit
) {
    val row = FlexRowView(ViewBuilder.getContext(this))
    ViewStyler.of(row).setEnabled(true)
    row.setStyleRule(null)

    val label = AppCompatTextView(ViewBuilder.getContext(row))
    ViewStyler.of(label).setEnabled(true)
    label.setStyleRule(combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, labelStyle))
    label.isHorizontalScrollBarEnabled = false
    label.isVerticalScrollBarEnabled = false
    label.setText(textResId)
    ViewBuilder.addView(row, label)

    val icon = AppCompatTextView(ViewBuilder.getContext(row))
    ViewStyler.of(icon).setEnabled(true)
    icon.setStyleRule(combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, iconStyle))
    icon.isHorizontalScrollBarEnabled = false
    icon.isVerticalScrollBarEnabled = false
    ViewStyler.of(icon).node.alignSelf = YogaAlign.CENTER
    ViewBuilder.addView(row, icon)
    // Iconics markup: "{SS_LINK}" renders the glyph named SS_LINK.
    icon.setIconicsText("{$iconName}")

    row.setExclusiveOnClick { action() }
    ViewBuilder.addView(this, row)
}
