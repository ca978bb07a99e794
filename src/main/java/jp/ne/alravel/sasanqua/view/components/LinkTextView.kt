/*
 * Two helpers wrap a link-styled text view in a flex row, run the caller's containerInit on that
 * row and add it to the receiver. linkTextView takes its text from a string resource and an
 * ExternalUrl, and right-aligns it. linkStringTextView takes a plain string and a URL string.
 */
package jp.ne.alravel.sasanqua.view.components

import android.content.Context
import android.view.ViewManager
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import kc.LgView
import kc.ViewStyler
import simplex.laguna.ui.extensions.setupLinkStyle
import simplex.laguna.ui.style.addStyleClass
import simplex.laguna.ui.style.initStyle
import simplex.laguna.ui.views.FlexRowView

fun ViewManager.linkTextView(
    context: Context,
    urlOpenable: ExternalUrlOpener,
    textRes: Int,
    url: ExternalUrl,
    containerInit: LgView.() -> Unit = {}
) {
    val container = FlexRowView(ViewBuilder.getContext(this))
    ViewStyler.of(container).setEnabled(true)
    container.initStyle(null)
    // The same resource string is also passed as the link text below, so the whole text acts as
    // the link.
    val htmlString = context.getString(textRes)
    container.linkEmbeddedTextView(
        urlOpenable,
        htmlString,
        listOf(LinkText(context.getString(textRes), url))
    ) {
        addStyleClass("text-align-right")
        setupLinkStyle(true)
    }
    // containerInit runs after the link view is inside the container, so it can adjust the
    // finished row before it is attached.
    container.containerInit()
    ViewBuilder.addView(this, container)
}

fun ViewManager.linkStringTextView(
    urlOpenable: ExternalUrlOpener,
    text: String,
    url: String,
    containerInit: LgView.() -> Unit = {}
) {
    val container = FlexRowView(ViewBuilder.getContext(this))
    ViewStyler.of(container).setEnabled(true)
    container.initStyle(null)
    container.linkEmbeddedStringTextView(
        urlOpenable,
        text,
        listOf(DirectLinkText(text, url))
    ) {
        setupLinkStyle(true)
    }
    container.containerInit()
    ViewBuilder.addView(this, container)
}
