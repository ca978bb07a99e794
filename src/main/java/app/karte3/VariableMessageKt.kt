/*
 * Builds a fresh VariableMessage on each call and fills it from the given JSON.
 */
package app.karte3

import org.json.JSONObject

internal fun parseVariableMessage(json: JSONObject): VariableMessage = VariableMessage().a(json)
