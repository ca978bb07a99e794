/*
 * Copies an HTTP Response's code, headers and body, then eagerly parses the body to expose the
 * nested response object and its messages.
 */
package app.karte2

import app.http.request.Response
import org.json.JSONObject

class ResponseWithMessages(response: Response) : Response(
        code = response.code,
        headers = response.headers,
        body = response.body
) {
    val messages = mutableListOf<JSONObject>()
    val responseBody: JSONObject?

    // rawDataから、(root) - response(JSONObject) - messages(JSONArray)となっているので
    // 子供から掘っていかなければならない。
    init {
        // A body that is not valid JSON leaves responseBody null and messages empty instead of
        // throwing.
        responseBody = runCatching {
            JSONObject(body).optJSONObject("response")
        }.getOrNull()
        (responseBody?.optJSONArray("messages")?.let { array ->
            (0 until array.length()).map { index ->
                array.getJSONObject(index)
            }
        })?.let {
            messages.addAll(it)
        }
    }

}
