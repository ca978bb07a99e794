/*
 * Describes an HTTP request by URL, method and mutable headers; subclasses supply the body and its
 * serialization, and hasBody is true only when getBody returns non-null.
 */
package app.http.request

import java.io.IOException
import java.io.OutputStream

abstract class BaseRequest<T>(val url: String,
                              val method: String,
                              val headers: MutableMap<String, String> = mutableMapOf<String, String>()) {


    abstract fun getBody(): T?

    fun hasBody(): Boolean {
        return getBody() != null
    }

    @Throws(IOException::class)
    abstract fun writeTo(outputStream: OutputStream)

    var timeout: Int = 10000


}
