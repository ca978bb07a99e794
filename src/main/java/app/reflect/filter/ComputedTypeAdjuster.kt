/*
 * Offers a hook for replacing a computed SimpleType for a given ClassId. The identity
 * implementation returns the computed type unchanged and ignores the ClassId.
 */
package app.reflect.filter

import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.types.SimpleType

interface ComputedTypeAdjuster {
    fun adjust(classId: ClassId, computedType: SimpleType): SimpleType

    object IdentityTypeAdjuster : ComputedTypeAdjuster {
        override fun adjust(classId: ClassId, computedType: SimpleType) = computedType
    }
}
