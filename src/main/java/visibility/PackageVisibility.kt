/*
 * Defines a package visibility whose compareTo returns 0 only for this same instance, 1 against
 * any private visibility, and -1 otherwise.
 */
package visibility

import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility

public object PackageVisibility : Visibility("package", false) {
    override fun compareTo(visibility: Visibility): Int? = when {
        this === visibility -> 0
        Visibilities.isPrivate(visibility) -> 1
        else -> -1
    }

    override fun b(): String = "public/*package*/"

    override fun d(): Visibility = Visibilities.g_2
}
