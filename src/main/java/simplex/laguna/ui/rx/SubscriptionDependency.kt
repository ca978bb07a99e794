/*
 * Wraps an observable of optional values and exposes a copy that drops consecutive repeats,
 * comparing present values with the supplied function. Two wrappers are equal when their source
 * observables are equal and their function objects are equal, so separately created but identical
 * lambdas may not match.
 */
package simplex.laguna.ui.rx

import io.reactivex.Observable
import simplex.laguna.core.rx.RxOptional

class SubscriptionDependency<T>(private val dependency: Observable<RxOptional<T>>, val equalsFunction: (t1: T, t2: T) -> Boolean) {

	/**
	 * Built once at construction. Example: if equalsFunction(a, a) is true, the sequence a, a,
	 * empty, empty, b emits a, empty, b.
	 */
	val distinctDependency: Observable<RxOptional<T>> = dependency.distinctUntilChanged { v1, v2 ->
		this.equalsAdapter(v1, v2)
	}

	// Two empty values are equal; an empty and a present value never are.
	private fun equalsAdapter(v1: RxOptional<T>, v2: RxOptional<T>): Boolean {
		val getLeft: T? = v1.value
		return if (getLeft == null) {
			v1.value == v2.value
		} else {
			val getRight: T? = v2.value
			if (getRight == null) {
				false
			} else {
				equalsFunction(getLeft, getRight)
			}
		}
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is SubscriptionDependency<*>) return false

		if (dependency != other.dependency) return false
		if (equalsFunction != other.equalsFunction) return false

		return true
	}

	override fun hashCode(): Int {
		var result = dependency.hashCode()
		result = 31 * result + equalsFunction.hashCode()
		return result
	}

	override fun toString(): String {
		return "SubscriptionDependency(dependency=$dependency, equalsFunction=$equalsFunction)"
	}

}
