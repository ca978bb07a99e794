package app.descriptor;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;

/**
 * Pairs the KotlinType from getType with a ClassDescriptor.
 */
public interface DescriptorTyped
extends Typed {

    ClassDescriptor getDescriptor();
}
