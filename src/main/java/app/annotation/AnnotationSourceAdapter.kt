package app.annotation

import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement as n0_2
import kotlin.reflect.jvm.internal.impl.descriptors.SourceFile as o0_2

/**
 * Keeps the annotation as given; a() ignores it and always returns o0_2.a.
 */
class AnnotationSourceAdapter(val annotation: Annotation) :
    n0_2 {
    override fun getContainingFile(): o0_2 = o0_2.NO_SOURCE_FILE
}
