/*
 * Builds a disclaimer label whose "here" phrase is clickable and attaches it to the receiving
 * ViewManager inside a container view. buildDisclaimerText makes the Spannable: the full statement
 * in the theme text color, a click span over the first occurrence of the "here" phrase, and a
 * trailing Iconics icon. layoutDisclaimerLinkView styles a text view, sets that text, enables link
 * movement, then nests the text view in the container and the container in the receiver.
 */
package jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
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
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyStyleClasses
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.styles.LabelStyle
import jp.ne.alravel.sasanqua.view.components.createClickSpan

private fun buildDisclaimerText(context: Context, clickAction: () -> Unit): Spannable {
    val disclaimerStatement = context.getString(R.string.foreign_stock_detail_disclaimer_statement)
    val here = context.getString(R.string.foreign_stock_detail_disclaimer_here)

    // The span range is derived from the plain string; e.g. a phrase starting at index 10 with
    // length 4 gives the range 10 to 14, end exclusive.
    val startIndex = disclaimerStatement.indexOf(here)
    val endIndex = startIndex + here.length

    val template = SpannableStringBuilder()

    // The builder starts empty and the statement is appended first, so indices into
    // disclaimerStatement match positions in template.
    template.appendPrimaryStyledText(
            disclaimerStatement,
            getColorFromTheme(context, R.attr.lg_color_text)
    )

    val linkSpan = createClickSpan(context) { clickAction() }

    // With EXCLUSIVE_INCLUSIVE the span grows over text inserted at its end, so when the phrase
    // ends the statement, the icon appended below is clickable too.
    template.setSpan(linkSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

    // Trailing link icon after the statement
    val iconSpan = Iconics.IconicsBuilder().ctx(context)
            .style(ForegroundColorSpan(getColorFromTheme(context, R.attr.lg_color_primary_text)))
            .on("{SS_LINK}")
            .build()

    template.append(iconSpan)

    return template
}

fun ViewManager.layoutDisclaimerLinkView(clickAction: () -> Unit) {
    val container = LgView(ViewBuilder.getContext(this))
    ViewStyler.of(container).setEnabled(true)
    container.applyStyleRule(null)

    val sizeRule: StyleRule = combineRules(LabelStyle.size8, null)
    val labelRule: StyleRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, sizeRule)

    val textView = AppCompatTextView(ViewBuilder.getContext(container))
    ViewStyler.of(textView).setEnabled(true)
    textView.applyStyleRule(labelRule)

    textView.isHorizontalScrollBarEnabled = false
    textView.isVerticalScrollBarEnabled = false

    textView.applyStyleClasses("mx-md mt-md mb-lg bg-secondary")

    // Colors are resolved from the text view's own context, so its theme decides the text and icon
    // colors.
    textView.text = buildDisclaimerText(textView.context) {
        clickAction()
    }

    resetTextLayout(textView)

    // Without a link movement method, touches on the text are not passed to clickable spans, so
    // the link would not respond.
    textView.movementMethod = LinkMovementMethod.getInstance()

    // The text view is added to the container before the container is attached to the receiver.
    ViewBuilder.addView(container, textView)
    ViewBuilder.addView(this, container)
}
