package simplex.laguna.ui.rx

import io.reactivex.functions.Consumer
import java.lang.ref.WeakReference

// Holds the target weakly; values are dropped once the target has been collected.
class WeakConsumer<O, T>(target: O, private val accept: (target: O, T) -> Unit) : Consumer<T> {

	/**
	 * Only a weak reference is kept, so the target is not held alive; the accept lambda must not
	 * capture it strongly.
	 */
	private val target = WeakReference(target)

	override fun accept(t: T) {
		this.target.get()?.let { target ->
			accept.invoke(target, t)
		}
	}

	companion object {
		/**
		 * createConsumer runs again for every value, always on the live target.
		 */
		fun <O, T> fromConsumer(target: O, createConsumer: (target: O) -> Consumer<in T>): WeakConsumer<O, T> {
			return WeakConsumer(target, { target, t ->
				createConsumer(target).accept(t)
			})
		}
	}


}
