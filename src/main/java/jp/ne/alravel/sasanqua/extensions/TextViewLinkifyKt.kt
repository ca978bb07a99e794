/*
 * Supplies a Consumer that puts text into the TextView and then turns URLs matching LinkPatterns
 * into links.
 */
package jp.ne.alravel.sasanqua.extensions

import android.text.util.Linkify
import android.view.View
import android.widget.TextView
import jp.ne.alravel.sasanqua.utils.LinkPatterns
import simplex.laguna.ui.rx.textWithLayout
import io.reactivex.functions.Consumer

fun TextView.textWithUrlLinks(requestLayoutView: View? = null): Consumer<CharSequence> =
    Consumer { applyUrlLinks(requestLayoutView, it) }

private fun TextView.applyUrlLinks(requestLayoutView: View?, text: CharSequence) {
    textWithLayout(requestLayoutView).accept(text)
    // This must follow setting the text, because Linkify adds its spans to the text already in the
    // view and a later text change would drop them.
    Linkify.addLinks(this, LinkPatterns.urlPattern(), null)
}
