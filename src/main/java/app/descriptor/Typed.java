package app.descriptor;

import kotlin.reflect.jvm.internal.impl.types.y_2;

/**
 * Anything that exposes its y_2 value through getType.
 */
public interface Typed {

    y_2 getType();
}
