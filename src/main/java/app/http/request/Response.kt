/*
 * Holds a status code, headers and body text; isSuccessful is true for codes 200 through 299
 * inclusive, so 204 passes and 300 does not.
 */
package app.http.request

open class Response(val code: Int,
               val headers: Map<String, List<String>>,
               val body: String) {

    override fun toString(): String {
        return "Response{" +
                "code=" + code +
                ", headers=" + headers +
                ", body='" + body + '\''.toString() +
                '}'.toString()
    }

    fun isSuccessful(): Boolean {
        return 200 <= code && 299 >= code
    }
}
