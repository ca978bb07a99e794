/*
 * Resolves a Java class model to its Kotlin class descriptor using Kotlin reflection's internal
 * resolver. Classes from source come from the resolver cache, top-level classes from their package
 * fragment, and nested classes by resolving the outer class and looking up the name in its
 * inner-class scope. Returns null when any step finds nothing.
 */
package app.rentato

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.incremental.components.NoLookupLocation
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaResolverCache
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaPackageFragmentProvider
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaPackageFragment
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClass
import kotlin.reflect.jvm.internal.impl.load.java.structure.LightClassOriginKind

internal class JavaClassDescriptorResolver(
    val packageFragmentProvider: LazyJavaPackageFragmentProvider,
    private val javaResolverCache: JavaResolverCache,
) {
    fun resolveClassDescriptor(javaClass: JavaClass): ClassDescriptor? {
        val fqName = javaClass.fqName
        // A named class from source is answered by the cache alone and never reaches the package
        // lookup.
        if (fqName != null && javaClass.lightClassOriginKind == LightClassOriginKind.SOURCE) {
            return javaResolverCache.getClassResolvedFromSource(fqName)
        }

        val outerClass = javaClass.outerClass
        if (outerClass == null) {
            if (fqName == null) {
                return null
            }

            // Only the first fragment of the parent package is searched, and it must be a lazy
            // Java fragment.
            val packageFragment =
                packageFragmentProvider.getPackageFragments(fqName.parent()).firstOrNull()
                    as? LazyJavaPackageFragment
                    ?: return null

            return packageFragment.`findClassifierByJavaClass$descriptors_jvm`(javaClass)
        }

        // Recursion climbs through the outer classes. For A.B.C it resolves A from its package,
        // then B in A's scope, then C in B's scope.
        val ownerDescriptor = resolveClassDescriptor(outerClass)
        return (
            ownerDescriptor?.unsubstitutedInnerClassesScope
                ?.getContributedClassifier(javaClass.name, NoLookupLocation.FROM_JAVA_LOADER)
        ) as? ClassDescriptor
    }
}
