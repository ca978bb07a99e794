/*
 * Builds a styled text view in which given substrings become underlined, clickable links, then
 * adds it to the receiving view manager. Each link's click first sends the optional tracking event
 * and then asks the optional opener to open that link's url. createClickableSpan supplies the span
 * and draws its text in the theme's primary text colour.
 */
package jp.ne.alravel.sasanqua.view.components

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.view.utils.AnalyticsTracker
import kc.ViewStyler
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combine
import simplex.laguna.ui.style.styles.LabelStyle

/**
 * Either nullable collaborator may be null; each click then skips the tracking step, the opening
 * step, or both.
 */
fun ViewManager.phoneNumberEmbeddedTextView(
    urlOpenable: ExternalUrlOpener?,
    text: String,
    links: List<Link>,
    containerInit: TextView.() -> Unit = {},
    trackingUtil: AnalyticsTracker?,
    trackingEvent: TrackingEvent?
) {
    val style = combine(
        LabelStyle.defaultDescription,
        LabelStyle.descriptionColor,
        LabelStyle.descriptionSpacing,
        combine(LabelStyle.bodySmallLined, null)
    )
    val textView = AppCompatTextView(AnkoInternals.getContext(this)).apply {
        ViewStyler.from(this).setEnabled(true)
        applyStyle(style)
        setHorizontalScrollBarEnabled(false)
        setVerticalScrollBarEnabled(false)

        val spannableString = SpannableString(text)

        for (link in links) {
            // Only the first occurrence of each link text gets a span, and link text that is not
            // found is skipped. Example: in "Call 03 or 03", link "03" covers indices 5 to 7 only.
            val startIndex = text.indexOf(link.text)
            if (startIndex < 0) continue
            spannableString.setSpan(
                createClickableSpan(context) {
                    // Tracking happens only when both the tracker and the event are non-null.
                    trackingUtil?.let { trackingEvent?.let { trackingUtil.trackEventWhenReady(it) } }
                    urlOpenable?.openExternalUrl(link.url)
                },
                startIndex,
                startIndex + link.text.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }

        this.text = spannableString
        // ClickableSpan.onClick only receives taps with a LinkMovementMethod set; without it the
        // links would be drawn but do nothing.
        this.movementMethod = LinkMovementMethod.getInstance()
        // Runs after the text, style and movement method are set, so the caller's changes override
        // them.
        containerInit()
    }
    AnkoInternals.addView(this, textView)
}

fun createClickableSpan(context: Context, clickAction: () -> Unit): ClickableSpan {
    return object : ClickableSpan() {
        override fun onClick(widget: View) {
            clickAction()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // super sets the default link colour and underline; the colour is then replaced with
            // the theme's primary text colour and the underline is forced on.
            ds.color = context.getColorFromTheme(R.attr.lg_color_primary_text)
            ds.isUnderlineText = true
        }
    }
}
