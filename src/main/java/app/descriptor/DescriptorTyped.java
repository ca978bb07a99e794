package app.descriptor;

import kotlin.reflect.jvm.internal.impl.descriptors.d_2;

/**
 * Pairs the y_2 from getType with a d_2 descriptor.
 */
public interface DescriptorTyped
extends Typed {

    d_2 getDescriptor();
}
