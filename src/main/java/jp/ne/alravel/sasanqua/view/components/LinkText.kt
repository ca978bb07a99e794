/*
 * Pairs the visible text fragment with the URL its span opens.
 */
package jp.ne.alravel.sasanqua.view.components

/**
 * リンク付きテキストを定義します
 */
data class LinkText(val text: String, val url: String) {
    override fun toString(): String = "LinkStringText(text=$text, url=$url)"
}
