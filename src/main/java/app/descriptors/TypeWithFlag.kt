/*
 * Pairs a KotlinType with a single boolean flag, both read-only.
 */
package app.descriptors

import kotlin.reflect.jvm.internal.impl.types.KotlinType

internal class TypeWithFlag(val type: KotlinType, val flag: Boolean)
