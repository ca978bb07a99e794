package app.descriptor;

import kotlin.reflect.jvm.internal.impl.types.y_2;

/**
 * Adds getDeclaredType, a second y_2, alongside getType.
 */
public interface TypedReceiver
extends Typed {

    y_2 getDeclaredType();
}
