/*
 * Sends the app's logging and the library Logger interface to android.util.Log. The short forms d
 * and e forward to debug and error, and calls without a tag use DEFAULT_TAG. The interface
 * overrides join the message and value with a space before logging.
 */
package tuple

import android.util.Log

/**
 * The app's log: writes to Android's log under a tag ("App" when none is given).
 */
object Logger : simplex.laguna.util.api.Logger {

    private const val DEFAULT_TAG = "App"

    val instance: Logger get() = this

    fun d(message: String) = debug(DEFAULT_TAG, message)

    fun d(tag: String, message: String) = debug(tag, message)

    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun log(tag: String, message: String) {
        Log.i(tag, message)
    }

    fun warn(tag: String, message: String) {
        Log.w(tag, message)
    }

    /**
     * With no tag given, the entry is filed under DEFAULT_TAG.
     */
    fun error(message: String, throwable: Throwable?) {
        Log.e(DEFAULT_TAG, message, throwable)
    }

    fun error(tag: String, message: String, throwable: Throwable? = null) {
        Log.e(tag, message, throwable)
    }

    fun e(tag: String, message: String, throwable: Throwable? = null) = error(tag, message, throwable)

    /**
     * The log text is the throwable's own message, which may be null.
     */
    fun recordException(tag: String, throwable: Throwable) {
        Log.e(tag, throwable.message, throwable)
    }

    /**
     * A null value appears in the text as "null", from Kotlin's string template.
     */
    override fun debug(tag: String, message: String, value: Any?) {
        Log.d(tag, "$message $value")
    }

    override fun info(tag: String, message: String, value: Any?) {
        Log.i(tag, "$message $value")
    }

    override fun error(tag: String, message: String, exception: Exception, value: Any?) {
        Log.e(tag, "$message $value", exception)
    }
}
