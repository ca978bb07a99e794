package app.descriptor;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;

/**
 * Anything that exposes its y_2 value through getType.
 */
public interface Typed {

    KotlinType getType();
}
