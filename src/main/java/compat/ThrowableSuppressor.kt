/*
 * Provides overridable hooks for attaching a suppressed exception by reflection and for supplying
 * a random source. The reflective lookup in the nested holder object runs once, on its first
 * access.
 */
package compat

import java.lang.reflect.Method

import kotlin.random.Random

open class ThrowableSuppressor {
    open fun addSuppressedReflectively(cause: Throwable, exception: Throwable) {
        // When no matching method was found, the safe call skips the invocation and nothing is
        // attached.
        ThrowableMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createRandom(): Random = Random.Default

    // Throwable methods resolved by reflection; null when the platform lacks them
    private object ThrowableMethods {
        @JvmField
        val addSuppressedMethod: Method?

        @JvmField
        val getSuppressedMethod: Method?

        init {
            val throwableMethods = Throwable::class.java.methods
            addSuppressedMethod = throwableMethods.firstOrNull {
                it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java
            }
            getSuppressedMethod = throwableMethods.firstOrNull { it.name == "getSuppressed" }
        }
    }
}
