package app.reflect.filter

import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.types.SimpleType as d0_2

interface ComputedTypeAdjuster {
    fun adjust(classId: ClassId, computedType: d0_2): d0_2

    /**
     * Returns the computed type unchanged for every class id.
     */
    object IdentityTypeAdjuster : ComputedTypeAdjuster {
        override fun adjust(classId: ClassId, computedType: d0_2) = computedType
    }
}
