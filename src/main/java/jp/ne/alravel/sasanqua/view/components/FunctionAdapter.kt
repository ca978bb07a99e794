package jp.ne.alravel.sasanqua.view.components

import java.util.function.Function

/**
 * Lets a lambda serve as a java.util.function.Function; apply passes its input straight to it.
 */
class FunctionAdapter(private val function: (Any?) -> Any?): Function<Any?, Any?> {
    override fun apply(t: Any?): Any? {
        return function.invoke(t)
    }
}
