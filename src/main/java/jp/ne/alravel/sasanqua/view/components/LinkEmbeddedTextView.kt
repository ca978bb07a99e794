/*
 * Builds a styled text view in which chosen substrings become tappable spans that hand their URL
 * to a UrlOpener, then adds the view to the receiving ViewManager. Both builders follow the same
 * steps: apply the label style, hide scrollbars, mark each link's first occurrence with a span
 * from createClickSpan, enable LinkMovementMethod, run the caller's init block and attach the
 * view. They differ only in the opener call: openUrl for LinkText and openExternalUrl for
 * ExternalLinkText.
 */
package jp.ne.alravel.sasanqua.view.components

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.service.UrlOpener
import kc.yogaNode as styler
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineStyleRules
import simplex.laguna.ui.style.styles.LabelStyle

/**
 * The span runs clickAction on tap and draws its text in the theme's primary text colour with no
 * underline.
 */
fun createClickSpan(context: Context, clickAction: () -> Unit): ClickableSpan = object : ClickableSpan() {
    override fun onClick(widget: View) {
        clickAction.invoke()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // The colour is looked up from the theme each time the span is drawn.
        ds.color = context.getColorFromTheme(R.attr.lg_color_primary_text)
        ds.isUnderlineText = false
    }
}

/**
 * リンク付きのテキストを挿入します
 */
fun ViewManager.linkEmbeddedStringTextView(urlOpenable: UrlOpener?, text: String, links: List<LinkText>, containerInit: TextView.() -> Unit) {
    val sizeStyle = combineStyleRules(LabelStyle.size8, null)
    val labelStyle = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, sizeStyle)
    val textView = AppCompatTextView(ViewBuilder.getContext(this))
    textView.styler().setEnabled(true)

    textView.applyStyle(labelStyle)

    textView.isHorizontalScrollBarEnabled = false
    textView.isVerticalScrollBarEnabled = false

    val spannable = SpannableString(text)
    // Only the first occurrence of each link text gets a span; with text "a b a" and link "a",
    // only range 0 to 1 is clickable, and links whose text is absent are skipped.
    links.forEach { link ->
        val startIndex = text.indexOf(link.text)
        if (startIndex >= 0) {
            // A null urlOpenable still yields a clickable span, but tapping it does nothing.
            spannable.setSpan(
                    createClickSpan(textView.context) { urlOpenable?.openUrl(link.url) },
                    startIndex,
                    startIndex + link.text.length,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
    }

    textView.text = spannable

    // ClickableSpan.onClick is reached only when the view has a movement method such as
    // LinkMovementMethod.
    textView.movementMethod = LinkMovementMethod.getInstance()

    // The init block runs after the text and movement method are set, so the caller can override
    // either before the view is attached.
    textView.containerInit()

    ViewBuilder.addView(this, textView)
}

/**
 * リンク付きのテキストを挿入します
 *
 * リンクは外部URLとして開きます
 */
fun ViewManager.linkEmbeddedTextView(urlOpenable: UrlOpener?, text: String, links: List<ExternalLinkText>, containerInit: TextView.() -> Unit) {
    val sizeStyle = combineStyleRules(LabelStyle.size8, null)
    val labelStyle = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, sizeStyle)
    val textView = AppCompatTextView(ViewBuilder.getContext(this))
    textView.styler().setEnabled(true)

    textView.applyStyle(labelStyle)

    textView.isHorizontalScrollBarEnabled = false
    textView.isVerticalScrollBarEnabled = false

    val spannable = SpannableString(text)
    // Same span marking as the builder above, except that a tap opens the URL with
    // openExternalUrl.
    links.forEach { link ->
        val startIndex = text.indexOf(link.text)
        if (startIndex >= 0) {
            spannable.setSpan(
                    createClickSpan(textView.context) { urlOpenable?.openExternalUrl(link.url) },
                    startIndex,
                    startIndex + link.text.length,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
    }

    textView.text = spannable

    textView.movementMethod = LinkMovementMethod.getInstance()

    textView.containerInit()

    ViewBuilder.addView(this, textView)
}
