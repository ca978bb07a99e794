package app.descriptor;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;

/**
 * Adds getDeclaredType, a second y_2, alongside getType.
 */
public interface TypedReceiver
extends Typed {

    KotlinType getDeclaredType();
}
