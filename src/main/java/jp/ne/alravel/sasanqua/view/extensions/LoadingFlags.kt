package jp.ne.alravel.sasanqua.view.extensions

import io.reactivex.Observable
import org.jetbrains.anko.AnkoContext
import simplex.laguna.application.mixin.ApiLoadingHost

/**
 * Whether the screen's tasks under [key] (null: the tasks run without a key) are loading; null
 * when the screen runs no API tasks.
 */
fun AnkoContext<*>.getBooleanFlag(key: String?): Observable<Boolean>? =
    (owner as? ApiLoadingHost)?.loadingObservable(key)

/** [getBooleanFlag] under the name the valuation screen reads it by. */
fun AnkoContext<*>.observableForKey(key: String?): Observable<Boolean>? = getBooleanFlag(key)

/** [getBooleanFlag] under the name the ESOP screen reads it by. */
fun AnkoContext<*>.observeLoading(key: String?): Observable<Boolean>? = getBooleanFlag(key)
