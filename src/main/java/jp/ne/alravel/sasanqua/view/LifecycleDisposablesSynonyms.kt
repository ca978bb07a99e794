package jp.ne.alravel.sasanqua.view

import io.reactivex.disposables.CompositeDisposable

/** The view's disposables under the name some screens use. */
val LifecycleDisposables.compositeDisposable: CompositeDisposable get() = disposables
