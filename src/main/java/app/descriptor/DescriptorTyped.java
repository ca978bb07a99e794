package app.descriptor;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;

/**
 * Pairs the y_2 from getType with a d_2 descriptor.
 */
public interface DescriptorTyped
extends Typed {

    ClassDescriptor getDescriptor();
}
