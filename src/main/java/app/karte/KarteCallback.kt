/*
 * Holds a named callback with its JSON payload, plus a scheme check for callback URLs and a
 * factory that parses the payload text.
 */
package app.karte

import org.json.JSONObject

data class KarteCallback(val callbackName: String, val data: JSONObject) {
    override fun toString(): String = "Callback(callbackName=$callbackName, data=$data)"

    companion object {
        fun isCallbackUrl(url: String):Boolean {
           return url.startsWith("karte-tracker-callback://")
        }

        /**
         * JSONObject throws JSONException when data is not a valid JSON object.
         */
        fun create(name: String, data: String): KarteCallback {
            return KarteCallback(name, JSONObject(data))
        }
    }
}
