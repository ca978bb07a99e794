/*
 * Wraps a ClassDescriptor and exposes it both as a type source, through its default type, and as a
 * descriptor; equality, hash and string form all derive from that wrapped descriptor.
 */
package app.descriptor

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.types.SimpleType

/**
 * Class descriptor holder.
 */
open class ClassDescriptorHolder(
    private val classDescriptor: ClassDescriptor,
    root: ClassDescriptorHolder?,
) : Typed, DescriptorTyped {
    override fun getType(): SimpleType = classDescriptor.defaultType

    // falls back to this holder when no root is given
    private val root: ClassDescriptorHolder = root ?: this
    private val originalDescriptor = classDescriptor

    /**
     * Root is ignored here: holders wrapping the same descriptor compare equal and hash alike.
     */
    override fun equals(other: Any?): Boolean {
        return classDescriptor == (other as? ClassDescriptorHolder)?.classDescriptor
    }

    override fun hashCode(): Int {
        return classDescriptor.hashCode()
    }

    final override fun getDescriptor(): ClassDescriptor {
        return classDescriptor
    }
    override fun toString() = "Class{${getType()}}"
}
