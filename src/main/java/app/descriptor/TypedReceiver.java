package app.descriptor;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;

/**
 * Adds getDeclaredType, a second KotlinType, alongside getType.
 */
public interface TypedReceiver
extends Typed {

    KotlinType getDeclaredType();
}
