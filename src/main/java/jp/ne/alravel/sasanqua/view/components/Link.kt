package jp.ne.alravel.sasanqua.view.components

import jp.ne.alravel.sasanqua.constant.ExternalUrl

/**
 * A link inside a text: the words that are tapped and the page they open.
 */
data class Link(val text: String, val url: ExternalUrl)
