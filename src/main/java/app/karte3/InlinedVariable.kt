/*
 * Copies one variable's name and value strings from JSON into this instance and returns it.
 */
package app.karte3

import io.karte.android.tracking.e_2
import org.json.JSONObject

internal data class InlinedVariable(
    var name: String? = null,
    var value: String? = null
) : e_2<InlinedVariable> {

    override fun a(jsonObject: JSONObject?): InlinedVariable {
        // A null object sets both fields to null, while a missing key yields optString's fallback
        // rather than null.
        this.name = jsonObject?.optString("name")
        this.value = jsonObject?.optString("value")

        return this
    }
}
