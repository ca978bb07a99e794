/*
 * Adds one throwable to another as a suppressed exception. It calls addSuppressed directly when
 * the SDK level, read through reflection, is at least 19, and otherwise uses the
 * ThrowableSuppressor base implementation.
 */
package app.compat

import android.annotation.SuppressLint
import compat.ThrowableSuppressor

open class SuppressedExceptionHandler : ThrowableSuppressor() {
    // Android SDK level read reflectively; null when unavailable or not positive
    private object VersionHolder {
        @JvmField
        val sdkInt: Int? = try {
            val buildClass = Class.forName("android.os.Build\$VERSION")
            buildClass.getField("SDK_INT").get(null) as? Int
        } catch (e: Throwable) {
            null
        }?.takeIf { it > 0 }
    }

    private fun isSdkAtLeast(version: Int): Boolean {
        // An unknown level counts as new enough, so the direct call is used when not running on
        // Android.
        return VersionHolder.sdkInt?.let { it >= version } ?: true
    }

    /**
     * NewApi lint is silenced because the level check guards the call.
     */
    @SuppressLint("NewApi")
    override fun addSuppressedReflectively(cause: Throwable, exception: Throwable) {
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception)
        }
        else {
            super.addSuppressedReflectively(cause, exception)
        }
    }
}
