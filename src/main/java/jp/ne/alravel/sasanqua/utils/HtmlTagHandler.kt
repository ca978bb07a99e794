/*
 * Keeps tags that Html.fromHtml does not handle visible in the output: for each opening tag it is
 * handed, apart from excluded ones (html and body by default), it appends the tag name in angle
 * brackets to the text. Closing tags add nothing.
 */
package jp.ne.alravel.sasanqua.utils

import android.text.Editable
import android.text.Html
import org.xml.sax.XMLReader

class HtmlTagHandler(private val excludedTags: List<String>) : Html.TagHandler {
    constructor() : this(DEFAULT_EXCLUDED_TAGS)

    override fun handleTag(opening: Boolean, tag: String?, editable: Editable?, reader: XMLReader?) {
        if (tag in excludedTags) return

        if (opening && editable != null) {
            editable.append("<$tag>")
        }
    }

    companion object {
        private val DEFAULT_EXCLUDED_TAGS = listOf("html", "body")
    }
}
