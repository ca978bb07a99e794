package app.scope

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import kotlin.reflect.jvm.internal.impl.utils.SmartList

object ScopeUtils {
    /** Collects every scope that is neither null nor the empty scope. */
    @JvmStatic
    fun nonEmptyScopes(scopes: Iterable<MemberScope?>): SmartList<MemberScope> = scopes.fold(SmartList()) { acc, scope ->
        when {
            scope === null -> acc
            // Identity check against the shared empty-scope instance, so any other empty scope
            // object is still collected.
            scope === MemberScope.Empty.INSTANCE -> acc
            else -> acc.also {
                it.add(scope)
            }
        }
    }

    /**
     * Returns the union of both collections. A [LinkedHashSet] receiver is extended in place;
     * any other receiver is copied into a new set first.
     */
    @JvmStatic
    fun <T> Collection<T>?.union2(other: Collection<T>): Collection<T>? = when {
        // An empty other returns the receiver unchanged, including null, so the result may be the
        // caller's own collection.
        other.isEmpty() -> this
        this === null -> other
        // A LinkedHashSet receiver is modified in place and returned.
        this is LinkedHashSet<T> -> apply {
            addAll(other)
        }
        else -> LinkedHashSet<T>(this).apply {
            addAll(other)
        }
    }
}
