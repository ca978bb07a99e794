/*
 * Builds a disclaimer paragraph whose trigger phrase can be tapped to run a caller-supplied
 * action, and adds it to a parent view. The layout function creates a styled container and label,
 * fills the label with the spannable text from disclaimerText, and then attaches the label to the
 * container and the container to the receiver.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import com.mikepenz.iconics.Iconics
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.appendPrimaryStyledText
import kc.LgView
import kc.ViewStyler
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.resetTextLayout
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combine
import simplex.laguna.ui.style.styles.LabelStyle
import jp.ne.alravel.sasanqua.view.components.createClickSpan

fun ViewManager.layoutDisclaimerLinkView(
    clickAction: () -> Unit
) {
    val container = LgView(ViewBuilder.getContext(this))
    ViewStyler.of(container).setStyleable(true)
    container.applyStyle(null)
    val labelRule = combine(
        LabelStyle.fontNormal,
        LabelStyle.size5,
        LabelStyle.defaultText,
        combine(LabelStyle.size8, null)
    )
    val label = AppCompatTextView(ViewBuilder.getContext(container))
    ViewStyler.of(label).setStyleable(true)
    label.applyStyle(labelRule)
    label.isHorizontalScrollBarEnabled = false
    label.isVerticalScrollBarEnabled = false
    label.applyClasses("mx-md mt-md mb-lg bg-secondary")
    // Each tap on the trigger phrase calls clickAction.
    label.text = label.context.disclaimerText { clickAction() }
    label.resetTextLayout()
    // Click spans only respond to touches when the label uses LinkMovementMethod.
    label.movementMethod = LinkMovementMethod.getInstance()
    ViewBuilder.addView(container, label)
    // The label goes into the container before the container joins the receiver.
    ViewBuilder.addView(this, container)
}

/** The same view under the name the detail tabs call it by. */
fun ViewManager.addDisclaimerLinkView(clickAction: () -> Unit) = layoutDisclaimerLinkView(clickAction)

private fun Context.disclaimerText(
    clickAction: () -> Unit
): Spannable {
    val str = getString(R.string.stock_detail_disclaimer_statement)
    val trigger = getString(R.string.stock_detail_disclaimer_here)
    // The trigger must occur in the statement, and only its first occurrence is used; for example,
    // a 4-character trigger at index 20 gives start 20 and end 24.
    val start = str.indexOf(trigger)
    val end = start + trigger.length
    // For main sentence
    val span = SpannableStringBuilder()
    // The builder starts empty, so offsets computed on str match the builder's offsets.
    span.appendPrimaryStyledText(str, getColorFromTheme(R.attr.lg_color_text))
    // For click span
    span.setSpan(createClickSpan(this) { clickAction() }, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
    // Append a link icon
    span.append(
        Iconics.IconicsBuilder()
            .ctx(this)
            .style(ForegroundColorSpan(getColorFromTheme(R.attr.lg_color_primary_text)))
            .on("{SS_LINK}")
            .build()
    )
    // The icon is appended after the statement; if the trigger ends the statement, the inclusive
    // span end stretches the clickable range over the icon.
    return span
}
