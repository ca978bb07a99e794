/*
 * Fills a Content in place from JSON by mapping each entry of its inlined_variables array to a new
 * InlinedVariable, then returns the same instance.
 */
package app.karte3

import io.karte.android.tracking.e_2
import org.json.JSONObject

internal data class Content(
    var inlinedVariables: List<InlinedVariable> = listOf(),
) : e_2<Content> {

    override fun a(jsonObject: JSONObject?): Content {
        val array = jsonObject?.optJSONArray("inlined_variables")
        // A null object or an absent array leaves the current list as it is rather than clearing
        // it.
        if (array != null) {
            // An entry that is not a JSON object comes back as null from optJSONObject and still
            // yields an InlinedVariable, with both fields null.
            this.inlinedVariables = (0 until array.length()).map { index ->
                InlinedVariable().a(array.optJSONObject(index))
            }
        }
        return this
    }
}
