/*
 * Subscribes and binds views through WeakConsumer, which reaches the target only through a
 * WeakReference.
 */
@file:JvmName("WeakConsumerKt")

package simplex.laguna.ui.rx

import android.view.View
import android.widget.TextView
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

inline fun <O, T> Observable<T>.subscribeWeak(target: O, noinline accept: (target: O, T) -> Unit): Disposable {
	return this.subscribe(WeakConsumer(target, accept))
}


fun View.weakIsEnabled(): Consumer<Boolean> {
	return WeakConsumer(this) { view: View, enabled: Boolean -> view.isEnabled = enabled }
}

fun TextView.weakText(): Consumer<in CharSequence> {
	// A new RxTextView.text consumer is created for every value, because the view is fetched again
	// from the weak reference each time.
	return WeakConsumer.fromConsumer(this) { RxTextView.text(it) }
}
