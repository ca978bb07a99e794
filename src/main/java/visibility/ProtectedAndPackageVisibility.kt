/*
 * Defines a protected-and-package visibility whose compareTo returns 0 for an equal visibility, 1
 * against private ones, and -1 otherwise.
 */
package visibility

import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility

public object ProtectedAndPackageVisibility : Visibility("protected_and_package", true) {
    override fun compareTo(visibility: Visibility): Int? = when {
        this == visibility -> 0
        // Null marks Visibilities.b_2 as not comparable; this check runs before the private check.
        visibility === Visibilities.b_2 -> null
        Visibilities.isPrivate(visibility) -> 1
        else -> -1
    }

    override fun b(): String = "protected/*protected and package*/"

    override fun d(): Visibility = Visibilities.g_2
}
