package app.descriptor;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;

/**
 * Anything that exposes its KotlinType value through getType.
 */
public interface Typed {

    KotlinType getType();
}
