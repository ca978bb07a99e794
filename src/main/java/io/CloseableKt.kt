/*
 * Closes a nullable resource; if an exception is already in flight, a close failure is attached to
 * it as suppressed.
 */
package io

import java.io.Closeable

fun Closeable?.closeFinally(cause: Throwable?) = when {
    this == null -> {}
    cause == null -> close()
    else ->
        try {
            close()
        } catch (closeException: Throwable) {
            cause.addSuppressed(closeException)
        }
}
