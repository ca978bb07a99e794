/*
 * Holds a JSON string body, sets the JSON content type header on construction, and writes the body
 * out as UTF-8 text.
 */
package app.http.request

import java.io.BufferedWriter
import java.io.IOException
import java.io.OutputStream
import java.io.OutputStreamWriter

open class JsonRequest(url: String, method: String) : BaseRequest<String>(url, method) {

    private var body: String? = null

    init {

        headers["Content-Type"] = "application/json"

    }

    @Throws(IOException::class)
    override fun writeTo(outputStream: OutputStream) {
        // With a null body nothing is written; otherwise use closes the writer, which also closes
        // the stream passed in.
        getBody()?.let { str ->
            BufferedWriter(OutputStreamWriter(outputStream, "UTF-8")).use {
                it.write(str)
            }
        }
    }

    override fun getBody(): String? {
        return body
    }

    open fun setBody(body: String?) {
        this.body = body
    }
}
