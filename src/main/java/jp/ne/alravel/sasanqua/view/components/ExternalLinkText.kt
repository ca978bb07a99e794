package jp.ne.alravel.sasanqua.view.components

import jp.ne.alravel.sasanqua.constant.ExternalUrl

/**
 * A link whose target is one of the app's external URLs; linkEmbeddedTextView opens it.
 */
data class ExternalLinkText(val text: String, val url: ExternalUrl)

/** A link text built with an external URL is an [ExternalLinkText]. */
fun LinkText(text: String, url: ExternalUrl) = ExternalLinkText(text, url)

/** The plain-URL link under the name the link rows use. */
typealias DirectLinkText = LinkText
