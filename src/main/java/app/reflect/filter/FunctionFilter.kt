/*
 * Decides, for each class and function descriptor pair, whether a function is kept. Two
 * implementations are provided: one accepts everything, and the other consults only the function's
 * annotations.
 */
package app.reflect.filter

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.m0_2

interface FunctionFilter {
    fun accept(classDescriptor: ClassDescriptor, functionDescriptor: m0_2): Boolean

    object AcceptAllFunctions : FunctionFilter {
        override fun accept(classDescriptor: ClassDescriptor, functionDescriptor: m0_2) = true
    }

    // Rejects functions carrying the excluded marker annotation
    object ExcludeAnnotatedFunctions : FunctionFilter {
        /**
         * The result is the negation of annotations.A(ExcludedAnnotation.fqName()), and the
         * classDescriptor is never consulted.
         */
        override fun accept(classDescriptor: ClassDescriptor, functionDescriptor: m0_2) =
            !functionDescriptor.annotations.A(ExcludedAnnotation.fqName())
    }
}
