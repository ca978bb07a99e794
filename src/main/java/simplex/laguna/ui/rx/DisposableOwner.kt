/*
 * Nests an owner's CompositeDisposable inside a parent composite, so disposing the parent also
 * disposes everything the owner added.
 */
package simplex.laguna.ui.rx

import io.reactivex.disposables.CompositeDisposable

interface DisposableOwner {
	val disposable: CompositeDisposable

	fun addTo(compositeDisposable: CompositeDisposable) {
		compositeDisposable.add(disposable)
	}

	fun addToParent(parent: DisposableOwner) {
		parent.disposable.add(disposable)
	}
}
