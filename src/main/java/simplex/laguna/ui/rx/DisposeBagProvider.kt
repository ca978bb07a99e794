/*
 * Creates a fresh CompositeDisposable and hands it to DisposeBagCleaner.track with its target;
 * create is the same call under another name.
 */
package simplex.laguna.ui.rx

import io.reactivex.disposables.CompositeDisposable

object DisposeBagProvider {

	fun newDisposeBag(target: Any): CompositeDisposable {
		val bag = CompositeDisposable()
        DisposeBagCleaner.track(target, bag)
		return bag
	}

	fun create(target: Any): CompositeDisposable = newDisposeBag(target)
}
