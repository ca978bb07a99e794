/*
 * Logging contract where every level takes a tag, a message and a nullable value.
 */
package simplex.laguna.util.api

interface Logger {
    fun debug(tag: String, message: String, value: Any?)
    fun info(tag: String, message: String, value: Any?)
    fun error(tag: String, message: String, exception: Exception, value: Any?)
}
