package app.descriptors

import kotlin.reflect.jvm.internal.impl.types.KotlinType as y_2

/**
 * Immutable pairing of a type with one boolean flag.
 */
internal class TypeWithFlag(val type: y_2, val flag: Boolean)
