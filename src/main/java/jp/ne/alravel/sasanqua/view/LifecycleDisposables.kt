package jp.ne.alravel.sasanqua.view

import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.disposeOnDestroy
import org.jetbrains.anko.AnkoComponent

abstract class LifecycleDisposables : AnkoComponent<Any> {

    /**
     * [bindLifecycle] が呼ばれるまで破棄されないDisposablesです。
     * [bindLifecycle] を呼んでライフサイクルを指定すると、それと紐付いたCompositeDisposableに置きかわります。
     */
    var disposables = CompositeDisposable()

    /** The same container, under the name the screen UIs use. */
    open val disposable: CompositeDisposable get() = disposables

    /**
     * このコンポーネントに紐づけるライフサイクルを設定します。
     * それまでのDisposablesは破棄されます。
     */
    open fun bindLifecycle(lifecycle: Lifecycle) {
        // Subscriptions added before binding are disposed here, not moved to the new container.
        disposables.dispose()
        disposables = lifecycle.disposeOnDestroy()
    }

    /**
     * Adds to the container current at call time, so anything added before bindLifecycle is
     * disposed when it is called.
     */
    fun Disposable.disposeLater() {
        addTo(disposables)
    }

    /** The same as [disposeLater], in the call forms some components use. */
    fun addDisposable(disposable: Disposable) = disposable.disposeLater()

    fun Disposable.addTo() = disposeLater()
}
