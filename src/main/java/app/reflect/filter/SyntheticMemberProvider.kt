/*
 * Declares four per-class lookups: functions by Name, constructors, supertypes and nested class
 * names. EmptyMemberProvider is the no-op implementation, in which every lookup returns an empty
 * list and ignores its arguments, so it contributes nothing.
 */
package app.reflect.filter

import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassConstructorDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor
import kotlin.reflect.jvm.internal.impl.types.KotlinType

interface SyntheticMemberProvider {
    fun getFunctions(name: Name, classDescriptor: ClassDescriptor): Collection<SimpleFunctionDescriptor>
    fun getConstructors(classDescriptor: ClassDescriptor): Collection<ClassConstructorDescriptor>
    fun getSupertypes(classDescriptor: ClassDescriptor): Collection<KotlinType>
    fun getNestedClassNames(classDescriptor: ClassDescriptor): Collection<Name>

    /**
     * As an object it is a single shared instance that holds no state.
     */
    object EmptyMemberProvider : SyntheticMemberProvider {
        override fun getFunctions(name: Name, classDescriptor: ClassDescriptor) = emptyList<SimpleFunctionDescriptor>()
        override fun getConstructors(classDescriptor: ClassDescriptor) = emptyList<ClassConstructorDescriptor>()
        override fun getSupertypes(classDescriptor: ClassDescriptor) = emptyList<KotlinType>()
        override fun getNestedClassNames(classDescriptor: ClassDescriptor) = emptyList<Name>()
    }
}
