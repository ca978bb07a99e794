package app.reflect.filter

import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassConstructorDescriptor as c_2
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor as m0_2
import kotlin.reflect.jvm.internal.impl.types.KotlinType as y_2

interface SyntheticMemberProvider {
    fun getFunctions(name: Name, classDescriptor: ClassDescriptor): Collection<m0_2>
    fun getConstructors(classDescriptor: ClassDescriptor): Collection<c_2>
    fun getSupertypes(classDescriptor: ClassDescriptor): Collection<y_2>
    fun getNestedClassNames(classDescriptor: ClassDescriptor): Collection<Name>

    /**
     * Answers every query with an empty list, so it adds no functions, constructors, supertypes or
     * nested class names for any class.
     */
    object EmptyMemberProvider : SyntheticMemberProvider {
        override fun getFunctions(name: Name, classDescriptor: ClassDescriptor) = emptyList<m0_2>()
        override fun getConstructors(classDescriptor: ClassDescriptor) = emptyList<c_2>()
        override fun getSupertypes(classDescriptor: ClassDescriptor) = emptyList<y_2>()
        override fun getNestedClassNames(classDescriptor: ClassDescriptor) = emptyList<Name>()
    }
}
