package app.annotation

import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.descriptors.SourceFile

/**
 * Keeps the annotation as given; a() ignores it and always returns SourceFile.a.
 */
class AnnotationSourceAdapter(val annotation: Annotation) :
    SourceElement {
    override fun getContainingFile(): SourceFile = SourceFile.NO_SOURCE_FILE
}
